/*
 * Shows the reading materials passed in the "MATERIALS" argument as swipeable pages under a tab
 * strip labelled 材料1, 材料2 and so on. onCreateView builds the view only once per fragment instance,
 * since iView is kept and returned on later calls. The answer button forwards message 1 to the
 * activity. setNote and setStyleEnable reach into the page text views that the adapter keeps in
 * its sparse array, using mSelectPosition as tracked by the page listener.
 */
package com.mitevan.quizbank.common.measure.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.customui.ScrollExtendViewPager;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.adapter.MaterialPagerAdapter;
import com.mitevan.quizbank.common.measure.adapter.TabAdapter;
import com.mitevan.quizbank.customui.shenlun.YGMaterialSelectableTextView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class MeasureBidMaterialFragment extends MeasureBidBaseFragment implements View.OnClickListener {

    private ArrayList<String> materials;
    private ScrollExtendViewPager mViewPager;
    public MaterialPagerAdapter mMaterialPagerAdapter;
    private View iView;
    private TextView writer_answer;
    private MagicIndicator magicIndicator;
    /**
     * Index of the selected material page; setNote writes to this page's text view.
     */
    private int mSelectPosition = 0;
    private List<String> tabs;
    /**
     * Lets the end-of-materials toast skip the first time the last page settles and fire on later
     * scroll callbacks there.
     */
    public boolean isFirstEnterLastMaterial = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflating only when iView is null keeps the same pages and tabs when the view is
        // requested again.
        if (iView == null) {
            iView = inflater.inflate(R.layout.fragment_bid_material, container, false);
            setRootView(iView);
            materials = getArguments().getStringArrayList("MATERIALS");

            tabs = new ArrayList<>();
            for (int i = 0; i < materials.size(); i++) {
                tabs.add("材料" + (i + 1));
                // Called once per material, with null, and only in correct or mock mode.
                if (bidActivity.isCorrect() || bidActivity.isMock()) {
                    bidActivity.initCacheMateriaStyle(null);
                }
            }

            initView();
        }
        return iView;
    }

    private void initView() {
        magicIndicator = (MagicIndicator) findViewById(R.id.magic);
        writer_answer = (TextView) findViewById(R.id.tv_writer_answer);
        writer_answer.setOnClickListener(this);

        mViewPager = (ScrollExtendViewPager) findViewById(R.id.vp_measure_bid);
        mViewPager.removeForbid();

        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode is turned on only for five tabs or fewer.
        if (tabs.size() <= 5) {
            commonNavigator.setAdjustMode(true);
        }
        commonNavigator.setAdapter(new TabAdapter(tabs, mViewPager));
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Example with three materials: the first callback at position 2 with a 0 px
                // offset shows nothing and clears the flag, later ones there show the toast, and
                // any callback on pages 0 or 1 sets the flag again.
                if (position == tabs.size()-1) {
                    if (positionOffsetPixels == 0) {
                        if (!isFirstEnterLastMaterial) {
                            ToastManager.showToast(bidActivity, "已到材料末尾");
                        }
                    }
                    isFirstEnterLastMaterial = false;
                } else {
                    isFirstEnterLastMaterial = true;
                }
            }

            @Override
            public void onPageSelected(int position) {
                mSelectPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Keeps every material page alive, so pages are not torn down when swiped away.
        mViewPager.setOffscreenPageLimit(tabs.size());
        mMaterialPagerAdapter = new MaterialPagerAdapter(materials, bidActivity);
        mViewPager.setAdapter(mMaterialPagerAdapter);

        View line = findViewById(R.id.line);
        // The divider stays hidden unless the activity is in correct-report or paper-viewing mode,
        // where the button is restyled as a right-aligned 解析 link with an arrow.
        line.setVisibility(View.GONE);

        if (bidActivity.isCorrectReport() || bidActivity.isLookPaper()) {
            line.setVisibility(View.VISIBLE);
            Drawable drawable = getResources().getDrawable(R.drawable.mock_select_apply_arrow);
            // setCompoundDrawables needs explicit bounds, set here to the drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            writer_answer.setCompoundDrawables(null, null, drawable, null);
            writer_answer.setBackgroundColor(Color.parseColor("#FFFFFF"));
            writer_answer.setTextColor(Color.parseColor("#333333"));
            writer_answer.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            writer_answer.setPadding(0, 0, 30, 0);
            writer_answer.setCompoundDrawablePadding(20);
            writer_answer.setText("解析");

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_writer_answer:
                // Clicks are ignored while the activity reports it is not clickable.
                if (!bidActivity.clickable()) {
                    break;
                }
                mMsgListener.onMsgArrive(1, null);
                break;
        }
    }

    public void setNote(int startPos, int endPos, String noteId) {
        if (mMaterialPagerAdapter != null) {
            // Only the selected page's text view gets the note; nothing happens if the adapter has
            // not created it.
            YGMaterialSelectableTextView selectableTextView = mMaterialPagerAdapter.mSparseArray.get(mSelectPosition);
            if (selectableTextView != null) {
                selectableTextView.setNote(startPos, endPos, noteId);
            }
        }
    }

    public void setStyleEnable() {
        // Applies the activity's current canAnswer to every page text view the adapter holds.
        if (mMaterialPagerAdapter != null) {
            SparseArray<YGMaterialSelectableTextView> mSparseArray = mMaterialPagerAdapter.mSparseArray;
            if (mSparseArray != null) {
                int size = mSparseArray.size();
                for (int i = 0; i < size; i++) {
                    YGMaterialSelectableTextView selectableTextView = mSparseArray.valueAt(i);
                    selectableTextView.styleEnable(bidActivity.canAnswer);
                }
            }
        }
    }
}
