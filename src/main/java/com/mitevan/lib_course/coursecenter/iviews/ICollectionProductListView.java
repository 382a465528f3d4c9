package com.mitevan.lib_course.coursecenter.iviews;

import com.mitevan.lib_course.coursecenter.netresp.CollectionProductListResp;

import java.util.List;

/**
 * All three show calls arrive together, only for a response_code of 1.
 */
public interface ICollectionProductListView extends ICourseBaseView {

    void showCollectName(String order_name);

    void showIntroduction(List<CollectionProductListResp.IntroductionBean> introduction);
}
