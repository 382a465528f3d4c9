/*
 * Shows one month as a Sunday-first grid of CheckableLayout cells, with a month title, weekday
 * headers and left and right arrows. initView builds the view tree once and installs a renderer.
 * Callers then set the day-data map and the shown date, and call updateCells, which resets every
 * cell, fills in the month's days and hands each one to the renderer. The renderer marks today and
 * the event markers using the map keyed by yyyy-MM-dd. Its click handler moves a single checked
 * cell, tracked by mItemPosition, and passes the day's entries to the hosting VipCalendarActivity.
 * Arrow visibility depends on how far the shown month is from the current one.
 */
package com.mitevan.quizbank.common.vip.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitevan.lib_basic.StatisticsManager;
import com.mitevan.lib_basic.YaoguoDateUtils;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.vip.activity.VipCalendarActivity;
import com.mitevan.quizbank.common.vip.netdata.VipCalendarResp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * 自定义日历类
 */

public class CalendarCard extends RelativeLayout{

    /**
     * Tag values in the day data: "class" shows the course marker, and "mock" is one of the tags
     * that show the mock marker.
     */
    private static final String CLASS = "class";
    private static final String MOCK = "mock";

    /**
     * Any date inside the month being shown; updateCells works on a clone moved to day 1, and the
     * title formats it as MMM yyyy.
     */
    private Calendar mCurDate;

    private LinearLayout mCardGrid;

    /**
     * Grid index of the currently checked cell, and of today's cell as found by the last render;
     * the click handler unchecks the former and compares it with the latter.
     */
    private int mItemPosition;
    private int mItemToday;

    private OnItemRender mOnItemRender; // item 渲染器
    /**
     * Filled row by row, column by column, so a day's list index equals its grid position: the
     * leading blank count plus the day of month minus one.
     */
    private ArrayList<CheckableLayout> mCellsLayoutList = new ArrayList<>(); // 用于存放每个格子对象
    /**
     * Day entries keyed by yyyy-MM-dd strings, the same format updateCells builds; null until
     * setCalendarRespData is called.
     */
    private HashMap<String, ArrayList<VipCalendarResp.VipCalendarM>> mCalendarDataHashMap;

    private ImageView mArrowLeftIv;
    private ImageView mArrowRightIv;
    private TextView mCardTitle;


    public CalendarCard(Context context) {
        super(context);
        initView(context);
    }

    public CalendarCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CalendarCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 根据星期数判断星期差
     */
    private int getDaySpacing(int currentDay) {
        // Maps Calendar.DAY_OF_WEEK (SUNDAY=1 to SATURDAY=7) to the number of blank leading cells
        // in a Sunday-first row, so a month starting on Wednesday (4) gets 3 blanks.
        if (Calendar.SUNDAY == currentDay){
            return 0;
        }
        return currentDay - 1;
    }

    /**
     * 获取周名称
     * @param calendar 日历
     */
    private String formatWeekName(Calendar calendar){
        if (calendar == null) {
            return "";
        }
        String weekName = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
        // In a Chinese locale the short names carry the 周 prefix, as in 周一; stripping it leaves a
        // single character for the narrow header.
        if (weekName != null && weekName.contains("周")) {
            return weekName.replace("周", "");
        }
        return weekName;
    }

    /**
     * 获取特定天数的数据
     */
    private ArrayList<VipCalendarResp.VipCalendarM> getDayDataList(String dateStr) {
        // Returns null both when no map is set and when the date has no entry; the callers pass
        // that null straight on to the activity.
        if (mCalendarDataHashMap != null && mCalendarDataHashMap.containsKey(dateStr)) {
            return mCalendarDataHashMap.get(dateStr);
        }
        return null;
    }


