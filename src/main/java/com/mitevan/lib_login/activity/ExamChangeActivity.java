/*
 * Second exam-settings page. The user picks a category tab (civil service, public institution, or
 * one of two "new_study" sub-tabs), then an area or item, then confirms. The activity does the
 * view work through the IExamChangeView callbacks. ExamChangeModel holds the selection state
 * (category, stage, origin, current area text, selected view) and does the list loading, GPS
 * lookup and saving. onCreate must run initView before initData, because initData hides views and
 * performs clicks on the tabs that initView found. A page opened with from="register" refuses to
 * leave through the up button and shows a toast.
 */
package com.mitevan.lib_login.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitevan.lib_basic.LocationManager;
import com.mitevan.lib_basic.TeacherCategoryUtils;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_login.R;
import com.mitevan.lib_login.adapter.ExamAreaAdapter;
import com.mitevan.lib_login.model.business.ExamChangeModel;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.lib_login.model.netdata.UserExamInfoModel;
import com.mitevan.lib_login.view.IExamChangeView;

/**
 * 切换考试二级展示页
 */
public class ExamChangeActivity extends BaseActivity implements IExamChangeView, View.OnClickListener {

    private TextView mTvGuoKao, mTvGPSArea, mTvRefresh,mTvJDWZ,mTvGJF;
    private String mRemoteCategory;
    private GridView mGridView;
    private View mExamChangeAll;
    private Button mBtnConfirm;
    /**
     * Created in initData. Every later callback reads it, so no handler can run before initData.
     */
    public ExamChangeModel mExamChangeModel;
    /**
     * The mLine* views underline the active tab. Each tab branch in onClick makes exactly one of
     * the four visible and the other three invisible.
     */
    private View mLlGwy, mLineGWY,mLineGJF,mLlSydw, mLineJDWZ,mLineSYDW;
    private LinearLayout mLlGjf, mLlJDWZ;

    /**
     * Copies the intent extras into the model, paints the model's current view as selected, and
     * then picks the tab that matches the category.
     */
    private void initData() {

        mExamChangeModel = new ExamChangeModel(this);
        // 考试阶段
        mExamChangeModel.mStage = getIntent().getStringExtra("exam_stage");
        // 从哪个页面进入该页面
        mExamChangeModel.mFrom = getIntent().getStringExtra("from");
        // 考试类型，如 gwy_study、sydw_study、new_study
        mRemoteCategory = getIntent().getStringExtra("category");
        mExamChangeModel.mCategoryName = getIntent().getStringExtra("categoryName");
        mExamChangeModel.mCategoryId = getIntent().getIntExtra("categoryId", 0);

        String title = getIntent().getStringExtra("title");
        setTitle(title);

        // 从教师类别选择进入时不显示国考
        if ("selectTeacherCategory".equals(mExamChangeModel.mFrom)) {
            // 隐藏 国考
            mTvGuoKao.setVisibility(View.GONE);
        }
        // The raw extra is stored here before selectExamCategory may replace mRemoteCategory with
        // the saved category. The tab branches in onClick later copy mRemoteCategory into the
        // model again.
        mExamChangeModel.mExamCategory = mRemoteCategory;
        // setSelected ignores a null view, so nothing is painted when the model has no current
        // view.
        setSelected(mExamChangeModel.getCurSelectedTv());
        selectExamCategory();
    }

