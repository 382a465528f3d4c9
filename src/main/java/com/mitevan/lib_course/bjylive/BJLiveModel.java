/*
 * Model for the live room screen that only passes the context and view interface to BaseModel,
 * adding nothing of its own.
 */
package com.mitevan.lib_course.bjylive;

import android.content.Context;

import com.mitevan.lib_basic.base.BaseModel;
import com.mitevan.lib_basic.base.IBaseView;

public class BJLiveModel extends BaseModel {
    /**
     * 构造
     *
     * @param context 上下文
     * @param view    view接口
     */
    public BJLiveModel(Context context, IBaseView view) {
        super(context, view);
    }
}
