/*
 * Extends IBaseView with two callbacks: one receives a BuyCorrectAdapter, the other a total count
 * and a multi flag.
 */
package com.mitevan.quizbank.common.shenlunmock.iview;

import com.mitevan.lib_basic.base.IBaseView;
import com.mitevan.quizbank.common.shenlunmock.adapter.BuyCorrectAdapter;

public interface IBuyCorrctView extends IBaseView {

    void fullListView(BuyCorrectAdapter buyCorrectAdapter);

    void showCorrectNum(int total, boolean multi);
}
