/*
 * Contract for a presenter that is bound to a view with attachView and released with detachView.
 */
package com.mitevan.lib_basic.newbase;

public interface IBasePresenter<V> {

    void attachView(V view);

    void detachView();

}
