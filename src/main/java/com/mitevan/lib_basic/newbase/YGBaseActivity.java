/*
 * Base activity that, in onCreate, sets the layout when getLayout returns nonzero and then calls
 * initView, initEvent and initData in that order. Clicks it receives as a listener go to onClicks.
 */
package com.mitevan.lib_basic.newbase;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_basic.base.IBaseView;

public abstract class YGBaseActivity extends BaseActivity implements View.OnClickListener, IBaseView {

    /**
     * The tag is BaseActivity's simple name, not the subclass's.
     */
    public static final String TAG = BaseActivity.class.getSimpleName();

    @Override
    public void onClick(View v) {
        onClicks(v);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A layout id of 0 skips setContentView and leaves the content view to the subclass.
        if (getLayout() != 0) {
            setContentView(getLayout());
        }
        // Views are set up before listeners are attached and before data is loaded.
        initView(savedInstanceState);
        initEvent();
        initData();
    }


    @LayoutRes
    public abstract int getLayout();

    public abstract void initData();

    public abstract void initEvent();

    public abstract void initView(Bundle savedInstanceState);

    public abstract void onClicks(View v);

}
