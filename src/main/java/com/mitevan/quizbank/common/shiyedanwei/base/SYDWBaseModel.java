/*
 * Base model that gives each subclass its own SYDWBaseRequest. Both constructors create it and
 * pass the model itself as the request callback.
 */
package com.mitevan.quizbank.common.shiyedanwei.base;

import android.content.Context;

import com.mitevan.lib_basic.base.BaseModel;

/**
 * 事业单位Base类
 */
public class SYDWBaseModel extends BaseModel {

    public SYDWBaseRequest mRequest;

    public SYDWBaseModel(Context context) {
        super(context);
        mRequest = new SYDWBaseRequest(context, this);
    }

    public SYDWBaseModel(Context context, ISYDWBaseView iView) {
        super(context, iView);
        mRequest = new SYDWBaseRequest(context, this);
    }
}
