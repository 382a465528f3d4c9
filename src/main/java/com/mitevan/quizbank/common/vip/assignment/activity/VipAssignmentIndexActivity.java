/*
 * Lists the user's VIP assignments and opens one on click. The list is requested again on every
 * resume, parsed into mExercises and shown as two-line rows of name and status, built in the same
 * order so a clicked position maps to its bean. Opening is handed to
 * VipExerciseAnalysisModel.skipExercise with the item's type, status and id.
 */
package com.mitevan.quizbank.common.vip.assignment.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.view.NetworkErrorViewListener;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.vip.assignment.netdata.VipAssignmentResp;
import com.mitevan.quizbank.common.vip.exercise.model.VipExerciseAnalysisModel;
import com.mitevan.quizbank.common.vip.network.VipRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * VIP课 我的作业列表，点一条按作业类型打开 【VIP课】
 */
public class VipAssignmentIndexActivity extends BaseActivity implements RequestCallback, AdapterView.OnItemClickListener {

    private ListView mListView;
    private View mEmptyView;
    private VipRequest mVipRequest;
    private List<VipAssignmentResp.ExercisesBean> mExercises = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_list);
        setTitle("我的作业");
        mListView = findViewById(R.id.vip_list_lv);
        mEmptyView = findViewById(R.id.vip_list_empty_tv);
        mListView.setOnItemClickListener(this);
        // No request here; onResume loads the list, so it runs on first show as well.
        mVipRequest = new VipRequest(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume shows status changes made on the screen opened from this list.
        getData();
    }

    private void getData() {
        showProgressBarLoading();
        mVipRequest.getVipExercises(0, -1, -1);
    }

    @Override
    public void requestCompleted(JSONObject response, String tag) {
        hideAllLoading();
        // Responses for any other tag are ignored after the loading view is hidden.
        if (!"vip_exercise".equals(tag)) {
            return;
        }
        VipAssignmentResp resp = GsonManager.getModel(response, VipAssignmentResp.class);
        // A fresh list replaces the old one so repeated loads never duplicate rows.
        mExercises = new ArrayList<>();
        if (resp != null && resp.getResponse_code() == 1 && resp.getExercises() != null) {
            mExercises.addAll(resp.getExercises());
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (VipAssignmentResp.ExercisesBean bean : mExercises) {
            Map<String, String> row = new HashMap<>();
            row.put("name", bean.getExercise_name());
            // Status 0 reads as pending and any other value as submitted; e.g. status 0 with no
            // end time gives just "待完成".
            String state = bean.getStatus() == 0 ? "待完成" : "已提交";
            // A null end time adds nothing; otherwise the deadline is appended after two spaces.
            String end = bean.getEnd_time() == null ? "" : "  截止 " + bean.getEnd_time();
            row.put("info", state + end);
            rows.add(row);
        }
        mListView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "info"}, new int[]{android.R.id.text1, android.R.id.text2}));
        mEmptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void requestCompleted(JSONArray response, String tag) {
        hideAllLoading();
    }

    @Override
    public void requestEndedWithError(VolleyError error, String tag) {
        hideAllLoading();
        // Tapping refresh on the error view repeats the same request.
        showNetworkError(new NetworkErrorViewListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes rows built from mExercises in order, so it picks the matching bean.
        VipAssignmentResp.ExercisesBean bean = mExercises.get(position);
        // The routing by type and status is done by skipExercise, which receives the item's type,
        // status and exercise id.
        VipExerciseAnalysisModel.skipExercise(this, bean.getExercise_type(), bean.getStatus(),
                bean.getExercise_id());
    }
}