    private void initView() {

        mGridView = (GridView) findViewById(R.id.examchange_gv);
        mTvGuoKao = (TextView) findViewById(R.id.examchange_guokao);
        mExamChangeAll = findViewById(R.id.examchange_all);
        mBtnConfirm = (Button) findViewById(R.id.examchange_confirm);
        mTvGPSArea = (TextView) findViewById(R.id.examchange_gps);
        mTvRefresh = (TextView) findViewById(R.id.examchange_refresh);
        mTvJDWZ = (TextView) findViewById(R.id.examchange_jdwz);
        mTvGJF = (TextView) findViewById(R.id.examchange_gjf);
        mLlGwy = findViewByid(R.id.ll_gwy);
        mLineGWY = findViewByid(R.id.v_gwy);
        mLlSydw = findViewByid(R.id.ll_sydw);
        mLineSYDW = findViewByid(R.id.v_sydw);
        mLineJDWZ = findViewByid(R.id.v_jdwz);
        mLineGJF = findViewByid(R.id.v_gjf);

        mLlGjf = (LinearLayout) findViewByid(R.id.ll_gjf);
        mLlJDWZ = (LinearLayout) findViewByid(R.id.ll_jdwz);

        mLlGwy.setOnClickListener(this);
        mLlSydw.setOnClickListener(this);
        mLlGjf.setOnClickListener(this);
        mTvGuoKao.setOnClickListener(this);
        mTvJDWZ.setOnClickListener(this);
        mTvGJF.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mTvRefresh.setOnClickListener(this);
        mTvGPSArea.setOnClickListener(this);
        mLlJDWZ.setOnClickListener(this);
    }

    /**
     * Chooses a tab by simulating a click, so the tab setup in onClick is reused. A missing
     * "category" extra falls back to LoginModel.getExamCategory(). "sydw_study" clicks the
     * public-institution tab and "gwy_study" clicks the civil-service tab. "new_study" with an
     * empty "newExamCategory" returns without selecting any tab. Any other value asks the model to
     * show the area from the "area" extra.
     */
    private void selectExamCategory() {
        String newExamCategory = getIntent().getStringExtra("newExamCategory");
        if (TextUtils.isEmpty(mRemoteCategory)) {
            mRemoteCategory = LoginModel.getExamCategory();
        }

        if ("sydw_study".equals(mRemoteCategory)) { // 选择事业单位
            mLlSydw.performClick();
        } else if ("new_study".equals(mRemoteCategory)) {
            if (TextUtils.isEmpty(newExamCategory)) {
                return;
            }
            // Both the tab and its single item are clicked. The ll_jdwz and ll_gjf branches of
            // onClick also end by clicking the item.
            if (newExamCategory.contains("\u519b\u961f\u6587\u804c")) { // 军队文职
                mLlJDWZ.performClick();
                mTvJDWZ.performClick();
            } else if (newExamCategory.contains("\u516c\u68c0\u6cd5")) { // 公检法
                mLlGjf.performClick();
                mTvGJF.performClick();
            }
        } else if ("gwy_study".equals(mRemoteCategory)) { // 选择公务员
            mLlGwy.performClick();
        }else {
            mExamChangeModel.showTeacherExamArea(getIntent().getStringExtra("area"));
        }
    }

    /**
     * Paints the view in the selected style and records its text as the model's current area
     * string, which later steps read.
     */
    private void setSelected(TextView textView) {
        if (textView == null) {
            return;
        }
        textView.setBackgroundResource(R.drawable.examchange_item_select_bg_shape);
        textView.setTextColor(Color.parseColor("#3AAD7f"));
        mExamChangeModel.mCurAreaString = textView.getText().toString();
    }

    /**
     * Restores the default background and text color. The resource color set last is the one that
     * shows.
     */
    private void setUnselected(TextView textView) {
        if (textView == null) {
            return;
        }
        textView.setTextColor(Color.parseColor("#666666"));
        textView.setBackgroundResource(R.drawable.examchange_item_bg_shape);
        textView.setTextColor(getResources().getColor(R.color.common_text));
    }

