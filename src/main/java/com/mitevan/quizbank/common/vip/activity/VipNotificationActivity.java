/*
 * Lists VIP notifications and opens one in VipTeacherNotificationActivity. onCreate loads the list
 * once; the JSON response is parsed into mNotifications and turned into two-line rows (sender,
 * time) in the same order, so a clicked position indexes straight into mNotifications. A failed
 * request shows a network error view whose refresh loads again.
 */
package com.mitevan.quizbank.common.vip.activity;

import android.content.Intent;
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
import com.mitevan.quizbank.common.vip.netdata.VipNotificationResp;
import com.mitevan.quizbank.common.vip.network.VipRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * VIP课 消息通知列表，点一条打开老师通知 【VIP课】
 */
public class VipNotificationActivity extends BaseActivity implements RequestCallback, AdapterView.OnItemClickListener {

    private ListView mListView;
    private View mEmptyView;
    private VipRequest mVipRequest;
    /**
     * Kept in the same order as the adapter rows; onItemClick depends on that to map a position to
     * a bean.
     */
    private List<VipNotificationResp.NotificationBean> mNotifications = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_list);
        setTitle("消息通知");
        mListView = findViewById(R.id.vip_list_lv);
        mEmptyView = findViewById(R.id.vip_list_empty_tv);
        mListView.setOnItemClickListener(this);
        mVipRequest = new VipRequest(this, this);
        getData();
    }

    private void getData() {
        showProgressBarLoading();
        mVipRequest.getVipNotifications();
    }

    @Override
    public void requestCompleted(JSONObject response, String tag) {
        hideAllLoading();
        // Responses for any other tag are ignored after the loading view is hidden.
        if (!"vip_notifications".equals(tag)) {
            return;
        }
        VipNotificationResp resp = GsonManager.getModel(response, VipNotificationResp.class);
        // A fresh list replaces the old one so a reload never adds duplicate entries.
        mNotifications = new ArrayList<>();
        // Only response_code 1 with a non-null list fills the list; any other reply leaves it
        // empty, so the empty view appears.
        if (resp != null && resp.getResponse_code() == 1 && resp.getNotifications() != null) {
            mNotifications.addAll(resp.getNotifications());
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (VipNotificationResp.NotificationBean bean : mNotifications) {
            Map<String, String> row = new HashMap<>();
            row.put("name", bean.getSender_name());
            row.put("time", bean.getSend_time());
            rows.add(row);
        }
        // The stock two-line item shows the sender name on the first line and the send time on the
        // second.
        mListView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "time"}, new int[]{android.R.id.text1, android.R.id.text2}));
        mEmptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void requestCompleted(JSONArray response, String tag) {
        // Array responses are not expected here; the loading view is still hidden.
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
        // The position indexes the rows built from mNotifications in order, so it picks the
        // matching bean.
        VipNotificationResp.NotificationBean bean = mNotifications.get(position);
        Intent intent = new Intent(this, VipTeacherNotificationActivity.class);
        intent.putExtra("avatar", bean.getAvatar());
        intent.putExtra("sender_name", bean.getSender_name());
        intent.putExtra("send_time", bean.getSend_time());
        intent.putExtra("content", bean.getContent());
        startActivity(intent);
    }
}
