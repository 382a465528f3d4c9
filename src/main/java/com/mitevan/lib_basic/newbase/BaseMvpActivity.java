package com.mitevan.lib_basic.newbase;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Activity run by a presenter: the presenter is created before the views are built and detached
 * when the activity is destroyed.
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends YGBaseActivity {

    protected P mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mPresenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    protected abstract P createPresenter();
}
