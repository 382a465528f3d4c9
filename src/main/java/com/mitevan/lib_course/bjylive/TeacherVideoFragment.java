/*
 * Shows the teacher's video. It takes the teacher user from the host activity, labels the name,
 * creates a TextureView renderer at index 0 of the container and asks the room's player to play
 * that user's stream into it. showVideo is public and can be called again, and does nothing when
 * no teacher is known.
 */
package com.mitevan.lib_course.bjylive;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitevan.lib_course.R;
import com.ixtavan.baijiashilian.liveplayer.ViETextureViewRenderer;
import com.baijiahulian.livecore.models.imodels.IUserModel;

/**
 * 老师视频页
 */
public class TeacherVideoFragment extends BaseLiveFragment {
    private View mView;
    private RelativeLayout mTeacherVideo;
    private TextView mTvTeacherName;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_teacher_video, null);
        // initView must come first, because showVideo uses both views it finds.
        initView();
        showVideo();
        return mView;
    }

    /**
     * 展示老师视频
     */
    public void showVideo() {
        IUserModel iUserModel = mActivity.getTeacherUserModel();
        if (iUserModel == null) {
            return;
        }
        mTvTeacherName.setText(iUserModel.getName() + "(老师)");
        final TextureView renderView = ViETextureViewRenderer.CreateRenderer(mActivity, true);
        // Removes a renderer left at index 0 by an earlier call, so repeated calls keep a single
        // video view.
        if (mTeacherVideo.getChildAt(0) instanceof TextureView) {
            mTeacherVideo.removeViewAt(0);
        }
        mTeacherVideo.addView(renderView, 0);
        String userID = iUserModel.getUserId();
        getLiveRoom().getPlayer().playVideo(userID, renderView);
    }

    private void initView() {
        mTeacherVideo = (RelativeLayout) mView.findViewById(R.id.ll_teacher_video);
        mTvTeacherName = (TextView) mView.findViewById(R.id.tv_teacher_name);
    }
}
