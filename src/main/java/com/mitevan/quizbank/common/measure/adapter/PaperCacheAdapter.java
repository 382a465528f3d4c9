/*
 * Binds cached paper files to list rows, showing each file's trimmed name, last-modified time and
 * size in megabytes, and deletes the file on swipe-dismiss. The flag set through setShowDelCheck
 * switches every row between an arrow and a delete checkbox. The flag is read only in convert, so
 * the list must be rebound after changing it. Moves are accepted but do nothing.
 */
package com.mitevan.quizbank.common.measure.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.mitevan.lib_basic.ContextUtil;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.YaoguoDateUtils;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.netdata.PaperCacheBean;
import com.jcodecraeer.xrecyclerview.ItemTouchHelperAdapter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class PaperCacheAdapter extends CommonAdapter<PaperCacheBean> implements ItemTouchHelperAdapter {
    /**
     * Read only while a row is bound; changing it alone does not redraw rows already on screen.
     */
    private boolean isShowDel;

    public PaperCacheAdapter(Context context, List<PaperCacheBean> datas) {
        super(context, R.layout.item_paper_cache, datas);
        isShowDel = false;
    }

    @Override
    protected void convert(ViewHolder holder, PaperCacheBean paperCacheBean, int position) {
        File file = paperCacheBean.getFile();
        String str = file.getName();
        // Drops everything from the last hyphen on, extension included: "mock-set-3.pdf" shows as
        // "mock-set". A name without a hyphen is shown whole, with its extension.
        int num = str.lastIndexOf("-");
        if (num != -1) {
            str = str.substring(0, str.lastIndexOf("-"));
        }

        holder.setText(R.id.file_name, str);
        holder.setText(R.id.file_create_time, YaoguoDateUtils.timestampToDate(file.lastModified(), "yyyy-MM-dd HH:mm:ss"));
        long size = file.length();
        DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里传一个0.00或者.00;

        // Bytes to megabytes with two decimals: 524288 bytes gives 0.50M and 3145728 gives 3.00M.
        double result = size;
        result /= 1024 * 1024;

        holder.setText(R.id.file_length, decimalFormat.format(result) + "M");

        ImageView ivRightArrow = (ImageView) holder.getView(R.id.iv_right_arrow);
        CheckBox cbDelete = (CheckBox) holder.getView(R.id.cb_delete);
        // Rows are recycled, so the box is cleared first. In delete mode it is then set from the
        // bean's own selection.
        cbDelete.setChecked(false);
        if (isShowDel) {
            ivRightArrow.setVisibility(View.GONE);
            cbDelete.setVisibility(View.VISIBLE);
            cbDelete.setChecked(paperCacheBean.isSelectDel());
        } else {
            cbDelete.setVisibility(View.GONE);
            ivRightArrow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {

    }

    @Override
    public void onItemDismiss(int position) {
        // A missing file keeps its row and only shows a toast. Otherwise the file is deleted, its
        // entry is removed and the removal is announced at the same position.
        File file = mDatas.get(position).getFile();
        if (!file.exists()) {
            ToastManager.showToast(ContextUtil.getContext(), "该PDF还在下载中呢~");
        } else {
            ToastManager.showToast(ContextUtil.getContext(), "删除成功！");
            Utils.deleteFile(file);
            mDatas.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void setShowDelCheck(boolean isShow) {
        isShowDel = isShow;
    }
}
