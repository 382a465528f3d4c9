/*
 * One activity serves several pages, chosen by the from extra read in onCreate. Every mode shares
 * one QRequest, and requestCompleted dispatches replies by request name: note_hierarchy builds a
 * TreeManager folder tree, entire_papers fills the area and year grids and the paper list, and
 * wechat_subscribe shows the subscription result. In whole-paper mode, mAreaId and mYear hold the
 * current filter, and each grid tap reloads the papers with both values. Request errors show a
 * retry message in mTvNull, or a failure text for the subscription.
 */
package com.mitevan.quizbank.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.lib_login.volley.LoginRequest;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.adapter.ProvinceGvAdapter;
import com.mitevan.quizbank.adapter.YearGvAdapter;
import com.mitevan.quizbank.common.measure.activity.MeasureDescriptionActivity;
import com.mitevan.quizbank.common.tree.TreeFolderHolder;
import com.mitevan.quizbank.common.tree.TreeManager;
import com.mitevan.quizbank.common.tree.TreeRespBean;
import com.mitevan.quizbank.model.netdata.wholepage.AreaM;
import com.mitevan.quizbank.network.QApi;
import com.mitevan.quizbank.network.QRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 按 from 显示的页面：collect 做题收藏、wrong 做题错题（目录树），sydw_wholepage 整卷（可带 area_id），
 * setting 设置（scene 为 wechat_subscribe 时是微信订阅消息的回调）
 */
public class CommonFragmentActivity extends BaseActivity implements RequestCallback {

    private String mFrom;
    private QRequest mRequest;
    private TextView mTvNull;

    private LinearLayout mLlTree;

    /**
     * These are sent with every getEntirePapers call and both start at 0; mYear equal to 0 matches
     * the all-years entry placed first in mYears.
     */
    private int mAreaId;
    private int mYear;
    /**
     * These lists are shared by reference with the adapters, so they are changed in place and
     * followed by notifyDataSetChanged rather than replaced.
     */
    private ArrayList<AreaM> mAreas = new ArrayList<>();
    private ArrayList<Integer> mYears = new ArrayList<>();
    private List<Map<String, Object>> mPapers = new ArrayList<>();
    private ProvinceGvAdapter mProvinceAdapter;
    private YearGvAdapter mYearAdapter;
    private SimpleAdapter mPaperAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        mTvNull = (TextView) findViewById(R.id.tv_null);
        mRequest = new QRequest(this, this);
        mFrom = getIntent().getStringExtra("from");

