/*
 * Runs a timed exercise session. onCreate copies the type, exercise id, level, suggested time and
 * type name from the launching intent into a VipExerciseModel, starts its data load and refreshes
 * a cache timestamp, then prepares the pager. The model later calls back through IVipExerciseView:
 * showViewPager builds the adapter, attaches a page listener and starts the timer, while
 * showRadioGroup and showMaterial switch between the question pager and a material text. Each
 * timer tick increases the model's duration and updates the toolbar title and any registered
 * answer sheet. Toolbar items, back and home open scratch paper, the answer sheet, or pause and
 * leave dialogs that stop the timer.
 */
package com.mitevan.quizbank.common.vip.exercise.activity;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.viewpager.widget.ViewPager;

import com.mitevan.lib_basic.ClickManager;
import com.mitevan.lib_basic.ContextUtil;
import com.mitevan.lib_basic.NightModeManager;
import com.mitevan.lib_basic.TimerUtil;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.YaoguoDateUtils;
import com.mitevan.lib_basic.YaoguoViewUtils;
import com.mitevan.lib_basic.customui.ScrollExtendViewPager;
import com.mitevan.lib_basic.customui.YaoguoRichTextView;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.activity.MeasureActivity;
import com.mitevan.quizbank.common.measure.activity.ScratchPaperActivity;
import com.mitevan.quizbank.common.measure.model.MeasureModel;
import com.mitevan.quizbank.common.vip.VipExerciseConstants;
import com.mitevan.quizbank.common.vip.activity.VipBaseActivity;
import com.mitevan.quizbank.common.vip.exercise.adapter.VipExerciseAdapter;
import com.mitevan.quizbank.common.vip.exercise.fragment.VipExerciseAnswerSheetFragment;
import com.mitevan.quizbank.common.vip.exercise.model.VipExerciseBaseModel;
import com.mitevan.quizbank.common.vip.exercise.model.VipExerciseDirectionModel;
import com.mitevan.quizbank.common.vip.exercise.model.VipExerciseModel;
import com.mitevan.quizbank.common.vip.exercise.view.IVipExerciseView;

