/*
 * Displays a course's introduction, taken from a CourseItemM passed as a Parcelable argument. Text
 * entries become TextViews. Image entries become non-zoomable SubsamplingScaleImageViews, fed from
 * a file that Glide downloads. Video entries become thumbnails that start fullscreen playback and
 * send a statistics event when clicked. The root view is cached in mView, so the content is built
 * only the first time onCreateView runs for an instance.
 */
package com.mitevan.lib_course.coursecenter.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.mitevan.lib_basic.ImageManager;
import com.mitevan.lib_basic.StatisticsManager;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.base.BaseFragment;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.netresp.CourseItemM;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseBaseDetailFragment extends BaseFragment {

    /**
     * Cached across onCreateView calls so that returning to the fragment reuses the built views
     * instead of rebuilding them.
     */
    private View mView;
    private CourseItemM mCourseItemM;
    /**
     * Holds the click time, in milliseconds, of the most recent video play.
     */
    private long mTimestamp = 0;

    private void initView() {
        LinearLayout container = (LinearLayout) mView.
                findViewById(R.id.course_detail_container);

        // Cleared before building, so no stale children remain if it is ever rebuilt.
        container.removeAllViews();

        // A missing course item or a null introduction leaves the container empty.
        if (mCourseItemM == null) {
            return;
        }

        List<CourseItemM.IntroductionBean> introduction = mCourseItemM.getIntroduction();
        if (introduction == null) {
            return;
        }

        if (mCourseItemM.getIntroduction() == null) {
            return;
        }

        for (final CourseItemM.IntroductionBean introductionBean : introduction) {
            // Only an exactly empty text is skipped; a null getC passes because "".equals(null) is
            // false, and it becomes the view's text.
            if ("span".equals(introductionBean.getT()) && !"".equals(introductionBean.getC())) {
                TextView textView = new TextView(getActivity());

                textView.setTextSize(18);
                textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text));

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                textView.setPadding(25, 20, 25, 20);
                textView.setLayoutParams(layoutParams);

                textView.setText(introductionBean.getC());
                container.addView(textView);
            } else if ("img".equals(introductionBean.getT())) {

                LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
                // container.addView below requires R.id.image to be this layout's root view,
                // because a view that already has a parent cannot be added again.
                View view = layoutInflater.inflate(R.layout.intro_image, null);
                final SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) view.
                        findViewById(R.id.image);

                // With minimum scale 1, zoom and pan off, and center-inside scaling, the picture
                // stays static and fits inside the view.
                imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);
                imageView.setMinScale(1.0f);
                imageView.setMaxScale(10f);
                imageView.setZoomEnabled(false);
                imageView.setPanEnabled(false);
                imageView.setParallelLoadingEnabled(true);
                container.addView(imageView);

                // Glide downloads the file without decoding it; the scale view then loads it from
                // the file URI when the asynchronous download finishes.
                Glide
                        .with(getContext())
                        .load(introductionBean.getC())
                        .downloadOnly(new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(File resource, GlideAnimation<? super File>
                                    glideAnimation) {

                                imageView.setImage(ImageSource.uri(Uri.fromFile(resource)));
                            }
                        });
            } else if ("video".equals(introductionBean.getT())) {
                LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
                View view = layoutInflater.inflate(R.layout.video_intro_image, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.image);
                imageView.setMaxWidth(Utils.getWindowWidth(getActivity()));
                // The height limit is 100 window widths: 108000 px on a 1080 px-wide screen.
                imageView.setMaxHeight(Utils.getWindowWidth(getActivity()) * 100);
                container.addView(imageView);

                ImageManager.displayImage(getActivity(), introductionBean.getI(), imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JZVideoPlayer.startFullscreen(getActivity(),
                                JZVideoPlayerStandard.class, introductionBean.getC(), "");

                        // The video is already playing by now; a JSONException from put is only
                        // printed, and then no event is sent.
                        mTimestamp = System.currentTimeMillis();
                        JSONObject properties = new JSONObject();
                        try {
                            properties.put("课程名称", mCourseItemM.getName());
                            StatisticsManager.track(getActivity(),
                                    "2.10-课程详情页-点击播放视频", properties);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        }
    }

    public static CourseBaseDetailFragment newInstance(CourseItemM courseItemM) {

        Bundle args = new Bundle();
        args.putParcelable("data", courseItemM);
        CourseBaseDetailFragment fragment = new CourseBaseDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments that hold "data", as newInstance sets; with no arguments this throws
        // NullPointerException.
        mCourseItemM = getArguments().getParcelable("data");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflation and initView happen only while mView is null, so later calls return the same
        // view.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_course_base_detail, null, false);
            initView();
        }

        return mView;
    }

}
