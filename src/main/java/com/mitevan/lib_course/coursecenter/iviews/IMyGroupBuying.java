/*
 * Callbacks for the user's group-buying screen: the group-buying list, a recommended product list,
 * and another method that receives recommended products as an ArrayList.
 */
package com.mitevan.lib_course.coursecenter.iviews;

import com.mitevan.lib_course.coursecenter.netresp.GroupBuyingM;
import com.mitevan.lib_course.coursecenter.netresp.ProductM;

import java.util.ArrayList;
import java.util.List;

public interface IMyGroupBuying {
    void showMyGroupBuyingList(List<GroupBuyingM> groupBuyingMS);
    void showMyGroupBuyingRecommendList(List<ProductM> productMS);
    void showAddMyGroupBuyingRecommendList(ArrayList<ProductM> productN);
}
