/*
 * Declares a PDF-list screen's callbacks: fill with a PdfAdapter, show empty, open a PDF by URL,
 * reset, and switch deleting on or off.
 */
package com.mitevan.quizbank.iview;

import com.mitevan.lib_basic.base.IBaseView;
import com.mitevan.quizbank.adapter.PdfAdapter;

public interface IPdfPaperListView extends IBaseView{

     void showEmptyView();

     void showCoursePdf(String pdfUrl);

     void fullList(PdfAdapter pdfAdapter);

     void notifyDeleteEnable(boolean enable);

     void resetListView();
}
