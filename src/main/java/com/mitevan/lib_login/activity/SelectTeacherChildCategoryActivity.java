/*
 * Lets the user pick one child category under a parent category passed in the Intent, then either
 * saves that choice on the server or hands off to ExamChangeActivity to choose an area. initData
 * reads the extras and sends getCategory. requestCompleted fills the list, preselects the cached
 * id for the certification or recruitment branch, and sets the button text by whether areas came
 * back. A confirm click with no areas sends setUserData, whose reply caches the choice and
 * finishes; with areas, the area screen ends the flow by posting "setExamSuccess" on EventBus,
 * which setExamResult handles the same way. The choice lives in mSelectCategoryId and
 * mCategoryName and in the beans' select flags that the adapter draws.
 */
package com.mitevan.lib_login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.Logger;
import com.mitevan.lib_basic.TeacherCategoryUtils;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_basic.bean.AreaBean;
import com.mitevan.lib_basic.bean.CategoryBean;
import com.mitevan.lib_basic.bean.TeacherCategoryResp;
import com.mitevan.lib_basic.customui.YGListView;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_login.R;
import com.mitevan.lib_login.adapter.SelectExamAdapter;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.lib_login.model.netdata.CommonResponseModel;
import com.mitevan.lib_login.volley.LoginRequest;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 教师招聘、教师资格证
 * <p> <br/>
 * Class: SelectTeacherChildCategoryActivity
 */
