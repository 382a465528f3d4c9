/*
 * Shows one mock type's contest sessions and picks each row's action from the current time. The
 * type comes from the "mock_type" extra. MockPreModel loads the list, and the list is refetched on
 * every onResume so booking status stays current after returning from other screens. Rows pick one
 * action in this order: finished sessions show results, started sessions enter the exam, booked
 * future ones are disabled, and the rest offer booking. booking goes either to
 * MockSelectApplyActivity or straight to the model. Starting routes essay mocks to
 * MeasureBidActivity and all others to MeasureMockActivity with a paper type.
 */
package com.mitevan.quizbank.common.mock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.activity.MeasureBidActivity;
import com.mitevan.quizbank.common.measure.activity.MeasureMockActivity;
import com.mitevan.quizbank.common.mock.model.MockPreModel;
import com.mitevan.quizbank.common.mock.view.IMockPreView;
import com.mitevan.quizbank.model.netdata.mock.MockPreResp;

import java.util.Date;
import java.util.List;

/**
 * 模考大赛：本类模考的各场，报名、进入考试，以及我的模考
 */
public class MockPreActivity extends BaseActivity implements IMockPreView, View.OnClickListener {

    private LinearLayout mLlContainer;
    private TextView mTvEmpty;
    private MockPreModel mModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_pre);
        setTitle("模考大赛");

        mLlContainer = (LinearLayout) findViewById(R.id.mock_pre_container);
        mTvEmpty = (TextView) findViewById(R.id.mock_pre_empty_tv);
        findViewById(R.id.mock_pre_my_mock_tv).setOnClickListener(this);

        mModel = new MockPreModel(this, this);
        // Set right after construction, before onResume calls getData, so the model has the type
        // when it first loads.
        mModel.mMockType = getIntent().getStringExtra("mock_type");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 报名页回来后重新取列表，显示新的报名状态
        mModel.getData();
    }

    @Override
    public void showMockList(List<MockPreResp.MockListBean> list) {
        // Rows are rebuilt from scratch each time, so repeated onResume loads do not stack
        // duplicates.
        mLlContainer.removeAllViews();
        // The empty hint shows for an empty list even though null entries are skipped below.
        mTvEmpty.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);

        // One clock reading is used for every row, so all rows are judged against the same
        // instant.
        Date now = new Date();
        for (final MockPreResp.MockListBean bean : list) {
            if (bean == null)
                continue;

            View item = LayoutInflater.from(this).inflate(R.layout.item_mock_pre, mLlContainer, false);
            ((TextView) item.findViewById(R.id.item_mock_pre_name_tv)).setText(bean.getName());
            ((TextView) item.findViewById(R.id.item_mock_pre_time_tv)).setText(
                    bean.getStart_time() + " - " + bean.getEnd_time());
            Button button = (Button) item.findViewById(R.id.item_mock_pre_bt);

            // If either time fails to parse, that check is skipped and the row falls through to
            // the booking branches.
            Date start = Utils.stringToDate(bean.getStart_time());
            Date end = Utils.stringToDate(bean.getEnd_time());
            // A session counts as booked if the server says so or the local cache holds its mock
            // id, so a fresh local booking shows before the server reflects it.
            boolean booked = bean.is_booked() || MockPreModel.isBookedInLocalCache(bean.getMock_id());
            // Checks run in time order: after end wins even if booked. For start 9:00 and end
            // 11:00, at 10:00 the row shows "进入考试", and at 12:00 it shows "查看成绩".
            if (end != null && now.after(end)) {
                button.setText("查看成绩");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(MockPreActivity.this, MockReportActivity.class));
                    }
                });
            } else if (start != null && !now.before(start)) {
                button.setText("进入考试");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startMock(bean);
                    }
                });
            } else if (booked) {
                button.setText("已报名");
                button.setEnabled(false);
            } else {
                button.setText("立即报名");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        book(bean);
                    }
                });
            }
            mLlContainer.addView(item);
        }
    }

    // 有报名活动的去选择报考信息，没有的直接预约
    private void book(MockPreResp.MockListBean bean) {
        // A positive activity id means registration details are collected first. All the booking
        // context travels as extras to that screen.
        if (bean.getActivity_id() > 0) {
            Intent intent = new Intent(this, MockSelectApplyActivity.class);
            intent.putExtra("mock_id", bean.getMock_id());
            intent.putExtra("activity_id", bean.getActivity_id());
            intent.putExtra("activity_level", bean.getActivity_level());
            intent.putExtra("can_edit", bean.isCan_edit());
            intent.putExtra("book_detail", bean.getBook_detail());
            startActivity(intent);
        } else {
            // With no activity the model books directly; the next onResume or model callback
            // updates the row.
            mModel.bookMock(bean.getMock_id());
        }
    }

    private void startMock(MockPreResp.MockListBean bean) {
        // 申论模考（日历的 shenlun）在申论作答页考，时长以试卷为准
        if ("shenlun".equals(mModel.mMockType)) {
            // The literal arguments are passed through as given. The paper and start time come
            // from the row.
            MeasureBidActivity.openMock(this, 4, bean.getMock_id(), bean.getPaper_id(), bean.getStart_time(), 0);
            return;
        }
        Intent intent = new Intent(this, MeasureMockActivity.class);
        // 事业单位和教师的模考按 institution 出卷、交卷
        boolean institution = "institution".equals(mModel.mMockType)
                || "MOCK_JIAOSHI".equals(mModel.mMockType);
        // Only these two types use "institution"; every other type, including null, uses "mock".
        intent.putExtra("paper_type", institution ? "institution" : "mock");
        intent.putExtra("paper_id", bean.getPaper_id());
        intent.putExtra("paper_name", bean.getName());
        intent.putExtra("mock_id", bean.getMock_id());
        intent.putExtra("mock_time", bean.getStart_time());
        intent.putExtra("mock_end_time", bean.getEnd_time());
        // Marks this as the first entry into the mock for MeasureMockActivity.
        intent.putExtra("MOCK_FIRST", true);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Same target as a finished row's button, opening the user's mock results.
        if (v.getId() == R.id.mock_pre_my_mock_tv) {
            startActivity(new Intent(this, MockReportActivity.class));
        }
    }
}
