/*
 * Shows the image named by the "imgUrl" extra through `ImageManager` in a single `ImageView`.
 * Tapping the image closes the screen.
 */
package com.mitevan.lib_basic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.mitevan.lib_basic.ImageManager;
import com.mitevan.lib_basic.R;

/**
 * Shows the image of the "imgUrl" extra on the whole screen; a tap closes it.
 */
public class ScaleImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scale_image);

        ImageView imageView = (ImageView) findViewById(R.id.iv_scale_image);
        // The click listener is attached before the load starts, so a tap closes the screen even
        // while the image is still loading.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The activity itself is passed as the context for `ImageManager`, along with the target
        // view.
        ImageManager.displayImage(this, getIntent().getStringExtra("imgUrl"), imageView);
    }
}
