/*
 * Builds and runs the screen that reports the result of one finished VIP exercise, and routes the
 * user onward from it. onCreate sets the layout, initView binds the fixed views, and initData
 * copies the launching intent's extras into a VipExerciseReportModel, which is created with this
 * activity and then told to load. The show* methods implement IVipExerciseReportView; most inflate
 * one ViewStub section and fill it, styling it from mIsNightMode. The model's mTypeId is shared by
 * back(), onClick and skipToAnalysisActivity, and it decides which activity opens next and which
 * extras go with it. mIsUserAnswerAllRight is set in showBottomButtons(double) and read later by
 * showAnalysisAlert.
 */
package com.mitevan.quizbank.common.vip.exercise.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.mitevan.lib_basic.NightModeManager;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.YaoguoDateUtils;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.vip.VipExerciseConstants;
import com.mitevan.quizbank.common.vip.activity.VipBaseActivity;
import com.mitevan.quizbank.common.vip.exercise.bean.VipExerciseItemBean;
import com.mitevan.quizbank.common.vip.exercise.choice.VipExerciseChoiceActivity;
import com.mitevan.quizbank.common.vip.exercise.choice.VipExerciseChoiceAnalysisActivity;
import com.mitevan.quizbank.common.vip.exercise.model.VipExerciseReportModel;
import com.mitevan.quizbank.common.vip.exercise.view.IVipExerciseReportView;

/**
 * Implementing VipExerciseConstants lets the TYPE_* constants be used unqualified in the switches.
 * The activity is also the one click listener for both bottom bars, and onClick dispatches on the
 * clicked view's id.
 */
