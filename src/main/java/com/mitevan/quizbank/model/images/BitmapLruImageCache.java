/*
 * Keeps bitmaps in a memory LRU cache that Volley's ImageLoader reads and fills, measuring entries
 * in bytes, and can upscale narrow bitmaps to a minimum width before storing them.
 */
package com.mitevan.quizbank.model.images;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

@SuppressLint("NewApi")
public class BitmapLruImageCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    /**
     * Zero, the default, turns scaling off; any positive value makes putBitmap widen narrower
     * bitmaps.
     */
    public int minWidth = 0;
    public boolean success = true;

    public BitmapLruImageCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Pixel bytes of the bitmap, e.g. 800 row bytes times 300 rows is 240000, so maxSize is a
        // byte budget.
        return value.getRowBytes() * value.getHeight();
    }

    @Override
    public Bitmap getBitmap(String key) {
        // A miss clears success, and nothing in this class sets it back to true.
        if (get(key) == null) {
            success = false;
        }

        return get(key);
    }

    @Override
    public void putBitmap(String key, Bitmap value) {
        if (minWidth > 0 && value != null) {
            int bitmapWidth = value.getWidth();
            int bitmapHeight = value.getHeight();

            if (bitmapWidth < minWidth) {

                // 放大到最小宽度的缩放比例
                float ratio = (float) minWidth / bitmapWidth;

                // The same ratio on both axes keeps the shape: 200x150 with minWidth 600 gives
                // ratio 3 and a 600x450 copy.
                Matrix matrix = new Matrix();
                matrix.postScale(ratio, ratio);
                value = Bitmap.createBitmap(value, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
            }

        }

        put(key, value);
    }

    public void setMinWidth(int width) {
        this.minWidth = width;
    }
}
