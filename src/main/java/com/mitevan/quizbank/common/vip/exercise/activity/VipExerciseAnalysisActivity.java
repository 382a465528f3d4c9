/*
 * Shows the answer analysis for a finished exercise. initData copies the intent extras into a
 * VipExerciseAnalysisModel that holds this activity as its view, then asks the model for data; the
 * show* callbacks fill the material text, the optional radio toggle and the question ViewPager. A
 * page listener on the pager opens a last-page dialog when the user drags past the final question.
 * That dialog routes to another exercise, a list page or MainActivity depending on mTypeId. The
 * answer sheet menu item opens VipExerciseAnswerSheetFragment over the same pager, and mTypeId
 * gates most choices: TYPE_DYGJXXTQ gets no answer sheet and no original-length adapter argument,
 * while TYPE_LJGS also loads an exercise list and gets a three-button dialog.
 */
package com.mitevan.quizbank.common.vip.exercise.activity;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.view.MenuItemCompat;
import androidx.viewpager.widget.ViewPager;

import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.customui.YaoguoRichTextView;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.activity.MainActivity;
import com.mitevan.quizbank.common.measure.model.MeasureModel;
import com.mitevan.quizbank.common.vip.VipExerciseConstants;
import com.mitevan.quizbank.common.vip.activity.VipBaseActivity;
import com.mitevan.quizbank.common.vip.exercise.adapter.VipExerciseAnalysisAdapter;
import com.mitevan.quizbank.common.vip.exercise.fragment.VipExerciseAnswerSheetFragment;
import com.mitevan.quizbank.common.vip.exercise.model.VipExerciseAnalysisModel;
import com.mitevan.quizbank.common.vip.exercise.view.IVipExerciseAnalysisView;

/**
 * VIP 章节练习答案解析页面
 */
