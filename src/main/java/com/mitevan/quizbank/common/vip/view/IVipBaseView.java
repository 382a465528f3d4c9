package com.mitevan.quizbank.common.vip.view;

import com.mitevan.lib_basic.base.IBaseView;

/**
 * 基类 View 【VIP课】：Loading 与网络错误
 */
public interface IVipBaseView extends IBaseView {
}
