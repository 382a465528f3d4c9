package com.mitevan.lib_basic;

import android.app.Activity;
import android.graphics.Bitmap;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.mitevan.quizbank.testutil.Idle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GlideScratchTest {
    @Test
    public void go() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().visible().get();
        final boolean[] done = {false};
        String url = new File("src/main/res/drawable/loading_img.png").getAbsoluteFile().toURI().toString();
        System.out.println("URL " + url);
        Glide.with(a).load(url).asBitmap().listener(new RequestListener<String, Bitmap>() {
            public boolean onException(Exception e, String m, Target<Bitmap> t, boolean f) { System.out.println("EXC " + e); if (e != null) e.printStackTrace(System.out); done[0] = true; return false; }
            public boolean onResourceReady(Bitmap r, String m, Target<Bitmap> t, boolean a1, boolean b) { System.out.println("OK " + r.getWidth()); done[0] = true; return false; }
        }).into(new SimpleTarget<Bitmap>() { public void onResourceReady(Bitmap r, GlideAnimation<? super Bitmap> g) {} });
        Idle.until(() -> done[0]);
    }
}
