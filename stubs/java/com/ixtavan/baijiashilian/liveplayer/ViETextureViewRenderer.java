// Stand-in for the live video renderer: no native video engine, a plain TextureView to draw on.
package com.ixtavan.baijiashilian.liveplayer;

import android.content.Context;
import android.view.TextureView;

public class ViETextureViewRenderer {

    public static TextureView CreateRenderer(Context context, boolean useOpenGLES2) {
        return new TextureView(context);
    }
}
