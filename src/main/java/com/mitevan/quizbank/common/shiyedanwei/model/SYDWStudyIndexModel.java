/*
 * Loads the study home page through SYDWStudyIndexRequest and pushes each part of the parsed
 * HomePageResp to ISYDWStudyIndexView. getData starts the request, and the request reports back
 * through requestCompleted or requestEndedWithError with a tag string. The tag "entry_data" leads
 * to dealEntryDataResp, which fills mResp and hands the view the assessment, comments flag,
 * hierarchy, estimate score, mock tip, carousel and open class. A "mock_gufen" reply fills
 * mMockGuFenResp and may set mMockId. An entry_data error clears mResp, so the next getData again
 * calls the base getData as on a first load.
 */
package com.mitevan.quizbank.common.shiyedanwei.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.view.NetworkErrorViewListener;
import com.mitevan.quizbank.common.shiyedanwei.base.SYDWBaseModel;
import com.mitevan.quizbank.common.shiyedanwei.iview.ISYDWStudyIndexView;
import com.mitevan.quizbank.common.shiyedanwei.network.SYDWStudyIndexRequest;
import com.mitevan.quizbank.model.business.StudyIndexModel;
import com.mitevan.quizbank.model.entity.measure.SYDWMockTipCacheModel;
import com.mitevan.quizbank.model.netdata.CarouselM;
import com.mitevan.quizbank.model.netdata.homepage.HomePageResp;
import com.mitevan.quizbank.model.netdata.mock.MockGufenResp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SYDWStudyIndexModel extends SYDWBaseModel {

    private ISYDWStudyIndexView mIView;
    private SYDWStudyIndexRequest mRequest;
    /**
     * Last parsed entry_data reply, kept even when its response code is not 1, because it is
     * assigned before that check; null before the first reply and after an entry_data error, and
     * getData uses that null to decide whether to call the base getData.
     */
    public HomePageResp mResp;
    /**
     * One list instance given to the view and refilled in place on each carousel reply.
     */
    public List<CarouselM> mCarouselWrittenList;
    public MockGufenResp mMockGuFenResp;
    /**
     * Stays -1 until a mock_gufen reply carries exactly one of the two mocks.
     */
    public int mMockId = -1;

    public SYDWStudyIndexModel(Context context, ISYDWStudyIndexView iView) {

        super(context, iView);
        mIView = iView;
        mRequest = new SYDWStudyIndexRequest(context, this);
    }

    /**
     * 应用数据处理Resp
     *
     * @param jsonObject Json
     */
    private void dealEntryDataResp(JSONObject jsonObject) {

        if (jsonObject == null) return;

        mResp = GsonManager.getModel(jsonObject, HomePageResp.class);
        // A response code of 1 is the only success value; any other code leaves the view untouched
        // here, though requestCompleted still stops loading and shows the main view.
        if (mResp == null || 1 != mResp.getResponse_code()) {
            return;
        }

        // The countdown comes from the static StudyIndexModel, not from this reply.
        mIView.showUserInfo(mResp.getAssessment(), StudyIndexModel.getExamCountDownTime());
        mIView.showComments(mResp.isHas_comments());
        mIView.showNoteHierarchy(mResp.getHierarchy());
        dealEstimateScore(mResp);
        dealMock(mResp);
        dealCarouselData(mResp);

        HomePageResp.OpenClass openClass = mResp.getOpenclass();
        // The open class label is shown only when there is no GuFen block; otherwise an empty
        // string blanks it. For example, a reply with both an open class and a GuFen block ends in
        // showOpenclass("").
        if (openClass != null && mResp.getGuFen() == null) {
            mIView.showOpenclass(openClass.getName());
        } else {
            mIView.showOpenclass("");
        }
    }


    /**
     * 处理Carousel数据
     *
     * @param homePageResp
     */
    private void dealCarouselData(HomePageResp homePageResp) {

        List<CarouselM> carouseList = homePageResp.getCarousel();
        // A missing or empty carousel passes null to the view instead of an empty list.
        if (carouseList == null || carouseList.size() == 0) {
            mIView.showCarouseView(null);
            return;
        }

        if (mCarouselWrittenList == null) {
            mCarouselWrittenList = new ArrayList<>();
        }
        // Clearing and refilling keeps the same object the view already holds, so its contents are
        // replaced rather than appended to.
        mCarouselWrittenList.clear();
        mCarouselWrittenList.addAll(carouseList);
        mIView.showCarouseView(mCarouselWrittenList);
    }

    /**
     * 估分数据
     *
     * @param resp Resp
     */
    private void dealEstimateScore(HomePageResp resp) {

        HomePageResp.GuFen guFen = resp.getGuFen();
        // An absent GuFen block is shown as an empty string, never as null.
        if (guFen != null) {
            mIView.showGuFen(guFen.getName());
        } else {
            mIView.showGuFen("");
        }
    }

    /**
     * 真题演练数据
     *
     * @param resp HomePageResp
     */
    private void dealMock(HomePageResp resp) {

        HomePageResp.InstitutionMock institution_mock = resp.getInstitution_mock();
        // Without institution_mock or its papers, showMockNewTip is not called, so the view keeps
        // whatever tip it showed before.
        if (institution_mock != null) {
            String papers = institution_mock.getPapers();
            if (papers != null) {
                // Papers arrive as one comma-separated string; for example "12,15" splits into two
                // entries, which compareSysData reduces to the int passed to showMockNewTip.
                String[] split = papers.split(",");
                int isRedDot = SYDWMockTipCacheModel.compareSysData(split);
                mIView.showMockNewTip(isRedDot);
            }
        }
    }

    /**
     * 申论引导估分数据
     *
     * @param jsonObject Json
     */
    private void dealMockGuFenResp(JSONObject jsonObject) {

        // There is no null check on jsonObject here, because requestCompleted has already returned
        // on a null object.
        MockGufenResp mockGufenResp = GsonManager.getModel(jsonObject, MockGufenResp.class);
        if (mockGufenResp != null && mockGufenResp.getResponse_code() == 1) {
            mMockGuFenResp = mockGufenResp;

            MockGufenResp.MockBean mock = mMockGuFenResp.getMock();
            MockGufenResp.MockBean shenlun_mock = mMockGuFenResp.getShenlunMock();

            if (shenlun_mock != null && mock != null) {
                boolean is_mock_day = mock.is_mock_day();
                if (!is_mock_day) {
                    is_mock_day = shenlun_mock.is_mock_day();
                }

                boolean is_booked = mock.is_booked();
                if (!is_booked) {
                    is_booked = mock.is_booked();
                }

                boolean is_score_day = mock.is_mock_day();
            } else if (shenlun_mock != null) {
                mMockId = shenlun_mock.getId();
            } else if (mock != null) {
                mMockId = mock.getId();
            }

            return;
        }
    }

    @Override
    public void getData() {
        // The base getData runs only while no reply is held; the entry request is sent on every
        // call.
        if (mResp == null) {
            super.getData();
        }
        mRequest.getEntryData();
    }

    @Override
    public void requestCompleted(JSONObject jsonObject, String wr) {
        super.requestCompleted(jsonObject, wr);
        // The base handler always runs first, and only after it does a null object or tag end
        // processing.
        if (jsonObject == null || wr == null) return;

        switch (wr) {
            case "entry_data":
                dealEntryDataResp(jsonObject);
                // Loading stops and the main view is shown even when dealEntryDataResp returned
                // early on a bad response code.
                mIView.stopLoadAndRefreshData();
                mIView.showMainView(true);
                break;
            case "mock_gufen":
                dealMockGuFenResp(jsonObject);
                break;
        }
    }

    @Override
    public void requestEndedWithError(VolleyError volleyError, String wr) {
        super.requestEndedWithError(volleyError, wr);

        if ("entry_data".equals(wr)) {
            // Clearing mResp makes the retry below go through the base getData again.
            mResp = null;
            mIView.stopLoadAndRefreshData();
            mIView.showMainView(false);
            mIView.showNetworkError(new NetworkErrorViewListener() {
                @Override
                public void onRefresh() {
                    getData();
                }
            });
        }
    }
}
