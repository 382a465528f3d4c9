/*
 * Empty base for exercise views, adding nothing to IVipBaseView.
 */
package com.mitevan.quizbank.common.vip.exercise.view;

import com.mitevan.quizbank.common.vip.view.IVipBaseView;

public interface IVipExerciseBaseView extends IVipBaseView {
}
