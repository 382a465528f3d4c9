/*
 * Adds an advertisement image and the product category row to the shared product and open-course
 * list callbacks.
 */
package com.mitevan.lib_course.coursecenter.iviews;

import com.mitevan.lib_course.coursecenter.netresp.ADM;
import com.mitevan.lib_course.coursecenter.netresp.CategoryM;

import java.util.List;

public interface ICourseIndexView extends ICourseBaseView{
        void showADImage(ADM adItem);
        void showCategoryView(List<CategoryM> productCategoryM);
}
