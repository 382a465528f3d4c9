/*
 * Fetches the teacher home page entry data and hands the parsed pieces to a TeacherView, and also
 * parses "mock_gufen" responses. getData sends the request through TeacherStudyIndexRequest, which
 * answers requestCompleted or requestEndedWithError with a tag, and the tag picks the parser.
 * Parsed results stay in public fields for later reads. A null mResp marks that no entry data is
 * held, and getData checks it on each call.
 */
package com.mitevan.quizbank.common.teachercategory.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.base.BaseModel;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.view.NetworkErrorViewListener;
import com.mitevan.quizbank.common.teachercategory.network.TeacherStudyIndexRequest;
import com.mitevan.quizbank.common.teachercategory.view.TeacherView;
import com.mitevan.quizbank.model.entity.measure.SYDWMockTipCacheModel;
import com.mitevan.quizbank.model.netdata.CarouselM;
import com.mitevan.quizbank.model.netdata.homepage.TeacherHomePageResp;
import com.mitevan.quizbank.model.netdata.mock.MockGufenResp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Loads the teacher home page data and pushes it into TeacherView. Responses are routed by the tag
 * string sent with each request.
 */
public class TeacherStudyIndexModel extends BaseModel {

    /**
     * Set by every parsed entry response, even one whose response_code is not 1. It is cleared to
     * null only on an entry_data error, and while it is null getData also runs the base getData.
     */
    public TeacherHomePageResp mResp;
    /**
     * Reused across refreshes: it is cleared and refilled, so the view receives the same list
     * instance each time.
     */
    public List<CarouselM> mCarouselWrittenList;
    /**
     * Stays -1 until a mock_gufen response holding exactly one of its two mock beans sets it to
     * that bean's id.
     */
    public int mMockId = -1;
    /**
     * Kept only when the mock_gufen response parses with response_code 1.
     */
    public MockGufenResp mMockGuFenResp;

    private TeacherStudyIndexRequest mRequest;
    private TeacherView mIView;

    /**
     * This model is passed as the request callback, so answers from mRequest come back to
     * requestCompleted and requestEndedWithError.
     */
    public TeacherStudyIndexModel(Context context, TeacherView iView) {
        super(context, iView);
        mIView = iView;
        mRequest = new TeacherStudyIndexRequest(context, this);
    }

    @Override
    public void getData() {
        // The base getData runs only when no entry data is held, that is on the first load or
        // after an error reset; a later call with data present skips it.
        if (mResp == null) {
            super.getData();
        }

        // The entry request is sent on every call, and its answer arrives tagged "entry_data".
        mRequest.getEntryData();
    }

    @Override
    public void requestEndedWithError(VolleyError error, String tag) {
        super.requestEndedWithError(error, tag);

        // Loading is hidden for every failed tag, but only the entry request switches the page to
        // its error state.
        hideLoading();

        if ("entry_data".equals(tag)) {
            // Clearing mResp makes the retry's getData run the base getData again.
            mResp = null;
            mIView.stopLoadAndRefreshData();
            mIView.showMainView(false);
            // The retry listener just calls getData, repeating the whole load.
            mIView.showNetworkError(new NetworkErrorViewListener() {
                @Override
                public void onRefresh() {
                    getData();
                }
            });
        }

    }

    @Override
    public void requestCompleted(JSONObject response, String tag) {
        super.requestCompleted(response, tag);

        // A null response or tag changes no view.
        if (response == null)
            return;

        if (tag == null)
            return;

        // Only "entry_data" and "mock_gufen" are handled; any other tag falls to default and
        // changes nothing.
        switch (tag) {
            case "entry_data":
                dealEntryDataResp(response);
                // Loading stops and the main view is shown even when the body fails to parse or
                // has a response_code other than 1, because those checks sit inside
                // dealEntryDataResp.
                mIView.stopLoadAndRefreshData();
                mIView.showMainView(true);
                break;

            case "mock_gufen":
                dealMockGuFenResp(response);
                break;

            default:
                break;
        }
    }

