/*
 * Presenter base that holds its context, view and model in fields. The constructor stores the
 * context, attaches the view and only then calls createModel, so createModel can read mContext and
 * mView.
 */
package com.mitevan.lib_basic.newbase;

import android.content.Context;

import com.mitevan.lib_basic.base.BaseModel;
import com.mitevan.lib_basic.base.IBaseView;

/**
 * Presenter holding its context, its view and the model that createModel builds for that view.
 */
public abstract class BasePresenter<V extends IBaseView, M extends BaseModel> implements IBasePresenter<V> {

    protected Context mContext;
    protected V mView;
    protected M mModel;

    public BasePresenter(Context context, V view) {
        this.mContext = context;
        attachView(view);
        // Runs inside the base constructor, before the subclass's own field initializers, so
        // createModel cannot rely on those fields.
        this.mModel = createModel();
    }

    public abstract M createModel();

    @Override
    public void attachView(V view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        // The view is cleared first, then the model is told to detach.
        this.mView = null;
        if (mModel != null) {
            mModel.onDetach();
        }
    }
}
