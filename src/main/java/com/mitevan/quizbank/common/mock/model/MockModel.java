/*
 * Shared base for mock models that holds the request helper and the ids subclasses put into
 * requests. Each constructor builds a MockRequest with this model as its callback, so replies
 * arrive in the subclass's requestCompleted or requestEndedWithError.
 */
package com.mitevan.quizbank.common.mock.model;

import android.content.Context;

import com.mitevan.lib_basic.base.BaseModel;
import com.mitevan.lib_basic.base.IBaseView;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.quizbank.common.mock.network.MockRequest;

/** Mock 通用 Model */
public class MockModel extends BaseModel implements RequestCallback {

    public MockRequest mRequest;  // Mock 通用网络请求类
    public int mChannelId;  // 渠道号
    public int mMockId;  // mockId
    public int mActivityId;  // 活动ID

    public MockModel(Context context) {
        super(context);
        mRequest = new MockRequest(context, this);
    }

    public MockModel(Context context, IBaseView IView) {
        super(context, IView);
        mRequest = new MockRequest(context, this);
    }
}
