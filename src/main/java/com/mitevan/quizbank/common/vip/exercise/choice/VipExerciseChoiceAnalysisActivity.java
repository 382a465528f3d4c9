/*
 * Shows the analysis of a finished VIP choice exercise on top of MeasureAnalysisActivity. initData
 * rebuilds state from the Intent extras: the analysis bean from JSON, the answer-sheet item list,
 * the type, and whether to show errors only. It then trims the list and sets the paper name before
 * the base model loads data. setAdapter passes the type id and paper name to
 * VipExerciseChoiceAnalysisAdapter, and the menu offers only the answer sheet. The last-page alert
 * either starts a new exercise of the same type or returns to a list screen.
 */
package com.mitevan.quizbank.common.vip.exercise.choice;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;

import com.mitevan.lib_basic.NightModeManager;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.activity.MeasureAnalysisActivity;
import com.mitevan.quizbank.common.measure.bean.MeasureAnalysisBean;
import com.mitevan.quizbank.common.measure.bean.MeasureAnswerBean;
import com.mitevan.quizbank.common.measure.bean.MeasureQuestionBean;
import com.mitevan.quizbank.common.vip.VipExerciseConstants;
import com.mitevan.quizbank.common.vip.exercise.activity.VipExerciseCategoryActivity;
import com.mitevan.quizbank.common.vip.exercise.activity.VipQuestionBankActivity;
import com.mitevan.quizbank.common.vip.exercise.fragment.VipExerciseAnswerSheetFragment;

import java.util.List;

public class VipExerciseChoiceAnalysisActivity extends MeasureAnalysisActivity implements VipExerciseConstants {

    private static final String TAG_FRAGMENT_ANSWER_SHEET = "tag_fragment_answer_sheet";
    private static final String MENU_SHEET = "答题卡";
    /**
     * Holds the answer-sheet items and type data; here it is built with only the activity and is
     * filled from Intent extras instead of loading data.
     */
    private VipExerciseChoiceModel mVipModel;

    @Override
    public void initData() {
        mModel = new VipExerciseChoiceMeasureAnalysisModel(this);
        // The analysis arrives as a JSON string and is parsed back into a MeasureAnalysisBean;
        // is_error_only defaults to false.
        mModel.mAnalysisBean = GsonManager.getModel(getIntent().getStringExtra("analysis_bean"), MeasureAnalysisBean.class);
        mModel.mIsErrorOnly = getIntent().getBooleanExtra("is_error_only", false);
        mVipModel = new VipExerciseChoiceModel(this);
        mVipModel.mItemList = getIntent().getParcelableArrayListExtra("analysis_list");
        mVipModel.mTypeId = getIntent().getIntExtra("type_id", 0);
        mVipModel.mTypeName = getIntent().getStringExtra("type_name");
        // Right answers are dropped from the item list only in error-only mode, and this happens
        // before the paper name is read and getData() runs.
        if (mModel.mIsErrorOnly) {
            mVipModel.removeRightAnswer();
        }
        // The paper name is copied into the base model before getData() is called.
        mModel.mPaperName = mVipModel.getExercisePaperName();
        mModel.getData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setAdapter(List<MeasureQuestionBean> questionList, List<MeasureAnswerBean> answerList, String paperName) {
        // Passes the type id along with the questions and answers, so each analysis page receives
        // it through the adapter.
        mAdapter = new VipExerciseChoiceAnalysisAdapter(getSupportFragmentManager(),
                questionList, answerList, mVipModel.mTypeId, paperName);
    }

    @Override
    public void showAnswerSheet() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment preFragment = getFragmentManager().findFragmentByTag(TAG_FRAGMENT_ANSWER_SHEET);
        if (preFragment != null) {
            ft.remove(preFragment);
        }

        VipExerciseAnswerSheetFragment fragment =
                VipExerciseAnswerSheetFragment.newInstance(mVipModel.mItemList, true);
        fragment.mViewPager = mViewPager;
        fragment.show(ft, TAG_FRAGMENT_ANSWER_SHEET);
    }

    @Override
    public void showMenu(Menu menu) {
        // Unlike the exercise screen, the menu is not cleared first, and only the answer sheet
        // item is added.
        ActionBar actionBar = getSupportActionbar();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ColorDrawable colorDrawable = new ColorDrawable();

        if (NightModeManager.isNightMode(this)) {
            colorDrawable.setColor(ContextCompat.getColor(this, R.color.night_mode_toolbar_background_color));
            actionBar.setBackgroundDrawable(colorDrawable);
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.measure_night_mode_text_color));

            MenuItemCompat.setShowAsAction(menu.add(MENU_SHEET).setIcon(
                    R.drawable.measure_night_mode_icon_answersheet), MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else {
            colorDrawable.setColor(ContextCompat.getColor(this, R.color.themecolor));
            actionBar.setBackgroundDrawable(colorDrawable);
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.measure_daytime_mode_toolbar_title));

            MenuItemCompat.setShowAsAction(menu.add(MENU_SHEET).setIcon(
                    R.drawable.measure_icon_answersheet), MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public void showLastPageAlert() {

        // Returns while a last-page alert is already showing, so repeated triggers do not stack
        // dialogs.
        if (mLastPageAlert != null && mLastPageAlert.isShowing()) {
            return;
        }

        mLastPageAlert = new AlertDialog.Builder(this).create();
        // Touching outside dismisses the alert, which leaves the user on the last page.
        mLastPageAlert.setCanceledOnTouchOutside(true);
        mLastPageAlert.show();
        Window window = mLastPageAlert.getWindow();

        if (window == null) {
            return;
        }
        window.setContentView(R.layout.vip_exercise_analysis_alert_item_lastpage);
        window.setBackgroundDrawableResource(R.color.transparency);
        TextView anotherView =
                (TextView) window.findViewById(R.id.vip_analysis_alert_lastpage_another_tv);
        TextView backListView =
                (TextView) window.findViewById(R.id.vip_analysis_alert_lastpage_back_list_tv);

        anotherView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a fresh exercise with the same type id and name; no level extra is
                // passed, so the exercise screen falls back to its default of 0.
                Intent intent = new Intent(VipExerciseChoiceAnalysisActivity.this, VipExerciseChoiceActivity.class);
                intent.putExtra("type_id", mVipModel.mTypeId);
                intent.putExtra("type_name", mVipModel.mTypeName);
                startActivity(intent);
                // The activity is finished before the dialog is dismissed; finish() only schedules
                // teardown, so the dismiss call still runs.
                finish();

                mLastPageAlert.dismiss();
            }
        });

        backListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // 类型48返回分类页，其余返回题库页
                if (TYPE_CYGSJJL == mVipModel.mTypeId) {
                    intent = new Intent(VipExerciseChoiceAnalysisActivity.this, VipExerciseCategoryActivity.class);
                    // The category screen also receives the type id and name, while the question
                    // bank screen receives no extras.
                    intent.putExtra("type_id", mVipModel.mTypeId);
                    intent.putExtra("type_name", mVipModel.mTypeName);
                } else {
                    intent = new Intent(VipExerciseChoiceAnalysisActivity.this, VipQuestionBankActivity.class);
                }
                startActivity(intent);
                finish();

                mLastPageAlert.dismiss();
            }
        });
    }
}
