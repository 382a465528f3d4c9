/*
 * Binds each past mock exam row with its name, site-wide average score and date, plus an optional
 * course button and a red dot for entries not yet opened. The dot state lives in SharedUtil under
 * "mock_id_red_point" plus the mock id. Binding reads it and tapping the row writes true, so a
 * status-0 row no longer shows its dot after it has been tapped. Tapping opens the bid screen for
 * "申论" and the description screen for every other category.
 */
package com.mitevan.quizbank.common.mock.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.mitevan.lib_basic.SharedUtil;
import com.mitevan.lib_basic.YGBaseAdapter;
import com.mitevan.lib_course.coursecenter.activity.CourseDetailActivity;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.activity.MeasureBidActivity;
import com.mitevan.quizbank.common.measure.activity.MeasureDescriptionActivity;
import com.mitevan.quizbank.common.mock.bean.HistoryMockPracticeBean;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/** 行测模考报告 历次模拟考试 */
public class MockItemPastPeriodAdapter extends YGBaseAdapter<HistoryMockPracticeBean> {

    private String mCategory;
    /**
     * Set from the constructor and used by the click listeners to build intents and start
     * activities.
     */
    private Context mContext;

    public MockItemPastPeriodAdapter(
            Context context,
            List<HistoryMockPracticeBean> mDatas,
            String category) {

        super(context, R.layout.item_past_period, mDatas);
        mCategory = category;
        mContext = context;
    }

    @Override
    protected void convert(ViewHolder holder, final HistoryMockPracticeBean bean, int position) {
        String paperName = bean.getPaper_name() == null ? "" : bean.getPaper_name();
        holder.setText(R.id.tv_paper_name, paperName);

        String avgScore = "全站平均分:" + bean.getAvg_score();
        holder.setText(R.id.tv_avg_title, avgScore);
        holder.setText(R.id.tv_time, bean.getMock_date());

        View redPointView = holder.getView(R.id.iv_red_point);
        final int courseId = bean.getCourse_id();
        ImageView watchCourseButton = holder.getView(R.id.watch_mock_course);
        // A course id of 0 hides the watch button; any other id makes the button open the course
        // detail screen with that id and from set to mock.
        if (courseId == 0) {
            watchCourseButton.setVisibility(View.GONE);
        } else {
            watchCourseButton.setVisibility(View.VISIBLE);
            watchCourseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CourseDetailActivity.class);
                    intent.putExtra("from", "mock");
                    intent.putExtra("type", "course");
                    intent.putExtra("id", courseId);
                    mContext.startActivity(intent);
                }
            });
        }

        int statusPaper = bean.getStatus();
        // Status 0 shows the dot until this mock id has been tapped once; status 1 hides it.
        if (statusPaper == 0) {
            boolean isClicked = SharedUtil.getBoolean("mock_id_red_point" + bean.getMock_id());
            redPointView.setVisibility(isClicked ? View.GONE : View.VISIBLE);
        } else if (statusPaper == 1)
            redPointView.setVisibility(View.GONE);

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written before navigating, so the flag is already stored even if the id parse
                // below throws.
                SharedUtil.putData("mock_id_red_point" + bean.getMock_id(), true);
                if ("申论".equals(mCategory)) {
                    MeasureBidActivity.open(mContext, 5, Integer.parseInt(bean.getId()), bean.getPaper_name());
                } else {
                    Intent intent = new Intent(mContext, MeasureDescriptionActivity.class);
                    intent.putExtra("paper_type", "mock_practice");
                    // paper_id comes from Integer.parseInt on the bean id, so a non-numeric id
                    // throws on tap.
                    intent.putExtra("paper_id", Integer.parseInt(bean.getId()));
                    mContext.startActivity(intent);
                }
            }
        });
    }
}
