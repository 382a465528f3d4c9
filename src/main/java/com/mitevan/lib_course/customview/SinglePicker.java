/*
 * Shows a bottom dialog with cancel and submit buttons above a NumberPicker wheel whose rows are
 * the String.valueOf labels of the items. The items live in an internal copy, and the remembered
 * index picks the starting row. Only submit calls the listener, passing the wheel index and its
 * item, and it keeps that index. Each show builds a new dialog from the current settings.
 */
package com.mitevan.lib_course.customview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.mitevan.lib_basic.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 单项选择器：从底部弹出，一个滚轮列出各项（显示 toString），点确认后回调选中项
 */
public class SinglePicker<T> {

    private final Activity mActivity;
    /**
     * This is the picker's own copy, so changes to the caller's list after construction or
     * setItems do not reach the wheel.
     */
    private final List<T> mItems = new ArrayList<>();
    private OnItemPickListener<T> mListener;
    /**
     * The index is not range-checked when set, and show falls back to 0 when it lies outside the
     * item list.
     */
    private int mSelectedIndex = 0;
    private String mCancelText = "取消";
    private String mSubmitText = "确认";
    private int mLineColor = Color.LTGRAY;
    private int mSelectedTextColor = Color.BLACK;
    private int mItemWidth = ViewGroup.LayoutParams.MATCH_PARENT;

    /**
     * activity must not be null, since show calls isFinishing on it. A null items list leaves the
     * picker empty, so show then does nothing.
     */
    public SinglePicker(Activity activity, List<T> items) {
        mActivity = activity;
        if (items != null) {
            mItems.addAll(items);
        }
    }

    public void setItems(List<T> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        // The index goes back to the first row, since an index into the old list may not fit the
        // new one.
        mSelectedIndex = 0;
    }

    public void removeAllItems() {
        mItems.clear();
        mSelectedIndex = 0;
    }

    public int getItemSize() {
        return mItems.size();
    }

    public void setSelectedIndex(int index) {
        mSelectedIndex = index;
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        mListener = listener;
    }

    public void setCancelText(String cancelText) {
        mCancelText = cancelText;
    }

    public void setSubmitText(String submitText) {
        mSubmitText = submitText;
    }

    public void setLineColor(int lineColor) {
        mLineColor = lineColor;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        mSelectedTextColor = selectedTextColor;
    }

    public void setItemWidth(int itemWidth) {
        mItemWidth = itemWidth;
    }

    /**
     * 没有选项时不弹出
     */
    public void show() {
        // Showing a dialog over a finishing activity can fail with a bad window token, so nothing
        // is shown in that case.
        if (mItems.isEmpty() || mActivity.isFinishing()) {
            return;
        }

        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        int padding = Utils.dip2px(mActivity, 12);
        LinearLayout bar = new LinearLayout(mActivity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancelTv = new TextView(mActivity);
        cancelTv.setText(mCancelText);
        cancelTv.setPadding(padding, padding, padding, padding);
        TextView submitTv = new TextView(mActivity);
        submitTv.setText(mSubmitText);
        submitTv.setTextColor(mSelectedTextColor);
        submitTv.setPadding(padding, padding, padding, padding);
        View space = new View(mActivity);
        bar.addView(cancelTv);
        // A zero-width view with weight 1 takes the spare room, which pushes submit to the right
        // edge.
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submitTv);
        root.addView(bar);

        View line = new View(mActivity);
        line.setBackgroundColor(mLineColor);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        String[] labels = new String[mItems.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(mItems.get(i));
        }
        final NumberPicker wheel = new NumberPicker(mActivity);
        // This blocks focus on the wheel's inner edit text, so it cannot be typed into or raise
        // the keyboard.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // The labels are cleared before the range changes and set again afterwards, so the label
        // array and the min-max range never differ in length.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        // labels is never empty here, because show returns early when there are no items, so the
        // max is at least 0.
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setWrapSelectorWheel(false);
        // Example: with 5 items, a stored index of 7 or -1 starts the wheel at row 0.
        wheel.setValue(mSelectedIndex >= 0 && mSelectedIndex < labels.length ? mSelectedIndex : 0);
        // NumberPicker.setTextColor exists only from API 29, so older devices keep the default
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextColor(mSelectedTextColor);
        }
        LinearLayout.LayoutParams wheelParams = new LinearLayout.LayoutParams(mItemWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        wheelParams.gravity = Gravity.CENTER_HORIZONTAL;
        root.addView(wheel, wheelParams);

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                int index = wheel.getValue();
                // This guards the list read below. The wheel range matches mItems unless setItems
                // or removeAllItems ran while the dialog was open.
                if (index < 0 || index >= mItems.size()) {
                    return;
                }
                // The index is remembered so the next show starts on this row. Cancel leaves the
                // old index in place.
                mSelectedIndex = index;
                if (mListener != null) {
                    mListener.onItemPicked(index, mItems.get(index));
                }
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }
}
