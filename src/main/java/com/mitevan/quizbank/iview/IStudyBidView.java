/*
 * Declares an index screen's callbacks: set a paper adapter, show the open-class and mock entries
 * by name, and show carousel items.
 */
package com.mitevan.quizbank.iview;

import com.mitevan.lib_basic.base.IBaseView;
import com.mitevan.quizbank.adapter.BidIndexPaperAdapter;
import com.mitevan.quizbank.model.netdata.CarouselM;

import java.util.List;

public interface IStudyBidView extends IBaseView {
    void setAdapter(BidIndexPaperAdapter adapter);
    void showOpenclass(String openclassName);
    void showCarousel(List<CarouselM> carouselData);
    /**
     * Takes only a visibility flag; the list's rows come through the adapter passed to setAdapter.
     */
    void showList(boolean isShow);
    void resetListView();
    void setNoMore(boolean noMore);
    void showMock(String mockTitle);
}
