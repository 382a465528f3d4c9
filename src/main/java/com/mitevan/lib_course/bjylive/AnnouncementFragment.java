/*
 * Shows a live room's announcement text in a fragment and, when a link is present, opens that link
 * in a web view on tap. The initial content and link come from the fragment arguments when the
 * view is created. setContent replaces them later, once the view exists. Empty content shows a
 * placeholder message instead of blank text.
 */
package com.mitevan.lib_course.bjylive;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitevan.lib_basic.activity.CommonWebViewActivity;
import com.mitevan.lib_course.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 公告页面
 */
public class AnnouncementFragment extends BaseLiveFragment implements View.OnClickListener {

    private TextView mTvAnnouncement;
    private String mLink;
    private View mView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so no layout params from the container are applied to the
        // root.
        mView = inflater.inflate(R.layout.fragment_announcement, null);

        initView();
        initData();

        return mView;
    }

    private void initView() {
        mTvAnnouncement = (TextView) mView.findViewById(R.id.tv_announcement);
    }

    private void initData() {
        // Expects arguments holding the content and link keys to have been set before the view is
        // created.
        Bundle bundle = this.getArguments();

        String content = bundle.getString("content");
        mLink = bundle.getString("link");
        // The listener is attached only when a link exists, so an announcement without a link is
        // not clickable.
        if (!TextUtils.isEmpty(mLink)) {
            mTvAnnouncement.setOnClickListener(this);
        }

        if (TextUtils.isEmpty(content)) {
            mTvAnnouncement.setText("暂无公告");
        } else {
            mTvAnnouncement.setText(content);
        }
    }

    /**
     * Has no effect before onCreateView has run, since the text view is still null then; mLink is
     * also updated only once the view exists.
     */
    public void setContent(String content, String link) {
        if (!TextUtils.isEmpty(link) && mTvAnnouncement != null) {
            mTvAnnouncement.setOnClickListener(this);
        }

        if (mTvAnnouncement != null) {
            mLink = link;
            if (TextUtils.isEmpty(content)) {
                mTvAnnouncement.setText("暂无公告");
            } else {
                mTvAnnouncement.setText(content);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // Opens the stored link in the web view activity; mLink holds the latest value from
        // initData or setContent.
        if (view.getId() == R.id.tv_announcement) {
            Intent intent = new Intent(mActivity, CommonWebViewActivity.class);
            intent.putExtra("url", mLink);
            startActivity(intent);
        }
    }

}
