/*
 * Base for the bid answer-screen fragments. onAttach casts the host activity to MeasureBidActivity
 * and keeps it both as bidActivity and as the message listener, so subclasses may use these only
 * after attaching.
 */
package com.mitevan.quizbank.common.measure.fragment;

import android.app.Activity;
import android.widget.EditText;

import com.mitevan.lib_basic.MsgListener;
import com.mitevan.lib_basic.base.BaseFragment;
import com.mitevan.quizbank.common.measure.activity.MeasureBidActivity;

/**
 * 答题界面  基Fragment.
 */

public abstract class MeasureBidBaseFragment extends BaseFragment {

    protected MeasureBidActivity bidActivity;
    protected MsgListener mMsgListener = null;
    public EditText et_input;

    private void setCurrentPage(int currentPage) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        bidActivity = (MeasureBidActivity) activity;
        mMsgListener = bidActivity;
    }

}
