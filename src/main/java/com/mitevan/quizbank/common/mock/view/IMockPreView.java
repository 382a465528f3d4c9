package com.mitevan.quizbank.common.mock.view;

/**
 * Declares no methods and does not extend IBaseView.
 */
public interface IMockPreView {
}