        if ("collect".equals(mFrom) || "wrong".equals(mFrom)) {
            setTitle("collect".equals(mFrom) ? "做题收藏" : "做题错题");
            mLlTree = (LinearLayout) findViewById(R.id.ll_tree);
            mLlTree.setVisibility(View.VISIBLE);
            getNoteHierarchy();
        } else if ("sydw_wholepage".equals(mFrom)) {
            setTitle("整卷练习");
            // A missing area_id extra is sent as 0.
            mAreaId = getIntent().getIntExtra("area_id", 0);
            initWholePage();
            // mYear is still 0 here, so the first load asks for all years; the third argument is 0
            // in every call in this class.
            mRequest.getEntirePapers(mAreaId, mYear, 0);
        } else if ("setting".equals(mFrom)) {
            setTitle("设置");
            if ("wechat_subscribe".equals(getIntent().getStringExtra("scene"))) {
                dealSubscribe();
            }
        }
    }

    private void getNoteHierarchy() {
        // The sydw_study exam category uses the institution variant of the hierarchy API; the
        // folder type follows mFrom.
        String api = "sydw_study".equals(LoginModel.getExamCategory())
                ? QApi.getInstitutionNoteHierarchy : QApi.getNoteHierarchy;
        // 目录树的类型即 TreeFolderHolder 送给做题、解析页面的 paper_type
        mRequest.getNoteHierarchy(api, "collect".equals(mFrom) ? TreeManager.TYPE_COLLECT : TreeManager.TYPE_ERROR);
    }

    private void initWholePage() {
        findViewById(R.id.ll_whole_page).setVisibility(View.VISIBLE);
        GridView gvProvince = (GridView) findViewById(R.id.gv_province);
        GridView gvYear = (GridView) findViewById(R.id.gv_year);
        ListView lvPapers = (ListView) findViewById(R.id.lv_papers);

        mProvinceAdapter = new ProvinceGvAdapter(this, mAreas);
        gvProvince.setAdapter(mProvinceAdapter);
        gvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping an area keeps the chosen year. Because the grids fill only once,
                // positions keep pointing at the same areas.
                mAreaId = mAreas.get(position).getId();
                mRequest.getEntirePapers(mAreaId, mYear, 0);
            }
        });

        mYearAdapter = new YearGvAdapter(this, mYears);
        gvYear.setAdapter(mYearAdapter);
        gvYear.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 sets mYear to 0, the all-years entry.
                mYear = mYears.get(position);
                mRequest.getEntirePapers(mAreaId, mYear, 0);
            }
        });

        mPaperAdapter = new SimpleAdapter(this, mPapers, android.R.layout.simple_list_item_1,
                new String[]{"name"}, new int[]{android.R.id.text1});
        lvPapers.setAdapter(mPaperAdapter);
        lvPapers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> paper = mPapers.get(position);
                Intent intent = new Intent(CommonFragmentActivity.this, MeasureDescriptionActivity.class);
                intent.putExtra("paper_type", "entire");
                // The casts match the Integer id and String name that dealEntirePapers puts into
                // each row.
                intent.putExtra("paper_id", (Integer) paper.get("id"));
                intent.putExtra("paper_name", (String) paper.get("name"));
                startActivity(intent);
            }
        });
    }

    /**
     * 用户在微信里确认订阅后，由服务器向他发送订阅消息
     */
    private void dealSubscribe() {
        TextView tvResult = (TextView) findViewById(R.id.tv_subscribe_result);
        tvResult.setVisibility(View.VISIBLE);
        // Only the action confirm sends the request; any other or missing action is shown as a
        // cancelled subscription.
        if ("confirm".equals(getIntent().getStringExtra("action"))) {
            // This activity is the callback, so the reply lands in requestCompleted or
            // requestEndedWithError, where wechat_subscribe is handled.
            new LoginRequest(this, this).sendSubscribeMessage(getIntent().getStringExtra("openId"),
                    getIntent().getStringExtra("templateID"));
            tvResult.setText("正在订阅微信消息");
        } else {
            tvResult.setText("已取消订阅微信消息");
        }
    }

    @Override
    public void requestCompleted(JSONObject response, String requestName) {
        // A null reply is ignored and the page is left as it was.
        if (response == null)
            return;
        // Success means response_code is 1; a missing code reads as 0 and counts as failure.
        boolean ok = response.optInt("response_code") == 1;
        if ("note_hierarchy".equals(requestName)) {
            ArrayList<TreeRespBean> list = null;
            JSONArray hierarchy = response.optJSONArray("hierarchy");
            if (ok && hierarchy != null) {
                list = GsonManager.getModel(hierarchy.toString(), new TypeToken<ArrayList<TreeRespBean>>() {
                }.getType());
            }
            // A failed reply, a missing hierarchy array or an empty list all end here with the
            // empty-state text.
            if (list == null || list.size() == 0) {
                mTvNull.setText("collect".equals(mFrom) ? "暂无收藏" : "暂无错题");
                mTvNull.setVisibility(View.VISIBLE);
                return;
            }
            mTvNull.setVisibility(View.GONE);
            // The folder type passed here must match the one used in getNoteHierarchy.
            new TreeManager(this, mLlTree, "collect".equals(mFrom) ? TreeManager.TYPE_COLLECT : TreeManager.TYPE_ERROR)
                    .setTreeList(list)
                    .setHolder(TreeFolderHolder.class)
                    .show();
        } else if ("entire_papers".equals(requestName)) {
            // A failed reply is replaced by an empty object, so dealEntirePapers clears the paper
            // list and shows the empty text without touching the grids.
            dealEntirePapers(ok ? response : new JSONObject());
        } else if ("wechat_subscribe".equals(requestName)) {
            ((TextView) findViewById(R.id.tv_subscribe_result)).setText(ok ? "订阅成功" : "订阅失败");
        }
    }

    private void dealEntirePapers(JSONObject response) {
        // 地区、年份只在第一次取到时填充
        if (mAreas.isEmpty()) {
            JSONArray areas = response.optJSONArray("areas");
            if (areas != null) {
                ArrayList<AreaM> list = GsonManager.getModel(areas.toString(), new TypeToken<ArrayList<AreaM>>() {
                }.getType());
                if (list != null)
                    mAreas.addAll(list);
                mProvinceAdapter.notifyDataSetChanged();
            }
        }
        if (mYears.isEmpty()) {
            JSONArray years = response.optJSONArray("years");
            if (years != null) {
                // Example: years [2020, 2019] give mYears [0, 2020, 2019], so grid position 0 is
                // all years and position 1 is 2020.
                mYears.add(0); // 全部
                for (int i = 0; i < years.length(); i++) {
                    mYears.add(years.optInt(i));
                }
                mYearAdapter.notifyDataSetChanged();
            }
        }

        // The paper list is rebuilt from scratch on each reply, so old rows never mix with a new
        // filter.
        mPapers.clear();
        JSONArray papers = response.optJSONArray("list");
        if (papers != null) {
            for (int i = 0; i < papers.length(); i++) {
                JSONObject paper = papers.optJSONObject(i);
                // Entries that are not objects are skipped; a missing id or name becomes 0 or an
                // empty string.
                if (paper == null)
                    continue;
                Map<String, Object> row = new HashMap<>();
                row.put("id", paper.optInt("id"));
                row.put("name", paper.optString("name"));
                mPapers.add(row);
            }
        }
        mPaperAdapter.notifyDataSetChanged();
        // The same TextView serves every mode, so its text is reset before visibility is decided.
        mTvNull.setText("暂无试卷");
        mTvNull.setVisibility(mPapers.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void requestCompleted(JSONArray response, String requestName) {
    }

    @Override
    public void requestEndedWithError(VolleyError error, String requestName) {
        // Subscription errors go to their own label. Any other failed request reuses mTvNull and
        // leaves any list already shown in place.
        if ("wechat_subscribe".equals(requestName)) {
            ((TextView) findViewById(R.id.tv_subscribe_result)).setText("订阅失败");
        } else {
            mTvNull.setText("网络不给力，请稍后重试");
            mTvNull.setVisibility(View.VISIBLE);
        }
    }
}
