/*
 * Binds each paper row of the estimate-score list: it shows the paper name, sends a row tap to one
 * of three screens, and offers a PDF button. A row tap goes to the report screen when the deadline
 * check reports true, and otherwise to the career-choice or description screen, depending on
 * whether the paper is a career paper. The PDF button opens a local copy when the file already
 * exists and starts a download otherwise. Because that check runs on every bind, a row shows a
 * finished download only after it is bound again. Each successful navigation also fires two
 * analytics calls.
 */
package com.mitevan.quizbank.common.estimatescore.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mitevan.lib_basic.StatisticsManager;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.UmengManager;
import com.mitevan.lib_basic.YGBaseAdapter;
import com.mitevan.lib_basic.YaoguoDateUtils;
import com.mitevan.lib_course.coursecenter.model.PaperDownload;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.estimatescore.activity.CareerChoiceActivity;
import com.mitevan.quizbank.common.estimatescore.bean.EstimateScore;
import com.mitevan.quizbank.common.measure.activity.MeasureDescriptionActivity;
import com.mitevan.quizbank.common.measure.activity.MeasureReportActivity;
import com.mitevan.quizbank.util.download.PathUtil;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 测评列表适配器
 */
public class EstimateScoreListAdapter extends YGBaseAdapter<EstimateScore.PaperListBean> {

    /**
     * Every row is inflated from the gufen_item layout.
     */
    public EstimateScoreListAdapter(Context context, List<EstimateScore.PaperListBean> datas) {
        super(context, R.layout.gufen_item, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, final EstimateScore.PaperListBean item, int position) {
        String paperName = item.getName();
        final String url = item.getDownload_url();
        final View downloadWatchView = viewHolder.getView(R.id.ll_download_watch);
        final View downloadWatchIcon = viewHolder.getView(R.id.iv_download_watch);
        viewHolder.setText(R.id.gufen_item_name, paperName);
        viewHolder.setOnClickListener(R.id.ll_gufen, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPagerOnclick(item);
            }
        });
        // Downloads: 下载或预览pdf
        if (TextUtils.isEmpty(url)) {
            // A paper without a download URL gets no PDF button at all.
            downloadWatchView.setVisibility(View.GONE);
        } else {
            // The local name comes only from the paper name, so "A" becomes "A.pdf", and two
            // papers with the same name share one file.
            final String fileName = paperName + ".pdf";
            final String filePath = PathUtil.getExamFilePath();
            downloadWatchView.setVisibility(View.VISIBLE);
            // File existence is checked at bind time, which fixes both the icon and the listener
            // that this bind installs.
            if (PathUtil.isFileExists(filePath, fileName)) {
                downloadWatchIcon.setBackgroundResource(R.drawable.ic_pdf_watch);
                downloadWatchView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PaperDownload.openPdf(mContext, filePath, fileName);
                    }
                });
            } else {
                downloadWatchIcon.setBackgroundResource(R.drawable.ic_pdf_down);
                downloadWatchView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast needs the adapter's context to be an Activity, or the click
                        // throws ClassCastException.
                        PaperDownload.startDownload((Activity) mContext, url, filePath, fileName);
                    }
                });
            }
        }
    }

    /**
     * 处理试卷点击事件
     *
     * @param item 被点击的试卷
     */
    private void setPagerOnclick(EstimateScore.PaperListBean item) {
        if (item == null) {
            return;
        }
        Intent intent = null;
        // The deadline string must match "yyyy-MM-dd HH:mm:ss". A true result is treated as the
        // paper being closed.
        boolean deadline = YaoguoDateUtils.compareToToady(
                YaoguoDateUtils.stringToDate(item.getDeadline(), "yyyy-MM-dd HH:mm:ss"), false);
        if (deadline) {
            // A closed paper whose exercise id is below 1 only shows a toast, so nothing is opened
            // or tracked.
            if (item.getExercise_id() < 1) {
                ToastManager.showToast(mContext, "估分已经结束了");
                return;
            }
            intent = new Intent(mContext, MeasureReportActivity.class);
            // A closed paper passes its exercise id as "paper_id", while an open paper passes its
            // own id.
            intent.putExtra("paper_id", item.getExercise_id());
        } else {
            if (item.isCareer()) {
                intent = new Intent(mContext, CareerChoiceActivity.class);
            } else {
                intent = new Intent(mContext, MeasureDescriptionActivity.class);
            }
            intent.putExtra("paper_id", item.getId());
        }
        // All three target screens receive the same "evaluate" type and the paper name.
        intent.putExtra("paper_type", "evaluate");
        intent.putExtra("paper_name", item.getName());
        mContext.startActivity(intent);
        HashMap<String, String> map = new HashMap<String, String>();
        // The event is keyed by the paper's own id even when the report screen was opened with the
        // exercise id.
        map.put("Action", String.valueOf(item.getId()));
        UmengManager.onEvent(mContext, "Evaluate", map);
        JSONObject properties = new JSONObject();
        // Only the JSON put can throw here. Navigation has already started, so a failure drops
        // just the tracking call.
        try {
            properties.put("试卷名称", item.getName());
            StatisticsManager.track(mContext, "2.5-估分列表-点击试卷", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
