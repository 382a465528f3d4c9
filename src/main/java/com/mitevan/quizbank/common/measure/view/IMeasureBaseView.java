package com.mitevan.quizbank.common.measure.view;

import com.mitevan.lib_basic.base.IBaseView;

/**
 * 做题与解析页面共有的加载、网络错误状态
 */
public interface IMeasureBaseView extends IBaseView {
}