    private void dealEntryDataResp(JSONObject jsonObject) {
        if (jsonObject == null)
            return;

        // mResp is overwritten before the code check, so a failed response still leaves it
        // non-null.
        mResp = GsonManager.getModel(jsonObject, TeacherHomePageResp.class);
        // For any code other than 1 the view keeps whatever it showed before.
        if (mResp != null && mResp.getResponse_code() == 1) {
            mIView.showComments(mResp.isHas_comments());
            mIView.showNoteHierarchy(mResp.getHierarchy());
            dealEstimateScore(mResp);
            dealMock(mResp);
            // 轮播图
            dealCarouselData(mResp);
            TeacherHomePageResp.OpenClass openClass = mResp.getOpenclass();
            // A missing open class is shown as an empty name, so a name from an earlier response
            // is cleared.
            if (openClass != null) {
                mIView.showOpenclass(openClass.getName());
            } else {
                mIView.showOpenclass("");
            }
        }
    }

    /**
     * 处理模考数据的逻辑
     */
    private void dealMock(TeacherHomePageResp mResp) {

        TeacherHomePageResp.InstitutionMock mock = mResp.getInstitution_mock();
        // No tip is shown when the mock block or its papers string is absent.
        if (mock != null) {
            String sYDW_papers = mock.getPapers();
            if (sYDW_papers != null) {
                // Papers arrive as one comma-separated string, e.g. "12,15" becomes {"12","15"};
                // the int that compareSysData returns goes straight to showMockNewTip.
                String[] sYDW_papers_sp = sYDW_papers.split(",");
                int tipType = SYDWMockTipCacheModel.compareSysData(sYDW_papers_sp);
                mIView.showMockNewTip(tipType);
            }
        }
    }

    private void dealMockGuFenResp(JSONObject jsonObject) {
        MockGufenResp mockGuFenResp = GsonManager.getModel(jsonObject, MockGufenResp.class);
        // A parse failure or a response_code other than 1 leaves mMockGuFenResp and mMockId
        // unchanged.
        if (mockGuFenResp != null && mockGuFenResp.getResponse_code() == 1) {
            mMockGuFenResp = mockGuFenResp;
            MockGufenResp.MockBean mockBean = mMockGuFenResp.getMock();
            MockGufenResp.MockBean shenLunBean = mMockGuFenResp.getShenlunMock();
            // mMockId is set only when exactly one of the two beans exists, and it takes that
            // bean's id. With both absent it keeps its value, and the branch with both present
            // does not assign it.
            if (shenLunBean == null || mockBean == null) {
                if (shenLunBean != null) {
                    mMockId = shenLunBean.getId();
                } else if (mockBean != null) {
                    mMockId = mockBean.getId();
                }
            } else {
                boolean isMockDay = mockBean.is_mock_day();
                boolean isShenlunMockDay = shenLunBean.is_mock_day();
                boolean isBooked = mockBean.is_booked();
                boolean isScoreDay = mockBean.is_mock_day();
            }

        }
    }

    private void dealEstimateScore(TeacherHomePageResp teacherHomePageResp){
          // The gufen string from the entry response is passed on unchanged.
          mIView.showGuFen(teacherHomePageResp.getGufen());
    }

    /**
     * 处理轮播图数据
     * @param homePageResp
     */
    private void dealCarouselData(TeacherHomePageResp homePageResp) {
        List<CarouselM> carouselList = homePageResp.getCarousel();
        // A null carousel list and an empty one both send null to the view.
        if (carouselList == null || carouselList.size() == 0) {
            mIView.showCarouseView(null);
        } else {
            if (mCarouselWrittenList == null) {
                mCarouselWrittenList = new ArrayList<>();
            }
            // Clearing before addAll drops the previous response's slides, e.g. 3 old items and 2
            // new leave 2.
            mCarouselWrittenList.clear();
            mCarouselWrittenList.addAll(carouselList);
            mIView.showCarouseView(mCarouselWrittenList);
        }
    }

}
