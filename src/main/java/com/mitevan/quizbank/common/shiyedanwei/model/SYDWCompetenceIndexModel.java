/*
 * Loads the aptitude-test home page data as one "entry_data" request and sends each part to an
 * ISYDWCompetenceIndexView. On success, dealEntryDataResp parses the JSON into mResp and then
 * fills, in turn, the paper list, the guess-question entry, the mock entry, the carousel and the
 * open-class entry. On failure, mResp is cleared, the main view is hidden and a network-error view
 * is shown whose retry calls getData again.
 */
package com.mitevan.quizbank.common.shiyedanwei.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.view.NetworkErrorViewListener;
import com.mitevan.quizbank.common.shiyedanwei.adapter.CompetencePaperAdapter;
import com.mitevan.quizbank.common.shiyedanwei.base.SYDWBaseModel;
import com.mitevan.quizbank.common.shiyedanwei.iview.ISYDWCompetenceIndexView;
import com.mitevan.quizbank.common.shiyedanwei.network.SYDWStudyIndexRequest;
import com.mitevan.quizbank.model.netdata.CarouselM;
import com.mitevan.quizbank.model.netdata.homepage.HomePageResp;
import com.mitevan.quizbank.model.netdata.homepage.PaperNoteM;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SYDWCompetenceIndexModel extends SYDWBaseModel{

    private SYDWStudyIndexRequest mRequest;
    private ISYDWCompetenceIndexView mIView;
    public HomePageResp mResp;
    public PaperNoteM mNote;
    public List<CarouselM> mCarouselWrittenList; // 轮播图集合
    /**
     * Created on the first non-empty paper list and then reused, so later loads refresh it in
     * place rather than replace it.
     */
    private CompetencePaperAdapter mAdapter;
    public int mMockId = -1;

    public SYDWCompetenceIndexModel(Context context, ISYDWCompetenceIndexView iSYDWCompetenceIndexView) {
        super(context,iSYDWCompetenceIndexView);
        mIView = iSYDWCompetenceIndexView;
        mRequest = new SYDWStudyIndexRequest(context,this);
    }


    @Override
    public void getData() {

        // The base loading step runs only when no response is held, which means the first load or
        // a load after an error. A refresh with data already on screen goes straight to the
        // request.
        if(mResp==null){
            super.getData();
        }

        mRequest.getEntryData();
    }

    @Override
    public void requestCompleted(JSONObject response, String requestId) {
        super.requestCompleted(response, requestId);

        // Null responses or ids are dropped, and the refresh indicators are not stopped for them.
        if (response == null) {
            return;
        }

        if (requestId == null) {
            return;
        }

        switch (requestId) {
            case "entry_data":
                dealEntryDataResp(response);

                // These run after dealEntryDataResp whether or not it returned early, so a
                // response with a non-1 code still stops the spinners and shows the main view.
                mIView.stopLoadAndRefreshData();
                mIView.showMainView(true);

                break;
            default:
                break;
        }
    }

    @Override
    public void requestEndedWithError(VolleyError error, String requestId) {
        super.requestEndedWithError(error, requestId);

        if ("entry_data".equals(requestId)) {
            // Clearing mResp makes the next getData run the base loading step again.
            mResp = null;
            mIView.showMainView(false);
            mIView.stopLoadAndRefreshData();
            mIView.showNetworkError(new NetworkErrorViewListener() {
                @Override
                public void onRefresh() {
                    SYDWCompetenceIndexModel.this.getData();
                }
            });
        }
    }

    private void dealEntryDataResp(JSONObject response) {
        if (response == null) {
            return;
        }
        // json -> object
        mResp = GsonManager.getModel(response, HomePageResp.class);

        if (mResp == null || mResp.getResponse_code() != 1) {
            return;
        }
        //试题区
        dealPapersGridView(mResp);
        //猜题模块
        dealEstimateScore(mResp);
        //模考模块
        dealMock(mResp);
        //轮播图
        dealCarouselData(mResp);
        //公开课
        HomePageResp.OpenClass openClass = mResp.getOpenclass();
        // The open class appears only when the response has neither a guess-question entry nor a
        // mock entry. In every other case an empty name is sent, which the view receives in place
        // of a name.
        if(openClass!=null && mResp.getGuFen()==null && mResp.getInstitution_mock()==null){
            mIView.showOpenclass(openClass.getName());
        }else{
            mIView.showOpenclass("");
        }

    }

    /*试题处理*/
    private void dealPapersGridView(HomePageResp mEntryResp) {
        if(mEntryResp.getResponse_code()!=1){
            return;
        }
        // 填充试卷列表数据
        ArrayList<HomePageResp.Paper> paperList = mEntryResp.getPaper_list();
        // With no papers the empty view is shown, but an existing adapter keeps its old rows.
        if (paperList != null && paperList.size() > 0) {
            if (mAdapter == null) {
                mAdapter = new CompetencePaperAdapter(mContext, paperList);
                mIView.fullList(mAdapter);
            } else {
                mAdapter.notifyYGRefreshList(paperList, 1);
            }
            mIView.resetListView();
        } else {
            mIView.showEmptyView();
        }
    }



    /*轮播图处理*/
    private void dealCarouselData(HomePageResp entryResp) {
        List<CarouselM> carouselList = entryResp.getCarousel();

        // A missing or empty carousel passes null to the view.
        if (carouselList == null || carouselList.size() == 0) {
            mIView.showCarouseView(null);
        } else {
            if (mCarouselWrittenList == null) {
                mCarouselWrittenList = new ArrayList<>();
            }
            // The same list object is cleared and refilled, so the view always gets one shared
            // reference that holds only this response's items.
            mCarouselWrittenList.clear();
            mCarouselWrittenList.addAll(carouselList);
            mIView.showCarouseView(mCarouselWrittenList);
        }
    }

    /*猜题处理*/
    private void dealEstimateScore(HomePageResp entryResp) {
        HomePageResp.GuFen guFen = entryResp.getGuFen();
        // A missing entry sends an empty name rather than skipping the call, so the view is always
        // told to update.
        if (guFen != null) {
            mIView.showGuFen(guFen.getName());
        } else {
            mIView.showGuFen("");
        }
    }

    /*模考处理*/
    private void dealMock(HomePageResp entryResp) {
        HomePageResp.InstitutionMock institutionMock = entryResp.getInstitution_mock();
        // Same pattern as the guess-question entry: an empty name when the response has no mock.
        if (institutionMock != null) {
            mIView.showMock(institutionMock.getName());
        } else {
            mIView.showMock("");
        }
    }
}
