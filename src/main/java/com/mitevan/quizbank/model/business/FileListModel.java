/*
 * Lists the PDF files found in the directory named by mFilePath, newest first, and hands them to
 * the view through a FileAdapter. dealPdfList drives the flow: it calls getDownLoanBidPaperFiles,
 * builds the adapter on the first non-empty result, refreshes that same adapter on later calls,
 * and otherwise asks the view to show its empty state. mFilePath must be assigned before
 * dealPdfList is called.
 */
package com.mitevan.quizbank.model.business;

import android.content.Context;

import com.mitevan.lib_basic.base.BaseModel;
import com.mitevan.quizbank.adapter.FileAdapter;
import com.mitevan.quizbank.iview.IFileListView;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileListModel extends BaseModel {

    public String mFilePath;
    private IFileListView mIView;
    private FileAdapter mAdapter;

    public FileListModel(Context context, IFileListView mIView) {
        super(context, mIView);

        this.mIView = mIView;
    }

    // 处理试卷列表
    public void dealPdfList() {
        // A null path makes the call a no-op, so the view keeps whatever it already shows.
        if (mFilePath == null) return;
        List<File> files = getDownLoanBidPaperFiles();
        // A missing directory (null) and a directory with no PDFs (empty list) both lead to
        // showEmptyView.
        if (files != null && files.size() > 0) {
            if (mAdapter == null) {
                mAdapter = new FileAdapter(mContext, files);
                mIView.fullList(mAdapter);
            } else {
                mAdapter.notifyYGRefreshList(files, 1);
            }
            mIView.resetListView();
        } else {
            mIView.showEmptyView();
        }
    }

    // 获取已下载pdf列表
    public List<File> getDownLoanBidPaperFiles() {
        File parent = new File(mFilePath);

        if (parent.exists()) {
            // listFiles returns null here when the path is not a readable directory.
            File[] filelist = parent.listFiles(new PdfFileNameFilter());
            if (filelist == null) return null;
            // Arrays.asList gives a fixed-size list backed by the array, which Collections.sort
            // can still reorder in place.
            List<File> files = Arrays.asList(filelist);
            // Newest files first
            Collections.sort(files, new Comparator<File>() {
                @Override
                public int compare(File file, File newFile) {
                    // The arguments are swapped to sort in descending order: files modified at 200
                    // and 100 come out with the 200 one first.
                    return Long.compare(newFile.lastModified(), file.lastModified());
                }
            });
            return files;
        } else {
            return null;
        }

    }

    public void pullRefresh() {


    }

    public static class PdfFileNameFilter implements FilenameFilter {

        @Override
        public boolean accept(File dir, String name) {
            // The match is case-sensitive, so "a.pdf" passes but "a.PDF" is skipped.
            return name.endsWith(".pdf");
        }
    }

}
