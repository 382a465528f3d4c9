/*
 * Loads the study home screen for an IStudyIndexView. getData requests the entry data, and
 * requestCompleted routes the "entry_data" and "exam_list" responses to their handlers, which push
 * user info, paper, note, mock, institution-mock and open-class details to the view. mResp doubles
 * as a loaded marker: getData runs the base loading step only while it is null, and a failed entry
 * request clears it so the retry loads afresh. The static helpers keep small flags (guide views
 * seen, mock day, booked mock, last mini date) in LoginModel's shared preferences and build the
 * exam countdown text from LoginModel's cached user info.
 */
package com.mitevan.quizbank.model.business;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.YaoguoDateUtils;
import com.mitevan.lib_basic.base.BaseModel;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.view.NetworkErrorViewListener;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.lib_login.model.netdata.UserExamInfoModel;
import com.mitevan.lib_login.model.netdata.UserInfoResp;
import com.mitevan.quizbank.iview.IStudyIndexView;
import com.mitevan.quizbank.model.entity.measure.MockTipCacheModel;
import com.mitevan.quizbank.model.netdata.CarouselM;
import com.mitevan.quizbank.model.netdata.exam.ExamDetailModel;
import com.mitevan.quizbank.model.netdata.exam.ExamItemModel;
import com.mitevan.quizbank.model.netdata.homepage.HomePageResp;
import com.mitevan.quizbank.model.netdata.homepage.PaperNoteM;
import com.mitevan.quizbank.model.netdata.homepage.PaperTodayM;
import com.mitevan.quizbank.model.netdata.mock.GufenM;
import com.mitevan.quizbank.network.QRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class StudyIndexModel extends BaseModel {

    /**
     * Last parsed entry response. It is stored even when its response code is not 1, and that is
     * enough for getData to treat the screen as loaded.
     */
    public HomePageResp mResp;
    public PaperNoteM mNote;
    public PaperTodayM mTodayExam;
    public List<CarouselM> mCarouselWrittenList;
    public int mMockId;
    private QRequest mQRequest;
    private IStudyIndexView mIView;
    private GufenM guFenBean;
    /**
     * Keys in LoginModel.mSharedPreferences; the guide-view flags use the caller's class name as
     * the key instead.
     */
    private static final String IS_MOCK_DAY = "is_mock_day";
    private static final String MINI_TIME = "mini_time";
    private static final String IS_BOOKED_MOCK = "is_booked_mock";

    public StudyIndexModel(Context context, IStudyIndexView iView) {
        super(context, iView);
        this.mIView = iView;
        mQRequest = new QRequest(context, this);
    }

    @Override
    public void getData() {
        // The base loading step only runs before an entry response has been stored, so later
        // refreshes reload without it.
        if (mResp == null) {
            super.getData();
        }
        mQRequest.getEntryData();

    }

    @Override
    public void requestCompleted(JSONObject response, String yRequest) {
        super.requestCompleted(response, yRequest);

        if (response == null || yRequest == null) {
            return;
        }

        switch (yRequest) {
            case "entry_data":
                dealEntryDataResp(response);
                // Loading stops and the main view is shown for every "entry_data" response, even
                // one that fails to parse or reports an error code.
                mIView.stopLoadAndRefreshData();
                mIView.showMainView(true);
                break;

            case "exam_list":
                dealExamCountDownResp(response);
                break;
        }

    }

    @Override
    public void requestEndedWithError(VolleyError error, String yRequest) {
        super.requestEndedWithError(error, yRequest);
        if ("entry_data".equals(yRequest)) {
            // Clearing the stored response makes the retry in onRefresh run the base loading step
            // again.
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

    private void dealEntryDataResp(JSONObject response) {
        if (response == null) {
            return;
        }

        mResp = GsonManager.getModel(response, HomePageResp.class);
        if (mResp == null || mResp.getResponse_code() != 1) {
            return;
        }

        // The countdown text comes from the locally cached user info, not from this response.
        mIView.showUserInfo(mResp.getAssessment(), getExamCountDownTime());
        if (mResp.getPaper() != null) {
            mIView.showMiniMoKao(mResp.getPaper().getToday());
            mIView.showNotesName(mResp.getPaper().getNote());
        }

        mIView.showComments(mResp.isHas_comments());
        mIView.showNoteHierarchy(mResp.getHierarchy());

        HomePageResp.Mock_gufen mock_gufen = mResp.getMock_gufen();
        HomePageResp.MockBean mock = null;
        if (mock_gufen != null) {
            mock = mock_gufen.getMock();
        }
        // The mock's papers field is a comma-separated id list; e.g. "12,15" becomes ["12","15"],
        // which is compared with MockTipCacheModel's cache to decide the new-tip state passed to
        // the view.
        if (mock != null) {
            String mocks = mock.getPapers();
            if (mocks != null) {
                String[] mockIds = mocks.split(",");
                int isNewTips = MockTipCacheModel.compareSysData(mockIds);
                mIView.showMockNewTip(isNewTips);
            }
        }
        GufenM guFen = null;
        if (mock_gufen != null) {
            guFen = mock_gufen.getGufen();
        }
        if (guFen != null) {
            mIView.showGuFen(guFen.getName());
        } else {
            mIView.showGuFen("");
        }
        HomePageResp.InstitutionMock institutionMock = mResp.getInstitution_mock();
        if (institutionMock != null) {
            mIView.showSYDWMock(institutionMock.getName());
        } else {
            mIView.showSYDWMock(null);
        }
        HomePageResp.OpenClass classModel = mResp.getOpenclass();
        // The open-class name is shown only when there is neither a gufen entry nor an institution
        // mock; otherwise it is blanked.
        if (classModel != null && guFen == null && institutionMock == null) {
            mIView.showOpenclass(classModel.getName());
        } else {
            mIView.showOpenclass("");
        }
    }

    private void dealExamCountDownResp(JSONObject json) {
        if (json == null) {
            return;
        }

        ExamDetailModel examDetailModel = GsonManager.getModel(json.toString(), ExamDetailModel.class);
        if (examDetailModel == null) return;
        if (examDetailModel.getResponse_code() != 1) {
            return;
        }

        ArrayList<ExamItemModel> examList = examDetailModel.getExams();
        if (examList == null || examList.size() == 0) {
            return;
        }

        // The user's chosen exam id comes from LoginModel; without it no list entry can be
        // matched.
        UserExamInfoModel examInfo = LoginModel.getExamInfo();
        if (examInfo == null) {
            return;
        }

        int examID = examInfo.getExam_id();
        // Every entry with the user's exam id copies its name and date into the stored exam info,
        // saves that as JSON through LoginModel.updateExamInfo and updates the countdown. If there
        // are duplicates, the last match is the one left stored.
        for (ExamItemModel aExamList : examList) {
            if (aExamList == null || aExamList.getExam_id() != examID) {
                continue;
            }

            String examName = aExamList.getName();
            String examDate = aExamList.getDate();

            examInfo.setName(examName);
            examInfo.setDate(examDate);

            LoginModel.updateExamInfo(GsonManager.modelToString(examInfo, UserExamInfoModel.class));

            mIView.showExamCountDown(examName, examDate);
        }
    }

    public static String getExamCountDownTime() {
        UserInfoResp mModel = LoginModel.getUserInfoRespM();
        if (mModel == null) {
            return "";
        }

        // Users in the "sydw_study" category get their institution exam name after a fixed prefix,
        // with no day count; everyone else gets a two-line text with their exam name and the days
        // left.
        if ("sydw_study".equals(LoginModel.getExamCategory())) {
            UserExamInfoModel institutionExamInfoModel = mModel.getInstitution_exam_info();
            if (institutionExamInfoModel == null) {
                return "";
            }

            return "我要参加" + institutionExamInfoModel.getName();
        } else {
            UserExamInfoModel mExamInfoModel = mModel.getExam_info();
            if (mExamInfoModel == null) {
                return "";
            }
            String name = mExamInfoModel.getName();
            long dateTime = Utils.dateMinusNow(mExamInfoModel.getDate());
            // A past exam date gives a negative difference, which is clamped so the text shows 0
            // days instead of a negative count.
            if (dateTime < 0) dateTime = 0;

            return "距离" + name + "\n还有" + String.valueOf(dateTime) + "天";
        }
    }

    /**
     * commit writes synchronously, so the flag is saved before the method returns.
     */
    @SuppressLint("ApplySharedPref")
    public static void setHadShowGuideView(String className) {
        if (className == null || className.length() == 0) return;

        SharedPreferences sharedPreferences = LoginModel.mSharedPreferences;
        if (sharedPreferences == null) return;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(className, true);
        editor.commit();
    }

    public static boolean isHadShowGuideView(String className) {
        // An empty name or missing preferences reports the guide as already shown, so the guide is
        // suppressed instead of shown repeatedly.
        if (className == null || className.length() == 0) return true;

        SharedPreferences sharedPreferences = LoginModel.mSharedPreferences;
        if (sharedPreferences == null) return true;

        if (!sharedPreferences.getBoolean(className, false))
            return false;

        return true;
    }

    public static boolean isMockDay() {
        SharedPreferences sharedPreferences = LoginModel.mSharedPreferences;
        // Both mock flags read false when preferences are unavailable or the key was never
        // written.
        if (sharedPreferences == null) return false;

        return sharedPreferences.getBoolean(IS_MOCK_DAY, false);
    }

    @SuppressLint("ApplySharedPref")
    public static void setIsMockDay(boolean isMockDay) {
        SharedPreferences sharedPreferences = LoginModel.mSharedPreferences;
        if (sharedPreferences == null) return;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(IS_MOCK_DAY, isMockDay);
        editor.commit();
    }

    public static boolean isBookedMock() {
        SharedPreferences sharedPreferences = LoginModel.mSharedPreferences;
        if (sharedPreferences == null) return false;

        return sharedPreferences.getBoolean(IS_BOOKED_MOCK, false);
    }

    @SuppressLint("ApplySharedPref")
    public static void setIsBookedMock(boolean isBookedMock) {
        SharedPreferences sharedPreferences = LoginModel.mSharedPreferences;
        if (sharedPreferences == null) return;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(IS_BOOKED_MOCK, isBookedMock);
        editor.commit();
    }

    /**
     * True only when the date stored by updateMiniTime equals today's date in the same yyyy-MM-dd
     * format; missing preferences give false.
     */
    public static boolean isSameMiniTime() {
        SharedPreferences sharedPreferences = LoginModel.mSharedPreferences;
        if (sharedPreferences == null) {
            return false;
        }

        Calendar nowCalendar = Calendar.getInstance();
        String sysToday = YaoguoDateUtils.dateToString(nowCalendar, "yyyy-MM-dd");
        String cacheToday = sharedPreferences.getString(MINI_TIME, "");

        return sysToday.equals(cacheToday);
    }

    @SuppressLint("ApplySharedPref")
    public static void updateMiniTime(final boolean hasTomorrowDayMiniTime) {
        SharedPreferences sharedPreferences = LoginModel.mSharedPreferences;
        if (sharedPreferences == null) return;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Passing false stores an empty string, which no formatted date equals, so isSameMiniTime
        // returns false until true is passed again.
        String todayMiniTime = "";
        if (hasTomorrowDayMiniTime) {
            Calendar nowCalendar = Calendar.getInstance();
            todayMiniTime = YaoguoDateUtils.dateToString(nowCalendar, "yyyy-MM-dd");
        }
        editor.putString(MINI_TIME, todayMiniTime);
        editor.commit();
    }
}
