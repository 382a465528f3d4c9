// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): a line under the selected title that slides with the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {

    /** 线与标题等宽 */
    public static final int MODE_MATCH_EDGE = 0;
    /** 线与标题内容等宽 */
    public static final int MODE_WRAP_CONTENT = 1;
    /** 线宽固定（setLineWidth），居中在标题下 */
    public static final int MODE_EXACTLY = 2;

    private int mMode = MODE_MATCH_EDGE;
    private List<Integer> mColors = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mLineHeight;
    private float mLineWidth;
    private List<PositionData> mPositionDataList = new ArrayList<>();
    private float mLineLeft;
    private float mLineRight;
    private int mPosition;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = UIUtil.dip2px(context, 3);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
    }

    private float leftOf(PositionData data) {
        if (mMode == MODE_EXACTLY) {
            return data.left + (data.right - data.left - mLineWidth) / 2;
        }
        return mMode == MODE_WRAP_CONTENT ? data.contentLeft : data.left;
    }

    private float rightOf(PositionData data) {
        if (mMode == MODE_EXACTLY) {
            return leftOf(data) + mLineWidth;
        }
        return mMode == MODE_WRAP_CONTENT ? data.contentRight : data.right;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPositionDataList.isEmpty() || position < 0 || position >= mPositionDataList.size()) {
            return;
        }
        PositionData current = mPositionDataList.get(position);
        PositionData next = mPositionDataList.get(Math.min(position + 1, mPositionDataList.size() - 1));
        mLineLeft = leftOf(current) + (leftOf(next) - leftOf(current)) * positionOffset;
        mLineRight = rightOf(current) + (rightOf(next) - rightOf(current)) * positionOffset;
        mPosition = position;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Selecting a page here snaps the line to that title at once, whereas MagicIndicator's
        // LinePagerIndicator leaves onPageSelected empty and moves the line only in
        // onPageScrolled.
        onPageScrolled(position, 0, 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositionDataList = new ArrayList<>(dataList);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mLineRight <= mLineLeft) {
            return;
        }
        // The color jumps straight to the entry for the current position, whereas MagicIndicator
        // blends it toward the next position's color by positionOffset.
        mPaint.setColor(mColors.isEmpty() ? Color.BLACK : mColors.get(mPosition % mColors.size()));
        canvas.drawRect(mLineLeft, getHeight() - mLineHeight, mLineRight, getHeight(), mPaint);
    }
}
