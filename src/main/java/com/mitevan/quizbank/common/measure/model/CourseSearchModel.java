/*
 * Runs a paged course product search and keeps the keyword lists that go with it for an
 * ICourseSearchView. search() saves the keyword to a three-entry history kept in SharedUtil under
 * "course_history_search_key", resets paging and requests the first COUNT results. loadMore()
 * requests the next page with the same keyword. Responses come back through the RequestCallback
 * methods and are routed by request name. Results build up in mList: the first page replaces the
 * view content and later pages are appended. A failed or unreadable page steps the offset back one
 * page, so the next loadMore asks for the same page again.
 */
package com.mitevan.quizbank.common.measure.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.SharedUtil;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_course.coursecenter.netresp.ProductM;
import com.mitevan.quizbank.common.measure.MeasureConstants;
import com.mitevan.quizbank.common.measure.netdata.CourseHotWordSearchResp;
import com.mitevan.quizbank.common.measure.netdata.CourseSearchResp;
import com.mitevan.quizbank.common.measure.network.MeasureRequest;
import com.mitevan.quizbank.common.measure.view.ICourseSearchView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseSearchModel implements RequestCallback, MeasureConstants {

    /**
     * Page size, and also the step by which mOffset moves forward and back.
     */
    private static final int COUNT = 10;

    /**
     * Holds results across pages; search() clears it, it is created on the first non-empty page,
     * and the whole list is passed to the view each time.
     */
    public List<ProductM> mList;
    private Context mContext;
    private ICourseSearchView mView;
    private MeasureRequest mRequest;
    /**
     * Offset of the page most recently requested; 0 marks the first page, which decides
     * showContent versus showLoadMore and showNone versus showNoMoreToast.
     */
    private int mOffset;
    private String mCurKeywords;//当前搜索的关键字

    public CourseSearchModel(Context context, ICourseSearchView iView) {
        mContext = context;
        mRequest = new MeasureRequest(context, this);
        mView = iView;
    }

    /**
     * 搜索
     *
     * @param key 搜索关键字
     */
    public void search(String key) {

        // The keyword enters history before the request goes out, so searches that later fail are
        // still recorded.
        saveHistoryKey(key);
        mCurKeywords = key;
        mOffset = 0;
        if (mList != null)
            mList.clear();
        mRequest.searchProduct(key, mOffset, COUNT);
    }

    public void loadMore() {
        // The offset moves forward before any response arrives; on failure resetOffset undoes it,
        // e.g. 10 -> 20 -> error -> 10.
        mOffset += COUNT;
        mRequest.searchProduct(mCurKeywords, mOffset, COUNT);
    }

    /**
     * 获取热词
     */
    public void getHotKey() {
        mRequest.getHotKeyword();
    }

    /**
     * 获取搜索历史
     */
    public void getHistoryKey() {
        // If nothing readable is stored, getModel's result is null and the view's history is left
        // unchanged.
        CourseHotWordSearchResp hwResp = GsonManager.getModel(SharedUtil.getString("course_history_search_key"), CourseHotWordSearchResp.class);
        if (hwResp == null) {
            return;
        }

        mView.showHistoryKeyWord(hwResp.getData());
    }

    /**
     * 清楚历史纪录
     */
    public void clearHistoryKey() {
        SharedUtil.putData("course_history_search_key", "");
    }

    @Override
    public void requestCompleted(JSONObject jsonObject, String requestName) {

        // Loading indicators are cleared for every response; an unrecognised request name does
        // nothing else.
        hideLoading();
        if ("search_product".equals(requestName))
            dealSearchQuestionResp(jsonObject);                     //问答搜索
        else if ("product_hot_keyword".equals(requestName))
            dealHotSearchResp(jsonObject);                          //热门搜索
    }

    @Override
    public void requestCompleted(JSONArray jsonArray, String requestName) {
        hideLoading();
        // Array responses are not parsed and count as a failed page.
        resetOffset();
    }

    @Override
    public void requestEndedWithError(VolleyError error, String requestName) {
        // Errors from the hot keyword request also step the offset back and show the empty state.
        hideLoading();
        resetOffset();
        mView.showNone();
    }

    //搜索问答，处理返回
    private void dealSearchQuestionResp(JSONObject jsonObject) {

        CourseSearchResp resp = GsonManager.getModel(jsonObject, CourseSearchResp.class);
        if (resp == null || resp.getResponse_code() != 1) {
            resetOffset();
            return;
        }

        // An empty page ends paging: on the first page the view shows its empty state, on later
        // pages only a toast.
        if (resp.getList() == null || resp.getList().size() == 0) {
            mView.setNoMore(true);
            if (mOffset == 0)
                mView.showNone();
            else
                mView.showNoMoreToast();
            return;
        }

        mView.setNoMore(false);
        if (mList == null)
            mList = new ArrayList<>();

        mList.addAll(resp.getList());
        if (mOffset == 0) {
            // Highlight keywords from the response are applied only for the first page.
            mView.refreshHighLightKeys(resp.getKeywords());
            mView.showContent(mList);
        } else
            mView.showLoadMore(mList);
    }

    //处理热词返回信息
    private void dealHotSearchResp(JSONObject jsonObject) {

        CourseHotWordSearchResp resp = GsonManager.getModel(jsonObject, CourseHotWordSearchResp.class);
        if (resp == null || resp.getResponse_code() != 1)
            return;

        List<String> data = resp.getData();
        mView.showHotKeyWord(data);
    }

    private void hideLoading() {
        mView.hideLoading();
        mView.stopXListView();
    }

    private void resetOffset() {

        // Steps back one page but never below zero, e.g. 20 -> 10, 0 -> 0.
        if (mOffset <= 0)
            mOffset = 0;
        else
            mOffset -= COUNT;
    }

    /**
     * 保存关键字到历史纪录
     *
     * @param key 搜索关键字
     */
    private void saveHistoryKey(String key) {

        CourseHotWordSearchResp hwResp = GsonManager.getModel(SharedUtil.getString("course_history_search_key"), CourseHotWordSearchResp.class);
        if (hwResp == null) {
            hwResp = new CourseHotWordSearchResp();
            hwResp.setData(new ArrayList<String>());
        }

        List<String> data = hwResp.getData();

        // A keyword already in history is swapped with the first entry, not moved, so [a,b,c]
        // searching c gives [c,b,a]; a new keyword is put first and the fourth entry dropped, so
        // [a,b,c] plus d gives [d,a,b].
        if (data.contains(key)) {
            int index = data.indexOf(key);
            Collections.swap(data, index, 0);
        } else {
            data.add(0, key);
            if (data.size() > 3)
                data.remove(3);
        }

        SharedUtil.putData("course_history_search_key", GsonManager.modelToString(hwResp));
    }
}
