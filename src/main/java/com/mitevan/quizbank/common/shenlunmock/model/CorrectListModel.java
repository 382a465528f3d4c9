/*
 * Pages through the user's correction records, shows them in one list and opens the report for a
 * tapped record. page holds the last page confirmed by a successful response, and requestPage
 * holds the page currently asked for. dealCorrectList copies requestPage into page only on
 * response code 1. The first successful list creates the adapter and hands it to the view; later
 * lists go to notifyYGRefreshList, whose result sets the view's no-more state. Clicks read the
 * paper id, name and correction time from tags on the item views.
 */
package com.mitevan.quizbank.common.shenlunmock.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitevan.lib_basic.base.BaseModel;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.adapter.MyCorrectionsAdapter;
import com.mitevan.quizbank.common.measure.activity.MeasureBidReportActivity;
import com.mitevan.quizbank.common.shenlunmock.bean.CorrectListBean;
import com.mitevan.quizbank.common.shenlunmock.iview.ICorrectListView;
import com.mitevan.quizbank.common.shenlunmock.network.CorrectRequest;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

import org.json.JSONObject;

public class CorrectListModel extends BaseModel implements MultiItemTypeAdapter.OnItemClickListener {
    private ICorrectListView iView;
    private CorrectRequest iRequest;     // 申论接口工具类
    /**
     * Last page whose response succeeded; starts at 1.
     */
    private int page = 1;
    /**
     * Page of the request in flight, promoted to page only on success.
     */
    private int requestPage = 1;
    private MyCorrectionsAdapter adapter;

    public CorrectListModel(Context context, ICorrectListView iView) {
        super(context, iView);
        this.iView = iView;
        iRequest = new CorrectRequest(context, this);
    }

    private void dealCorrectList(JSONObject response) {
        CorrectListBean correctListBean = GsonManager.getModel(response.toString(), CorrectListBean.class);
        if (correctListBean != null && correctListBean.getResponse_code() == 1) {
            page = requestPage;
            List<CorrectListBean.CorrectListM> list = correctListBean.getList();
            if (list != null) {
                // The adapter is built once; every later success, refresh included, goes through
                // notifyYGRefreshList with the confirmed page number.
                if (adapter == null) {
                    adapter = new MyCorrectionsAdapter(mContext, list);
                    iView.fullList(adapter);
                } else {
                    boolean isNoMore = adapter.notifyYGRefreshList(list, page);
                    iView.setNoMore(isNoMore);
                }
                adapter.setOnItemClickListener(this);
                iView.resetListView();
            } else {
                // Only a null list shows the empty view; an empty but non-null list takes the
                // adapter path.
                iView.showEmptyView();
            }

        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // The id and correction time are stored as String tags and passed to Integer.parseInt, so
        // they must hold numeric text.
        String paper_id = (String) view.getTag();
        TextView textView = view.findViewById(R.id.tv_paper_name);
        String paper_name = (String) textView.getTag();
        String correct_time = (String) view.findViewById(R.id.tv_correct_time).getTag();

        // With no correction time the short overload opens the report; otherwise false and the
        // parsed time are passed as well.
        if (correct_time == null || TextUtils.isEmpty(correct_time)) {
            MeasureBidReportActivity.open(mContext, Integer.parseInt(paper_id), paper_name, "");
        } else {
            MeasureBidReportActivity.open(mContext, Integer.parseInt(paper_id), paper_name, "", false, Integer.parseInt(correct_time));

        }


    }

    @Override
    public void getData() {
        super.getData();
        // Reloads the confirmed page; for example, with page 3 it requests page 3 again.
        requestPage = page;
        iRequest.getCorrectList(page);
    }

    @Override
    public void requestCompleted(JSONObject response, String request_name) {
        super.requestCompleted(response, request_name);
        switch (request_name) {
            case "get_my_correct_list":
                dealCorrectList(response);
                break;
        }
    }

    public void pullRefresh() {
        // Both counters are reset before the request, so the earlier page number is gone even if
        // the refresh fails.
        page = 1;
        requestPage = 1;
        iRequest.getCorrectList(page);
    }

    public void loadMore() {
        // The next page is requested; page advances only when a successful response is handled.
        requestPage = page + 1;
        // With page 2 this asks for page 3; if that fails, page stays 2 and the next call asks for
        // page 3 again.
        iRequest.getCorrectList(requestPage);
    }
}
