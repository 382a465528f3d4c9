/*
 * Loads the home list of whole papers in offset steps of 10. The same reply also drives a
 * carousel, a mock title and an open-class title. getData, refresh and loadMore request with
 * offset, and replies tagged "get_papers_list" reach dealPaperList, which replaces or appends to
 * the list backing the single JDWZAdapter. A bad reply or a failed request hides the list and
 * offers a retry that calls refresh. JDWZAdapter binds each paper row, opening its description on
 * tap and showing a PDF icon whose action depends on file and download state.
 */
package com.mitevan.quizbank.model.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.ContextUtil;
import com.mitevan.lib_basic.DownloadUtil;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.YGBaseAdapter;
import com.mitevan.lib_basic.base.BaseModel;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.view.NetworkErrorViewListener;
import com.mitevan.lib_course.coursecenter.model.PaperDownload;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.activity.MeasureDescriptionActivity;
import com.mitevan.quizbank.iview.ICommonView;
import com.mitevan.quizbank.model.netdata.homepage.CommonPaperResp;
import com.mitevan.quizbank.model.netdata.homepage.HomePageResp;
import com.mitevan.quizbank.network.QRequest;
import com.mitevan.quizbank.util.download.PathUtil;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommonIndexModel extends BaseModel {

    private QRequest mQRequest;
    private Context mContext;
    private ICommonView mView;

    /**
     * Backing list shared with the adapter; it is edited in place and then notified, so the
     * adapter sees every change.
     */
    private List<CommonPaperResp.PaperM> mPapers;
    private JDWZAdapter adapter;
    /**
     * Item offset of the next page; it moves in steps of 10, matching the page size checked in
     * dealPaperList.
     */
    private int offset = 0;

    /**
     * When set to false before a reply, that reply's list handling is skipped while the carousel,
     * mock and open class are still updated. It is set back to true after each successful reply.
     */
    public boolean isRefreshList = true;

    public CommonIndexModel(Activity context, ICommonView iView) {
        super(context, iView);

        mContext = context;
        mView = iView;
        mQRequest = new QRequest(context, this);
    }

    @Override
    public void getData() {
        super.getData();

        mQRequest.getPapersList(offset);
    }

    @Override
    public void requestCompleted(JSONObject response, String caseId) {
        super.requestCompleted(response, caseId);

        switch (caseId) {
            case "get_papers_list":
                dealPaperList(response);
                break;
        }
    }

    private void dealPaperList(JSONObject response) {

        if (response == null) {
            return;
        }

        // A reply that fails to parse, or whose response_code is not 1, goes to
        // requestEndedWithError with an empty case id. This gives the same error view as a network
        // failure.
        CommonPaperResp commonPaperResp = GsonManager.getModel(response.toString(), CommonPaperResp.class);
        if (commonPaperResp != null && commonPaperResp.getResponse_code() == 1) {
            // The list and its adapter are created once, on the first good reply, and handed to
            // the view.
            if (adapter == null) {
                mPapers = new ArrayList<>();
                adapter = new JDWZAdapter(mContext, mPapers);
                mView.setAdapter(adapter);
            }

            mView.showList(true);

            mView.showCarousel(commonPaperResp.getCarousel());

            List<CommonPaperResp.PaperM> response_list = commonPaperResp.getList();
            if (isRefreshList) {
                if (response_list != null) {
                    if (response_list.size() > 0) {
                        // Only a reply at offset 0 replaces the list. For example, a reply at
                        // offset 20 with 10 items appends them after the existing 20.
                        if (offset == 0) {
                            mPapers.clear();
                        }
                        mPapers.addAll(response_list);
                        adapter.notifyDataSetChanged();
                    } else if (offset == 0 && response_list.size() == 0) {
                        mView.showList(false);
                    }
                }

                mView.resetListView();
                // Exactly 10 items, a full page, keeps load-more on; 7 items or a null list marks
                // the end.
                if (response_list != null && response_list.size() == 10) {
                    mView.setNoMore(false);
                } else {
                    mView.setNoMore(true);
                }
            }

            isRefreshList = true;

            HomePageResp.MockBean mock = commonPaperResp.getMock();
            // A missing mock is passed on as an empty string.
            mView.showMock(mock == null ? "" : mock.getName());

            CommonPaperResp.OpenClass openclass = commonPaperResp.getOpenclass();
            // The open-class name is shown only when there is no mock; otherwise an empty string
            // is passed.
            if (openclass != null && mock == null) {
                mView.showOpenclass(openclass.getName());
            } else {
                mView.showOpenclass("");
            }
        } else {
            requestEndedWithError(null, "");
        }
    }

    public void loadMore() {
        // The offset advances one page before the reply arrives. The retry offered on failure
        // calls refresh, which restarts from 0.
        offset += 10;
        mQRequest.getPapersList(offset);
    }

    public void refresh() {
        offset = 0;
        mQRequest.getPapersList(offset);
    }

    @Override
    public void requestEndedWithError(VolleyError error, String caseId) {
        super.requestEndedWithError(error, caseId);
        // The list is hidden for every failure, whatever the case id, before the retry view is
        // shown.
        mView.showList(false);
        mView.showNetworkError(new NetworkErrorViewListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    public static class JDWZAdapter extends YGBaseAdapter<CommonPaperResp.PaperM> {

        public JDWZAdapter(Context context, List<CommonPaperResp.PaperM> datas) {
            super(context, R.layout.item_jdwz, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final CommonPaperResp.PaperM paperM, int position) {

            final String downloadUrl = paperM.getDownload_url();

            //试卷名称
            final String paperName = paperM.getName();

            holder.setText(R.id.tv_paper_name, paperName);

            final ImageView iv_down_watch = (ImageView) holder.getView(R.id.iv_down_watch);

            // The row tap is wired before the download check, so rows without a download URL still
            // open the description screen.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //进入试卷说明界面
                    Intent intent = new Intent(mContext, MeasureDescriptionActivity.class);
                    intent.putExtra("paper_type", "entire");
                    intent.putExtra("paper_id", paperM.getId());
                    mContext.startActivity(intent);
                }
            });

            // With no download URL the PDF icon is hidden and binding stops here.
            if (TextUtils.isEmpty(downloadUrl)) {
                iv_down_watch.setVisibility(View.GONE);
                return;
            }

            // The local file is named after the paper, and this same name is what the
            // running-download check looks up.
            final String mFileName = paperName + ".pdf";
            final String filePath = PathUtil.getExamFilePath();

            iv_down_watch.setVisibility(View.VISIBLE);

            //pdf文件已经存在,且不做下载
            if (PathUtil.isFileExists(filePath, mFileName) && !DownloadUtil.get().isExitUrl(mFileName)) {

                iv_down_watch.setBackgroundResource(R.drawable.ic_pdf_watch);
                iv_down_watch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        PaperDownload.openPdf(mContext, filePath, mFileName);
                    }
                });
            }
            //pdf文件已经存在且正在下载
            else if (PathUtil.isFileExists(filePath, mFileName) && DownloadUtil.get().isExitUrl(mFileName)) {

                iv_down_watch.setBackgroundResource(R.drawable.ic_pdf_downloading);
                iv_down_watch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ToastManager.showToast(ContextUtil.getContext(), "正在下载中噢~");
                    }
                });
            }
            //pdf文件不存在，需要下载
            else {
                // If the file is absent, the icon starts a download. The cast of mContext to
                // Activity holds because the model builds the adapter with the Activity passed to
                // its constructor.
                iv_down_watch.setBackgroundResource(R.drawable.ic_pdf_down);
                //进入下载流程
                iv_down_watch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PaperDownload.startDownload((Activity) mContext,
                                downloadUrl, filePath, mFileName);
                    }
                });
            }
        }
    }
}
