/*
 * Supplies tab titles and an underline indicator to a navigator tied to a ViewPager, one title per
 * string in the list. Each title is inflated from a layout holding a divider, and tapping it
 * selects the page with the same index. Titles get a fixed width of one fifth of the screen only
 * when there are more than five tabs; otherwise the content view keeps its default size. The
 * indicator's line width comes from text measured in getTitleView, so it depends on which titles
 * were built before getIndicator runs.
 */
package com.mitevan.quizbank.common.measure.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mitevan.lib_basic.ContextUtil;
import com.mitevan.quizbank.R;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class TabAdapter extends CommonNavigatorAdapter {
    private List<String> tabs;
    private ViewPager mViewPager;
    /**
     * Pixel width of the most recently measured title. It stays 0 until getTitleView runs, and
     * each call overwrites it.
     */
    private float lineWidth = 0;

    private final FrameLayout.LayoutParams lp;
    private final int screenWidth;

    public TabAdapter(List<String> mListTitles, ViewPager viewPager) {
        tabs = mListTitles;
        mViewPager = viewPager;

        screenWidth = UIUtil.getScreenWidth(ContextUtil.getContext());
        // One fifth of the screen width, centred in the title slot: a 1080 px screen gives 216 px.
        lp = new FrameLayout.LayoutParams(screenWidth / 5, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setLineHeight(5);
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineWidth(lineWidth);
        indicator.setColors(Color.parseColor("#3AAD7F"));
        return indicator;
    }

    @Override
    public IPagerTitleView getTitleView(final Context context, final int index) {
        CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
        View contentView =
                LayoutInflater.from(context).inflate(R.layout.bid_tab_view, null);
        final TextView textView = (TextView) contentView.findViewById(R.id.tab_title);
        View verticalLine = contentView.findViewById(R.id.v_vertical_line);

        lineWidth = textView.getPaint().measureText(tabs.get(index));
        textView.setText(tabs.get(index));
        if (tabs.size() > 5) {
            commonPagerTitleView.setContentView(contentView, lp);
        } else {
            commonPagerTitleView.setContentView(contentView);
        }
        // Only the last tab hides its divider.
        if (index == tabs.size() - 1) {
            verticalLine.setVisibility(View.GONE);
        } else {
            verticalLine.setVisibility(View.VISIBLE);
        }

        commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(index);
            }
        });

        return commonPagerTitleView;
    }
}
