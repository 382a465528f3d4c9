/*
 * Base for live room fragments that keeps the attached BJLiveActivity and exposes its LiveRoom to
 * subclasses.
 */
package com.mitevan.lib_course.bjylive;

import android.content.Context;

import com.mitevan.lib_basic.base.BaseFragment;
import com.mitevan.lib_course.BJLiveActivity;
import com.baijiahulian.livecore.context.LiveRoom;

public class BaseLiveFragment extends BaseFragment {

    protected BJLiveActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails if the fragment is attached to any other context.
        mActivity = (BJLiveActivity) context;
    }

    public LiveRoom getLiveRoom() {
        // Returns null before onAttach has run.
        if (mActivity == null)
            return null;
        return mActivity.getLiveRoom();
    }
}
