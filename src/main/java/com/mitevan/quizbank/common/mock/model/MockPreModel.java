/*
 * Loads the mock list for mMockType, books a mock, and keeps a local record of booked mock ids for
 * later checks. A booking reply with response_code 1 saves the id through MockDAO and reloads the
 * list. A list reply records each mock's start and end time in the tip cache chosen by type, then
 * passes the list to the view when one was given.
 */
package com.mitevan.quizbank.common.mock.model;

import android.content.Context;

import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.quizbank.common.mock.dao.MockDAO;
import com.mitevan.quizbank.common.mock.view.IMockPreView;
import com.mitevan.quizbank.model.db.Mock;
import com.mitevan.quizbank.model.entity.measure.MockTipCacheModel;
import com.mitevan.quizbank.model.entity.measure.SYDWMockTipCacheModel;
import com.mitevan.quizbank.model.netdata.mock.MockPreResp;
import com.mitevan.quizbank.network.ParamBuilder;
import com.mitevan.quizbank.network.QRequest;

import org.json.JSONObject;

/** 模拟考前 Model */
public class MockPreModel extends MockModel {

    /**
     * Must be set before getData, because it is sent with the list request and also picks the tip
     * cache for the reply.
     */
    public String mMockType;  // mock || mock_new || institution || MOCK_JIAOSHI
    private IMockPreView mIView;

    public MockPreModel(Context context) {
        super(context);
    }

    public MockPreModel(Context context, IMockPreView view) {
        super(context);
        mIView = view;
    }

    /** 模考列表 */
    @Override
    public void getData() {
        super.getData();
        mRequest.getMockList(mMockType);
    }

    /** 直接预约模考（没有报名活动的），成功后记到本地并刷新列表 */
    public void bookMock(int mockId) {
        // Kept in a field because the reply does not carry the id; the callback saves whatever
        // mMockId holds when the reply arrives.
        mMockId = mockId;
        new QRequest(mContext, this).bookMock(
                ParamBuilder.getBookMock(String.valueOf(mockId), 1, 0));
    }

    @Override
    public void requestCompleted(JSONObject response, String tag) {
        super.requestCompleted(response, tag);
        if ("book_mock".equals(tag)) {
            if (response != null && response.optInt("response_code") == 1) {
                saveMockIdToLocal(mMockId);
                getData();
            }
            return;
        }
        // Tags other than book_mock and getMockList are ignored here once the base class has seen
        // them.
        if (!"getMockList".equals(tag))
            return;

        MockPreResp resp = GsonManager.getModel(response, MockPreResp.class);
        if (resp == null || resp.getResponse_code() != 1 || resp.getList() == null)
            return;

        // 首页模考提示的缓存记下各场模考的起止时间
        if ("institution".equals(mMockType) || "MOCK_JIAOSHI".equals(mMockType))
            SYDWMockTipCacheModel.fillStartEndTime(resp.getList());
        else
            MockTipCacheModel.fillStartEndTime(resp.getList());

        if (mIView != null)
            mIView.showMockList(resp.getList());
    }

    /**
     * 是否在本地缓存中获取到报名的 mockId
     * 用于判断是否报名
     * @param mockId  考试ID
     * @return  是否报名
     */
    public static boolean isBookedInLocalCache(int mockId) {
        boolean result = false;
        // Any exception from the lookup is swallowed and reported as not booked.
        try {
            Mock mock = MockDAO.findById(mockId);
            if (mock != null)
                result = true;
        } catch (Exception ignored) {
        }

        return result;
    }

    /**
     * 通过多个mockId 判断是否已报名
     * @param strMockIds  mockId 字符串，存在多个中间用 # 分隔
     * @return 是否已全部报名
     */
    public static boolean isBookedInLocalCache(String strMockIds) {
        boolean result = false;

        try {
            String mockIds[] = strMockIds.split("#");
            int count = 0;
            for (String id : mockIds) {
                if (id != null && id.length() != 0
                        && isBookedInLocalCache(Integer.parseInt(id)))
                    count++;
            }

            // True only if every piece produced by the split is a stored id. For example, "12#34"
            // with both ids stored gives count 2 of 2, so the result is true. "12##34" splits into
            // three pieces, one of them empty, so count is at most 2 and the result is false. A
            // null or empty string, or any non-numeric piece, also gives false.
            if (count != 0 && count == mockIds.length)
                result = true;
        } catch(Exception ignored) {
        }

        return result;
    }

    /** 保存mockId到本地 */
    public void saveMockIdToLocal(int mockId) {
        try {
            // Save errors are swallowed, so a failed save leaves the id unrecorded without telling
            // the caller.
            MockDAO.save(mockId, 0);
        } catch(Exception ignored) {
        }
    }

    /**
     * 获取当前详情页的网址
     * @param url  需要处理的URL
     * @param mockId  考试ID
     * @param activityId 活动ID
     * @param channelId 渠道号
     * @return  写入所有参数后的URL
     */
    public static String getDetailUrl(String url, int mockId, int activityId, int channelId) {
        if (url == null || url.length() == 0)
            return "";

        // The parameters are appended after "?", so the given url is expected to carry no query
        // string of its own; the user id and token are read from LoginModel at call time.
        return  url + "?user_id=" + LoginModel.getUserId() +
                "&user_token=" + LoginModel.getUserToken() +
                "&mock_id=" + mockId +
                "&activity_id=" + activityId +
                "&activity_channel=" + channelId +
                "&terminal_type=android_phone";
    }
}
