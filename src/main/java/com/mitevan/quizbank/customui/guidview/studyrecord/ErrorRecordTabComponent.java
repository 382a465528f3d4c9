/*
 * Supplies one guide overlay item for the error-record tab through the Component interface:
 * getView inflates a floating hint layout, and the other methods return fixed placement values,
 * namely ANCHOR_BOTTOM with FIT_CENTER, zero width and height scales, an X offset of -23 and no
 * counted offsets.
 */
package com.mitevan.quizbank.customui.guidview.studyrecord;

import android.view.LayoutInflater;
import android.view.View;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.customui.guidview.basic.Component;

/**
 * Tab 错误记录提示
 */
public class ErrorRecordTabComponent implements Component {

    @Override
    public View getView(LayoutInflater inflater) {
        // With a null parent, the layout_ attributes on the layout's root element are not applied
        // to the returned view.
        return inflater.inflate(R.layout.index_error_record_float, null);
    }

    @Override
    public int getAnchor() {
        return ANCHOR_BOTTOM;
    }

    @Override
    public int getFitPosition() {
        return FIT_CENTER;
    }

    @Override
    public double getWidthChangeScale() {
        return 0;
    }

    @Override
    public double getHeightChangeScale() {
        return 0;
    }

    @Override
    public int getXOffset() {
        return -23;
    }

    @Override
    public int getYOffset() {
        return 0;
    }

    @Override
    public boolean needCountXOffset() {
        return false;
    }

    @Override
    public boolean needCountYOffset() {
        return false;
    }
}
