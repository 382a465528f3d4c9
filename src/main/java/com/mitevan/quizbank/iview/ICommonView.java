package com.mitevan.quizbank.iview;

import com.mitevan.lib_basic.base.IBaseView;
import com.mitevan.quizbank.model.business.CommonIndexModel;
import com.mitevan.quizbank.model.netdata.CarouselM;

import java.util.List;

/**
 * The open-class and mock entries each take the entry's name, and showList takes only a flag.
 */
public interface ICommonView extends IBaseView{
    void setAdapter(CommonIndexModel.JDWZAdapter adapter);
    void showOpenclass(String openclassName);
    void showCarousel(List<CarouselM> carouselData);
    void showList(boolean isShow);
    void resetListView();
    void setNoMore(boolean noMore);
    void showMock(String mockTitle);
}
