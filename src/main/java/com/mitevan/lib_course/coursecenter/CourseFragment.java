/*
 * Course-center screen with an All / Purchased tab pair over a course list; loading, parsing and
 * list rendering are delegated to CourseModel, which holds the current filter in mPurchasedId.
 * onAttach keeps the activity before onCreate uses it to build the request helper and the model.
 * The data is refreshed whenever the fragment is visible on resume or is shown again. A refresh
 * asks the model for the course list and requests the unrated live classes. Both replies come back
 * through the RequestCallback methods and are told apart by their tag. A "status" argument of
 * "purchased" preselects the Purchased tab, and each tab restyles itself with theme-coloured
 * rounded drawables when its check state changes.
 */
package com.mitevan.lib_course.coursecenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.ProgressBarManager;
import com.mitevan.lib_basic.UmengManager;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.opencourse.model.OpenCourseModel;
import com.mitevan.lib_course.opencourse.netdata.OpenCourseUnrateClassItem;
import com.mitevan.lib_course.opencourse.netdata.OpenCourseUnrateClassResp;
import com.mitevan.lib_course.volley.CourseRequest;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseFragment extends Fragment implements RequestCallback {

    /**
     * Views are kept in public fields, and the model is given this fragment as mCourseFragment in
     * onCreateView.
     */
    public RelativeLayout mRlCategory;
    public TextView mTvFilterCategory;
    public RelativeLayout mRlPrice;
    public TextView mTvFilterPrice;
    public ListView mLvCourse;
    public LinearLayout mCourseNull;
    public LinearLayout netBadView;
    private RadioGroup radioGroup;
    public RadioButton mAllCategory;
    public RadioButton mPurchased;
    public String status;

    public CourseRequest mRequest;
    public CourseModel mCourseModel;
    public View mMainView;
    public Activity mActivity;

    // 未评价直播课列表
    public static ArrayList<OpenCourseUnrateClassItem> mUnRateClasses;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Shown again: reload both lists. Hidden: hide the unrated-class count view that
        // OpenCourseModel finds in the activity, which may be absent, hence the null check.
        if (!hidden) {
            refreshData();
        } else {
            TextView unRateNoticeTv = OpenCourseModel.findRateNoticeNumTv(mActivity);
            if (unRateNoticeTv != null) {
                unRateNoticeTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The two requests are independent and may return in either order. The unrated-class request
     * uses a new CourseRequest bound to this fragment, so its reply still reaches requestCompleted
     * with tag "get_unrated_class".
     */
    private void refreshData() {
        // 获取课程列表
        mCourseModel.getCourseList(this);
        // 获取未评价直播课列表
        new CourseRequest(mActivity, this).getUnratedClass("false", 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With status "purchased", every resume forces the Purchased filter. setChecked notifies
        // the listener only when the check state actually changes, so the listener's own reload
        // runs just on that change.
        if (status != null && "purchased".equals(status)) {
            mCourseModel.mPurchasedId = 1;
            mPurchased.setChecked(true);
        }
        // A hidden fragment is not reloaded here; it reloads through onHiddenChanged when it is
        // shown.
        if (!isHidden()) {
           refreshData();
        }
        MobclickAgent.onPageStart("CourseFragment");
        TCAgent.onPageStart(mActivity,"CourseFragment");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1005 reloads the course list; the result code and data are not
        // examined.
        if (requestCode == 1005) {
            mCourseModel.getCourseList(this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept here because onAttach runs before onCreate, which passes this activity to
        // CourseRequest and CourseModel.
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRequest = new CourseRequest(mActivity,this);
        mCourseModel = new CourseModel(mActivity, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without arguments, status stays null and the All tab is selected by default.
        if (getArguments() != null) {
            status = getArguments().getString("status");
        }
        mMainView = inflater.inflate(R.layout.fragment_course, container, false);
        // 绑定UI
        mRlCategory = (RelativeLayout) mMainView.findViewById(R.id.course_category_rl);
        mTvFilterCategory = (TextView) mMainView.findViewById(R.id.course_category_tv);
        mRlPrice = (RelativeLayout) mMainView.findViewById(R.id.course_price_rl);
        mTvFilterPrice = (TextView) mMainView.findViewById(R.id.course_price_tv);
        mLvCourse = (ListView) mMainView.findViewById(R.id.course_listview);
        mCourseNull = (LinearLayout) mMainView.findViewById(R.id.course_null);
        netBadView = (LinearLayout) mMainView.findViewById(R.id.netBad);
        radioGroup= (RadioGroup)mMainView.findViewById(R.id.radiogroup);
        mAllCategory = (RadioButton) mMainView.findViewById(R.id.all);
        mPurchased = (RadioButton) mMainView.findViewById(R.id.purchased);
        // Clears the model's adapter and points the model at this fragment before setValue checks
        // a tab, since that check triggers the first list load through the tab listener.
        mCourseModel.mCourseListAdapter = null;
        mCourseModel.mCourseFragment = this;
        setValue();
        // The progress bar shown here is hidden in requestCompleted once a JSON object reply
        // arrives.
        showLoading();
        UmengManager.onEvent(mActivity, "CourseCenter");
        return mMainView;
    }

    /**
     * 设置UI绑定
     */
    public void setValue(){
        // The listeners are attached before the initial setChecked at the end of setValue, so that
        // first check runs a listener and loads the list.
        mAllCategory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // The All tab sets the model filter to 2 and the Purchased tab sets it to 1
                    // before each reload.
                    mCourseModel.mPurchasedId = 2;
                    mCourseModel.getCourseList(CourseFragment.this);
                    // The newly checked button restyles both buttons; the RadioGroup's unchecking
                    // of the other button also reaches that button's listener, which restyles it
                    // again in its unchecked branch.
                    setRadioButtonLeftChecked(mAllCategory);
                    setRadioButtonRightUnChecked(mPurchased);
                    HashMap<String, String> events = new HashMap<>();
                    events.put("Action", "All");
                    UmengManager.onEvent(getContext(), "CourseCenter", events);
                }else{
                    // The unchecked branch restyles only its own button and loads nothing.
                    setRadioButtonLeftUnChecked(mAllCategory);
                }
            }
        });
        mPurchased.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    mCourseModel.mPurchasedId = 1;
                    mCourseModel.getCourseList(CourseFragment.this);
                    setRadioButtonRightChecked(mPurchased);
                    setRadioButtonLeftUnChecked(mAllCategory);
                    HashMap<String, String> events = new HashMap<>();
                    events.put("Action", "Mine");
                    UmengManager.onEvent(getContext(), "CourseCenter", events);
                }
                else
                {
                    setRadioButtonRightUnChecked(mPurchased);
                }
            }
        });
        // Draws the outer border of the group before a tab is checked, so the button styles are
        // applied inside it.
        setRadioGroupBg(radioGroup);
        if (status != null && "purchased".equals(status)) {
            mPurchased.setChecked(true);
        }else{
            mAllCategory.setChecked(true);
        }

    }

    /**
     * The group background is a common_bg fill with a 3 px theme-coloured stroke and a uniform
     * corner radius of 20 px.
     */
    public void setRadioGroupBg(RadioGroup rgChangeMode) {
        int curColor = mCourseModel.getThemeColor();
        int noColor = getResources().getColor(R.color.common_bg);
        GradientDrawable selectedBg = new GradientDrawable();
        selectedBg.setColor(noColor);
        selectedBg.setCornerRadius(20);
        selectedBg.setStroke(3, curColor);
        rgChangeMode.setBackgroundDrawable(selectedBg);
    }

    public void setRadioButtonLeftChecked(RadioButton button) {
        button.setTextColor(getResources().getColor(R.color.login_white));
        int curColor = mCourseModel.getThemeColor();
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(curColor);
        // The radii are x/y pairs for top-left, top-right, bottom-right and bottom-left.
        // {20,20,0,0,0,0,20,20} rounds only the left two corners, matching the group's 20 px
        // outline on the left side.
        backgroundDrawable.setCornerRadii(new float[]{20, 20, 0, 0, 0, 0, 20, 20});
        button.setBackgroundDrawable(backgroundDrawable);
    }

    public void setRadioButtonLeftUnChecked(RadioButton button) {
        // The unchecked style inverts the checked one: theme-coloured text on a common_bg fill
        // with a 3 px theme-coloured stroke, using the same corners.
        button.setTextColor(mCourseModel.getThemeColor());
        int curColor = mCourseModel.getThemeColor();
        int noColor = getResources().getColor(R.color.common_bg);
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(noColor);
        backgroundDrawable.setCornerRadii(new float[]{20, 20, 0, 0, 0, 0, 20, 20});
        backgroundDrawable.setStroke(3, curColor);
        button.setBackgroundDrawable(backgroundDrawable);
    }

    public void setRadioButtonRightChecked(RadioButton button) {
        button.setTextColor(getResources().getColor(R.color.login_white));
        int curColor = mCourseModel.getThemeColor();
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(curColor);
        // The mirror of the left shape: {0,0,20,20,20,20,0,0} rounds only top-right and
        // bottom-right.
        backgroundDrawable.setCornerRadii(new float[]{0, 0, 20, 20, 20, 20, 0, 0});
        button.setBackgroundDrawable(backgroundDrawable);
    }

    public void setRadioButtonRightUnChecked(RadioButton button) {
        button.setTextColor(mCourseModel.getThemeColor());
        int curColor = mCourseModel.getThemeColor();
        int noColor = getResources().getColor(R.color.common_bg);
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(noColor);
        backgroundDrawable.setCornerRadii(new float[]{0, 0, 20, 20, 20, 20, 0, 0});
        backgroundDrawable.setStroke(3, curColor);
        button.setBackgroundDrawable(backgroundDrawable);
    }

    @Override
    public void requestCompleted(JSONObject result, String tag) {
        // Replies are routed by tag. "course_list" goes to the model, and "get_unrated_class" is
        // parsed into OpenCourseUnrateClassResp for the unrated-class notice.
        if ("course_list".equals(tag))
            mCourseModel.dealCourseListResp(result, this);

        if ("get_unrated_class".equals(tag)) {
            OpenCourseUnrateClassResp resp = GsonManager.getModel(result,
                    OpenCourseUnrateClassResp.class);

            // 设置未评价直播课提示
            OpenCourseModel.dealUnrateClassResp(this, resp);
        }


        // Runs for every JSON object reply, including tags that neither branch handles.
        hideLoading();
    }

    @Override
    public void requestCompleted(JSONArray result, String tag) {
        // A JSON array reply is handled by the model's error path for that tag, in the same way as
        // a network failure.
        mCourseModel.dealRespError(tag, this);
    }

    @Override
    public void requestEndedWithError(VolleyError error, String tag) {
        mCourseModel.dealRespError(tag, this);
    }

    public void showLoading() {
        ProgressBarManager.showProgressBar(mMainView);
    }

    public void hideLoading() {
        ProgressBarManager.hideProgressBar();
    }
}
