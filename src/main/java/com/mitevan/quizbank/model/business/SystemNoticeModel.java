/*
 * Static helpers that fill SystemNoticeActivity's notice list. dealNotificationsResp parses a
 * notice response into the activity's mNotices, and showNullImg shows or hides the empty-state
 * image based on that same list. The activity's mOffset decides whether a response replaces the
 * list or appends to it. The item click handler marks a notice as read on screen and sends a read
 * request before opening its detail screen.
 */
package com.mitevan.quizbank.model.business;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.activity.NoticeDetailActivity;
import com.mitevan.quizbank.activity.SystemNoticeActivity;
import com.mitevan.quizbank.adapter.NoticeListAdapter;
import com.mitevan.quizbank.dao.GlobalSettingDAO;
import com.mitevan.quizbank.model.netdata.notice.NoticeM;
import com.mitevan.quizbank.model.netdata.notice.NoticeResp;
import com.mitevan.quizbank.network.ParamBuilder;
import com.mitevan.quizbank.network.QRequest;

import java.util.ArrayList;

import org.json.JSONObject;

public class SystemNoticeModel {

    public static void dealNotificationsResp(final SystemNoticeActivity activity, JSONObject json) {
        if (json == null) {
            return;
        }

        NoticeResp resp = GsonManager.getModel(json.toString(), NoticeResp.class);
        if (resp == null) {
            return;
        }

        if (resp.getResponse_code() != 1) {
            return;
        }

        ArrayList<NoticeM> noticeList = resp.getList();
        if (noticeList == null || noticeList.size() == 0) {
            return;
        }

        // Offset 0 means a first load: the list is replaced, a new adapter is attached, and the id
        // of the first notice is saved through GlobalSettingDAO. Later pages are appended to the
        // same list.
        if (activity.mOffset == 0) {
            activity.mNotices = noticeList;
            NoticeListAdapter noticeListAdapter = new NoticeListAdapter(activity);
            activity.mXListView.setAdapter(noticeListAdapter);
            NoticeM noticeM = noticeList.get(0);
            if (noticeM != null) {
                GlobalSettingDAO.save(noticeM.getId());
            }
        } else {
            activity.mNotices.addAll(noticeList);
        }

        // The click listener is set again on every non-empty response; it reads mNotices at click
        // time, so appended pages are included.
        activity.mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (activity.mNotices == null || activity.mNotices.size() == 0) {
                    return;
                }

                // The list view has a header row, so positions are shifted by one
                if ((position - 1) < 0 || (position - 1) >= activity.mNotices.size()) {
                    return;
                }

                // E.g. position 3 maps to mNotices index 2; the header at position 0 is rejected
                // by the bounds check above.
                NoticeM noticeM = activity.mNotices.get(position - 1);
                if (noticeM == null) {
                    return;
                }

                // The row is restyled at once (red dot hidden, text greyed) without waiting for
                // the read request to finish.
                ImageView iv = (ImageView) view.findViewById(R.id.notice_item_redpoint);
                iv.setVisibility(View.GONE);

                TextView tv = (TextView) view.findViewById(R.id.notice_item_tv);
                tv.setTextColor(ContextCompat.getColor(activity, R.color.grey));

                QRequest qRequest = new QRequest(activity);
                qRequest.readNotification(ParamBuilder.readNotification(String.valueOf(noticeM.getId())));

                Intent intent = new Intent(activity, NoticeDetailActivity.class);
                intent.putExtra("type", noticeM.getType());
                intent.putExtra("content", noticeM.getContent());
                // Request code 1002 lets the activity recognise the result coming back from the
                // detail screen.
                activity.startActivityForResult(intent, 1002);
            }
        });
    }

    public static void showNullImg(SystemNoticeActivity activity) {
        // A null list and an empty list both show the empty-state image.
        if (activity.mNotices == null || activity.mNotices.size() == 0) {
            activity.mIvNull.setVisibility(View.VISIBLE);
        } else {
            activity.mIvNull.setVisibility(View.GONE);
        }
    }
}
