/*
 * Turns a course JSON string into a selectable list of downloadable lecture files and manages
 * deleting their local copies. dealPdfList parses mCourseJson into allDatas, with one entry per
 * class that has material plus an optional course-level entry at index 0, and binds it to a
 * PdfAdapter whose clicks come back to onItemClick. The view sets isShowDelete and then calls
 * notifyDataDelete or notifyDataCancel. Clicks and selectAll mark entries, getSelectFile collects
 * the marked ones, and deleteSelectFile removes their files. allDatas is null until dealPdfList
 * builds it, so every method that loops over it needs that call first.
 */
package com.mitevan.quizbank.model.business;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mitevan.lib_basic.DownloadUtil;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.base.BaseModel;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_course.coursecenter.netresp.CourseItemM;
import com.mitevan.quizbank.adapter.PdfAdapter;
import com.mitevan.quizbank.common.measure.netdata.ClassesSelectBean;
import com.mitevan.quizbank.iview.IPdfPaperListView;
import com.mitevan.quizbank.util.download.PathUtil;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PdfPaperModel extends BaseModel implements MultiItemTypeAdapter.OnItemClickListener {

    /**
     * Delete mode flag: a click toggles an entry's selection only while this is true.
     */
    public boolean isShowDelete = false;
    public String mCourseJson;
    private IPdfPaperListView mIView;
    private PdfAdapter mAdapter;
    private List<ClassesSelectBean> allDatas;

    public PdfPaperModel(Context context, IPdfPaperListView mIView) {
        super(context, mIView);

        this.mIView = mIView;

    }

    // 处理试卷列表
    public void dealPdfList() {
        // mCourseJson is read as a CourseItemM. If it is null or gives no model, the list and view
        // are left as they are.
        if (mCourseJson == null) return;
        CourseItemM model = GsonManager.getModel(mCourseJson, CourseItemM.class);
        if (model == null) {
            return;
        }
        String rootUrl = model.getMaterial();
        String rootName;
        // A course material containing "http" gets the fixed label, and any other material is
        // labelled with the course name.
        if (rootUrl != null && rootUrl.contains("http")) {
            rootName = "课程讲义";
        } else {
            rootName = model.getName();

        }
        long materialSize = model.getMaterial_size();
        int productId = model.getProduct_id();
        List<CourseItemM.ClassesBean> lectureFileBeans = model.getClasses();

        allDatas = new ArrayList<>();
        for (CourseItemM.ClassesBean fileBean : lectureFileBeans) {
            // Classes without material have nothing to download, so they are left out.
            if (!TextUtils.isEmpty(fileBean.getMaterial())) {
                ClassesSelectBean bean = new ClassesSelectBean();
                bean.setFile(fileBean);
                bean.setSelectDel(false);
                // The local path comes from the product id and class id, so the same class always
                // maps to the same file.
                String filePath = PathUtil.getCourseFilePath(productId, bean.getFile().getId());
                bean.setFilePath(filePath);
                allDatas.add(bean);
            }
        }
        if (!TextUtils.isEmpty(rootUrl)) {
            ClassesSelectBean selectBean = new ClassesSelectBean();
            CourseItemM.ClassesBean rootBean = new CourseItemM.ClassesBean();
            // Id -1 stands for the course-level material and feeds the same PathUtil call used for
            // the classes.
            rootBean.setId(-1);
            rootBean.setMaterial(rootUrl);
            rootBean.setName(rootName);
            rootBean.setMaterial_size(materialSize);
            selectBean.setFile(rootBean);
            selectBean.setSelectDel(false);
            String filePath = PathUtil.getCourseFilePath(productId, selectBean.getFile().getId());
            selectBean.setFilePath(filePath);
            // Inserting at index 0 makes the course material lead the list.
            allDatas.add(0, selectBean);
        }

        if (allDatas != null && allDatas.size() > 0) {
            if (mAdapter == null) {
                mAdapter = new PdfAdapter(mContext, allDatas);
                mIView.fullList(mAdapter);
            } else {
                mAdapter.notifyYGRefreshList(allDatas, 1);
            }

            // The click listener is attached on every call, not only when the adapter is first
            // created.
            mAdapter.setOnItemClickListener(this);
            mIView.resetListView();
        } else {
            mIView.showEmptyView();
        }
    }

    public void notifyDataDelete() {
        if (mAdapter != null) {
            mAdapter.setShowDelCheck(isShowDelete);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void notifyDataCancel() {
        if (mAdapter != null) {
            // Clearing every selection before leaving delete mode means the next visit starts with
            // nothing marked.
            for (ClassesSelectBean bean : allDatas) {
                bean.setSelectDel(false);
            }

            mAdapter.setShowDelCheck(isShowDelete);
            mAdapter.notifyDataSetChanged();
        }
    }

    // 删除
    public void deleteSelectFile() {
        // Only the files on disk are deleted. The entries stay in allDatas, and the adapter
        // redraws them.
        for (ClassesSelectBean bean : allDatas) {
            File file = new File(bean.getFilePath());
            if (bean.isSelectDel()) {
                Utils.deleteFile(file);
            }
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        mIView.notifyDeleteEnable(false);

    }

    public List<ClassesSelectBean> getSelectFile() {
        List<ClassesSelectBean> select = new ArrayList<>();
        for (ClassesSelectBean bean : allDatas) {
            if (bean.isSelectDel()) {
                select.add(bean);
            }
        }
        return select;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Click positions run one ahead of allDatas indices, so position 1 maps to
        // allDatas.get(0).
        ClassesSelectBean selectBean = allDatas.get(position - 1);
        CourseItemM.ClassesBean bean = selectBean.getFile();
        String url = bean.getMaterial();
        File file = new File(selectBean.getFilePath());
        String fileName;
        // A URL containing "zip" gives a ".zip" name and any other gives ".pdf". This name is what
        // isExitUrl is checked with.
        if (!TextUtils.isEmpty(url) && url.contains("zip")) {
            fileName = bean.getName() + ".zip";
        } else {
            fileName = bean.getName() + ".pdf";
        }
        // A click acts only when the file exists locally and isExitUrl returns false for its name.
        if (file.exists() && !DownloadUtil.get().isExitUrl(fileName)) {
            if (isShowDelete) {
                selectBean.setSelectDel(!selectBean.isSelectDel());
                if (mAdapter != null) {
                    // The unadjusted click position is passed here because it is the adapter's own
                    // index.
                    mAdapter.notifyItemChanged(position);
                }
            }
            // The delete button state is recomputed from all entries, and this also happens
            // outside delete mode.
            List<ClassesSelectBean> selectBeen = getSelectFile();
            if (selectBeen.size() > 0) {
                mIView.notifyDeleteEnable(true);
            } else {
                mIView.notifyDeleteEnable(false);
            }
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    public void selectAll() {
        // flag ends true only when every entry is selected, and also when allDatas is empty.
        boolean flag = true;
        for (ClassesSelectBean bean : allDatas) {
            if (!bean.isSelectDel()) {
                flag = false;
                break;
            }
        }
        for (ClassesSelectBean bean : allDatas) {
            // When all entries are selected, each one is cleared and delete is disabled. Otherwise
            // only entries whose file exists get selected: three entries with two files on disk
            // end with two selected, and delete is left unchanged if no file exists.
            if (flag) {
                bean.setSelectDel(false);
                mIView.notifyDeleteEnable(false);
            } else {
                String filePath = bean.getFilePath();
                File file = new File(filePath);
                if (file.exists()) {
                    bean.setSelectDel(true);
                    mIView.notifyDeleteEnable(true);
                }
            }
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

}
