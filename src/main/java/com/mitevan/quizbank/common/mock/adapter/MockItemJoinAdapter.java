/*
 * Fills each row of the user's finished mock papers with the name, score, percentage beaten and
 * date. For each row it then decides whether the PDF action reads as view or download, by checking
 * for the paper name plus ".pdf" on the storage path for mCategory. Tapping the action opens that
 * local PDF or starts a download into the same path. Tapping the row opens a report whose screen
 * and extras depend on mCategory.
 */
package com.mitevan.quizbank.common.mock.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.YGBaseAdapter;
import com.mitevan.lib_basic.customui.YGCustomDrawableTextView;
import com.mitevan.lib_course.coursecenter.model.PaperDownload;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.activity.MeasureBidReportActivity;
import com.mitevan.quizbank.common.measure.activity.MeasureMockReportActivity;
import com.mitevan.quizbank.common.mock.bean.MockPracticeBean;
import com.mitevan.quizbank.util.download.PathUtil;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/** 行测模考报告 我参加的模拟考试 Adapter */
public class MockItemJoinAdapter extends YGBaseAdapter<MockPracticeBean> {

    /**
     * Category name that selects the local PDF folder and, on a row tap, the report screen; "行测"
     * and "申论" are matched exactly, and anything else takes the institution branch.
     */
    private String mCategory;

    public MockItemJoinAdapter(Context context, List<MockPracticeBean> mDatas, String category) {
        super(context, R.layout.item_join, mDatas);
        mCategory = category;
    }

    @Override
    protected void convert(ViewHolder holder, final MockPracticeBean bean, int i) {
        // A null name becomes "", and the same value is used for both the label and the PDF file
        // name.
        String paperName = bean.getName() == null ? "" : bean.getName();
        holder.setText(R.id.tv_paper_name, paperName);

        holder.setText(R.id.tv_score_beat, "我的分数:" + bean.getScore() +"  击败" + bean.getDefeat() + "%");
        // The action time string is parsed to a date and written back out as yyyy-MM-dd for
        // display.
        holder.setText(R.id.tv_time, Utils.dateToString(Utils.stringToDate(bean.getAction_time()), "yyyy-MM-dd"));

        final String downloadUrl = bean.getDownload_url();
        final YGCustomDrawableTextView tvDownload = holder.getView(R.id.yg_download_watch);
        LinearLayout ll = holder.getView(R.id.ll_download_watch);
        // Without a download URL the whole action area is hidden, and no listener is attached to
        // it in this pass.
        if (TextUtils.isEmpty(downloadUrl))
            ll.setVisibility(View.GONE);
        else {
            final String name = paperName + ".pdf";
            final String filePath = PathUtil.getExamFilePath(mCategory);

            ll.setVisibility(View.VISIBLE);
            // The file check runs at bind time, so a finished download shows as viewable only once
            // the row is bound again.
            if (PathUtil.isFileExists(filePath, name)) {
                // 显示查看
                tvDownload.setYGDrawableLeft(R.drawable.ic_paper_watch);
                tvDownload.setText(" 查看");

                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PaperDownload.openPdf(mContext, filePath, name);
                    }
                });
            } else {
                tvDownload.setYGDrawableLeft(R.drawable.ic_paper_download);
                tvDownload.setText(" 下载");

                // Copied into a final local so the anonymous listener below can capture it.
                final String finalPaperName = paperName;
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String tempName = finalPaperName + ".pdf";
                        String tempPath = PathUtil.getExamFilePath(mCategory);
                        // The context is cast to Activity, so this adapter must be built with an
                        // Activity context or the tap throws ClassCastException.
                        PaperDownload.startDownload((Activity) mContext,
                                downloadUrl,
                                tempPath,
                                tempName);
                    }
                });
            }
        }

        //试卷解析
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("行测".equals(mCategory)) {
                    Intent intent = new Intent(mContext, MeasureMockReportActivity.class);
                    intent.putExtra("paper_type", "mock");
                    intent.putExtra("mock_id", bean.getMock_id());
                    // bean.getId() goes through Integer.parseInt, so it must hold a numeric
                    // string.
                    intent.putExtra("paper_id", Integer.parseInt(bean.getId()));
                    mContext.startActivity(intent);
                } else if ("申论".equals(mCategory)) {
                    // In this branch getPaper_id() is parsed to int, while getId() is passed on
                    // unchanged as a string.
                    MeasureBidReportActivity.open(mContext, Integer.parseInt(bean.getPaper_id()), bean.getId(), bean.getName());
                } else {
                    // Every category other than the two named ones opens the same report screen
                    // with paper_type set to institution.
                    Intent intent = new Intent(mContext, MeasureMockReportActivity.class);
                    intent.putExtra("paper_type", "institution");
                    intent.putExtra("mock_id", bean.getMock_id());
                    intent.putExtra("paper_id", Integer.parseInt(bean.getId()));
                    mContext.startActivity(intent);
                }
            }
        });
    }
}
