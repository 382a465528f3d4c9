/*
 * Loads images into views or listener callbacks with Glide, and manages Glide's cache. Each
 * display method first returns without loading when the context is null, or is an Activity that is
 * destroyed (API 17 and up) or finishing (older versions). It then builds one Glide request from a
 * URL, file, path or resource id. The listener variants route Glide's target or request callbacks
 * to LoadingListener, converting GIF results to a Bitmap through drawableToBitmap, while clear and
 * getCacheSize act on Glide's caches.
 */
package com.mitevan.lib_basic;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public class ImageManager {

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void displayImage(Context context, String url, ImageView imageView) {
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            // isDestroyed becomes true when loading must be skipped; true leads to the early return
            // below.
            boolean isDestroyed = false;
            // isDestroyed exists only from API 17; below that, isFinishing is the closest
            // available signal.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
               if (((Activity) context).isDestroyed()) {
                   isDestroyed = true;
               }
            } else {
                if (((Activity) context).isFinishing()) {
                    isDestroyed = true;
                }
            }

            if (isDestroyed) {
                return;
            }
        }

        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    /**
     * Same guard, then loads from a File instance.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void displayImageFromFile(Context context, File file, final ImageView imageView) {
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            boolean isDestroyed = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (((Activity) context).isDestroyed()) {
                    isDestroyed = true;
                }
            } else {
                if (((Activity) context).isFinishing()) {
                    isDestroyed = true;
                }
            }

            if (isDestroyed) {
                return;
            }
        }

        Glide.with(context)
                .load(file)
                .into(imageView);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void displayImageFromPath(Context context, String imagePath, final ImageView imageView) {
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            boolean isDestroyed = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (((Activity) context).isDestroyed()) {
                    isDestroyed = true;
                }
            } else {
                if (((Activity) context).isFinishing()) {
                    isDestroyed = true;
                }
            }

            if (isDestroyed) {
                return;
            }
        }

        String filePath = "file://" + imagePath;

        Glide.with(context)
                .load(filePath)
                .into(imageView);
    }

    /**
     * 显示GIF 类型图片
     * @param context 上下文
     * @param resourceId Drawable的id
     * @param imageView 显示的ImageView
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void displayGif(Context context, int resourceId, final ImageView imageView) {
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            boolean isDestroyed = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (((Activity) context).isDestroyed()) {
                    isDestroyed = true;
                }
            } else {
                if (((Activity) context).isFinishing()) {
                    isDestroyed = true;
                }
            }

            if (isDestroyed) {
                return;
            }
        }

        // asGif forces GIF decoding. SOURCE caches the original GIF data on disk rather than
        // transformed results, and dontAnimate skips the crossfade when the drawable is set.
        Glide.with(context)
                .load(resourceId)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Same guard, then loads the resource id as a regular image.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void displayImageFromResourceId(Context context, int resourceId, final ImageView imageView) {
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            boolean isDestroyed = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (((Activity) context).isDestroyed()) {
                    isDestroyed = true;
                }
            } else {
                if (((Activity) context).isFinishing()) {
                    isDestroyed = true;
                }
            }

            if (isDestroyed) {
                return;
            }
        }

        Glide.with(context)
             .load(resourceId)
             .into(imageView);
    }

    /**
     * Rasterises a drawable at its intrinsic size. It uses ARGB_8888 when the drawable may have
     * transparency and RGB_565 when it reports OPAQUE, which halves the bytes per pixel. setBounds
     * must come before draw so the drawable fills the whole canvas.
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        Bitmap.Config bit = drawable.getOpacity() != PixelFormat.OPAQUE ?
                Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(w, h, bit);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Runs on a new thread because clearDiskCache does disk I/O and must stay off the main thread;
     * the method returns before clearing finishes.
     */
    public static void clear(final Context context) {
        if (context == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
                Glide.get(context).clearMemory();
            }
        }).start();
    }

    /**
     * Bytes currently held in Glide's photo cache directory, summed recursively through
     * FileManager; 0 on failure.
     */
    public static long getCacheSize(Context context) {
        return FileManager.getAutoFileOrFilesSize(Glide.getPhotoCacheDir(context).getPath());
    }

    /**
     * Loads url as a Bitmap with no view: a SimpleTarget receives it and forwards start, failure
     * and completion to listener, which must be non-null. Completion passes back the original url
     * together with the decoded bitmap.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void displayImage(final Context context, final String url, final LoadingListener listener) {
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            boolean isDestroyed = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (((Activity) context).isDestroyed()) {
                    isDestroyed = true;
                }
            } else {
                if (((Activity) context).isFinishing()) {
                    isDestroyed = true;
                }
            }

            if (isDestroyed) {
                return;
            }
        }

        Glide.with(context)
             .load(url)
             .asBitmap() // no ImageView to display to
             .into(new SimpleTarget<Bitmap>() {

                 // No listener call on clear; only the base behaviour runs.
                 @Override
                 public void onLoadCleared(Drawable placeholder) {
                     super.onLoadCleared(placeholder);
                 }

                 @Override
                 public void onLoadFailed(Exception e, Drawable errorDrawable) {
                     super.onLoadFailed(e, errorDrawable);
                     listener.onLoadingFailed();
                 }

                 @Override
                 public void onLoadStarted(Drawable placeholder) {
                     super.onLoadStarted(placeholder);
                     listener.onLoadingStarted();
                 }

                 @Override
                 public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                     listener.onLoadingComplete(url, resource);
                 }
             });
    }

    /**
     * Callbacks for the view-less loads. onLoadingComplete is the only one that carries a result:
     * the requested URI plus the bitmap.
     */
    public interface LoadingListener {
        void onLoadingStarted();

        void onLoadingFailed();

        void onLoadingComplete(String imageUri, Bitmap loadedImage);
    }

    /**
     * Displays a GIF resource in imageView and reports only failures. The RequestListener calls
     * onLoadingFailed on exception and never calls the start or complete callbacks.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void displayGif(Context context, int resourceId, ImageView imageView, final LoadingListener listener) {
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            boolean isDestroyed = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (((Activity) context).isDestroyed()) {
                    isDestroyed = true;
                }
            } else {
                if (((Activity) context).isFinishing()) {
                    isDestroyed = true;
                }
            }

            if (isDestroyed) {
                return;
            }
        }

        Glide.with(context)
             .load(resourceId)
             .asGif()
             .diskCacheStrategy(DiskCacheStrategy.SOURCE)
             .dontAnimate()
             .listener(new RequestListener<Integer, GifDrawable>() {

                 @Override
                 public boolean onException(Exception e, Integer model, Target<GifDrawable> target, boolean isFirstResource) {
                     listener.onLoadingFailed();
                     // Returning false lets Glide continue its normal handling, so the target
                     // still receives the failure here and the GIF in onResourceReady.
                     return false;
                 }

                 @Override
                 public boolean onResourceReady(GifDrawable resource, Integer model, Target<GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                     return false;
                 }
             })
             .into(imageView);

    }

    /**
     * Loads a GIF from url without a view and hands listener a single Bitmap made by
     * drawableToBitmap, so only one frame is delivered, not the animation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void displayGif(Context context, final String url, final LoadingListener listener) {
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            boolean isDestroyed = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (((Activity) context).isDestroyed()) {
                    isDestroyed = true;
                }
            } else {
                if (((Activity) context).isFinishing()) {
                    isDestroyed = true;
                }
            }

            if (isDestroyed) {
                return;
            }
        }

        Glide.with(context)
             .load(url)
             .asGif() // no ImageView to display to
             .into(new SimpleTarget<GifDrawable>() {
                 @Override
                 public void onLoadCleared(Drawable drawable) {
                     super.onLoadCleared(drawable);
                 }

                 @Override
                 public void onLoadFailed(Exception e, Drawable drawable) {
                     super.onLoadFailed(e, drawable);
                     listener.onLoadingFailed();
                 }

                 @Override
                 public void onLoadStarted(Drawable drawable) {
                     super.onLoadStarted(drawable);
                     listener.onLoadingStarted();
                 }

                 @Override
                 public void onResourceReady(GifDrawable drawable, GlideAnimation<? super GifDrawable> glideAnimation) {
                     // drawableToBitmap uses the GifDrawable's intrinsic size and draws its
                     // current frame onto the bitmap.
                     Bitmap bitmap = drawableToBitmap(drawable);
                     listener.onLoadingComplete(url, bitmap);
                 }
             });
    }

}
