/*
 * Screen callbacks for loading, listing and choosing an exam, showing a GPS area and closing the
 * screen.
 */
package com.mitevan.lib_login.view;

public interface IExamChangeView {

    void showLoading();

    void showExamList();

    void showSelectExamToast();

    void showSelectExamFailToast();

    void hideLoading();

    void finishActivity();

    void showGPSArea(String area_id);
}
