// Stand-in for the Baijia video player SDK: the image ad layer with a skip button showing the seconds left.
package com.baijiahulian.player.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class AdMaskViewLayout extends FrameLayout {

    public interface AdImageListener {
        void onAdImageLoaded();

        void onAdImageLoadFailed(String errorMessage);

        void onAdImageClicked(String url);

        void onAdImageFinished();

        void onAdImageCancelled();
    }

    private AdImageListener listener;
    private AdImagePresenter presenter;
    private TextView skipView;

    public AdMaskViewLayout(Context context) {
        super(context);
    }

    public void setOnAdImageLoadListener(AdImageListener listener) {
        this.listener = listener;
    }

    public void setAdImagePresenter(AdImagePresenter presenter) {
        this.presenter = presenter;
    }

    public void initView() {
        removeAllViews();
        final ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdImageClicked(presenter.getClickUrl());
                }
            }
        });
        skipView = new TextView(getContext());
        skipView.setTextColor(Color.WHITE);
        skipView.setBackgroundColor(Color.argb(128, 0, 0, 0));
        skipView.setPadding(16, 8, 16, 8);
        LayoutParams skipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        skipParams.gravity = Gravity.TOP | Gravity.END;
        addView(skipView, skipParams);
        skipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdImageCancelled();
                }
            }
        });
        showCountDown(presenter.getSecondsLeft());

        String url = presenter.getImageUrl();
        if (url == null || url.isEmpty()) {
            if (listener != null) {
                listener.onAdImageLoadFailed("no ad image");
            }
            return;
        }
        Glide.with(getContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                imageView.setImageBitmap(resource);
                if (listener != null) {
                    listener.onAdImageLoaded();
                }
            }

            @Override
            public void onLoadFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {
                if (listener != null) {
                    listener.onAdImageLoadFailed(e == null ? "" : e.getMessage());
                }
            }
        });
    }

    void showCountDown(int secondsLeft) {
        if (skipView != null) {
            skipView.setText("跳过 " + secondsLeft);
        }
    }

    void finish() {
        if (listener != null) {
            listener.onAdImageFinished();
        }
    }
}
