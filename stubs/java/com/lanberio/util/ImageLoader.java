// Stand-in for the 多贝云 lesson SDK (com.lanberio): loads slide images from the lesson's files, keeping the last ones in memory.
package com.lanberio.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

public final class ImageLoader {

    private static ImageLoader sInstance;
    private final LruCache<String, Bitmap> cache = new LruCache<>(8);

    private ImageLoader() {
    }

    public static synchronized ImageLoader getinstance() {
        if (sInstance == null) {
            sInstance = new ImageLoader();
        }
        return sInstance;
    }

    /** The slide image at this path, or null when the file is missing or unreadable. */
    public Bitmap loadBitmap(String path) {
        Bitmap bitmap = cache.get(path);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                cache.put(path, bitmap);
            }
        }
        return bitmap;
    }

    public void destoryImageLoader() {
        cache.evictAll();
    }
}