public class VipExerciseActivity extends VipBaseActivity
        implements IVipExerciseView, VipExerciseConstants {

    /**
     * Created in initData and started by showTimer. The pause and back dialogs and onDestroy stop
     * it, and the dialogs' continue actions start it again.
     */
    public TimerUtil mTimerUtil;
    /**
     * Holds the intent parameters, item list, material, elapsed duration and submit logic. It is
     * built with this activity as both its context and its view, so its data callbacks land in the
     * IVipExerciseView methods below.
     */
    public VipExerciseModel mModel;
    public VipExerciseAdapter mAdapter;
    public ScrollExtendViewPager mViewPager;
    public View mParentView;

    private Toolbar toolbar;
    private RadioButton mRbtLeft;  // 显示题目的按钮
    private RadioButton mRbtRight;  // 显示材料的按钮
    private YaoguoRichTextView mTvMaterial;  // 显示材料
    /**
     * Points at the answer sheet fragment from the most recent showAnswerSheet call and stays null
     * until then. Both timer listeners forward the formatted time to it only when it is non-null.
     */
    public MeasureActivity.TimerListener mTimerListener;  // 答题卡时间
    /**
     * Index of the last selected page. Every branch of onPageSelected updates it, it is sent to
     * ScratchPaperActivity as "position", and onPageScrollStateChanged compares it with the last
     * index.
     */
    private int mPaperPosition = 0;
    /**
     * Set in onPageScrollStateChanged and read and cleared in onPageScrolled. This lets a drag
     * past the last page open the answer sheet.
     */
    private boolean mIsFirstShowAnswerSheet;  // 是否第一次显示答题卡


    /**
     * Menu items are added without ids, so onOptionsItemSelected tells them apart by these titles.
     * The fourth item uses the literal "其他" in both places.
     */
    private static final String MENU_SCRATCH = "草稿纸";
    private static final String MENU_ANSWER_SHEET = "答题卡";
    private static final String MENU_PAUSE = "暂停";
    private static final String TAG_FRAGMENT_ANSWER_SHEET = "tag_fragment_answer_sheet";

    /**
     * Both radio buttons share this listener. Only the button that becomes checked acts, so the
     * uncheck event of the other button changes nothing. The pager and the material view are
     * always given opposite visibility.
     */
    public CompoundButton.OnCheckedChangeListener OnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView == mRbtLeft) {

                if (isChecked) {
                    mTvMaterial.setVisibility(View.GONE);
                    mViewPager.setVisibility(View.VISIBLE);
                }

            } else if (buttonView == mRbtRight) {

                if (isChecked) {
                    mViewPager.setVisibility(View.GONE);
                    mTvMaterial.setVisibility(View.VISIBLE);
                }
            }
        }
    };
    /**
     * Threshold for the page offset fraction (0 to 1) that onPageScrolled receives. Below it, the
     * finger is still mostly on page i.
     */
    private final static float OFFSET = 0.5f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before initView, because initView reads mModel.mTypeId and the model
        // is created in initData.
        setContentView(R.layout.activity_vip_exercise);
        initData();
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is rebuilt from nothing on each call, so clearing keeps the four items from
        // being added twice when it is recreated.
        menu.clear();

        // The toolbar found here is kept in a field. showTimer uses it, and guards against null
        // because it may run before this method.
        ActionBar mActionBar = getSupportActionbar();
        toolbar = findViewById(R.id.toolbar);
        ColorDrawable color = new ColorDrawable();
        if (NightModeManager.isNightMode(this)) {
            color.setColor(ContextCompat.getColor(this, R.color.night_mode_toolbar_background_color));
            mActionBar.setBackgroundDrawable(color);
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.measure_night_mode_text_color));

            MenuItemCompat.setShowAsAction(menu.add(MENU_SCRATCH).setIcon(R.drawable.measure_night_mode_icon_scratch_pager),
                    MenuItem.SHOW_AS_ACTION_ALWAYS);
            MenuItemCompat.setShowAsAction(menu.add(MENU_ANSWER_SHEET).setIcon(R.drawable.measure_night_mode_icon_answersheet),
                    MenuItem.SHOW_AS_ACTION_ALWAYS);
            MenuItemCompat.setShowAsAction(menu.add(MENU_PAUSE).setIcon(R.drawable.measure_night_mode_icon_pause),
                    MenuItem.SHOW_AS_ACTION_ALWAYS);
            MenuItemCompat.setShowAsAction(menu.add("其他").setIcon(R.drawable.measure_night_mode_icon_other),
                    MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else {
            color.setColor(ContextCompat.getColor(this, R.color.themecolor));
            mActionBar.setBackgroundDrawable(color);
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.measure_daytime_mode_toolbar_title));

            MenuItemCompat.setShowAsAction(menu.add(MENU_SCRATCH).setIcon(R.drawable.measure_icon_scratch_paper),
                    MenuItem.SHOW_AS_ACTION_ALWAYS);
            MenuItemCompat.setShowAsAction(menu.add(MENU_ANSWER_SHEET).setIcon(R.drawable.measure_icon_answersheet),
                    MenuItem.SHOW_AS_ACTION_ALWAYS);
            MenuItemCompat.setShowAsAction(menu.add(MENU_PAUSE).setIcon(R.drawable.measure_icon_pause),
                    MenuItem.SHOW_AS_ACTION_ALWAYS);
            MenuItemCompat.setShowAsAction(menu.add("其他").setIcon(R.drawable.measure_icon_other),
                    MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the tick callbacks so they no longer touch the model or views of a destroyed
        // activity.
        mTimerUtil.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Apart from home, items carry no ids, so they are matched by their title strings.
        if (item.getItemId() == android.R.id.home) {
            showBackAlert();
        } else if (item.getTitle().equals(MENU_PAUSE)) {
            showPauseAlert();
        } else if (item.getTitle().equals(MENU_ANSWER_SHEET)) {
            showAnswerSheet();
        } else if (item.getTitle().equals(MENU_SCRATCH)) {
            Intent intent = new Intent(this, ScratchPaperActivity.class);
            intent.putExtra("position", mPaperPosition);
            startActivity(intent);
        } else if (item.getTitle().equals("其他")) {

            // The click throttle decides whether the popup may open. A rejected click returns
            // without showing it.
            if (!ClickManager.getInstance().clickable()) {
                return false;
            }

            final MenuItem menuItem = item;
            // The view found by the item's id is passed to the model as the popup anchor.
            final View v = findViewById(menuItem.getItemId());
            mModel.showOtherIconPop(this, v);
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        showBackAlert();
    }

    private void initView() {
        mViewPager = findViewById(R.id.viewpager_scroll_extend);
        // For TYPE_SS the pager restriction is on from the start. onPageSelected later lifts or
        // restores it depending on whether the current item is done.
        if (TYPE_SS == mModel.mTypeId) {
            mViewPager.forbidLeft();
        }
        mParentView = findViewById(R.id.cl_vip_exercise);
        if (NightModeManager.isNightMode(this)) {
            mParentView.setBackgroundColor(ContextCompat.getColor(this, R.color.measure_night_black_bg));
        } else {
            mParentView.setBackgroundColor(ContextCompat.getColor(this, R.color.common_bg));
        }
        showFillGestureAlert();
    }

    private void initData() {
        mTimerUtil = new TimerUtil();
        // mTypeId, mExerciseId, mLevel and mSuggestTime default to 0 and mTypeName to null when
        // the intent lacks the extras.
        mModel = new VipExerciseModel(this, this);

        mModel.mTypeId = getIntent().getIntExtra("type_id", 0);
        mModel.mExerciseId = getIntent().getIntExtra("exercise_id", 0);
        mModel.mLevel = getIntent().getIntExtra("level", 0);
        mModel.mSuggestTime = getIntent().getIntExtra("suggest_time", 0);
        mModel.mTypeName = getIntent().getStringExtra("type_name");

        // 拉取数据
        mModel.getDataWithProgressBar();

        // 更新缓存更新时间
        VipExerciseDirectionModel exerciseDirectionModel = new VipExerciseDirectionModel(this);
        // Updates the cache time for this type and level under the module constant
        // MODULE_TYPE_SMALL.
        exerciseDirectionModel.refreshCacheUpdateTime(mModel.mTypeId,
                mModel.mLevel,
                MODULE_TYPE_SMALL);
    }

    /* 填空题的翻页提示，每种题型只提示一次 */
    private void showFillGestureAlert() {
        // The helper takes the type id so it can show the hint once per type, as the comment above
        // says.
        VipExerciseBaseModel.showGestureAlert(this, mModel.mTypeId, "本题为填空题，请手动翻页~");
    }

    /**
     * 显示材料和题目的切换按钮
     * */
    @Override
    public void showRadioGroup(boolean isShow) {
        // When the model passes false, nothing is looked up, so mRbtLeft, mRbtRight and
        // mTvMaterial stay null. dealNightModeView null-checks mTvMaterial for that reason.
        if (!isShow) {
            return;
        }

        View radioGroup = findViewById(R.id.vip_exercise_radiogroup);
        mRbtLeft = findViewById(R.id.vip_exercise_rbt_left);
        mRbtRight = findViewById(R.id.vip_exercise_rbt_right);
        mTvMaterial = findViewById(R.id.vip_exercise_material_tv);
        mTvMaterial.setTextColor(getResources().getColor(R.color.common_text));
        radioGroup.setVisibility(View.VISIBLE);

        mRbtLeft.setOnCheckedChangeListener(OnCheckedChangeListener);
        mRbtRight.setOnCheckedChangeListener(OnCheckedChangeListener);
        // Checking the left button fires the shared listener, which makes the pager the initially
        // visible view and hides the material.
        mRbtLeft.setChecked(true);
    }

    /**
     * 显示材料
     * */
    @Override
    public void showMaterial(boolean isShow) {
        if (!isShow) {
            return;
        }

        // Draws the model's material into the view that showRadioGroup looked up, so that call has
        // to come first with true.
        MeasureModel.showRichText(this, mTvMaterial, mModel.mMaterial);
    }

    /**
     * 显示题目
     * */
    @Override
    public void showViewPager() {

        // Built from the model's item list and type id. dealNightModeView later refreshes it
        // through notifyDataSetChanged.
        mAdapter = new VipExerciseAdapter(
                getSupportFragmentManager(),
                mModel.mItemList,
                mModel.mTypeId);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Belongs to this page listener instance, so the forbid toast appears at most once
            // even though a new forbid listener is installed on every scroll callback.
            private boolean isFirstScroll = true;

            @Override
            public void onPageScrolled(int i, float v, int i2) {
                // Example: with 10 items on index 9, a drag sets the flag. The next
                // onPageScrolled(9, 0.1, …) passes 0.5 > 0.1, and if item 9 is done the sheet
                // opens and the flag is cleared, so it does not reopen during the same drag.
                if (mIsFirstShowAnswerSheet) {
                    if (OFFSET > v && mModel.getIsDoneByPosition(i)) {
                        showAnswerSheet();
                        mIsFirstShowAnswerSheet = false;
                    }
                }

                // The listener is replaced on every scroll callback, but each replacement shares
                // the isFirstScroll field above.
                mViewPager.setOnForbidListener(new ScrollExtendViewPager.OnForbidListener() {
                    @Override
                    public void onForbidDirection() {
                        if (!isFirstScroll) {
                            return;
                        }

                        ToastManager.showToastCenter(getApplicationContext(), "完成后才能查看下一题哦");
                        isFirstScroll = false;
                    }
                });
            }

            @Override
            public void onPageSelected(int i) {

                // Whether the newly selected item was already answered decides how the keyboard
                // and swipe restriction are handled below.
                boolean isDone = mModel.getIsDoneByPosition(i);

                switch (mModel.mTypeId) {
                    case TYPE_JFC:
                    case TYPE_LJGS:
                    case TYPE_TXJCXL:

                        if (isDone) { // 已做
                            // Answered pages hide the keyboard. For unanswered pages, the
                            // adapter's flag is reset so it can show the keyboard for the new
                            // page.
                            YaoguoViewUtils.hideSoftKeyboard(getApplicationContext(), mViewPager);
                        } else { // 未做
                            mAdapter.mHadShowSoftKeyBoard = false;
                        }
                        mPaperPosition = i;
                        break;

                    case TYPE_SS:

                        // For TYPE_SS, an answered page removes the swipe restriction. An
                        // unanswered page resets the keyboard flag and calls forbidLeft again, so
                        // swiping on stays blocked until it is done.
                        if (isDone) {
                            YaoguoViewUtils.hideSoftKeyboard(getApplicationContext(), mViewPager);
                            mViewPager.removeForbid();
                            mPaperPosition = i;
                            break;
                        }

                        mAdapter.mHadShowSoftKeyBoard = false;
                        mViewPager.forbidLeft();
                        mPaperPosition = i;
                        break;

                    default:
                        mPaperPosition = i;
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Returns early when no adapter is set, because the last-index comparison below
                // needs getCount.
                if (mViewPager.getAdapter() == null) {
                    return;
                }

                // With 10 items the flag turns true only when mPaperPosition is 9 and a drag
                // starts; any other state change, such as settling or idle, clears it again.
                mIsFirstShowAnswerSheet =
                        mPaperPosition == mViewPager.getAdapter().getCount() - 1
                                && i == ViewPager.SCROLL_STATE_DRAGGING;
            }
        });

        // The timer starts only once the questions are in the pager, so loading time is not
        // counted.
        showTimer();
    }

    /* 显示计时 */
    private void showTimer() {

        // 类型 31 为倒计时，其他为正计时
        if (TYPE_SS != mModel.mTypeId) {

            // The smaller title styles make room for the elapsed/suggested pair shown as title and
            // subtitle.
            if (null != toolbar) {
                toolbar.setTitleTextAppearance(ContextUtil.getContext(), R.style.YGToolbarTextSize);
                toolbar.setSubtitleTextAppearance(ContextUtil.getContext(), R.style.YGToolbarSubtitle);
            }

            // Formatted once as the fixed second half. With mSuggestTime 300, each tick shows the
            // elapsed time over "/" plus the formatted 300 seconds.
            final String oriTime = YaoguoDateUtils.formatSec(mModel.mSuggestTime);

            mTimerUtil.setListener(new TimerUtil.OnTimerListener() {
                @Override
                public void onTimerTick(long seconds) {
                    // mDuration counts ticks on its own, apart from the seconds argument. It is
                    // the duration value sent to the report screen.
                    mModel.mDuration++;
                    String nowTime = YaoguoDateUtils.formatSec(seconds);
                    setTitleWithSubtitle(nowTime, "/"+oriTime);

                    if (null != mTimerListener) {
                        mTimerListener.tick(nowTime);
                    }
                }
            });
        } else {

            // In countdown mode the tick value l is the remaining time, starting at mSuggestTime.
            // mDuration still increases by one per tick.
            mTimerUtil.setCountdownLength(mModel.mSuggestTime);
            mTimerUtil.setIsCountdown(true);
            mTimerUtil.setListener(new TimerUtil.OnTimerListener() {
                @Override
                public void onTimerTick(long l) {
                    mModel.mDuration++;
                    String title = YaoguoDateUtils.formatSec(l);
                    setTitle(title);

                    // When the remaining value reaches 0, the non-cancelable submit dialog opens.
                    if (l == 0) {
                        showSubmitAlert();
                    }

                    if (null != mTimerListener) {
                        mTimerListener.tick(title);
                    }
                }
            });
        }

        mTimerUtil.start();
    }

    /* 答题卡 */
    private void showAnswerSheet() {
        // Any earlier sheet with the same tag is removed in the same transaction, so at most one
        // is attached.
        FragmentTransaction ft = getFragmentManager().beginTransaction();

        Fragment prev = getFragmentManager().findFragmentByTag(TAG_FRAGMENT_ANSWER_SHEET);
        if (null != prev) {
            ft.remove(prev);
        }

        VipExerciseAnswerSheetFragment fragment = VipExerciseAnswerSheetFragment.newInstance(
                mModel.getItemList(),
                false);
        // The sheet gets the pager so it can move it, and becomes the timer listener, replacing
        // any earlier sheet.
        fragment.mViewPager = mViewPager;

        mTimerListener = fragment;
        fragment.show(ft, TAG_FRAGMENT_ANSWER_SHEET);
    }

    /* 提示交卷 */
    private void showSubmitAlert() {

        // Not cancelable and offering a single "提交" button, so after time runs out the only path
        // forward is submitting.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("时间已到，请确认交卷")
                .setCancelable(false)
                .setNegativeButton("提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {

                        // The model reports success together with the self-test id and the fastest
                        // value the server returned. Both are forwarded to the report only in the
                        // non-TYPE_LJGS branch.
                        mModel.submit(new VipExerciseModel.OnSubmitListener() {
                            @Override
                            public void onComplete(boolean isSuccess,
                                                   int selfTestId,
                                                   int fastest) {
                                if (isSuccess) {

                                    // 跳转到报告页面
                                    Intent intent = new Intent(VipExerciseActivity.this,
                                            VipExerciseReportActivity.class);
                                    int typeId = mModel.mTypeId;
                                    // TYPE_LJGS reports are opened by type and exercise id only.
                                    // Other types pass the self-test id, level, answered items,
                                    // suggested time, elapsed duration, fastest value and type
                                    // name.
                                    if (TYPE_LJGS == typeId) {
                                        intent.putExtra("type_id", typeId);
                                        intent.putExtra("exercise_id", mModel.mExerciseId);
                                    } else {
                                        intent.putExtra("type_id", typeId);
                                        intent.putExtra("self_test_id", selfTestId);
                                        intent.putExtra("level", mModel.mLevel);
                                        intent.putExtra("analysis_list", mModel.mItemList);
                                        intent.putExtra("suggest_time", mModel.mSuggestTime);
                                        intent.putExtra("duration", mModel.mDuration);
                                        intent.putExtra("fastest", fastest);
                                        intent.putExtra("type_name", mModel.mTypeName);
                                    }

                                    startActivity(intent);

                                    // The exercise closes after the report starts, so going back
                                    // from the report does not return here.
                                    finish();

                                    dialog.dismiss();
                                } else {
                                    // On failure only a toast appears. The activity and its state
                                    // remain.
                                    Toast.makeText(getApplicationContext(), "提交失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                })
                .create();
        alertDialog.show();
    }

    /* 显示暂停的弹框 */
    private void showPauseAlert() {
        // The dialog is shown before its window content is replaced. If getWindow returns null,
        // the method returns before stopping the timer.
        final AlertDialog alertDialog = new AlertDialog.Builder(this)
                .create();
        alertDialog.setCancelable(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        if (null == window) {
            return;
        }
        window.setContentView(R.layout.vip_exercise_pause_alert);
        window.setBackgroundDrawableResource(R.color.transparency);

        TextView tv = window.findViewById(R.id.pause_alert_tv);

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // Resuming calls start on the same TimerUtil that the pause stopped.
                mTimerUtil.start();
            }
        });

        // The timer stops only after the dialog is built and its tap handler is attached.
        mTimerUtil.stop();
    }

    /* 显示返回的弹框 */
    private void showBackAlert() {

        // Serves both the back key and the toolbar home item. Like the pause dialog, it stops the
        // timer and returns early if no window is available.
        final AlertDialog alertDialog = new AlertDialog.Builder(this)
                .create();
        alertDialog.setCancelable(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        if (null == window) {
            return;
        }
        window.setContentView(R.layout.vip_exercise_back_alert);
        window.setBackgroundDrawableResource(R.color.transparency);

        TextView leave_tv = window.findViewById(R.id.vip_exercise_leave_tv);
        TextView continue_tv = window.findViewById(R.id.vip_exercise_continue_tv);
        LinearLayout layout = window.findViewById(R.id.vip_exercise_back_pop_ll);

        // Background and button colours follow the night mode setting at the moment the dialog
        // opens.
        if (NightModeManager.isNightMode(VipExerciseActivity.this)) {
            layout.setBackgroundResource(R.drawable.vip_exercise_night_mode_pause_alert_logo_bg);
            leave_tv.setBackgroundColor(ContextCompat.getColor(VipExerciseActivity.this,
                    R.color.vip_exercise_report_red_night));
            continue_tv.setBackgroundColor(ContextCompat.getColor(VipExerciseActivity.this,
                    R.color.vip_exercise_report_green_night));
            leave_tv.setTextColor(ContextCompat.getColor(VipExerciseActivity.this,
                    R.color.vip_exercise_pause_alert_night_text_color));
            continue_tv.setTextColor(ContextCompat.getColor(VipExerciseActivity.this,
                    R.color.vip_exercise_pause_alert_night_text_color));
        } else {
            layout.setBackgroundResource(R.drawable.vip_exercise_pause_alert_logo_bg);
            leave_tv.setBackgroundColor(ContextCompat.getColor(VipExerciseActivity.this, R.color.vip_exercise_report_red));
            continue_tv.setBackgroundColor(ContextCompat.getColor(VipExerciseActivity.this, R.color.vip_green));
            leave_tv.setTextColor(ContextCompat.getColor(VipExerciseActivity.this, R.color.white));
            continue_tv.setTextColor(ContextCompat.getColor(VipExerciseActivity.this, R.color.white));
        }

        //离开
        leave_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // Leaving drops the cached user answers and finishes without submitting or opening
                // a report.
                MeasureModel.clearUserAnswerCache(getApplicationContext());
                finish();
            }
        });

        // 继续
        continue_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // Continuing dismisses the dialog and restarts the timer stopped at the end of
                // this method.
                mTimerUtil.start();
            }
        });

        mTimerUtil.stop();
    }

    /**
     * Reapplies night or day colours after a mode switch: it refreshes the menu, parent background
     * and material text colour, and redraws the pages only once showViewPager has created the
     * adapter.
     */
    public void dealNightModeView() {
        Utils.updateMenu(this);

        if (NightModeManager.isNightMode(this)) {
            mParentView.setBackgroundColor(ContextCompat.getColor(this, R.color.measure_night_black_bg));
        } else {
            mParentView.setBackgroundColor(ContextCompat.getColor(this, R.color.common_bg));
        }

        if (null != mTvMaterial) {
            mTvMaterial.setTextColor(getResources().getColor(R.color.common_text));
        }

        if (null == mAdapter) {
            return;
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Public entry for jumping the pager to a given item index.
     */
    public void scrollByPosition(int position) {
        mViewPager.setCurrentItem(position);
    }
}
