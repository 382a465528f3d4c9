/*
 * View callbacks for a search list: a notice with an orientation, first-page or appended results,
 * and stop, empty and no-more states.
 */
package com.mitevan.quizbank.common.measure.view;

import com.mitevan.lib_basic.base.IBaseView;
import com.mitevan.quizbank.common.measure.netdata.MeasureSearchResp;

import java.util.List;

public interface IMeasureSearchView extends IBaseView {

    void showNotice(String notice, int orientation);

    void showContent(List<MeasureSearchResp.SearchItemBean> datas);

    void showLoadMore(List<MeasureSearchResp.SearchItemBean> datas);

    void stopXListView();

    void showNone();

    void showNoMoreToast();

}