    /**
     * View callback that fills the grid from the model's mAreas. The layout animation staggers
     * items top to bottom, with row and column delays given as fractions of one item's animation
     * duration (0.5 and 0.1).
     */
    @Override
    public void showExamList() {

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.set_exam_item_anim);
        GridLayoutAnimationController controller = new GridLayoutAnimationController(animation);
        controller.setDirection(GridLayoutAnimationController.DIRECTION_TOP_TO_BOTTOM);
        controller.setColumnDelay(0.1f);
        controller.setRowDelay(0.5f);
        mGridView.setLayoutAnimation(controller);
        ExamAreaAdapter adapter = new ExamAreaAdapter(this, mExamChangeModel.mAreas, mExamChangeModel.mExamCategory);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The order matters: the old view is unpainted before selectExamItem changes the
                // current view, and only then is the new one painted. Reversing the order would
                // unpaint the item just tapped.
                setUnselected(mExamChangeModel.getCurSelectedTv());
                mExamChangeModel.selectExamItem(view);
                setSelected(mExamChangeModel.getCurSelectedTv());
            }
        });

        // After the grid is built, any saved exam info for this category replaces mCurAreaString
        // with its formatted name. With no saved info, the value left by setSelected stays.
        UserExamInfoModel model = LoginModel.getExamInfo(mExamChangeModel.mExamCategory);
        if (model == null) {
            return;
        }

        String areaName = model.getName();
        areaName = mExamChangeModel.formatExamName(areaName);
        mExamChangeModel.mCurAreaString = areaName;
    }

    /**
     * Shows the located area as an item in its unselected style. onClick lets it be selected once
     * its text differs from the fixed string compared there.
     */
    @Override
    public void showGPSArea(String areaName) {

        mTvGPSArea.setVisibility(View.VISIBLE);
        mTvGPSArea.setText(areaName);
        setUnselected(mTvGPSArea);
    }

    /**
     * Success path: clears the cached teacher low category, shows a toast, returns result code 200
     * to the caller and closes the page.
     */
    @Override
    public void finishActivity() {

        TeacherCategoryUtils.cacheLowCategory("");
        ToastManager.showToast(this, "\u8bbe\u7f6e\u6210\u529f");
        setResult(200);
        finish();
    }

    @Override
    public void showSelectExamFailToast() {

        ToastManager.showToast(this, "\u8bbe\u7f6e\u5931\u8d25");
    }

    @Override
    public void showSelectExamToast() {

        ToastManager.showToast(this, "\u8bf7\u8bbe\u7f6e\u8003\u8bd5\u9879\u76ee");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_change);
        setTitle("\u8003\u8bd5\u8bbe\u7f6e");

        initView();
        initData();
    }

    /**
     * For the up button, a page opened from registration stays open and shows a toast, whatever
     * has been selected. Otherwise it finishes and still passes the item to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            if ("register".equals(mExamChangeModel.mFrom)) {
                showSelectExamToast();
                return true;
            } else {
                finish();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Example: from="register" with isCanSkip() false shows the toast and stays open. From any
        // other origin, or once the model allows skipping, the page closes.
        if (mExamChangeModel.isCanSkip() || !"register".equals(mExamChangeModel.mFrom)) {
            finish();
        } else {
            showSelectExamToast();
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Stops LocationManager when the page is destroyed, after the GPS refresh may have used
        // it.
        LocationManager.stop();
    }

    @Override
    public void onClick(View v) {

        // One dispatcher for every view registered in initView. Tab branches only change
        // visibility and category, and item branches change the selection.
        int viewId = v.getId();
        if (viewId == R.id.examchange_confirm) { // 确定按钮
            if (mExamChangeModel.isExamItemSelected()) {
                mExamChangeModel.setExam();
            } else {
                ToastManager.showToast(this, "\u4f60\u6ca1\u6709\u9009\u62e9\u8003\u8bd5\u9879\u76ee");
            }
        } else if (viewId == R.id.examchange_guokao || (viewId == R.id.examchange_gps && !"\u5b9a\u4f4d\u4e2d".equals(mTvGPSArea.getText().toString()))) {
            setUnselected(mExamChangeModel.getCurSelectedTv());
            mExamChangeModel.selectExamItem(v);
            setSelected(mExamChangeModel.getCurSelectedTv());
        } else if (viewId == R.id.examchange_refresh) { // gps 定位刷新操作
            mExamChangeModel.showGPSArea(this);
        }else if (viewId == R.id.ll_gwy) { // 公务员类型
            mLineSYDW.setVisibility(View.INVISIBLE);
            mLineGWY.setVisibility(View.VISIBLE);
            mLineJDWZ.setVisibility(View.INVISIBLE);
            mLineGJF.setVisibility(View.INVISIBLE);
            mExamChangeModel.mExamCategory = mRemoteCategory;
            mExamChangeModel.getExamList();
            mTvGuoKao.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.VISIBLE);
            mTvJDWZ.setVisibility(View.INVISIBLE);
            mTvGJF.setVisibility(View.INVISIBLE);
            mTvGPSArea.setVisibility(View.VISIBLE);
            mTvRefresh.setVisibility(View.VISIBLE);
            mExamChangeAll.setVisibility(View.VISIBLE);
            setUnselected(mTvGuoKao);
        }else if (viewId == R.id.ll_sydw) { // 事业单位类型
            mLineSYDW.setVisibility(View.VISIBLE);
            mLineGWY.setVisibility(View.INVISIBLE);
            mLineJDWZ.setVisibility(View.INVISIBLE);
            mLineGJF.setVisibility(View.INVISIBLE);
            mTvJDWZ.setVisibility(View.INVISIBLE);
            mTvGJF.setVisibility(View.INVISIBLE);
            mTvGPSArea.setVisibility(View.VISIBLE);
            mExamChangeModel.mExamCategory = mRemoteCategory;
            mExamChangeModel.getExamList();
            mTvGuoKao.setVisibility(View.INVISIBLE);
            mTvRefresh.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.VISIBLE);
            mExamChangeAll.setVisibility(View.VISIBLE);
        }else if(viewId == R.id.ll_jdwz) {
            mLineSYDW.setVisibility(View.INVISIBLE);
            mLineGWY.setVisibility(View.INVISIBLE);
            mLineJDWZ.setVisibility(View.VISIBLE);
            mLineGJF.setVisibility(View.INVISIBLE);
            mTvJDWZ.setVisibility(View.VISIBLE);
            mTvGJF.setVisibility(View.INVISIBLE);
            mTvGPSArea.setVisibility(View.GONE);
            mTvRefresh.setVisibility(View.INVISIBLE);
            mExamChangeModel.mExamCategory = mRemoteCategory;
            mTvGuoKao.setVisibility(View.INVISIBLE);
            mGridView.setVisibility(View.INVISIBLE);
            mExamChangeAll.setVisibility(View.INVISIBLE);
            mTvJDWZ.performClick();
        }else if(viewId == R.id.ll_gjf) {
            mLineSYDW.setVisibility(View.INVISIBLE);
            mLineGWY.setVisibility(View.INVISIBLE);
            mLineJDWZ.setVisibility(View.INVISIBLE);
            mLineGJF.setVisibility(View.VISIBLE);
            mTvJDWZ.setVisibility(View.INVISIBLE);
            mTvGJF.setVisibility(View.VISIBLE);
            mTvGPSArea.setVisibility(View.GONE);
            mTvRefresh.setVisibility(View.INVISIBLE);
            mExamChangeModel.mExamCategory = mRemoteCategory;
            mTvGuoKao.setVisibility(View.INVISIBLE);
            mGridView.setVisibility(View.INVISIBLE);
            mExamChangeAll.setVisibility(View.INVISIBLE);
            mTvGJF.performClick();
        }else if(viewId == R.id.examchange_jdwz) {
            mExamChangeModel.selectExamItem(v);
            setSelected(mExamChangeModel.getCurSelectedTv());
        }else if(viewId == R.id.examchange_gjf) {
            mExamChangeModel.selectExamItem(v);
            setSelected(mExamChangeModel.getCurSelectedTv());
        }

    }

    /**
     * Re-checked on every resume: the up arrow is shown only when LoginModel's saved category is
     * one of the two teacher values at that moment.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String category = LoginModel.getExamCategory(); // 获得考试类型
        if ("TEACHER_CERTIFICATION".equals(category)||"TEACHER_RECRUITMENT".equals(category)) {
            setDisplayHomeAsUpEnabled(true);
        } else {
            setDisplayHomeAsUpEnabled(false);
        }
    }
}
