/*
 * Lists the downloaded paper files for one category and lets the user open them or pick some for
 * deletion. getData wraps each file in a PaperCacheBean with a delete flag and gives the view an
 * adapter over that same list. The public isShowDelete field decides what a tap does: open the
 * paper, or flip the bean's delete flag. setCategory must run before getData. getData must find
 * files before the methods that walk allDatas are called.
 */
package com.mitevan.quizbank.common.measure.model;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mitevan.lib_basic.base.BaseModel;
import com.mitevan.quizbank.common.measure.adapter.PaperCacheAdapter;
import com.mitevan.quizbank.common.measure.netdata.PaperCacheBean;
import com.mitevan.quizbank.common.measure.view.IPaperCacheView;
import com.mitevan.quizbank.util.download.PaperDownloadWatcher;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Listens to its own adapter's item clicks, so list positions index allDatas directly.
 */
public class PaperCacheModel extends BaseModel implements MultiItemTypeAdapter.OnItemClickListener {
    private IPaperCacheView iView;
    private PaperCacheAdapter paperCacheAdapter;

    /**
     * Shared with the adapter. Beans removed here disappear from the list once the adapter is
     * notified.
     */
    private List<PaperCacheBean> allDatas;

    private String category;

    public boolean isShowDelete = false;

    public PaperCacheModel(Context context, IPaperCacheView view) {
        super(context, view);
        this.iView = view;
    }

    /**
     * 删除所选文件
     */
    public void deleteSelectFile() {
        // An explicit iterator lets beans be removed during the scan without a
        // ConcurrentModificationException.
        Iterator<PaperCacheBean> iterator = allDatas.iterator();
        while (iterator.hasNext()) {
            PaperCacheBean bean = iterator.next();
            File file = bean.getFile();
            if (bean.isSelectDel()) {
                file.delete();
                iterator.remove();
            }
        }
        if (paperCacheAdapter != null) {
            paperCacheAdapter.notifyDataSetChanged();
        }
        // Every selected bean has just been removed, so nothing is left to delete.
        iView.notifyDeleteEnable(false);
    }

    public List<PaperCacheBean> getAllDatas() {
        return allDatas;
    }

    @Override
    public void getData() {
        List<File> files = PaperDownloadWatcher.getDownLoanBidPaperFiles(category);
        // If no files are found, allDatas and the adapter keep their previous values, which are
        // null on the first call.
        if (files != null && files.size() > 0) {
            allDatas = new ArrayList<>();
            for (int i = 0; i < files.size(); i++) {
                PaperCacheBean bean = new PaperCacheBean();
                bean.setFile(files.get(i));
                bean.setSelectDel(false);
                allDatas.add(bean);
            }
            paperCacheAdapter = new PaperCacheAdapter(mContext,allDatas);
            paperCacheAdapter.setOnItemClickListener(this);
            iView.fullList(paperCacheAdapter);
        } else {
            iView.emptyList();
        }

    }

    /**
     * 获取选中文件
     */
    public List<PaperCacheBean> getSelectFile() {
        List<PaperCacheBean> selectList = new ArrayList<>();
        for (PaperCacheBean bean : allDatas) {
            if (bean.isSelectDel()) {
                selectList.add(bean);
            }
        }
        return selectList;
    }

    /**
     * 取消所有选中
     */
    public void notifyDataCancel() {
        if (paperCacheAdapter != null) {
            for (PaperCacheBean bean : allDatas) {
                bean.setSelectDel(false);
            }
            paperCacheAdapter.setShowDelCheck(isShowDelete);
            paperCacheAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Applies a new isShowDelete value but keeps the current selections, unlike notifyDataCancel.
     */
    public void notifyDataDelete() {
        if (paperCacheAdapter != null) {
            paperCacheAdapter.setShowDelCheck(isShowDelete);
            paperCacheAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        PaperCacheBean bean = allDatas.get(position);
        if (!isShowDelete) {
            // Outside delete mode, a tap passes the file's name and category to
            // PaperDownloadWatcher instead of changing any selection.
            PaperDownloadWatcher.isDownLoad(mContext, true
                    , bean.getFile().getName(), category);
        } else {
            bean.setSelectDel(!bean.isSelectDel());
            if (paperCacheAdapter != null) {
                paperCacheAdapter.notifyItemChanged(position);
            }
        }

        // Scans the whole list on every tap, so the delete button stays in step with the real
        // selection.
        if (getSelectFile().size() > 0) {
            iView.notifyDeleteEnable(true);
        } else {
            iView.notifyDeleteEnable(false);
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    public void selectAll(){
        if (allDatas == null) {
            return;
        }
        // With 3 beans and 2 selected, isCheckAll ends false and all 3 become selected. With all 3
        // selected, all are cleared.
        boolean isCheckAll = true;
        for (PaperCacheBean bean : allDatas) {
            if (!bean.isSelectDel())
            {
                isCheckAll = false;
            }
        }
        for (PaperCacheBean bean : allDatas) {
            if (isCheckAll){
                bean.setSelectDel(false);
                // Called once per bean with the same value, so an empty list leaves the view's
                // delete state unchanged.
                iView.notifyDeleteEnable(false);
            }else {
                bean.setSelectDel(true);
                iView.notifyDeleteEnable(true);
            }
        }
        if (paperCacheAdapter != null) {
            paperCacheAdapter.notifyDataSetChanged();
        }
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
