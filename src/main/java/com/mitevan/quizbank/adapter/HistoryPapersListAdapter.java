/*
 * Feeds a list view with practice-history rows. Each HistoryPaperM in the supplied list becomes
 * one row showing its name, its date and a completion label. A null list counts as empty, and
 * getView reuses the recycled row whenever the list view passes one in.
 */
package com.mitevan.quizbank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.model.netdata.history.HistoryPaperM;

import java.util.ArrayList;

/**
 * 做题记录：试卷名、日期和完成状态
 */
public class HistoryPapersListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<HistoryPaperM> mPapers;

    public HistoryPapersListAdapter(Context context, ArrayList<HistoryPaperM> papers) {
        mContext = context;
        mPapers = papers;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the list view never asks getView or getItem for a
        // position.
        return mPapers == null ? 0 : mPapers.size();
    }

    @Override
    public Object getItem(int position) {
        return mPapers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(R.layout.history_papers_list_item, parent, false);

        HistoryPaperM paper = mPapers.get(position);
        ((TextView) convertView.findViewById(R.id.history_paper_name)).setText(paper.getName());
        ((TextView) convertView.findViewById(R.id.history_paper_date)).setText(paper.getDate());
        ((TextView) convertView.findViewById(R.id.history_paper_status)).setText(
                "done".equals(paper.getStatus()) ? "已完成" : "未完成");
        return convertView;
    }
}
