/*
 * Callbacks for a collection screen: CollectionProductListModel sends the collection name, then
 * its products through the inherited showProductList, then its introduction.
 */
package com.mitevan.lib_course.coursecenter.iviews;

import com.mitevan.lib_course.coursecenter.netresp.CollectionProductListResp;

import java.util.List;

public interface ICollectionProductListView extends ICourseBaseView {

    void showCollectName(String collectionName);

    void showIntroduction(List<CollectionProductListResp.IntroductionBean> introduction);
}
