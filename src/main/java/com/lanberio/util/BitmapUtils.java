/*
 * Turns raw RGB_565 pixel buffers into bitmaps and shrinks bitmaps by JPEG re-encoding and sampled
 * decoding. The two static fields hold the latest bitmap from each create method until cleanBitmap
 * clears them. createTeacherBitmap runs its bitmap through compressImageFromBitmap, which uses
 * computeSampleSize to turn the size budget into a decoder sample size. The create methods share
 * static state and are not synchronized.
 */
package com.lanberio.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class BitmapUtils
{
    /**
     * Latest result of createMyBitmap; it stays referenced until cleanBitmap or the next call
     * replaces it.
     */
    private static Bitmap headerBitmap;
    private static Bitmap headerBitmap1;

    /**
     * Only drops the references and does not recycle the bitmaps, so callers that still hold them
     * keep working.
     */
    public static void cleanBitmap()
    {
        if (headerBitmap != null) {
            headerBitmap = null;
        }
        if (headerBitmap1 != null) {
            headerBitmap1 = null;
        }
    }

    /**
     * Encodes to JPEG at quality 100 and re-encodes at 70 when the result is over 512 KB, e.g. 600
     * KB. It then decodes with a sample size so the bitmap roughly fits the width by height budget.
     * A null input gives null.
     */
    public static Bitmap compressImageFromBitmap(Bitmap bitmap, int width, int height)
    {
        if(bitmap == null){
            return null;
        }
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, bytearrayoutputstream);
        // 0x400 is 1024, so this compares the size in whole kilobytes, rounded down.
        if (bytearrayoutputstream.toByteArray().length / 0x400 > 512)
        {
            bytearrayoutputstream.reset();
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 70, bytearrayoutputstream);
        }
        ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(bytearrayoutputstream.toByteArray());
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = android.graphics.Bitmap.Config.RGB_565;
        BitmapFactory.decodeStream(bytearrayinputstream, null, options);
        options.inJustDecodeBounds = false;
        // The smaller requested side bounds the sample, while width times height is the pixel
        // budget.
        int minSideLength = height > width ? width : height;
        options.inSampleSize = computeSampleSize(options, minSideLength, width * height);
        return BitmapFactory.decodeStream(new ByteArrayInputStream(bytearrayoutputstream.toByteArray()), null, options);
    }

    /**
     * A value of -1 disables a bound. Example: 1600x1200 with maxNumOfPixels = 480000 gives
     * lowerBound ceil(sqrt(4)) = 2, and minSideLength = 600 gives upperBound min(2, 2) = 2.
     */
    private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels)
    {
        double width = options.outWidth;
        double height = options.outHeight;
        int lowerBound;
        if (maxNumOfPixels == -1)
        {
            lowerBound = 1;
        } else
        {
            lowerBound = (int)Math.ceil(Math.sqrt(width * height / maxNumOfPixels));
        }
        int upperBound;
        if (minSideLength == -1)
        {
            upperBound = 128;
        } else
        {
            upperBound = (int)Math.min(Math.floor(width / minSideLength), Math.floor(height / minSideLength));
        }
        // When the pixel budget needs a coarser sample than the side bound allows, the pixel
        // budget wins.
        if (upperBound < lowerBound)
        {
            return lowerBound;
        }
        if (maxNumOfPixels == -1 && minSideLength == -1)
            return 1;
        else
        if (minSideLength == -1)
            return lowerBound;
        else
            return upperBound;
    }

    /**
     * Rounds the initial sample size up to a power of two when it is at most 8, for example 3
     * gives 4. Larger values round up to a multiple of 8, for example 10 gives 8 * (17 / 8) = 16.
     * The parameter i is the minimum side length and j is the pixel budget, and both are then
     * reused as scratch variables.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int i, int j)
    {
        i = computeInitialSampleSize(options, i, j);
        int l;
        if (i <= 8)
        {
            for (j = 1; j < i; j <<= 1);
            l = j;
        } else {
            l = 8 * ((7 + i) / 8);
        }
        return l;
    }

    public static Bitmap createMyBitmap(ByteBuffer bytebuffer, int width, int height)
    {
        // The buffer must hold at least width * height * 2 bytes, because RGB_565 uses two bytes
        // per pixel.
        headerBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        if (headerBitmap != null)
        {
            headerBitmap.copyPixelsFromBuffer(bytebuffer);
        }
        return headerBitmap;
    }

    public static Bitmap createTeacherBitmap(ByteBuffer bytebuffer, int width, int height)
    {
        headerBitmap1 = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        if (headerBitmap1 != null)
        {
            headerBitmap1.copyPixelsFromBuffer(bytebuffer);
        }
        Bitmap compressed = compressImageFromBitmap(headerBitmap1, width, height);
        // The uncompressed source is recycled after compression, so headerBitmap1 then refers to a
        // recycled bitmap until it is cleared or replaced.
        headerBitmap1.recycle();
        return compressed;

    }
}
