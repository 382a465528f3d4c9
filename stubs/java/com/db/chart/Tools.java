// Stand-in for the williamchart chart library: the dp conversion and drawable-to-bitmap helpers the charts and their callers use.
package com.db.chart;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class Tools {

    /**
     * Draws the drawable at its intrinsic size (at least 1 x 1 px) into a new bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Converts dp to px at the screen's density: 4 dp at density 2 gives 8 px.
     */
    public static float fromDpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