    /**
     * 初始化视图
     */
    private void initView(Context context) {

        // Layout preview stops here and leaves every view field null, so setCurDate and
        // updateCells cannot run in edit mode.
        if (isInEditMode()){
            return;
        }

        if (mCurDate == null) {
            mCurDate = Calendar.getInstance();
        }

        // Inflated without a parent; it is attached with addView only after every cell has been
        // collected.
        View view = LayoutInflater.from(context).inflate(R.layout.vip_calendar_view, null, false);

        mArrowLeftIv = (ImageView) view.findViewById(R.id.cardArrowLeft);
        mArrowRightIv = (ImageView) view.findViewById(R.id.cardArrowRight);
        mCardTitle = (TextView) view.findViewById(R.id.cardTitle);
        mCardGrid = (LinearLayout) view.findViewById(R.id.cardGrid);

        mCardTitle.setText(new SimpleDateFormat("MMM yyyy", Locale.getDefault()).format(mCurDate.getTime()));

        // 初始化周名称
        Calendar curDate = Calendar.getInstance();
        // Starts from a Sunday and steps one day at a time, so the seven headers read Sunday to
        // Saturday in the device locale, matching the Sunday-first columns from getDaySpacing.
        curDate.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        ((TextView) view.findViewById(R.id.cardDay1)).setText(formatWeekName(curDate));
        curDate.add(Calendar.DAY_OF_MONTH, 1);
        ((TextView) view.findViewById(R.id.cardDay2)).setText(formatWeekName(curDate));
        curDate.add(Calendar.DAY_OF_MONTH, 1);
        ((TextView) view.findViewById(R.id.cardDay3)).setText(formatWeekName(curDate));
        curDate.add(Calendar.DAY_OF_MONTH, 1);
        ((TextView) view.findViewById(R.id.cardDay4)).setText(formatWeekName(curDate));
        curDate.add(Calendar.DAY_OF_MONTH, 1);
        ((TextView) view.findViewById(R.id.cardDay5)).setText(formatWeekName(curDate));
        curDate.add(Calendar.DAY_OF_MONTH, 1);
        ((TextView) view.findViewById(R.id.cardDay6)).setText(formatWeekName(curDate));
        curDate.add(Calendar.DAY_OF_MONTH, 1);
        ((TextView) view.findViewById(R.id. cardDay7)).setText(formatWeekName(curDate));

        // 初始化每日视图
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Each grid row is a LinearLayout of CheckableLayout cells; each cell gets an extra simple
        // item view and is appended in row-major order.
        for (int row = 0; row < mCardGrid.getChildCount(); row++) {
            LinearLayout rowLayout = (LinearLayout) mCardGrid.getChildAt(row);
            for (int col = 0; col < rowLayout.getChildCount(); col++) {
                CheckableLayout layout = (CheckableLayout) rowLayout.getChildAt(col);
                layout.addView(inflater.inflate(R.layout.vip_calendar_item_simple, layout, false));
                mCellsLayoutList.add(layout);
            }
        }

        addView(view); // 把填充好的日历卡放入自定义视图中

        // 初始化渲染器
        mOnItemRender = new OnItemRender() {
            @Override
            public void onRender(final CheckableLayout iv, final CardGridItem item, final int itemPosition, String yearMonthDay) {
                iv.setDate(String.valueOf(item.getDayOfMonth()));
                // A cell counts as today only when year, month and day all match the current date,
                // so today is marked only in the month that contains it; it also becomes the
                // initial checked cell.
                if (item.getDate() != null && item.getDate().get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)
                        && item.getDate().get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH)
                        && item.getDate().get(Calendar.DAY_OF_MONTH) == Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
                    iv.showToday(getDayDataList(yearMonthDay)); // 今日
                    mItemToday = itemPosition;
                    mItemPosition = mItemToday;
                }
                showDateStatus(iv, yearMonthDay);
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks do nothing outside VipCalendarActivity, because the result is
                        // delivered to that activity.
                        if (!(context instanceof VipCalendarActivity)) {
                            return;
                        }
                        if (mCellsLayoutList != null && mCellsLayoutList.size() > 0) {
                            // Unchecks the previous selection first; today's cell keeps its
                            // highlight colour when it was the previous selection and the clicked
                            // day is in the current month.
                            CheckableLayout layout = mCellsLayoutList.get(mItemPosition);
                            if (layout != null) {
                                if (mItemPosition == mItemToday && item.getDate().get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH)) {
                                    layout.showUnCheckedState(true);
                                } else {
                                    layout.showUnCheckedState(false);
                                }
                                mItemPosition = itemPosition;
                            }
                            iv.showCheckedState();
                            // Passes the clicked day's entries, possibly null, to the activity,
                            // then logs a Calendar event with Action=Date.
                            ArrayList<VipCalendarResp.VipCalendarM> dayDataList = getDayDataList(yearMonthDay);
                            ((VipCalendarActivity) context).showTouchedDateView(dayDataList);

                            // 日历点击量统计
                            HashMap<String, String> map = new HashMap<>();
                            map.put("Action", "Date");
                            StatisticsManager.onEvent(CalendarCard.this.getContext(), "Calendar", map);
                        }
                    }
                });
            }
        };
    }

    /**
     * 按日历数据展示日历状态
     */
    private void showDateStatus(CheckableLayout iv, String yearMonthDay) {

        // Days without an entry keep the plain look that resetStatus left on them.
        if (mCalendarDataHashMap == null || !mCalendarDataHashMap.containsKey(yearMonthDay)) {
            return;
        }
        ArrayList<VipCalendarResp.VipCalendarM> list = mCalendarDataHashMap.get(yearMonthDay);
        if (list == null) {
            return;
        }

        boolean isShowCourse = false;
        boolean isShowMock = false;
        // Skips null entries and stops once both markers are shown; "class" sets the course
        // marker, "mock", "institution" and "shenlun" set the mock marker, and any other tag is
        // ignored.
        for (VipCalendarResp.VipCalendarM data : list) {
            if (data == null) {
                continue;
            }
            if(isShowCourse && isShowMock) {
                break;
            }

            if(CLASS.equals(data.getTag())) {
                isShowCourse = true;
                iv.showCourse();
            } else if (MOCK.equals(data.getTag())
                    || "institution".equals(data.getTag())
                    || "shenlun".equals(data.getTag())) {
                isShowMock = true;
                iv.showMock();
            }
        }
    }

    /**
     * 展示左右按钮
     */
    private void showArrow() {
        // Compares the shown month with the current one as a year difference and a month
        // difference; the right arrow starts out visible.
        int curDateMonth = Calendar.getInstance().get(Calendar.MONTH);
        int monthDiff = mCurDate.get(Calendar.MONTH) - curDateMonth;
        mArrowRightIv.setVisibility(VISIBLE);
        int curDateYear = Calendar.getInstance().get(Calendar.YEAR);
        int yearDiff = mCurDate.get(Calendar.YEAR) - curDateYear;
        // Any later year: monthDiff is at least -11, so the total months ahead is at least 1 and
        // the right arrow is hidden.
        if (yearDiff > 0) {
            if (yearDiff * 12 + monthDiff >= 1) {
                mArrowRightIv.setVisibility(GONE);
                mArrowLeftIv.setVisibility(VISIBLE);
            }
        } else if (yearDiff == 0) {
            // Same year: a later month hides the right arrow, 0 to 9 months back shows both, and
            // 10 or 11 back hides the left one (for example, shown January with current November
            // gives -10).
            if (monthDiff >= 1) {
                mArrowRightIv.setVisibility(GONE);
                mArrowLeftIv.setVisibility(VISIBLE);
            } else if (monthDiff >= -9 && monthDiff <= 1) {
                mArrowRightIv.setVisibility(VISIBLE);
                mArrowLeftIv.setVisibility(VISIBLE);
            } else {
                mArrowRightIv.setVisibility(VISIBLE);
                mArrowLeftIv.setVisibility(GONE);
            }
        } else {
            // Earlier year: a monthDiff above 2 shows both arrows. With current March (2), a
            // previous-year June gives 3 and keeps both, while a previous-year May gives 2, ten
            // months back, and hides the left arrow.
            if (monthDiff > 2) {
                mArrowRightIv.setVisibility(VISIBLE);
                mArrowLeftIv.setVisibility(VISIBLE);
            } else {
                mArrowRightIv.setVisibility(VISIBLE);
                mArrowLeftIv.setVisibility(GONE);
            }
        }
    }


    /**
     * 获取左箭头
     */
    public ImageView getArrowLeft() {
        return mArrowLeftIv;
    }

    /**
     * 获取右箭头
     */
    public ImageView getArrowRight() {
        return mArrowRightIv;
    }

    /**
     * 调整每格视图高度
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs only when the bounds change: each cell's height is set to one seventh of the card
        // width, so a 1080 px card gives 154 px cells.
        if (changed && mCellsLayoutList.size() > 0) {
            int width = r - l;
            int itemWidth = width / 7;
            for (CheckableLayout layout : mCellsLayoutList) {
                layout.getLayoutParams().height = itemWidth;
            }
        }
    }

    /**
     * 设置数据
     */
    public void setCalendarRespData(HashMap<String, ArrayList<VipCalendarResp.VipCalendarM>> calendarDatas) {
        // The map is stored by reference and takes effect on the next updateCells.
        this.mCalendarDataHashMap = calendarDatas;
    }

    /**
     * 设置展示日期
     * @param date 展示月份所在的日期
     */
    public void setCurDate(Calendar date){
        // Needs initView to have run so that mCardTitle is set; only the title changes here, and
        // the grid waits for updateCells.
        this.mCurDate = date;
        mCardTitle.setText(new SimpleDateFormat("MMM yyyy", Locale.getDefault()).format(mCurDate.getTime()));
    }


    /**
     * 更新日历视图
     */
    public void updateCells() {

        // Arrows are updated first, from mCurDate.
        showArrow();

        Calendar calendar;
        if (mCurDate != null) {
            // Works on a clone so that stepping through the month leaves mCurDate unchanged.
            calendar = (Calendar) mCurDate.clone();
        } else {
            calendar = Calendar.getInstance();
        }

        // 从第一天开始
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        // Every cell is cleared and disabled so that a previous month's days don't linger; cells
        // outside this month stay in that state.
        if (mCellsLayoutList != null && mCellsLayoutList.size() > 0) {
            for (int i = 0; i < mCellsLayoutList.size(); i++) {
                CheckableLayout layout = mCellsLayoutList.get(i);
                layout.resetStatus();
                layout.setEnabled(false);
            }
        } else {
            return;
        }

        int startIndex = getDaySpacing(calendar.get(Calendar.DAY_OF_WEEK));

        if (startIndex <= 0) {
            startIndex = 0;
        }

        // startDay is 1 and endDay is the month's length, from 28 to 31.
        int startDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        int endDay = calendar.get(Calendar.DAY_OF_MONTH);

        for (; startDay <= endDay; startDay++, startIndex++) {
            // Setting day startDay-1 and adding one gives the date of startDay; for day 1, the
            // lenient Calendar turns day 0 into the previous month's last day, and the add brings
            // it back to the 1st.
            calendar.set(Calendar.DAY_OF_MONTH, startDay - 1);
            final Calendar cLeft = (Calendar) calendar.clone();
            cLeft.add(Calendar.DAY_OF_MONTH, 1);
            // startIndex is the grid position, so for a month starting on Wednesday, day 1 lands
            // at index 3 and day 10 at index 12.
            CheckableLayout layout = mCellsLayoutList.get(startIndex);
            if (layout == null) {
                return;
            }
            layout.setTag(new CardGridItem(startDay).setDate(cLeft));
            layout.setEnabled(true);
            layout.setVisibility(VISIBLE);
            // The key is built in the same format as the data map's keys, so the renderer and
            // showDateStatus can look the day up.
            final String yearMonthDay = YaoguoDateUtils.dateToString(cLeft, "yyyy-MM-dd");

            if (mOnItemRender != null) {
                mOnItemRender.onRender(layout, (CardGridItem) layout.getTag(), startIndex, yearMonthDay);
            }
        }

        // After the loop, startIndex is one past the last day's cell. Up to 28 cells fit in four
        // rows, so the fifth and sixth rows are hidden (a 28-day month starting on Sunday ends at
        // 28). From 29 to 35 cells five rows are needed. Beyond that, such as 37 for a 31-day
        // month starting on Saturday, the sixth row is made visible.
        if (startIndex > 21 && startIndex <= 28) {
            View lastLayout = mCardGrid.getChildAt(4);
            if (lastLayout != null) {
                lastLayout.setVisibility(GONE);
            }
            View lastSecondLayout = mCardGrid.getChildAt(5);
            if (lastSecondLayout != null) {
                lastSecondLayout.setVisibility(GONE);
            }
        } else if (startIndex > 28 && startIndex <= 35) {
            View lastLayout = mCardGrid.getChildAt(4);
            if (lastLayout != null) {
                lastLayout.setVisibility(VISIBLE);
            }
            View lastSecondLayout = mCardGrid.getChildAt(5);
            if (lastSecondLayout != null) {
                lastSecondLayout.setVisibility(GONE);
            }
        } else {
            View lastSecondLayout = mCardGrid.getChildAt(5);
            if (lastSecondLayout != null) {
                lastSecondLayout.setVisibility(VISIBLE);
            }
        }
    }
}
