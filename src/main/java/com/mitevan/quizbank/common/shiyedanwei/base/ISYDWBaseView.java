package com.mitevan.quizbank.common.shiyedanwei.base;

import com.mitevan.lib_basic.base.IBaseView;

/**
 * 事业单位Base接口
 */
public interface ISYDWBaseView extends IBaseView{
}
