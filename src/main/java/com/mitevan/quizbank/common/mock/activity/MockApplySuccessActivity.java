/*
 * Screen shown after a mock exam application succeeds. onCreate binds the views, creates the model
 * with this activity as both context and view, copies the activity, channel and mock ids from the
 * intent into it, and asks it for data. The model answers through showDesc, showImageView and
 * showMainView, each of which makes its view visible. Tapping the image opens a course web view at
 * an address that MockPreModel.getDetailUrl builds from the image's link and the three ids.
 */
package com.mitevan.quizbank.common.mock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.mitevan.lib_basic.ImageManager;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_basic.customui.YaoguoRichTextView;
import com.mitevan.lib_course.CourseWebViewActivity;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.mock.model.MockApplySuccessModel;
import com.mitevan.quizbank.common.mock.model.MockPreModel;
import com.mitevan.quizbank.common.mock.view.IMockApplySuccessView;

public class MockApplySuccessActivity extends BaseActivity implements IMockApplySuccessView{

    private ImageView mIv;
    private YaoguoRichTextView mTvDesc;
    private View mMainView;
    private MockApplySuccessModel mModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_apply_success);
        initView();
        initData();
    }

    private void initView() {
        mMainView = findViewById(R.id.mock_apply_success_main);
        mTvDesc = (YaoguoRichTextView) findViewById(R.id.mock_apply_success_desc_tv);
        mIv = (ImageView) findViewById(R.id.mock_apply_success_iv);
    }

    private void initData() {
        mModel = new MockApplySuccessModel(this, this);
        // Extras missing from the intent default to 0.
        mModel.mActivityId = getIntent().getIntExtra("activity_id", 0);
        mModel.mChannelId = getIntent().getIntExtra("channel_id", 0);
        mModel.mMockId = getIntent().getIntExtra("mock_id", 0);
        mModel.getData();
    }

    @Override
    public void showDesc(String caution) {

        // An empty caution leaves the description untouched.
        if (caution.length() == 0)
            return;

        mTvDesc.setRichText(caution);
        mTvDesc.setVisibility(View.VISIBLE);
    }

    @Override
    public void showImageView(String imgUrl, final String webViewUrl) {
        // With an empty image URL the image is neither shown nor given a click handler.
        if (imgUrl.length() == 0)
            return;

        ImageManager.displayImage(MockApplySuccessActivity.this, imgUrl, mIv);
        mIv.setVisibility(View.VISIBLE);
        mIv.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty link makes the tap do nothing.
                if (webViewUrl.length() == 0)
                    return;

                Intent intent = new Intent(MockApplySuccessActivity.this, CourseWebViewActivity.class);
                // The ids are read from the model when the tap happens, not when the handler was
                // set.
                intent.putExtra("url", MockPreModel.getDetailUrl(webViewUrl, mModel.mMockId, mModel.mActivityId, mModel.mChannelId));
                startActivity(intent);
            }
        }));
    }

    @Override
    public void showMainView() {
        mMainView.setVisibility(View.VISIBLE);
    }
}
