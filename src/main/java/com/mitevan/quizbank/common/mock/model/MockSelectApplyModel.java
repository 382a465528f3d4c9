/*
 * Loads the channels a user can pick when applying for a mock exam and passes the result to an
 * IMockSelectApplyView. getData, or a search, calls getMockActivityChannel, which sends a request
 * tagged MOCK_ACTIVITY_CHANNEL. requestCompleted routes that tag to dealMockActivityChannelResp,
 * and requestEndedWithError turns it into a network-error view with a retry. The public field
 * mType chooses both the query and where the parsed list goes: "parent" fills mSelectList and
 * shows the main view, while "child" fills mSearchList and shows the search results. mType must be
 * set before getData, or no request is sent.
 */
package com.mitevan.quizbank.common.mock.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.view.NetworkErrorViewListener;
import com.mitevan.quizbank.common.mock.netdata.MockSelectApplyResp;
import com.mitevan.quizbank.common.mock.network.MockRequest;
import com.mitevan.quizbank.common.mock.view.IMockSelectApplyView;
import com.mitevan.quizbank.network.ParamBuilder;
import com.mitevan.quizbank.network.QRequest;

import java.util.List;

import org.json.JSONObject;

/**
 * 报名选择页面 Model
 */
public class MockSelectApplyModel extends MockModel {

    public static final String TYPE_PARENT = "parent";
    public static final String TYPE_CHILD = "child";

    /**
     * Expected to be TYPE_PARENT or TYPE_CHILD. Null stops every request, and any other value is
     * sent but the reply's list is never stored.
     */
    public String mType;
    public String mBottomTipDesc;
    /**
     * When this is non-empty, a parent reply calls showHadBookedText.
     */
    public String mBookedDetail;
    public boolean mCanEdit;
    public int mParentId;
    /**
     * Only the value 2 makes a parent reply set the search box hint.
     */
    public int mActivityLevel;
    public List<MockSelectApplyResp.ChannelBean> mSelectList;
    public List<MockSelectApplyResp.ChannelBean> mSearchList;

    private IMockSelectApplyView mIView;

    public MockSelectApplyModel(Context context, IMockSelectApplyView iBaseView) {
        super(context, iBaseView);
        mIView = iBaseView;
    }

    /**
     * 获取报名选择列表，网络请求
     * @param searchValue 搜索文本框内容
     */
    public void getMockActivityChannel(String searchValue) {
        // With no mType the role of the screen is unknown, so nothing is sent and the view gets no
        // callback.
        if (mType == null) {
            return;
        }
        // The reply comes back through requestCompleted under the MOCK_ACTIVITY_CHANNEL tag.
        // MockRequest URI-encodes the search text, so raw input can be passed in.
        mRequest.getMockActivityChannel(mActivityId, mType, mParentId, searchValue);
    }

    @Override
    public void getData() {
        super.getData();
        // This always queries with an empty search, so a retry from the error view reloads the
        // unfiltered list rather than the last search.
        getMockActivityChannel("");
    }

    /**
     * 报考模拟接口请求返回处理
     * @param jsonObject JSONObejct
     * @param tag 标记
     */
    @Override
    public void requestCompleted(JSONObject jsonObject, String tag) {
        super.requestCompleted(jsonObject, tag);
        // A switch on a null String throws, so a null tag returns here first.
        if (tag == null) {
            return;
        }

        switch (tag) {
            // Only the channel query is handled here; any other tag gets just the super handling.
            case MockRequest.MOCK_ACTIVITY_CHANNEL:
                dealMockActivityChannelResp(jsonObject);
                break;
        }
    }

    @Override
    public void requestEndedWithError(VolleyError volleyError, String tag) {
        super.requestEndedWithError(volleyError, tag);
        // Calling equals on the constant keeps a null tag from throwing.
        if (MockRequest.MOCK_ACTIVITY_CHANNEL.equals(tag)) {
            mIView.lostFocus();
            mIView.showNetworkError(new NetworkErrorViewListener() {
                @Override
                public void onRefresh() {
                    // Retrying goes through getData, which repeats the unfiltered query.
                    getData();
                }
            });
        }
    }

    /**
     * 根据Name获取ID
     * @param channelList 列表
     * @param name 搜索ID
     * @return 得到的ID
     */
    public int getChannelId(List<MockSelectApplyResp.ChannelBean> channelList, String name) {
        // Returns -1 when the list or the name is null or empty, or when no bean matches. With
        // duplicate names the first match wins: for [{3,"A"},{5,"A"}] and "A" the result is 3.
        // Null beans are skipped, and getName returns "" instead of null, so equals cannot throw.
        int id = -1;
        if (channelList == null || channelList.size() ==0 || name == null || name.length() == 0) {
            return id;
        }

        for (MockSelectApplyResp.ChannelBean bean : channelList) {
            if (bean != null && bean.getName().equals(name)) {
                id = bean.getId();
                return id;
            }
        }

        return id;
    }

    /**
     * 请求预约成功接口
     * @param context context
     * @param channelId 渠道ID
     */
    public void bookMock(Context context, int channelId) {
        // Without a context nothing is sent and no toast is shown.
        if (context == null) {
            return;
        }

        mChannelId = channelId;
        new QRequest(context, this).bookMock(
                ParamBuilder.getBookMock(String.valueOf(mMockId), 1,
                        channelId));
        // The toast appears as soon as the request is queued, without waiting for its result.
        ToastManager.showToast(context, "考试前10分钟会收到短信提示哦");
    }

    /**
     * 解析报考信息数据 给mSelectList || mSearchList 设值
     * @param jsonObject JSONObject
     */
    private void dealMockActivityChannelResp(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        MockSelectApplyResp mockSelectApplyResp = GsonManager.
                getModel(jsonObject, MockSelectApplyResp.class);
        // A reply that fails to parse, or whose response_code is not 1, is ignored, and the lists
        // and view stay as they were.
        if (mockSelectApplyResp != null && mockSelectApplyResp.getResponse_code() == 1) {
            if (mType == null) {
                return;
            }

            // This is set before the type switch, so parent and child replies both update the tip;
            // a null text arrives here as "".
            mBottomTipDesc = mockSelectApplyResp.getNot_find_text();

            switch (mType) {
                case TYPE_PARENT:
                    // The new list replaces the old one as a whole.
                    mSelectList = mockSelectApplyResp.getChannel_list();
                    if (mActivityLevel == 2) {
                        mIView.setEditTextHintText(mockSelectApplyResp.getSearch_text());
                    }

                    // 已有预约信息时显示首行文本
                    if (mBookedDetail != null && mBookedDetail.length() > 0) {
                        mIView.showHadBookedText();
                    }
                    // Runs after the hint and the booked text, so the main view appears with both
                    // in place.
                    mIView.showMainView();
                    break;

                case TYPE_CHILD:
                    // A child reply never touches mSelectList, so the parent list survives a
                    // search.
                    mSearchList = mockSelectApplyResp.getChannel_list();
                    mIView.showSearchDetail();
                    break;
            }
        }
    }
}
