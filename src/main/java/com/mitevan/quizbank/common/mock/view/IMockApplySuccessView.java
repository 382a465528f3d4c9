/*
 * Callbacks for a success screen: the main view, an HTML description, and an image with its link.
 */
package com.mitevan.quizbank.common.mock.view;

import com.mitevan.lib_basic.base.IBaseView;

public interface IMockApplySuccessView extends IBaseView {
    void showMainView();
    void showDesc(String html);
    void showImageView(String pic,String url);
}
