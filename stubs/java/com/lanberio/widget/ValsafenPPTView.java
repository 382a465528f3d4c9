// Stand-in for the 多贝云 lesson SDK (com.lanberio): the slide area of a player view; it shows the current slide image.
package com.lanberio.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class ValsafenPPTView extends FrameLayout {

    private final ImageView pptView;

    public ValsafenPPTView(Context context) {
        this(context, null);
    }

    public ValsafenPPTView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        pptView = new ImageView(context);
        pptView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(pptView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The view that shows the slide; taps on the slide land here. */
    public ImageView getPPTView() {
        return pptView;
    }

    public void showSlide(Bitmap slide) {
        pptView.setImageBitmap(slide);
    }
}