public class VipExerciseReportActivity extends VipBaseActivity implements
        IVipExerciseReportView, View.OnClickListener, VipExerciseConstants {

    /**
     * Root container; showMainView sets its background from the night-mode flag.
     */
    private LinearLayout mLlContainer;

    // Bottom Buttons
    private LinearLayout mBottomButtons;
    /**
     * Left half of the standard bottom bar. Its visible label is mBtnLeftAnalysis or mBtnLeftBack,
     * chosen in showBottomButtons(), and onClick's handling of it matches that label.
     */
    private View mBottomBtnLeft;
    /**
     * Right half of the standard bottom bar; onClick opens a new round of the exercise and closes
     * this report.
     */
    private TextView mBottomBtnRight;

    // 左侧按钮：查看解析/返回
    private TextView mBtnLeftAnalysis;
    private TextView mBtnLeftBack;

    /**
     * Created in initData. It carries the intent extras plus the loaded report data, and its
     * mTypeId drives every navigation switch here.
     */
    private VipExerciseReportModel mModel;

    /**
     * Read once in initView, or replaced through setIsNightMode. Each show* method reads it when
     * it picks colors, so a change only affects sections drawn afterwards.
     */
    public boolean mIsNightMode;

    /**
     * Chooses where leaving the report goes. For the four category types it reopens the category
     * list with the type id and name. For TYPE_LJGS it only finishes. Every other type opens the
     * question bank. It never finishes this activity for the types that start an intent.
     */
    private void back() {

        // Stays null only on the TYPE_LJGS path, so the start below is skipped there.
        Intent intent = null;

        switch (mModel.mTypeId) {
            case TYPE_JFC:
            case TYPE_SS:
            case TYPE_DYGJXXTQ:
            case TYPE_CYGSJJL:
                intent = new Intent(this, VipExerciseCategoryActivity.class);
                intent.putExtra("type_id", mModel.mTypeId);
                intent.putExtra("type_name", mModel.mTypeName);
                break;
            case TYPE_LJGS:
                finish();
                break;
            default:
                intent = new Intent(this, VipQuestionBankActivity.class);
                break;
        }

        if (intent != null)
            startActivity(intent);
    }

    /**
     * Every int extra defaults to 0 when absent. mItemList is null when the launching intent has
     * no "analysis_list", and showExerciseAnswer and skipToAnalysisActivity both read that list.
     */
    private void initData() {
        mModel = new VipExerciseReportModel(this, this);
        mModel.mTypeId = getIntent().getIntExtra("type_id", 0);
        mModel.mExerciseId = getIntent().getIntExtra("exercise_id", 0);
        mModel.mLevel = getIntent().getIntExtra("level", 0);
        mModel.mSelfTestId = getIntent().getIntExtra("self_test_id", 0);
        mModel.mSuggestTime = getIntent().getIntExtra("suggest_time", 0);
        mModel.mDuration = getIntent().getIntExtra("duration", 0);
        mModel.mFastest = getIntent().getIntExtra("fastest", 0);
        mModel.mItemList = getIntent().getParcelableArrayListExtra("analysis_list");
        mModel.mTypeName = getIntent().getStringExtra("type_name");

        // Runs last, so the model already holds every extra when it starts loading.
        mModel.getDataWithProgressBar();
    }

    /**
     * Shows a small popup above the left bottom button with two choices: analysis of all
     * questions, or analysis of the wrong answers only.
     */
    private void showAnalysisAlert() {

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setCanceledOnTouchOutside(true);
        // The dialog is shown before its window content is replaced. Showing an AlertDialog
        // installs its own content, which would overwrite a view set earlier.
        dialog.show();

        Window window = dialog.getWindow();

        if (window == null) return;

        window.setContentView(R.layout.vip_report_analysis_alert);
        window.setBackgroundDrawableResource(R.color.transparency);
        // The two gravity flags are separate bits, so + works like |. This anchors the window to
        // the bottom-left corner, and x and y below are offsets from that corner.
        window.setGravity(Gravity.BOTTOM + Gravity.START);

        WindowManager.LayoutParams layoutParams = window.getAttributes();

        DisplayMetrics dm = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);
        int screenWidth = dm.widthPixels;

        // For example, on a 1080 px wide screen the width is 486 and x is 32 (32.4 truncated). If
        // the bottom bar is 144 px tall, y is 180, which lifts the popup just above the bar.
        layoutParams.width = (int) (screenWidth * 0.45);
        layoutParams.x = (int) (screenWidth * 0.03);
        layoutParams.y = (int) (mBottomButtons.getHeight() * 1.25);
        // A dim amount of zero leaves the report behind the popup fully visible.
        layoutParams.dimAmount = 0.0f;

        window.setAttributes(layoutParams);

        TextView allButton = (TextView) window.findViewById(R.id.vip_report_analysis_alert_all);
        TextView errorButton = (TextView) window.findViewById(R.id.vip_report_analysis_alert_error);
        View line = window.findViewById(R.id.vip_report_analysis_alert_line);

        // With no wrong answers, the error-only choice is greyed, disabled and has its divider
        // hidden. Only the "all" choice then works.
        if (mModel.mIsUserAnswerAllRight) {
            errorButton.setBackgroundColor(ContextCompat.getColor(this, R.color.vip_line_fray));
            errorButton.setTextColor(ContextCompat.getColor(this, R.color.white));
            errorButton.setEnabled(false);
            line.setVisibility(View.GONE);
        }

        // Each choice dismisses the popup before navigating, so it is not left over the report on
        // return.
        allButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                skipToAnalysisActivity(false);
            }
        });
        errorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                skipToAnalysisActivity(true);
            }
        });
    }

    /**
     * Only tints the toolbar background and title for day or night. When an action bar exists, the
     * cast view with id toolbar is assumed present.
     */
    private void showMenu() {

        ActionBar actionBar = getSupportActionbar();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ColorDrawable colorDrawable = new ColorDrawable();

        if (actionBar != null) {
            if (mIsNightMode) {
                colorDrawable.setColor(ContextCompat.getColor(this, R.color.night_mode_toolbar_background_color));
                actionBar.setBackgroundDrawable(colorDrawable);
                toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.measure_night_mode_text_color));
            } else {
                colorDrawable.setColor(ContextCompat.getColor(this, R.color.themecolor));
                actionBar.setBackgroundDrawable(colorDrawable);
                toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.measure_daytime_mode_toolbar_title));
            }
        }
    }

    /**
     * Puts the item list, type id, type name and the error-only flag in a new intent, then adds
     * extras and a target by type group. Types outside every group start nothing.
     */
    private void skipToAnalysisActivity(boolean isErrorOnly) {

        Intent intent = new Intent();
        intent.putExtra("analysis_list", mModel.mItemList);
        intent.putExtra("type_id", mModel.mTypeId);
        intent.putExtra("type_name", mModel.mTypeName);
        intent.putExtra("is_error_only", isErrorOnly);

        switch (mModel.mTypeId) {
            case TYPE_SLTXPD:
            case TYPE_FYTL:
            case TYPE_CYJL:
            case TYPE_CYBX:
            case TYPE_XZYJTSXX:
            case TYPE_CYDP:
            case TYPE_LBTXPD:
            case TYPE_TYTH:
            case TYPE_CYGSJJL:
                // The choice-analysis screen also gets the model's analysis bean, serialized to a
                // JSON string by GsonManager.
                intent.putExtra("analysis_bean", GsonManager.modelToString(mModel.mMeasureAnalysisBean));
                intent.setClass(this, VipExerciseChoiceAnalysisActivity.class);
                startActivity(intent);
                break;
            case TYPE_JFC:
            case TYPE_ZS:
            case TYPE_DYGJXXTQ:
            case TYPE_TXJCXL:
                intent.putExtra("level", mModel.mLevel);
                intent.putExtra("type_material", mModel.mMaterial);
                intent.setClass(this, VipExerciseAnalysisActivity.class);
                startActivity(intent);
                break;
            case TYPE_LJGS:
                intent.putExtra("level", mModel.mLevel);
                intent.putExtra("type_material", mModel.mMaterial);
                intent.putExtra("exercise_id", mModel.mExerciseId);
                intent.setClass(this, VipExerciseAnalysisActivity.class);
                // TYPE_LJGS is started for a result with request code 200, which onActivityResult
                // matches to decide whether this report closes too.
                startActivityForResult(intent, 200);
                break;
            default:
                break;

        }
    }

    /**
     * Only the standard bar's two buttons get listeners here; the homework bar gets its listeners
     * in showHomeWorkBottomButtons. This must run before the model calls back, because the show*
     * methods use these fields.
     */
    public void initView() {
        mIsNightMode = NightModeManager.isNightMode(this);

        mLlContainer = (LinearLayout) findViewById(R.id.vip_exercise_report_container_ll);

        mBottomButtons = (LinearLayout) findViewById(R.id.vip_exercise_report_buttons);
        mBottomBtnLeft = findViewById(R.id.vip_exercise_report_bottom_left);
        mBottomBtnRight = (TextView) findViewById(R.id.vip_exercise_report_bottom_right);

        // 解析和返回按钮
        mBtnLeftAnalysis = (TextView) findViewById(R.id.vip_report_left_analysis);
        mBtnLeftBack = (TextView) findViewById(R.id.vip_report_left_back);

        mBottomBtnLeft.setOnClickListener(this);
        mBottomBtnRight.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // When the analysis screen opened from TYPE_LJGS returns RESULT_FIRST_USER, the report
        // closes as well, so the user does not come back to it.
        if (requestCode == 200 && resultCode == RESULT_FIRST_USER) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // back() starts the target activity first; super then does the default back handling,
        // which finishes this activity.
        back();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {

        // Ids from the standard bar and from the homework bar arrive here. The homework ids only
        // have listeners after showHomeWorkBottomButtons has run.
        switch (view.getId()) {

            // Homework bar's right button: wrong answers only.
            case R.id.vip_exercise_report_analysis_right:

                skipToAnalysisActivity(true);

                break;
            case R.id.vip_exercise_report_bottom_left:

                // For TYPE_SS the left button shows its "back" label, so a click reopens the
                // category list and closes the report. For other types it shows the "analysis"
                // label and opens the choice popup.
                if (TYPE_SS == mModel.mTypeId) {

                    Intent intent = new Intent(this, VipExerciseCategoryActivity.class);
                    intent.putExtra("type_id", mModel.mTypeId);
                    intent.putExtra("type_name", mModel.mTypeName);
                    startActivity(intent);
                    finish();
                } else {

                    showAnalysisAlert();
                }
                break;
            // Starts a fresh run of the exercise for the known type groups. finish() runs for
            // every type, so for types outside both groups the click only closes the report.
            case R.id.vip_exercise_report_bottom_right:
                Intent intent;

                switch (mModel.mTypeId) {
                    case TYPE_SLTXPD:
                    case TYPE_FYTL:
                    case TYPE_CYJL:
                    case TYPE_CYBX:
                    case TYPE_XZYJTSXX:
                    case TYPE_CYDP:
                    case TYPE_LBTXPD:
                    case TYPE_TYTH:
                    case TYPE_CYGSJJL:
                        intent = new Intent(this, VipExerciseChoiceActivity.class);
                        intent.putExtra("type_id", mModel.mTypeId);
                        intent.putExtra("type_name", mModel.mTypeName);
                        startActivity(intent);
                        break;
                    case TYPE_JFC:
                    case TYPE_SS:
                    case TYPE_ZS:
                    case TYPE_DYGJXXTQ:
                    case TYPE_TXJCXL:
                        intent = new Intent(this, VipExerciseActivity.class);
                        intent.putExtra("level", mModel.mLevel);
                        intent.putExtra("type_id", mModel.mTypeId);
                        intent.putExtra("type_name", mModel.mTypeName);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
                finish();

                break;

            // 解析
            case R.id.vip_report_left_analysis_left:
                // Homework bar's left button: analysis of all questions.
                skipToAnalysisActivity(false);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initView's findViewById calls, and initView before
        // initData, so the fields exist when the model responds.
        setContentView(R.layout.activity_vip_exercise_report);
        setTitle("练习报告");
        initView();
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 清空菜单
        menu.clear();
        // The menu is emptied, so it shows no items. This hook is used only to re-tint the toolbar
        // whenever the menu is built.
        showMenu();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow goes through the same back() routing as the hardware back key.
        // The superclass still handles the item afterwards.
        if (item.getItemId() == android.R.id.home) {
            back();
        }
        return super.onOptionsItemSelected(item);
    }

    public void setIsNightMode(boolean isNightMode) {
        mIsNightMode = isNightMode;
    }

    @Override
    public void showAccuracy(double accuracy, boolean isLastItem) {
        // 正确率
        ViewStub viewStub = (ViewStub) findViewById(R.id.vip_exercise_report_accuracy_vs);
        // After its first inflate, a ViewStub removes itself from the hierarchy, so a later lookup
        // returns null. A repeated call then skips inflation and refills the views already
        // inflated.
        if (viewStub != null)
            viewStub.inflate();

        TextView accuracyTv = (TextView) findViewById(R.id.
                vip_exercise_report_viewstub_accuracy_tv);

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.
                vip_exercise_report_accuracy_rl);

        if (rl != null) {
            if (mIsNightMode) {
                rl.setBackgroundColor(ContextCompat.getColor(this, R.color.night_mode_toolbar_background_color));
            } else {
                rl.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            }
        }

        if (accuracyTv != null) {
            accuracyTv.setText(String.valueOf(Utils.setDecimalPoint(accuracy * 100, 1)) + "%");
        }

        View bottomLine = findViewById(R.id.
                vip_exercise_report_vs_item_accuracy_btt_line);

        // The divider below a row is only made visible when another row follows; this code never
        // hides it.
        if (!isLastItem && bottomLine != null) {
            bottomLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showAllNetAllRightFastTime(int fastTime) {
        // 全站全对最快速度/还没有同学
        ViewStub viewStub = (ViewStub) findViewById(R.id.vip_exercise_report_fast_all_vs);

        if (viewStub == null)
            return;

        viewStub.inflate();

        TextView fastTv = (TextView) findViewById(R.id.vip_exercise_report_viewstub_fast_all_tv);

        if (fastTv == null)
            return;

        if (fastTime > 0) {
            fastTv.setText("全站最快通关速度" + String.valueOf(fastTime) + "秒");
        } else {
            fastTv.setText("还没有同学全做对过呢");
        }
    }

    @Override
    public void showAnalysisVideoIv(boolean isShow) {
        // The video entry is inflated only when isShow is true. Tapping it asks the model to fetch
        // the analysis video URL.
        if (!isShow) return;

        ViewStub viewStub = (ViewStub) findViewById(R.id.vip_report_viewstub_video_analysis);
        if (viewStub != null)
            viewStub.inflate();

        ImageView analysisVideoImg = (ImageView) findViewById(R.id.vip_homework_video_analysis_iv);

        if (analysisVideoImg == null) return;

        analysisVideoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mModel.getAnalysisVideoUrl();
            }
        });
    }

    @Override
    public void showAverageTime(double avgTime, boolean isLastItem) {
        // 平均耗时
        ViewStub viewStub = (ViewStub) findViewById(R.id.vip_exercise_report_avg_time_vs);
        if (viewStub != null)
            viewStub.inflate();

        TextView averageTimeTv = (TextView) findViewById(R.id.
                vip_exercise_report_viewstub_avg_time_tv);

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.
                vip_exercise_report_avg_duration_rl);

        if (rl != null) {
            if (mIsNightMode) {
                rl.setBackgroundColor(ContextCompat.getColor(this, R.color.night_mode_toolbar_background_color));
            } else {
                rl.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            }
        }

        if (averageTimeTv != null) {
            String str = "——";

            if (avgTime != 0) {
                str = String.valueOf(Utils.setDecimalPoint(avgTime, 1)) + "秒";
            }

            averageTimeTv.setText(str);
        }

        View bottomLine = findViewById(R.id.vip_exercise_report_vs_item_avg_time_btt_line);

        if (!isLastItem && bottomLine != null) {
            bottomLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showBottomButtons(double ratio) {

        if (TYPE_LJGS == mModel.mTypeId) {

            showHomeWorkBottomButtons(ratio);
        } else {
            // Exact equality: only a ratio of exactly 1.0 counts as all right. showAnalysisAlert
            // uses this flag to disable its error-only choice.
            mModel.mIsUserAnswerAllRight = ratio == 1;
            showBottomButtons();
        }
    }

    @Override
    public void showExerciseAnswer() {
        // 每题作答情况
        ViewStub viewStub = (ViewStub) findViewById(R.id.vip_exercise_report_exercise_answer_vs);

        if (viewStub == null)
            return;

        viewStub.inflate();

        LinearLayout ssContainer = (LinearLayout) findViewById(R.id.
                vip_exercise_report_vs_answer_container);

        if (ssContainer == null)
            return;

        for (int i = 0; i < mModel.mItemList.size(); i++) {

            VipExerciseItemBean itemBean = mModel.mItemList.get(i);

            if (itemBean == null)
                continue;

            String question = itemBean.getQuestion();

            if (question == null || "".equals(question))
                continue;

            // Inflating with a null parent drops the layout root's own size attributes, which is
            // why the params are set by hand before the row is added.
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View itemView = layoutInflater.inflate(R.layout.vip_exercise_report_ss_answer_item,
                    null);

            TextView questionIdTv = (TextView) itemView.findViewById(R.id.
                    vip_exercise_report_ss_answer_item_question_id);

            TextView questionTextTv = (TextView) itemView.findViewById(R.id.
                    vip_exercise_report_ss_answer_item_question_text);

            TextView questionAnswerTv = (TextView) itemView.findViewById(R.id.
                    vip_exercise_report_ss_answer_item_question_answer);

            questionIdTv.setText(String.valueOf(i + 1) + ".");

            questionTextTv.setText(question);

            boolean isRight = itemBean.isRight();
            boolean isDo = itemBean.isDone();
            String userAnswer = itemBean.getUserAnswer();

            // An unanswered item shows the "unanswered" text in red. An answered item shows the
            // user's answer, in red when wrong and green when right.
            if (!isDo) { // 未做
                questionAnswerTv.setText("未答");
                questionAnswerTv.setTextColor(ContextCompat.getColor(this, R.color.red_point));
            } else { // 已做
                if (!isRight) { // 作答错误
                    questionAnswerTv.setTextColor(ContextCompat.getColor(this, R.color.red_point));
                } else { // 作答正确
                    questionAnswerTv.
                            setTextColor(ContextCompat.getColor(this, R.color.vip_green));
                }

                // 用户作答的内容
                questionAnswerTv.setText(userAnswer);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    Utils.dip2px(this, 52));
            itemView.setLayoutParams(params);

            ssContainer.addView(itemView);
        }
    }

    /**
     * The right button opens the wrong-answer analysis and is enabled only when the truncated
     * percentage is not 100. For example, 0.995 gives 99 and stays enabled, while 1.0 gives 100
     * and is disabled with grey colors. The left button always opens the full analysis. Listeners
     * are attached here, so onClick's homework cases can only fire after this method runs.
     */
    public void showHomeWorkBottomButtons(double ratio) {

        LinearLayout llBtn = (LinearLayout) findViewById(R.id.
                vip_exercise_report_analysis_buttons);

        TextView leftButton = (TextView) findViewById(R.
                id.vip_report_left_analysis_left);
        TextView rightButton = (TextView) findViewById(R.
                id.vip_exercise_report_analysis_right);

        // The cast truncates toward zero, so any ratio below 1.0 counts as not all right,
        // including ones that would round to 100.
        if ((int) (ratio * 100) != 100) {
            rightButton.setClickable(true);
            if (mIsNightMode) {
                rightButton.setBackgroundColor(ContextCompat.
                        getColor(this, R.color.night_mode_measure_wrong));
                rightButton.setTextColor(ContextCompat.getColor(this, R.color.night_mode_background_color));
            } else {
                rightButton.setBackgroundColor(ContextCompat.
                        getColor(this, R.color.vip_exercise_report_fast_all_red));
                rightButton.setTextColor(ContextCompat.getColor(this, R.color.white));
            }
        } else {
            rightButton.setEnabled(false);
            if (mIsNightMode) {
                rightButton.setBackgroundColor(ContextCompat.getColor(this, R.color.night_mode_toolbar_background_color));
                rightButton.setTextColor(ContextCompat.getColor(this, R.color.night_mode_background_color));
            } else {
                rightButton.setBackgroundColor(ContextCompat.
                        getColor(this, R.color.common_border_color));
                rightButton.setTextColor(ContextCompat.getColor(this, R.color.white));
            }

        }

        if (mIsNightMode) {
            leftButton.setBackgroundColor(ContextCompat.getColor(this, R.color.measure_night_black_green));
            leftButton.setTextColor(ContextCompat.getColor(this, R.color.night_mode_background_color));
        } else {
            leftButton.setBackgroundColor(ContextCompat.getColor(this, R.color.green));
            leftButton.setTextColor(ContextCompat.getColor(this, R.color.white));
        }

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        llBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMainView() {

        if (mIsNightMode) { // 夜间模式
            mLlContainer.setBackgroundColor(ContextCompat.
                    getColor(this, R.color.night_mode_background_color));
        } else { // 日间模式
            mLlContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.measure_bg));
        }
    }

    @Override
    public void showRealTime(int realTime, boolean isLastItem) {
        // 真实用时
        ViewStub viewStub = (ViewStub) findViewById(R.id.vip_exercise_report_real_time_vs);
        if (viewStub != null)
            viewStub.inflate();

        TextView realTimeTv = (TextView) findViewById(R.id.
                vip_exercise_report_viewstub_real_time_tv);

        RelativeLayout rl = (RelativeLayout) findViewById(R.
                id.vip_exercise_report_real_time_rl);

        if (rl != null) {
            if (mIsNightMode) {
                rl.setBackgroundColor(ContextCompat.getColor(this, R.color.night_mode_toolbar_background_color));
            } else {
                rl.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            }
        }

        if (realTimeTv != null)
            realTimeTv.setText(YaoguoDateUtils.formatSec(realTime));

        View bottomLine = findViewById(R.id.vip_exercise_report_vs_item_real_time_btt_line);

        if (!isLastItem && bottomLine != null) {
            bottomLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showSuggestTime(int suggestTime, boolean isLastItem) {
        // 建议耗时
        ViewStub viewStub = null;
        TextView suggestTimeTv = null;

        viewStub = (ViewStub) findViewById(R.id.vip_exercise_report_suggest_time_vs);
        if (viewStub != null)
            viewStub.inflate();

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.vip_exercise_report_suggest_time_rl);

        suggestTimeTv = (TextView) findViewById(R.id.vip_exercise_report_viewstub_suggest_time_tv);

        if (rl != null) {
            if (mIsNightMode) {
                rl.setBackgroundColor(ContextCompat.getColor(this, R.color.night_mode_toolbar_background_color));
            } else {
                rl.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            }
        }

        if (suggestTimeTv != null)
            suggestTimeTv.setText(YaoguoDateUtils.formatSec(suggestTime));

        View bottomLine = findViewById(R.id.vip_exercise_report_vs_item_suggest_time_btt_line);

        if (!isLastItem && bottomLine != null) {
            bottomLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showVipCourseInfo(String classInfo, String courseInfo, int position) {
        ViewStub viewStub;
        if (TYPE_LJGS == mModel.mTypeId) {
            viewStub = (ViewStub) findViewById(R.id.vip_report_ljgs_course_info);
        } else {
            viewStub = (ViewStub) findViewById(R.id.vip_report_xc_course_info);
        }
        if (viewStub != null)
            viewStub.inflate();

        TextView courseClassInfo = (TextView) findViewById(R.id.course_class_info);
        if (courseClassInfo != null)
            courseClassInfo.setText(classInfo);

        TextView courseNameTv = (TextView) findViewById(R.id.exercise_name);
        if (courseNameTv != null)
            courseNameTv.setText(courseInfo);

        TextView positionTv = (TextView) findViewById(R.id.position);
        if (positionTv != null) {
            positionTv.setText("你是本班第" + position + "个提交作业的同学");
            if (mIsNightMode) { // 夜间模式
                positionTv.setTextColor(ContextCompat.getColor(this, R.color.measure_night_black_green));
            } else { // 日间模式
                positionTv.setTextColor(ContextCompat.getColor(this, R.color.green));
            }
        }
    }

    @Override
    public void showBottomButtons() {
        mBottomButtons.setVisibility(View.VISIBLE);

        if (TYPE_SS == mModel.mTypeId) {
            mBtnLeftAnalysis.setVisibility(View.GONE);
            mBtnLeftBack.setVisibility(View.VISIBLE);

        } else {
            mBtnLeftBack.setVisibility(View.GONE);
            mBtnLeftAnalysis.setVisibility(View.VISIBLE);
        }

        if (mIsNightMode) { // 夜间模式
            mBottomBtnLeft.setBackgroundColor(ContextCompat.getColor(this,
                    R.color.night_mode_measure_wrong));
            mBtnLeftBack.setTextColor(ContextCompat.getColor(this, R.color.night_mode_background_color));
            mBtnLeftAnalysis.setTextColor(ContextCompat.getColor(this, R.color.night_mode_background_color));
        } else { // 日间模式
            mBottomBtnLeft.setBackgroundColor(ContextCompat.getColor(this,
                    R.color.vip_exercise_report_red));
            mBtnLeftBack.setTextColor(ContextCompat.getColor(this, R.color.white));
            mBtnLeftAnalysis.setTextColor(ContextCompat.getColor(this, R.color.white));
        }

        if (mIsNightMode) { // 夜间模式
            mBottomBtnRight.setBackgroundColor(ContextCompat.getColor(this,
                    R.color.measure_night_black_green));
            mBottomBtnRight.setTextColor(ContextCompat.getColor(this, R.color.night_mode_background_color));
        } else { // 日间模式
            mBottomBtnRight.setBackgroundColor(ContextCompat.getColor(this, R.color.themecolor));
            mBottomBtnRight.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
    }
}
