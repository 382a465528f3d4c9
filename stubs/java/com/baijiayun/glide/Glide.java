// Stand-in for the image loader bundled in the Baijia SDK: hands the requests to the served Glide 3.
package com.baijiayun.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.baijiayun.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.animation.GlideAnimation;

public class Glide {

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }

    /**
     * Only the view's context is used, whereas Glide ties a view's request to the lifecycle of its
     * fragment or activity.
     */
    public static RequestManager with(View view) {
        return new RequestManager(view.getContext());
    }

    public static class RequestManager {
        private final Context context;

        RequestManager(Context context) {
            this.context = context;
        }

        public RequestBuilder asBitmap() {
            return new RequestBuilder(context, true);
        }

        public RequestBuilder load(Object model) {
            return new RequestBuilder(context, false).load(model);
        }
    }

    public static class RequestBuilder {
        private final Context context;
        private final boolean asBitmap;
        private Object model;

        RequestBuilder(Context context, boolean asBitmap) {
            this.context = context;
            this.asBitmap = asBitmap;
        }

        public RequestBuilder load(Object model) {
            this.model = model;
            return this;
        }

        public void into(ImageView imageView) {
            if (asBitmap) {
                com.bumptech.glide.Glide.with(context).load(model).asBitmap().into(imageView);
            } else {
                com.bumptech.glide.Glide.with(context).load(model).into(imageView);
            }
        }

        @SuppressWarnings("unchecked")
        public void into(final SimpleTarget target) {
            // This always decodes a bitmap, even when asBitmap() was not called, which Glide
            // itself needs in order to deliver one.
            com.bumptech.glide.Glide.with(context).load(model).asBitmap()
                    .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            target.onResourceReady(resource, null);
                        }
                    });
        }
    }
}
