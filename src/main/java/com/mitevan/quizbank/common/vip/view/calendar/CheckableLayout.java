/*
 * Implements a single calendar day cell: a RelativeLayout inflated from vip_calendar_item that
 * holds a date label, a checked background mark and course and mock markers. CalendarCard calls
 * resetStatus before filling a month, then setDate, showToday, showCourse or showMock as the data
 * requires, and moves the selection with showCheckedState and showUnCheckedState. It also
 * implements Checkable, exposing a checked drawable state and passing setChecked on to its
 * checkable children.
 */
package com.mitevan.quizbank.common.vip.view.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.vip.activity.VipCalendarActivity;
import com.mitevan.quizbank.common.vip.netdata.VipCalendarResp;

import java.util.ArrayList;

/**
 * 日历状态展示自定义视图
 */

public class CheckableLayout extends RelativeLayout implements Checkable {

    /**
     * Used to resolve colours and, in showToday, cast to VipCalendarActivity.
     */
    private Context mContext;

    private boolean checked = false;
    private TextView mTvDate;
    private ImageView mCheckedIv;
    private ImageView mCourseIv;
    private ImageView mMockIv;

    public CheckableLayout(Context context) {
        super(context);
        init(context);
    }

    public CheckableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("NewApi")
    public CheckableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化各视图
     */
    private void init(Context context) {
        this.mContext = context;
        View.inflate(context, R.layout.vip_calendar_item, this);
        mTvDate = (TextView) findViewById(R.id.calendar_item_date);
        mCheckedIv = (ImageView) findViewById(R.id.vip_calendar_item_checked);
        mCourseIv = (ImageView) findViewById(R.id.vip_calendar_item_course);
        mMockIv = (ImageView) findViewById(R.id.vip_calendar_item_mock);
    }

    /**
     * 获取当前日视图
     */
    public TextView getTvDate() {
        return mTvDate;
    }

    /**
     * 获取选中状态
     */
    @Override
    public boolean isChecked() {
        return checked;
    }

    /**
     * 设置添加了选中状态
     */
    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Reserves one extra slot so that state_checked can be merged in when the cell is checked,
        // letting state-list drawables react to it.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * 重置状态,设置默认UI
     */
    public void resetStatus() {
        // Returns the cell to its default look: the default date colour, empty text and all three
        // icons hidden.
        mTvDate.setTextColor(ContextCompat.getColor(mContext, R.color.calendar_date));
        mTvDate.setClickable(false);
        mTvDate.setText("");
        mCourseIv.setVisibility(GONE);
        mMockIv.setVisibility(GONE);
        mCheckedIv.setVisibility(GONE);
    }

    /**
     * 设置选中状态
     */
    @Override
    public void setChecked(boolean checked) {
        // Refreshes the drawable state and passes the flag on to every Checkable child.
        this.checked = checked;
        refreshDrawableState();
        final int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            final View child = getChildAt(i);
            if (child instanceof Checkable) {
                ((Checkable) child).setChecked(checked);
            }
        }
    }

    /**
     * 根据字符串，设置日期
     */
    public void setDate(String date) {
        mTvDate.setText(date);
    }


    /**
     * 显示选中状态
     */
    public void showCheckedState() {
        mTvDate.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        mCheckedIv.setVisibility(VISIBLE);
        mCheckedIv.setImageResource(R.drawable.vip_calendar_checked);
    }

    /**
     * 显示课程包状态
     * 显示课程包标识
     */
    public void showCourse() {
        mCourseIv.setVisibility(VISIBLE);
        mCourseIv.setImageResource(R.drawable.vip_calendar_course);
    }

    /**
     * 显示模考状态
     */
    public void showMock() {
        mMockIv.setVisibility(VISIBLE);
        mMockIv.setImageResource(R.drawable.vip_calendar_mock);
    }

    /**
     * 显示当前日为今天
     */
    public void showToday(ArrayList<VipCalendarResp.VipCalendarM> dayDataList) {
        // Replaces the day number with 今天 at 14 sp on the checked background, then pushes the
        // day's entries, possibly null, to the activity; the context must be a
        // VipCalendarActivity, or the cast throws ClassCastException.
        mTvDate.setText("今天");
        mTvDate.setTextSize(14);
        mTvDate.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        mCheckedIv.setVisibility(VISIBLE);
        mCheckedIv.setImageResource(R.drawable.vip_calendar_checked);
        ((VipCalendarActivity)mContext).showTouchedDateView(dayDataList);
    }

    /**
     * 取消选中状态，今天的日期保留高亮颜色
     */
    public void showUnCheckedState(boolean isNow) {
        // When isNow is true, today's cell keeps the login_green colour after losing the
        // selection; other days go back to common_text.
        if(isNow) {
            mTvDate.setTextColor(ContextCompat.getColor(mContext, R.color.login_green));
        } else {
            mTvDate.setTextColor(ContextCompat.getColor(mContext, R.color.common_text));
        }
        mCheckedIv.setVisibility(GONE);
    }

    @Override
    public void toggle() {
        // Flips only the flag; unlike setChecked, it neither refreshes the drawable state nor
        // updates the children.
        this.checked = !checked;
    }
}
