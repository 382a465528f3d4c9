/*
 * Callbacks for the channel selection screen; MockSelectApplyModel calls every one of them except
 * showClearSearch.
 */
package com.mitevan.quizbank.common.mock.view;

import com.mitevan.lib_basic.base.IBaseView;

public interface IMockSelectApplyView extends IBaseView {
    void showMainView();
    void showSearchDetail();
    void setEditTextHintText(String searchText);
    void lostFocus();
    void showHadBookedText();
    void showClearSearch(boolean visible);
}
