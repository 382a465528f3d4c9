/*
 * Checks that theme-aware views take their colours, when they are built, from the night-mode flag
 * stored through NightModeManager. themed builds attribute sets holding a light and a night
 * background colour, with light and night text colours added for text views, and background reads
 * the solid colour back from a view's drawable. The first test stores night, then day, and builds
 * new views after each change. The second shows that a text view with no night text attribute
 * keeps its android:textColor even in night mode.
 */
package com.mitevan.lib_basic;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.mitevan.lib_basic.customui.YGThemeLinearLayout;
import com.mitevan.lib_basic.customui.YGThemeTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NightModeManagerTest {

    /**
     * The same ARGB values as the hex strings in themed; for example, "#FF1E1E1E" is NIGHT_BG.
     */
    private static final int DAY_BG = 0xFFFFFFFF, NIGHT_BG = 0xFF1E1E1E, DAY_TEXT = 0xFF333333, NIGHT_TEXT = 0xFF888888;

    private Activity activity;

    @Before
    public void setUp() {
        // ContextUtil gets the application before any view is built in each test.
        ContextUtil.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static AttributeSet themed(boolean withText) {
        org.robolectric.android.AttributeSetBuilder builder = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.mode_light_background_color, "#FFFFFFFF")
                .addAttribute(R.attr.mode_night_background_color, "#FF1E1E1E");
        // Only text views get text colour attributes; the linear layout is given background
        // colours only.
        if (withText)
            builder.addAttribute(R.attr.mode_light_text_color, "#FF333333")
                    .addAttribute(R.attr.mode_night_text_color, "#FF888888");
        return builder.build();
    }

    private static int background(View view) {
        // Assumes the view's background is a ColorDrawable; any other drawable type throws
        // ClassCastException here.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void themeViewsTakeTheColoursOfTheStoredMode() {
        // The mode is stored first and views are built afterwards, so this checks what a view
        // takes at construction, not how it reacts to a later change.
        NightModeManager.changeNightModeStatus(activity, true);
        YGThemeTextView text = new YGThemeTextView(activity, themed(true));
        assertEquals(NIGHT_BG, background(text));
        assertEquals(NIGHT_TEXT, text.getCurrentTextColor());
        assertEquals(NIGHT_BG, background(new YGThemeLinearLayout(activity, themed(false))));

        NightModeManager.changeNightModeStatus(activity, false);
        // A new view is built after switching back to day, since the earlier one was built under
        // night.
        text = new YGThemeTextView(activity, themed(true));
        assertEquals(DAY_BG, background(text));
        assertEquals(DAY_TEXT, text.getCurrentTextColor());
        assertEquals(DAY_BG, background(new YGThemeLinearLayout(activity, themed(false))));
    }

    @Test
    public void aViewWithoutItsNightColourKeepsItsOwn() {
        NightModeManager.changeNightModeStatus(activity, true);
        // Has a light text colour and a green android:textColor, but no night text colour.
        YGThemeTextView text = new YGThemeTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.mode_light_text_color, "#FF333333")
                .addAttribute(android.R.attr.textColor, "#FF00FF00").build());
        // Color.GREEN is 0xFF00FF00, the value given as textColor.
        assertEquals(Color.GREEN, text.getCurrentTextColor());
    }
}
