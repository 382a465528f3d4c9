/*
 * Shows a list of exam categories and lets the user pick one, then hands the choice to a follow-up
 * screen and saves it once that screen confirms. Four fixed rows are built locally, and the rows
 * returned by the category request are appended after them. The list is drawn only when that
 * request succeeds or fails. Row taps update mSelectPosition and mCategory, and the confirm button
 * starts ExamChangeActivity or SelectTeacherChildCategoryActivity with request code 200. A
 * matching result stores the category through LoginModel, sets this screen's result and finishes.
 */
package com.mitevan.lib_login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_basic.bean.CategoryBean;
import com.mitevan.lib_basic.bean.TeacherCategoryResp;
import com.mitevan.lib_basic.customui.YGListView;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_login.R;
import com.mitevan.lib_login.adapter.SelectExamAdapter;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.lib_login.volley.LoginRequest;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectExamActivity extends BaseActivity implements RequestCallback ,MultiItemTypeAdapter.OnItemClickListener,View.OnClickListener{

    private YGListView mLvExamCategory;
    private List<CategoryBean> mAllCategory = new ArrayList<>();
    private SelectExamAdapter mAdapter;
    private String mCategory;
    private String mNewExamCategory;
    private String mFrom;
    /**
     * Index into mAllCategory of the chosen row; -1 means nothing is chosen yet, and the confirm
     * button refuses to continue in that state.
     */
    private int mSelectPosition = -1;
    private TextView mTvConform;
    
    // category
    private static final String GWY_STUDY = "gwy_study";
    /**
     * These values are stored through LoginModel, passed as the "category" extra and used to map a
     * category to a row.
     */
    private static final String SYDW_STUDY = "sydw_study";
    private static final String NEW_STUDY = "new_study";
    private static final String TEACHER_CERTIFICATION = "TEACHER_CERTIFICATION";
    private static final String TEACHER_RECRUITMENT = "TEACHER_RECRUITMENT";

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        setContentView(R.layout.activity_exam_select);
        setTitle("选择考试");

        initView();

        initData();
    }

    /**
     * Must run after initView, because the request it starts ends in selectExamCategory, which
     * needs mLvExamCategory.
     */
    private void initData() {
        Intent intent = getIntent();
        mFrom = intent.getStringExtra("from");
        mCategory = intent.getStringExtra("category");
        // An empty "category" extra falls back to the stored category, so reopening the screen
        // preselects the last saved choice.
        if (TextUtils.isEmpty(mCategory)) {
            mCategory = LoginModel.getExamCategory();
        }
        mNewExamCategory = LoginModel.getNewExamCategory();
        // init category
        mAllCategory.add(new CategoryBean("公务员", false));
        mAllCategory.add(new CategoryBean("事业单位", false));
        mAllCategory.add(new CategoryBean("军队文职", false));
        mAllCategory.add(new CategoryBean("公检法", false));

        // Only mSelectPosition is set here; the visible highlight is applied later by
        // selectExamCategory. For NEW_STUDY with an unrecognised sub-category, mSelectPosition
        // stays -1.
        switch (mCategory) {
            case GWY_STUDY:
                mSelectPosition = 0;
                break;
            case SYDW_STUDY:
                mSelectPosition = 1;
                break;
            case NEW_STUDY:
                String newExamCategory = LoginModel.getNewExamCategory();
                if ("公检法法检".equals(newExamCategory) || "公检法招警".equals(newExamCategory)) {
                    mSelectPosition = 3;
                }else if ("军队文职".equals(newExamCategory)) {
                    mSelectPosition = 2;
                }
                break;
            case TEACHER_CERTIFICATION:
                mSelectPosition = 4;
                break;
            case TEACHER_RECRUITMENT:
                mSelectPosition = 5;
                break;
            default:
                break;
        }
        // The callbacks come back to this activity, and the "getCategory" tag selects the branch
        // in requestCompleted and requestEndedWithError.
        LoginRequest loginRequest = new LoginRequest(this,this);
        showLoading();
        loginRequest.getCategory(0,0);
    }

    private void initView() {
        mLvExamCategory = (YGListView) findViewById(R.id.lv_category);
        // Pull-to-refresh and load-more are switched off because the list is filled once, from the
        // fixed rows and a single request.
        mLvExamCategory.setPullRefreshEnabled(false);
        mLvExamCategory.setLoadingMoreEnabled(false);
        mTvConform = (TextView) findViewById(R.id.tv_conform);
        mTvConform.setOnClickListener(this);
    }

    /**
     * Works out the highlighted row from mCategory and mNewExamCategory alone, not from
     * mSelectPosition. A null or unknown mCategory ends on row 0.
     */
    private void selectExamCategory() {
        int selectPosition = 0;
        if (SYDW_STUDY.equals(mCategory)) {
            selectPosition = 1;
        } else if (NEW_STUDY.equals(mCategory)) {
            // With no sub-category stored, row 0 stays selected.
            if ("公检法法检".equals(mNewExamCategory)) {
                selectPosition = 3;
            } else if ("军队文职".equals(mNewExamCategory)) {
                selectPosition = 2;
            }
            // This second check overrides the exact matches above. For example, "公检法招警" matches
            // neither exact string but contains "公检法", so it ends on row 3.
            if (TextUtils.isEmpty(mNewExamCategory)) {
                selectPosition = 0;
            } else if (mNewExamCategory.contains("军队文职")) {
                selectPosition = 2;
            } else if (mNewExamCategory.contains("公检法")) {
                selectPosition = 3;
            }
        } else {
            if (TEACHER_CERTIFICATION.equals(mCategory)) {
                selectPosition = 4;
            } else if (TEACHER_RECRUITMENT.equals(mCategory)) {
                selectPosition = 5;
            }
        }
        // change select
        for (CategoryBean categoryBean : mAllCategory) {
            categoryBean.setSelect(false);
        }
        // Indices 4 and 5 exist only after the category response has added at least two entries.
        // The fixed list alone covers only 0 to 3, so a missing row is left unselected.
        if (selectPosition < mAllCategory.size()) {
            mAllCategory.get(selectPosition).setSelect(true);
        }
        // The adapter is created on the first call, and the item click listener is attached there
        // too. Taps can only arrive after the category request has finished; later calls just
        // refresh the shared list.
        if (mAdapter == null) {
            mAdapter = new SelectExamAdapter(this, mAllCategory);
            mLvExamCategory.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(this);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data){
        super.onActivityResult(requestCode,resultCode,data);

        // Only a result of 200 from the screen started with request code 200 counts as
        // confirmation. Backing out of that screen leaves the stored category unchanged and keeps
        // this screen open.
        if (requestCode != 200 || resultCode != 200) {
            return;
        }
        switch (mSelectPosition){
            case 0:
                mCategory = GWY_STUDY;
                LoginModel.saveExamCategory(GWY_STUDY);
                break;
            case 1:
                mCategory = SYDW_STUDY;
                LoginModel.saveExamCategory(SYDW_STUDY);
                break;
            case 2:
                mCategory = NEW_STUDY;
                LoginModel.saveExamCategory(NEW_STUDY);
                LoginModel.saveNewExamCategory("军队文职");
                break;
            // Row 3 always saves the "公检法招警" sub-category, whichever of the two 公检法 values was
            // stored before.
            case 3:
                mCategory = NEW_STUDY;
                LoginModel.saveExamCategory(NEW_STUDY);
                LoginModel.saveNewExamCategory("公检法招警");
                break;
            case 4:
                mCategory = TEACHER_CERTIFICATION;
                LoginModel.saveExamCategory(TEACHER_CERTIFICATION);
                break;
            case 5:
                mCategory = TEACHER_RECRUITMENT;
                LoginModel.saveExamCategory(TEACHER_RECRUITMENT);
                break;
            default:
                // Reached for rows past index 5. It keeps the current mCategory, or stores
                // GWY_STUDY if mCategory is empty.
                LoginModel.saveExamCategory(TextUtils.isEmpty(mCategory)?GWY_STUDY:mCategory);
                break;
        }
        // Only the two basic categories report a code (202 or 201). For the others no result is
        // set, so the caller gets Android's default cancelled code.
        if (SYDW_STUDY.equals(LoginModel.getExamCategory())) {
            setResult(202);
        } else if (GWY_STUDY.equals(LoginModel.getExamCategory())) {
            setResult(201);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_conform) {
            if (TextUtils.isEmpty(mCategory) || mSelectPosition == -1) {
                ToastManager.showToast(this,"请选择考试科目");
                return;
            }
            // mSelectPosition is an index into the combined list, so the bean can be one of the
            // fixed rows or one from the server.
            CategoryBean categoryBean = mAllCategory.get(mSelectPosition);
            Intent intent = new Intent();
            switch (mSelectPosition){
                case 0:
                    mCategory = GWY_STUDY;
                    intent.setClass(this,ExamChangeActivity.class);
                    intent.putExtra("title","选择考试-公务员");
                    break;
                case 1:
                    mCategory = SYDW_STUDY;
                    intent.setClass(this,ExamChangeActivity.class);
                    intent.putExtra("title","选择考试-事业单位");
                    break;
                case 2:
                    mCategory = NEW_STUDY;
                    mNewExamCategory = "军队文职";
                    intent.setClass(this,ExamChangeActivity.class);
                    intent.putExtra("title","选择考试-军队文职");
                    break;
                case 3:
                    mCategory = NEW_STUDY;
                    mNewExamCategory = "公检法招警";
                    intent.setClass(this,ExamChangeActivity.class);
                    intent.putExtra("title","选择考试-公检法");
                    break;
                // Rows 4 and 5 take their title from the server-supplied name and open the teacher
                // sub-category screen.
                case 4:
                    mCategory = TEACHER_CERTIFICATION;
                    intent.putExtra("title","选择考试-" + categoryBean.getName());
                    intent.setClass(this,SelectTeacherChildCategoryActivity.class);
                    break;
                case 5:
                    mCategory = TEACHER_RECRUITMENT;
                    intent.putExtra("title","选择考试-" + categoryBean.getName());
                    intent.setClass(this,SelectTeacherChildCategoryActivity.class);
                    break;
                // Rows past index 5 leave mCategory unchanged and open the same screen as row 0.
                default:
                    intent.setClass(this,ExamChangeActivity.class);
                    intent.putExtra("title","选择考试-公务员");
                    break;
            }
            // The follow-up screen receives the full current selection through these extras.
            intent.putExtra("from",mFrom);
            intent.putExtra("selectPosition",mSelectPosition);
            intent.putExtra("category",mCategory);
            intent.putExtra("newExamCategory",mNewExamCategory);

            // Passes the id of the chosen bean as "parent_id".
            intent.putExtra("parent_id",categoryBean.getId());
            startActivityForResult(intent,200);
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
        // The adapter position is treated as one more than the mAllCategory index, so the first
        // category row becomes 0. For rows past index 5, only mSelectPosition changes.
        mSelectPosition = position - 1;
        switch (mSelectPosition){
            case 0:
                mCategory = GWY_STUDY;
                break;
            case 1:
                mCategory = SYDW_STUDY;
                break;
            case 2:
                mCategory = NEW_STUDY;
                mNewExamCategory = "军队文职";
                break;
            case 3:
                mCategory = NEW_STUDY;
                mNewExamCategory = "公检法招警";
                break;
            case 4:
                mCategory = TEACHER_CERTIFICATION;
                break;
            case 5:
                mCategory = TEACHER_RECRUITMENT;
                break;

        }
        selectExamCategory();
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch(id){
            case android.R.id.home:
                // When the screen is opened from registration, the home button shows a prompt
                // instead of closing. super is still called in both cases.
                if ("register".equals(mFrom)) {
                    ToastManager.showToast(this,"请设置考试项目");
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void requestCompleted(JSONObject jsonObject, String tag) {
        hideAllLoading();
        if ("getCategory".equals(tag)) {
            TeacherCategoryResp resp = GsonManager.getModel(jsonObject, TeacherCategoryResp.class);
            // A response_code of 1 marks success. The server categories are appended after the
            // four fixed rows, so its first two entries become rows 4 and 5, the teacher
            // categories.
            if (resp != null && resp.getResponse_code() == 1) {
                List<CategoryBean> category = resp.getCategory();
                if (category != null) {
                    for (CategoryBean bean : category){
                        // Incoming beans are cleared so that selectExamCategory alone decides the
                        // highlight.
                        bean.setSelect(false);
                        mAllCategory.add(bean);
                    }
                }
            } else {
                ToastManager.showToast(this,"请求错误0x402");
            }
            // Runs on failure too, so the four fixed rows are still shown when the response is
            // rejected.
            selectExamCategory();
        }

    }

    @Override
    public void requestCompleted(JSONArray jsonArray, String tag) {
        // No request used by this screen is handled here; only the loading indicator is dismissed.
        hideAllLoading();

    }

    @Override
    public void requestEndedWithError(VolleyError volleyError, String tag) {
        hideAllLoading();

        if ("getCategory".equals(tag)) {
            ToastManager.showToast(this,"请求错误0x403");
            // On a network error the list is still built from the four fixed rows, so the user can
            // go on choosing.
            selectExamCategory();
        }
    }
}
