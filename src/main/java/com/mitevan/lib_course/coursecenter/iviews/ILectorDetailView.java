/*
 * Lector detail screen callbacks, one for the profile reply and one for the rating reply.
 */
package com.mitevan.lib_course.coursecenter.iviews;

import com.mitevan.lib_course.coursecenter.netresp.LectorDetailResp;
import com.mitevan.lib_course.coursecenter.netresp.LectorRateResp;

public interface ILectorDetailView {
    void showLectorDetail(LectorDetailResp resp);
    void showRate(LectorRateResp resp);
}
