// Stand-in for the 多贝云 lesson SDK (com.lanberio): moves a view.
package com.lanberio.util.view_help;

import android.view.View;

public final class ViewHelper {

    private ViewHelper() {
    }

    public static void setTranslationX(View view, float translationX) {
        view.setTranslationX(translationX);
    }

    public static void setTranslationY(View view, float translationY) {
        view.setTranslationY(translationY);
    }
}