public class VipExerciseAnalysisActivity extends VipBaseActivity
        implements IVipExerciseAnalysisView, VipExerciseConstants {

    /**
     * Menu items are added by title with no id, so onOptionsItemSelected recognises this one by
     * comparing its title with this same string.
     */
    private final static String MENU_ANSWER_SHEET = "答题卡";    // 答题卡
    private final static String TAG_FRAGMENT_ANSWER_SHEET = "tag_fragment_answer_sheet";

    /**
     * Holds the intent extras and the list data; it is public and filled field by field in
     * initData before any data request is made.
     */
    public VipExerciseAnalysisModel mModel;
    private ViewPager mViewPager;
    private RadioButton mRbtLeft;
    private RadioButton mRbtRight;
    private YaoguoRichTextView mTvMaterial;
    /**
     * Kept so that a drag which keeps reporting scroll events does not stack dialogs; see the
     * guard in showLastPageAlert.
     */
    private AlertDialog mLastPageAlert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_exercise_analysis);
        setTitle(R.string.measure_analysis);

        initView();
        initData();
    }

    /**
     * 初始化 View
     */
    private void initView() {
        mViewPager = findViewById(R.id.vip_exercise_analysis_vp);
        mTvMaterial = findViewById(R.id.vip_analysis_material_tv);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The activity is passed as the model's view so the model can drive the
        // IVipExerciseAnalysisView callbacks implemented below.
        mModel = new VipExerciseAnalysisModel(this, this);

        // Missing extras fall back to 0, false or null; a null analysis_list makes showViewPager
        // return without setting an adapter.
        mModel.mTypeId = getIntent().getIntExtra("type_id", 0);
        mModel.mExerciseId = getIntent().getIntExtra("exercise_id", 0);
        mModel.mLevel = getIntent().getIntExtra("level", 0);
        mModel.mIsErrorOnly = getIntent().getBooleanExtra("is_error_only", false);
        mModel.mItemList = getIntent().getParcelableArrayListExtra("analysis_list");
        mModel.mTypeName = getIntent().getStringExtra("type_name");
        mModel.mMaterial = getIntent().getStringExtra("type_material");

        mModel.getData();

        /** 类型 34 时请求练习列表 */
        if(mModel.mTypeId == TYPE_LJGS)
            mModel.getExerciseList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Cleared first so that building the menu again does not add a second answer-sheet item;
        // TYPE_DYGJXXTQ gets no item at all.
        menu.clear();

        if (TYPE_DYGJXXTQ != mModel.mTypeId) {
            MenuItem item = menu.add(MENU_ANSWER_SHEET);
            item.setIcon(R.drawable.measure_icon_answersheet);
            MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home closes the screen; super is still called in both branches.
            finish();
        } else {
            if (item.getTitle().equals(MENU_ANSWER_SHEET))
                showAnswerSheet();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 显示答题卡
     */
    private void showAnswerSheet() {

        // Any sheet already attached under the tag is removed in the same transaction that shows
        // the new one, so at most one sheet is on screen.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment fragmentAnswerSheet = getFragmentManager().findFragmentByTag(TAG_FRAGMENT_ANSWER_SHEET);
        if (fragmentAnswerSheet != null) ft.remove(fragmentAnswerSheet);

        VipExerciseAnswerSheetFragment fragment = VipExerciseAnswerSheetFragment.newInstance(mModel.getItemList(), true);
        // The sheet is built from the model's item list with the flag set to true and is handed
        // this activity's pager directly.
        fragment.mViewPager = mViewPager;
        fragment.show(ft, TAG_FRAGMENT_ANSWER_SHEET);
    }

    @Override
    public void showMaterial(boolean isContainMaterial) {
        // Material is rendered only when the data says it exists; otherwise mTvMaterial keeps its
        // state from the layout.
        if (!isContainMaterial) return;
        MeasureModel.showRichText(this, mTvMaterial, mModel.mMaterial);
    }

    @Override
    public void showRadioGroup(boolean isAnswerView) {
        if (!isAnswerView) return;

        // After its first inflate a ViewStub is replaced in the hierarchy, so this lookup returns
        // null on later calls and the stub is inflated only once.
        ViewStub vsRadioGroup = findViewById(R.id.vip_analysis_radiogroup_vs);
        if (vsRadioGroup != null) {
            vsRadioGroup.inflate();
        }

        mRbtLeft = findViewById(R.id.vip_exercise_rbt_left);
        mRbtRight = findViewById(R.id.vip_exercise_rbt_right);

        if (mRbtLeft != null) {
            mRbtLeft.setOnCheckedChangeListener(OnCheckedChangeListener);
            // Checked after the listener is attached so that the listener runs and the screen
            // starts on the pager with the material hidden.
            mRbtLeft.setChecked(true);
        }

        if (mRbtRight != null) {
            mRbtRight.setOnCheckedChangeListener(OnCheckedChangeListener);
        }
    }

    @Override
    public void showViewPager() {
        // With no items the pager gets no adapter, which is why the scroll listener checks
        // getAdapter() for null.
        if (mModel.mItemList == null || mModel.mItemList.size() <= 0) return;

        // TYPE_DYGJXXTQ uses the constructor without mOrigListLength; every other type passes it.
        VipExerciseAnalysisAdapter adapter =
                TYPE_DYGJXXTQ == mModel.mTypeId ?
                        new VipExerciseAnalysisAdapter(getSupportFragmentManager(), mModel.mItemList, mModel.mTypeId) :
                        new VipExerciseAnalysisAdapter(getSupportFragmentManager(), mModel.mItemList, mModel.mTypeId, mModel.mOrigListLength);

        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Tracks the selected page; it starts at 0 to match the pager's first page, and
            // onPageSelected keeps it current.
            private int paperPosition = 0;
            private boolean isScroll = false;
            private final static float OFFSET = 0.5f;

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mViewPager.getAdapter() == null) return;
                // True only when a drag starts on the last page, e.g. with 5 items only when
                // paperPosition is 4; the next state change, such as settling after release,
                // resets it.
                isScroll = (paperPosition == mViewPager.getAdapter().getCount() - 1) && (state == ViewPager.SCROLL_STATE_DRAGGING);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Overscrolling past the last page reports that page with offset 0, which is below
                // OFFSET, so the alert opens; this callback fires many times per drag.
                if (isScroll && OFFSET > positionOffset) {
                    showLastPageAlert();
                }
            }

            @Override
            public void onPageSelected(int position) {
                paperPosition = position;
            }
        });
    }

    /**
     * 作答 RadioGroup 选中监听
     */
    public CompoundButton.OnCheckedChangeListener OnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only a checked event changes visibility: left shows the questions and hides the
            // material, right does the reverse; unchecked events are ignored.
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
     * 提示到最后一页
     */
    public void showLastPageAlert() {
        // An alert that is already on screen is left as it is, so repeated scroll callbacks open
        // at most one dialog.
        if (mLastPageAlert != null && mLastPageAlert.isShowing()) return;

        mLastPageAlert = new AlertDialog.Builder(this).create();
        mLastPageAlert.setCanceledOnTouchOutside(true);
        // The custom layout is set after show(), once the dialog has built its default content, so
        // it replaces that content.
        mLastPageAlert.show();

        Window window = mLastPageAlert.getWindow();
        if (window == null) return;

        window.setContentView(R.layout.vip_exercise_analysis_alert_item_lastpage);
        window.setBackgroundDrawableResource(R.color.transparency);
        TextView anotherTv = window.findViewById(R.id.vip_analysis_alert_lastpage_another_tv);
        TextView backListTv = window.findViewById(R.id.vip_analysis_alert_lastpage_back_list_tv);
        if (mModel.mTypeId == TYPE_LJGS){ // 类型 34，展示 "回直播间" 按钮
            TextView zhiboTv = window.findViewById(R.id.vip_analysis_alert_lastpage_zhibo_tv);    // 回直播间
            // For TYPE_LJGS the two shared buttons are relabelled: anotherTv returns to the list
            // and backListTv opens the next exercise.
            anotherTv.setText("回到列表");
            backListTv.setText("下一个作业");

            anotherTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLastPageAlert.dismiss();
                    // RESULT_FIRST_USER is set before finishing so that a caller which started
                    // this screen for a result receives it.
                    setResult(RESULT_FIRST_USER);
                    finish();
                }
            });

            backListTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A 0 id or a 0 type means there is no next exercise; a toast is shown and the
                    // dialog stays open.
                    if(mModel.mNextExerciseId == 0 || mModel.mNextExerciseType == 0){
                        ToastManager.showToast(VipExerciseAnalysisActivity.this, "作业都完成啦");
                        return;
                    }
                    // Starts the next exercise from its type, status and id before this screen
                    // closes.
                    VipExerciseAnalysisModel.skipExercise(VipExerciseAnalysisActivity.this, mModel.mNextExerciseType, mModel.mNextExerciseStatus, mModel.mNextExerciseId);
                    mLastPageAlert.dismiss();
                    setResult(RESULT_FIRST_USER);
                    finish();
                }
            });

            // The third button is made visible only for this type.
            zhiboTv.setVisibility(View.VISIBLE);
            zhiboTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLastPageAlert.dismiss();
                    finish();
                    // 回直播间
                    Intent intent = new Intent(VipExerciseAnalysisActivity.this, MainActivity.class);
                    intent.putExtra("from_measure_analysis", true);
                    startActivity(intent);
                }
            });
        }else{
            // 其他类型
            anotherTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mLastPageAlert.dismiss();
                    // finish() only schedules the close, so the startActivity call below still
                    // runs from this activity.
                    finish();

                    // 再来一套
                    Intent intent = new Intent(VipExerciseAnalysisActivity.this, VipExerciseActivity.class);
                    // Starts a new exercise of the same type, level and name; no exercise_id is
                    // passed.
                    intent.putExtra("type_id", mModel.mTypeId);
                    intent.putExtra("level", mModel.mLevel);
                    intent.putExtra("type_name", mModel.mTypeName);
                    startActivity(intent);
                }
            });

            backListTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLastPageAlert.dismiss();
                    finish();

                    // 返回列表页
                    Intent intent;
                    int typeId = mModel.mTypeId;
                    // TYPE_TXJCXL and TYPE_ZS return to VipQuestionBankActivity with no extras;
                    // every other type returns to the category list for its type and name.
                    if (TYPE_TXJCXL == typeId || TYPE_ZS == typeId) {
                        intent = new Intent(VipExerciseAnalysisActivity.this, VipQuestionBankActivity.class);
                    } else {
                        intent = new Intent(VipExerciseAnalysisActivity.this, VipExerciseCategoryActivity.class);
                        intent.putExtra("type_id", mModel.mTypeId);
                        intent.putExtra("type_name", mModel.mTypeName);
                    }
                    startActivity(intent);
                }
            });
        }
    };
}
