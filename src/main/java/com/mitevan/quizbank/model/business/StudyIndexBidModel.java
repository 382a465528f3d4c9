/*
 * Drives a paged paper list and a small header for an IStudyBidView. getData, refresh and loadMore
 * all call QRequest.getShenlunPaperList with the shared page counter. The result comes back
 * through requestCompleted under the tag "get_shnelun_paper_list" and goes to dealPaperList.
 * dealPaperList fills one list shared with a lazily created BidIndexPaperAdapter, sets the no-more
 * flag, and picks which mock or open-class name the header shows. Carousel data is read separately
 * from global settings, and a failed request hides the list and offers a retry that restarts from
 * page 1.
 */
package com.mitevan.quizbank.model.business;

import android.app.Activity;
import android.content.Context;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.GlobalSettingManager;
import com.mitevan.lib_basic.base.BaseModel;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.view.NetworkErrorViewListener;
import com.mitevan.quizbank.adapter.BidIndexPaperAdapter;
import com.mitevan.quizbank.dao.GlobalSettingDAO;
import com.mitevan.quizbank.iview.IStudyBidView;
import com.mitevan.quizbank.model.netdata.CarouselM;
import com.mitevan.quizbank.model.netdata.globalsettings.GlobalSettingsResp;
import com.mitevan.quizbank.model.netdata.homepage.BidPaperResp;
import com.mitevan.quizbank.model.netdata.homepage.HomePageResp;
import com.mitevan.quizbank.network.QRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StudyIndexBidModel extends BaseModel {
    private QRequest mQRequest;
    private IStudyBidView mView;
    private BidIndexPaperAdapter adapter;
    /**
     * Backing list handed to the adapter when it is created; later pages are added to this same
     * instance before the adapter is notified, so it must not be replaced once the adapter exists.
     */
    private List<HomePageResp.Paper> mPapers;
    /**
     * 1-based page number shared by every request. refresh resets it to 1 and loadMore increments
     * it before asking, and only a page-1 response clears the list.
     */
    private int page = 1;
    /**
     * When a caller sets this to false, the next response skips the list update and the
     * resetListView call but still updates the header. dealPaperList sets it back to true
     * afterwards, so the suppression lasts for exactly one response.
     */
    public boolean isRefreshList = true;
    private Context mContext;

    public StudyIndexBidModel(Activity context, IStudyBidView iView) {
        super(context, iView);
        this.mContext = context;
        this.mView = iView;
        mQRequest = new QRequest(context, this);
    }


    @Override
    public void requestCompleted(JSONObject response, String yRequest) {
        super.requestCompleted(response, yRequest);
        switch (yRequest) {
            case "get_shnelun_paper_list":
                dealPaperList(response);
                break;
        }
    }


    public void loadMore() {
        // Advances first so the request asks for the next page; e.g. going from page 2 to 3, the
        // response handler sees page 3 and appends instead of clearing.
        page += 1;
        mQRequest.getShenlunPaperList(page);
    }

    public void refresh() {
        page = 1;
        mQRequest.getShenlunPaperList(page);
    }

    private void dealPaperList(JSONObject json) {
        if (json == null) {
            return;
        }
        // The list is made visible as soon as a non-null response arrives, even if the body then
        // fails to parse or reports a code other than 1.
        mView.showList(true);
        BidPaperResp resp = GsonManager.getModel(json.toString(), BidPaperResp.class);
        if (resp == null) return;
        if (resp.getResponse_code() != 1) {
            return;
        }

        List<HomePageResp.Paper> paperList = resp.getPapers();

        if (isRefreshList) {
            if (paperList != null) {

                if (paperList.size() > 0) {
                    // The first non-empty response builds the adapter around a new list; every
                    // later response reuses that adapter and list.
                    if (adapter == null) {
                        mPapers = new ArrayList<>();
                        mPapers.addAll(paperList);
                        adapter = new BidIndexPaperAdapter(mContext, mPapers);
                        mView.setAdapter(adapter);
                    } else {
                        // Only a first-page result replaces the content; higher pages append to
                        // it.
                        if (page == 1) {
                            mPapers.clear();
                        }
                        mPapers.addAll(paperList);
                        adapter.notifyDataSetChanged();
                    }
                    mView.setNoMore(false);
                } else {
                    // An empty first page hides the list entirely, while an empty later page only
                    // marks the end of the data.
                    if (page == 1 && paperList.size() == 0) {
                        mView.showList(false);
                    }
                    mView.setNoMore(true);
                }
            }

            // Runs for any handled response while the list branch is active, including when
            // paperList is null, so the list view is reset even without new rows.
            mView.resetListView();
        }
        isRefreshList = true;

        BidPaperResp.Entry entry = resp.getEntry();
        if (entry != null) {
            BidPaperResp.Mock_gufen mockGufen = entry.getMock_gufen();
            if (mockGufen == null) {
                mView.showMock("");
            } else {
                // Header precedence: a mock name wins and blanks the open-class name; without one,
                // the open class is shown if present. When entry or its mock_gufen is null, only
                // the mock text is blanked and the open-class text stays as it was.
                if (mockGufen.getShenlunMock() == null) {
                    mView.showMock("");
                    BidPaperResp.OpenClass openClass = resp.getOpenclass();
                    if (openClass != null) {
                        mView.showOpenclass(openClass.getName());
                    } else {
                        mView.showOpenclass("");
                    }
                } else {
                    mView.showMock(mockGufen.getShenlunMock().getName());
                    mView.showOpenclass("");
                }
            }
        } else {
            mView.showMock("");
        }
    }

    public void dealWrittenCarouselData() {
        // Cached settings are preferred; the raw JSON from GlobalSettingManager is parsed only
        // when the cache is missing or reports a code other than 1.
        GlobalSettingsResp globalSettingsResp = GlobalSettingDAO.getGlobalSettingsResp();
        if (globalSettingsResp == null || globalSettingsResp.getResponse_code() != 1) {
            JSONObject json = GlobalSettingManager.getGlobalSetting(mContext);
            if (json == null) {
                return;
            } else {
                globalSettingsResp = GsonManager.getModel(json.toString(), GlobalSettingsResp.class);
            }
        }
        // If neither source gives a usable response, the carousel is left untouched instead of
        // being cleared.
        if (globalSettingsResp == null) return;
        if (globalSettingsResp.getResponse_code() != 1) {
            return;
        }

        GlobalSettingsResp.Carousel carousel = globalSettingsResp.getCarousel();
        if (carousel == null) {
            mView.showCarousel(null);
            return;
        } else {
            List<CarouselM> carouselWrittenList = carousel.getWritten();
            mView.showCarousel(carouselWrittenList);
        }
    }

    @Override
    public void requestEndedWithError(VolleyError error, String yRequest) {
        super.requestEndedWithError(error, yRequest);
        // The retry goes through refresh, so after a failed loadMore the list restarts from page
        // 1.
        mView.showList(false);
        mView.showNetworkError(new NetworkErrorViewListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    @Override
    public void getData() {
        super.getData();
        // Requests the current page without resetting it.
        mQRequest.getShenlunPaperList(page);
    }
}
