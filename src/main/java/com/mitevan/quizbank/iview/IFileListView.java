/*
 * Declares a file-list screen's callbacks: fill with a FileAdapter, show empty, open a course PDF
 * by URL, reset, and flag no more.
 */
package com.mitevan.quizbank.iview;

import com.mitevan.lib_basic.base.IBaseView;
import com.mitevan.quizbank.adapter.FileAdapter;

public interface IFileListView extends IBaseView{

     void showEmptyView();

     void showCoursePdf(String pdfUrl);

     void fullList(FileAdapter pdfAdapter);

     void resetListView();

     void setNoMore(boolean noMore);
}
