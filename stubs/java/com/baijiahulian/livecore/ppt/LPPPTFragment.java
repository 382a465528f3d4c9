// Stand-in for the Baijia live-class SDK: the courseware view of a room; no document renderer, a plain page.
package com.baijiahulian.livecore.ppt;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.baijiahulian.livecore.context.LiveRoom;

public class LPPPTFragment extends Fragment {

    private LiveRoom liveRoom;
    private boolean flingEnable;
    private boolean animPPTEnable;

    public static LPPPTFragment newInstance(LiveRoom liveRoom) {
        LPPPTFragment fragment = new LPPPTFragment();
        fragment.liveRoom = liveRoom;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout page = new FrameLayout(inflater.getContext());
        page.setBackgroundColor(Color.WHITE);
        return page;
    }

    public void setFlingEnable(boolean flingEnable) {
        this.flingEnable = flingEnable;
    }

    public void setAnimPPTEnable(boolean animPPTEnable) {
        this.animPPTEnable = animPPTEnable;
    }

    public void showPPTPageView() {
        View view = getView();
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
