/*
 * View callbacks for a course search screen: highlighted keywords, hot and history keywords, a
 * first page or appended product results, and stop, empty and no-more states.
 */
package com.mitevan.quizbank.common.measure.view;

import com.mitevan.lib_basic.base.IBaseView;
import com.mitevan.lib_course.coursecenter.netresp.ProductM;

import java.util.List;

public interface ICourseSearchView extends IBaseView {

    void refreshHighLightKeys(List<String> keys);

    void showHotKeyWord(List<String> datas);

    void showHistoryKeyWord(List<String> datas);

    void showContent(List<ProductM> datas);

    void showLoadMore(List<ProductM> datas);

    void stopXListView();

    void showNone();

    void showNoMoreToast();

}