public class SelectTeacherChildCategoryActivity extends BaseActivity
        implements View.OnClickListener,
        RequestCallback,
        MultiItemTypeAdapter.OnItemClickListener {

    /**
     * Parent category id from the "parent_id" extra, 0 when absent, sent as the first argument of
     * getCategory.
     */
    private int mParentId;
    private String mTitle;
    /**
     * "TEACHER_CERTIFICATION" selects the certification caches; any other value, null included,
     * selects the recruitment caches.
     */
    private String mCategory;
    /**
     * Name of the chosen category; it stays null until a row is tapped or preselected, and is
     * cached and passed on as is.
     */
    private String mCategoryName;
    private LoginRequest mLoginRequest;
    private YGListView mLvExamCategory;
    private SelectExamAdapter mAdapter;
    private List<CategoryBean> mAllCategory;
    /**
     * -1 means nothing chosen, and onClick refuses to continue while it holds that value.
     */
    private int mSelectCategoryId = -1;
    private TextView mTvConform;
    /**
     * Areas from the last getCategory reply; null or empty means the choice is saved directly,
     * otherwise the area screen is opened.
     */
    private List<AreaBean> mArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_select);
        // initView must run first because the request started in initData writes into mTvConform
        // and mLvExamCategory when it completes.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the subscription made at the end of initData so no more posted strings reach a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        mLvExamCategory = findViewById(R.id.lv_category);
        // The category list is shown whole, with no pull refresh or paging.
        mLvExamCategory.setPullRefreshEnabled(false);
        mLvExamCategory.setLoadingMoreEnabled(false);
        mTvConform = findViewById(R.id.tv_conform);
        mTvConform.setOnClickListener(this);
        // Default text until the reply arrives; requestCompleted switches it to the confirm text
        // when no areas are returned.
        mTvConform.setText("下一步");
    }

    private void initData() {
        // 通过 Intent 拿参数
        Intent intent = getIntent();
        mParentId = intent.getIntExtra("parent_id", 0);
        mTitle = intent.getStringExtra("title");
        mCategory = intent.getStringExtra("category");
        setTitle(mTitle);
        mLoginRequest = new LoginRequest(this, this);
        showLoading();
        // The reply comes back through requestCompleted, which acts on it when the tag is
        // "getCategory".
        mLoginRequest.getCategory(mParentId, 0);
        // Registered so setExamResult receives the string posted once the area screen has saved
        // the exam.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_conform) {
            if (mSelectCategoryId == -1) {
                ToastManager.showToast(this, "请选择考试科目");
                return;
            }
            // No areas: save the category directly; the reply is handled under the
            // "JIAOSHI_SET_USER_DATA" tag.
            if (mArea == null || mArea.size() == 0) {
                showLoading();
                mLoginRequest.setUserData(mSelectCategoryId, 0);
            } else {
                Intent intent = new Intent(this, ExamChangeActivity.class);
                // Areas go over as a Gson JSON string together with the chosen id and name, and
                // "from" lets the area screen tell who opened it.
                String areadata = GsonManager.modelToString(mArea);
                Logger.e(areadata);
                intent.putExtra("area", areadata);
                intent.putExtra("from", "selectTeacherCategory");
                intent.putExtra("categoryId", mSelectCategoryId);
                intent.putExtra("categoryName", mCategoryName);
                intent.putExtra("category", mCategory);
                intent.putExtra("title", "选择考试-教师招聘");
                startActivity(intent);
            }
        }
    }

    @Override
    public void requestCompleted(JSONObject response, String requestTag) {
        // Loading is hidden for every reply, including tags this method does not handle.
        hideAllLoading();
        if ("getCategory".equals(requestTag)) {
            TeacherCategoryResp resp = GsonManager.getModel(response, TeacherCategoryResp.class);
            // Only response_code 1 counts as success; a null model or any other code shows an
            // error toast and leaves the list and selection untouched.
            if (resp != null && resp.getResponse_code() == 1) {
                mAllCategory = resp.getCategory();
                mArea = resp.getArea();
                if (mArea == null || mArea.size() == 0) {
                    mTvConform.setText("确认");
                } else {
                    mTvConform.setText("下一步");
                }
                // Preselects the id cached by the last save of the same branch: with a cached
                // recruitment id 12 and a bean with id 12 in the list, that bean is flagged and
                // mSelectCategoryId becomes 12, so confirm works without a tap; a cached -1 skips
                // this.
                int preID = -1;
                if ("TEACHER_CERTIFICATION".equals(mCategory)) {
                    preID = TeacherCategoryUtils.getSecondCertificationId();
                } else {
                    preID = TeacherCategoryUtils.getSecondRecruitmentId();
                }
                if (preID != -1 && mAllCategory != null) {
                    for (CategoryBean bean : mAllCategory) {
                        if (preID == bean.getId()) {
                            mSelectCategoryId = bean.getId();
                            mCategoryName = bean.getName();
                            bean.setSelect(true);
                        }
                    }
                }

                // The first successful reply creates the adapter; later replies hand the new list
                // to the existing one.
                if (mAdapter == null) {
                    mAdapter = new SelectExamAdapter(this, mAllCategory);
                    mAdapter.setOnItemClickListener(this);
                    mLvExamCategory.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyYGRefreshList(mAllCategory, 1);
                }
            } else {
                ToastManager.showToast(this, "请求错误0x402");
            }
        } else if ("JIAOSHI_SET_USER_DATA".equals(requestTag)) {
            CommonResponseModel mGsonResp = GsonManager.getModel(response, CommonResponseModel.class);
            if (mGsonResp != null) {
                int responseCode = mGsonResp.getResponse_code();
                if (responseCode == 1) {
                    // Clears the low category cache with an empty string, and result code 200
                    // tells the caller the exam was set.
                    TeacherCategoryUtils.cacheLowCategory("");
                    setResult(200);
                    // The exam category is stored only when the extra was non-empty.
                    if (!TextUtils.isEmpty(mCategory)) {
                        LoginModel.saveExamCategory(mCategory);
                    }
                    if ("TEACHER_CERTIFICATION".equals(mCategory)) {
                        TeacherCategoryUtils.cacheSecondCertificationName(mCategoryName);
                        TeacherCategoryUtils.cacheSecondCertificationId(mSelectCategoryId);
                    } else {
                        TeacherCategoryUtils.cacheSecondRecruitmentName(mCategoryName);
                        TeacherCategoryUtils.cacheSecondRecruitmentId(mSelectCategoryId);
                    }
                    ToastManager.showToast(this, "设置成功");
                    finish();
                } else {
                    ToastManager.showToast(this, "设置失败");
                }
            } else {
                ToastManager.showToast(this, "设置失败");
            }
        }
    }

    @Override
    public void requestCompleted(JSONArray response, String requestTag) {
        // Array replies are not used here; only the loading state is cleared.
        hideAllLoading();
    }

    @Override
    public void requestEndedWithError(VolleyError error, String requestTag) {
        // Errors only hide loading: no message is shown and the current selection stays, so the
        // user can tap confirm again.
        hideAllLoading();
    }

    @Subscribe
    public void setExamResult(String msg) {
        // Other posted strings are ignored; this repeats the direct-save caching except that the
        // low category cache is not cleared.
        if ("setExamSuccess".equals(msg)) {
            setResult(200);
            if (!TextUtils.isEmpty(mCategory)) {
                LoginModel.saveExamCategory(mCategory);
            }
            if ("TEACHER_CERTIFICATION".equals(mCategory)) {
                TeacherCategoryUtils.cacheSecondCertificationName(mCategoryName);
                TeacherCategoryUtils.cacheSecondCertificationId(mSelectCategoryId);
            } else {
                TeacherCategoryUtils.cacheSecondRecruitmentName(mCategoryName);
                TeacherCategoryUtils.cacheSecondRecruitmentId(mSelectCategoryId);
            }
            ToastManager.showToast(this, "设置成功");
            finish();
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        if (mAllCategory == null || mAllCategory.size() == 0) {
            return;
        }
        // All flags are cleared first so exactly one bean stays selected.
        for (CategoryBean bean : mAllCategory) {
            bean.setSelect(false);
        }
        // The click position is one ahead of the mAllCategory index, so position 1 maps to element
        // 0.
        CategoryBean bean = mAllCategory.get(position - 1);
        if (bean != null) {
            bean.setSelect(true);
            mSelectCategoryId = bean.getId();
            mCategoryName = bean.getName();
        }

        if (mAdapter != null) {
            // A full refresh is needed because the previously selected row must also redraw
            // unselected.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
