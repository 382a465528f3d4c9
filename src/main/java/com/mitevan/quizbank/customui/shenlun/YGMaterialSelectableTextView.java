/*
 * Lets the reader select part of the shown text, preview it with a CustomUnderlineSpan, and act on
 * it from a popup: save it as an underline, copy it, or open the note activity. Saved ranges live
 * in mSelectedList as SelectedBean entries in insertion order. Each add or removal notifies the
 * listener and rebuilds the styled text through showWaveLine. onTouch drives the gestures: down
 * records the point and time; move either starts a selection after a 300 ms hold or drags the
 * nearer edge through judgeDownPosition and judgeCursorPosition; up shows the popup or treats a
 * short, still touch as a tap. mStart and mEnd are the working range, and mPreSelectedStart and
 * mPreSelectedEnd are -1 unless a preview span is on screen.
 */
package com.mitevan.quizbank.customui.shenlun;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.LineBackgroundSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.mitevan.lib_basic.ContextUtil;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.quizbank.QuizBankApp;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.activity.MeasureBidNoteActivity;
import com.mitevan.quizbank.common.measure.bean.MeasureBidCorrectReportBean;
import com.mitevan.quizbank.customui.CustomUnderlineSpan;
import com.mitevan.quizbank.customui.OnScrollChangedListener;
import com.mitevan.quizbank.customui.SelectableScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class YGMaterialSelectableTextView extends YGCorrectTextView implements View.OnTouchListener, View.OnLongClickListener {
    public TextView mHighlightTv;
    public TextView mCopyTextTv;
    /**
     * Popup with the underline, copy and note buttons; showSelectedPop places it just above the
     * line that holds mStart.
     */
    public PopupWindow mSelectedPop;
    public PopupWindow mChangeColorPop;
    /**
     * Anchor point in content coordinates, with padding subtracted. judgeDownPosition and
     * judgeCursorPosition move it to the latest point, so during a drag it follows the finger
     * instead of staying at the first down.
     */
    int mDownX = 0;
    int mDownY = 0;
    /**
     * Used only as the blur radius of a shadow layer whose colour is transparent.
     */
    private final static int SHADOW_PADDING = 12;
    /**
     * Length of the first selection that showSelectionCursors makes around a touched offset.
     */
    private final int DEFAULT_SELECTION_LEN = 3;
    /**
     * Minimum distance, in characters, between the finger offset and an edge; a distance of 0
     * clears mCurrentMoveCursor instead of moving that edge.
     */
    private final int DEFAULT_MOVE_OFFSET_LEN = 1;
    /**
     * Latest move point, in the same padding-free coordinates as mDownX and mDownY.
     */
    private int mTouchX;
    private int mTouchY;
    private Layout mLayout;
    private Paint mBackgroundPanit;
    /**
     * Time of ACTION_DOWN. A move or up 300 ms or more later counts as a hold that starts a
     * selection; an up sooner than that can count as a tap.
     */
    private long mTouchDownTime;
    private OnSelectedChangedListener mOnSelectedChangedListener;
    /**
     * Bounds of the preview span now applied, both -1 when there is none; onTouch, showPopWindow
     * and judgeDownPosition test this.
     */
    private int mPreSelectedStart = -1;
    private int mPreSelectedEnd = -1;
    /**
     * Saved underlines and notes in insertion order, newest last. Only underlines are merged by
     * checkWaveLine, so a note can overlap other ranges or share a start with an underline.
     */
    private List<SelectedBean> mSelectedList = new ArrayList<>();
    private List<SelectedBean> mSelectedTempList = new ArrayList<>();
    /**
     * Working range as character offsets, with the end exclusive as substring uses it; every popup
     * action checks both against the text length first.
     */
    private int mStart;
    private int mEnd;
    private TextView mTvNote;
    /**
     * One preview span, reused: preSelectedText resets its colour, bounds and cursor flag instead
     * of making a new one.
     */
    private CustomUnderlineSpan mPreCustomUnderlineSpan;
    /**
     * Reused buffer for getLocationOnScreen in showSelectedPop.
     */
    private final int[] mTempCoords = new int[2];
    /**
     * Set to the start of the saved range being previewed so that the cancel buttons know which
     * bean to remove; -1 means no target.
     */
    public int mRemoveStartIndex = -1;//移除选区的起始下标
    /**
     * Screen y limit: showSelectedPop does not show the popup when the popup's bottom would lie
     * above it.
     */
    private int mToolbarY = 90;
    /**
     * Edge moved by the current drag: "left" for mStart, "right" for mEnd, empty until the first
     * move picks one; cleared on ACTION_UP.
     */
    private String mCurrentMoveCursor = "";
    /**
     * Set once a drag has moved an edge in this gesture. It keeps judgeDownPosition accepting
     * later moves away from the edges and makes ACTION_UP run checkNote.
     */
    private boolean mIsMoveCursor = false;
    /**
     * When false, onTouch returns false at once and none of the selection handling runs.
     */
    private boolean styleEnable = true;

    /**
     * One saved range; only note beans get text in note, and showWaveLine styles by that text.
     */
    public class SelectedBean {
        int start;
        int end;
        boolean isNote = false;
        String note;
    }

    public YGMaterialSelectableTextView(Context context) {
        super(context);
        init();
    }

    public YGMaterialSelectableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public YGMaterialSelectableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 若当前选区与已有笔记重叠，则隐藏笔记按钮
     */
    private void checkNote() {
        for (SelectedBean each : mSelectedList) {
            int start = each.start;
            int end = each.end;
            if (each.isNote) {
                // Ranges are half-open, so touching at an edge is not overlap: a selection of 5..8
                // and a note of 8..12 keep the button visible.
                if (mStart < end && mEnd > start) {
                    mTvNote.setVisibility(GONE);
                    break;
                }
            }
        }
    }

    /**
     * Merges saved underlines that meet the working range into it before a new underline is saved:
     * each such bean is removed and mStart or mEnd widens to cover it. Notes are skipped and left
     * as they are.
     */
    private void checkWaveLine() {
        Iterator<SelectedBean> it = mSelectedList.iterator();
        // mStart and mEnd change inside the loop, so each later bean is tested against the range
        // as already widened.
        while (it.hasNext()) {
            SelectedBean each = it.next();
            int start = each.start;
            int end = each.end;
            // 如果添加了笔记则不处理
            if (each.isNote) {
                continue;
            }
            // case 1:左边包括,右边不包括
            if (mStart <= start && mEnd >= start && mEnd < end) {
                mEnd = end;
                it.remove();
            }
            // case 2:左边包括,右边包括
            else if (mStart <= start && mEnd >= start) {
                it.remove();
            }
            // case 3:左边不包括,右边包括
            else if (mStart >= start && mStart <= end) {
                mStart = start;
                it.remove();
            }
            // case 4:左边不包括,右边不包括
            // do nothing
        }
    }

    /**
     * Offset math in this class reads the cached mLayout and returns early while it is null. The
     * listener fills it once after the first layout pass and then removes itself; onDraw refreshes
     * it afterwards.
     */
    private void init() {
        // Every gesture is routed through onTouch.
        setOnTouchListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mLayout = getLayout();
                        // removeOnGlobalLayoutListener exists only from Jelly Bean on, so older
                        // releases use the deprecated name.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
        initPops();
        setIncludeFontPadding(true);
        setShadowLayer(SHADOW_PADDING, 0, 0, Color.TRANSPARENT);

        // White fill that onDraw paints under the text.
        mBackgroundPanit = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackgroundPanit.setStyle(Paint.Style.FILL);
        mBackgroundPanit.setColor(Color.WHITE);
        mBackgroundPanit.setAntiAlias(true);
    }

    /**
     * 初始化选中后的弹窗
     */
    private void initPops() {
        mSelectedPop = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = LayoutInflater.from(getContext()).inflate(
                R.layout.pop_material_text_selectable, null);
        mSelectedPop.setContentView(contentView);
        // A background drawable is set so that a touch outside the popup dismisses it.
        mSelectedPop.setBackgroundDrawable(new BitmapDrawable());
        mSelectedPop.setOutsideTouchable(true);
        mHighlightTv = (TextView) contentView.findViewById(R.id.highlight);
        mCopyTextTv = (TextView) contentView.findViewById(R.id.copy_text);
        mTvNote = (TextView) contentView.findViewById(R.id.tv_note);

        mHighlightTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectedPop.dismiss();
                removePreSelection();
                // The label decides the action. After a saved underline was previewed, the label
                // offers cancelling and the bean at mRemoveStartIndex is removed; otherwise the
                // working range is saved.
                if ("取消下划线".equals(mHighlightTv.getText().toString())) {
                    if (mRemoveStartIndex != -1) {
                        removeSelected(mRemoveStartIndex, 0);
                        mRemoveStartIndex = -1;
                    }
                } else {
                    // Bounds checks guard the substring below.
                    String text = getText().toString();
                    if (mStart < 0 || mStart > text.length()) {
                        return;
                    }
                    if (mEnd < 0 || mEnd > text.length()) {
                        return;
                    }
                    if (mEnd < mStart) {
                        return;
                    }
                    String select = text.substring(mStart, mEnd);
                    // Refuses a selection made only of one or two full-width spaces, with or
                    // without a newline before them, or of a lone newline.
                    if ("　　".equals(select) || "　".equals(select)
                            || "\n　　".equals(select)
                            || "\n　".equals(select)
                            || "\n".equals(select)) {
                        ToastManager.showToast(ContextUtil.getContext(), "请选择文字");
                        mSelectedPop.dismiss();
                        removePreSelection();
                        return;
                    }

                    //判断新添加的下划线是否包括已选下划线
                    checkWaveLine();

                    // Saves the range, which checkWaveLine may have widened, as an underline.
                    selected(mStart, mEnd);
                }

            }
        });
        mCopyTextTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectedPop.dismiss();
                removePreSelection();
                // Copies from the plain string, so no spans reach the clipboard.
                String text = getText().toString();
                if (mStart < 0 || mStart > text.length()) {
                    return;
                }
                if (mEnd < 0 || mEnd > text.length()) {
                    return;
                }
                if (mEnd < mStart) {
                    return;
                }
                CharSequence contentStr = text.subSequence(mStart, mEnd);
                ClipboardManager cmb = (ClipboardManager) QuizBankApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(contentStr);
                Toast.makeText(QuizBankApp.getInstance(), "复制成功", Toast.LENGTH_LONG).show();// 复制成功后提示
            }
        });

        //添加笔记
        mTvNote.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectedPop.dismiss();
                removePreSelection();
                if ("取消笔记".equals(mTvNote.getText().toString())) {
                    if (mRemoveStartIndex != -1) {
                        removeSelected(mRemoveStartIndex, 1);
                        mRemoveStartIndex = -1;
                    }
                } else {
                    //边界处理
                    String text = getText().toString();
                    if (mStart < 0 || mStart > text.length()) {
                        return;
                    }
                    if (mEnd < 0 || mEnd > text.length()) {
                        return;
                    }
                    if (mEnd < mStart) {
                        return;
                    }

                    String select = text.substring(mStart, mEnd);
                    if ("　　".equals(select) || "　".equals(select)
                            || "\n　　".equals(select)
                            || "\n　".equals(select)
                            || "\n".equals(select)) {
                        ToastManager.showToast(ContextUtil.getContext(), "请选择文字");
                        mSelectedPop.dismiss();
                        removePreSelection();
                        return;
                    }
                    // Hands the offsets to the note activity, started on mActivity with request
                    // code 200. Nothing is added to mSelectedList here; setNote is the method that
                    // stores a note bean.
                    Intent intent = new Intent(getContext(), MeasureBidNoteActivity.class);
                    intent.putExtra("start", mStart);
                    intent.putExtra("end", mEnd);
                    mActivity.startActivityForResult(intent, 200);

                    // Leaves the working range as an empty 0..0 once it has been handed off.
                    mStart = 0;
                    mEnd = 0;
                }
            }
        });

        if (mChangeColorPop == null) {
            mChangeColorPop = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 判断光标是否在选择区域(根据选中的文字变换对应的popwindow)
     *
     * @return 是否更新了预选区域
     */
    private boolean judgeCursorPosition() {
        // Starts from the default labels and no removal target; they are set again below only if
        // the new range falls inside a saved one.
        hidePopWindow();
        mHighlightTv.setText("下划线");
        mTvNote.setText("笔记");
        mRemoveStartIndex = -1;
        int moveOffset = getPreciseOffset(mTouchX, mTouchY);
        if (moveOffset < 0 || moveOffset > getText().length())
            return false;

        if (mLayout == null)
            return false;

        if (mStart < 0 || mStart > getText().length())
            return false;

        if (mEnd < 0 || mEnd > getText().length())
            return false;

        // Line indices of both edges and of the finger decide which way a drag goes.
        int startLineNo = mLayout.getLineForOffset(mStart);
        int endLineNo = mLayout.getLineForOffset(mEnd);
        int tempLineNo = mLayout.getLineForOffset(moveOffset);

        if (tempLineNo > getLineCount()) {
            return false;
        }

        float endHorizontalF = mLayout.getPrimaryHorizontal(mEnd);
        // When the finger is right of the end's x and its offset is the last character of its
        // line, it snaps to the line end so the drag can take in that character: for a line of
        // 20..30 with the finger at 29, the result is 30.
        if (mTouchX > endHorizontalF && mLayout.getLineEnd(tempLineNo) - moveOffset == 1) {

            // 移动坐标到行尾
            // 注意：最后一行移动到行尾，即最后一个字符的右边，此处计算可能不太精确
            //点中空白区域时move坐标
            moveOffset = mLayout.getLineEnd(tempLineNo);
        }
        if (moveOffset > getText().length()) {
            moveOffset = getText().length();
        }
        int distanceStart = Math.abs(mStart - moveOffset);   //左边距离
        int distanceEnd = Math.abs(mEnd - moveOffset);    //右边距离

        // On the first move of a drag, the nearer edge is taken and remembered. For selection
        // 10..13 with the finger at 20, the distances are 10 and 7, so mEnd becomes 20. A tie goes
        // to the right edge.
        if ("".equals(mCurrentMoveCursor)) {
            if (distanceStart < distanceEnd) {//判断往左移动还是往右移动
                if (distanceEnd < DEFAULT_MOVE_OFFSET_LEN) {//右边不能再移动
                    mCurrentMoveCursor = "";
                } else {
                    mStart = moveOffset;
                    mCurrentMoveCursor = "left";
                }
            } else {
                if (distanceStart < DEFAULT_MOVE_OFFSET_LEN) {
                    mCurrentMoveCursor = "";
                } else {
                    mEnd = moveOffset;
                    mCurrentMoveCursor = "right";
                }
            }
        } else if ("right".equals(mCurrentMoveCursor)) {//右边移动
            if (tempLineNo >= endLineNo && tempLineNo >= startLineNo) {//点在右边，继续往右移动
                if (distanceStart < DEFAULT_MOVE_OFFSET_LEN) {
                    mCurrentMoveCursor = "";
                } else {
                    mEnd = moveOffset;
                    mCurrentMoveCursor = "right";
                }
            } else if (tempLineNo <= endLineNo && tempLineNo < startLineNo) {//点在左边(往左跨越一行，右边移动变成左边移动)
                if (distanceStart < distanceEnd) {
                    mStart = moveOffset;
                    mCurrentMoveCursor = "left";
                } else {
                    mEnd = moveOffset;
                    mCurrentMoveCursor = "right";
                }
            } else if (tempLineNo < endLineNo && tempLineNo >= startLineNo) {//点在起始行与结束行之间
                if (distanceStart < DEFAULT_MOVE_OFFSET_LEN) {//右边和左边同一个位置
                    mStart = moveOffset;
                    mCurrentMoveCursor = "left";
                } else {
                    if (moveOffset > mStart) {
                        mEnd = moveOffset;
                        mCurrentMoveCursor = "right";
                    } else {
                        mStart = moveOffset;
                        mCurrentMoveCursor = "left";
                    }
                }
            }
        } else if ("left".equals(mCurrentMoveCursor)) {//左边移动
            // Mirror of the right-edge case: staying on or above both lines keeps moving mStart,
            // and going down past the start line may pass the drag to mEnd.
            if (startLineNo >= tempLineNo && endLineNo >= tempLineNo) {//点在左边，继续往左移动
                if (distanceEnd < DEFAULT_MOVE_OFFSET_LEN) {
                    mCurrentMoveCursor = "";
                } else {
                    mStart = moveOffset;
                    mCurrentMoveCursor = "left";
                }
            } else if (startLineNo < tempLineNo && tempLineNo <= endLineNo) {//点在右边(向右跨越一行)
                if (distanceEnd < DEFAULT_MOVE_OFFSET_LEN) {
                    mEnd = moveOffset;
                    mCurrentMoveCursor = "right";
                } else {
                    if (moveOffset > mEnd) {
                        mEnd = moveOffset;
                        mCurrentMoveCursor = "right";
                    } else {
                        mStart = moveOffset;
                        mCurrentMoveCursor = "left";
                    }
                }
            } else if (startLineNo < tempLineNo && endLineNo <= tempLineNo) {//点在结束行或其下方
                // Reached only for lines below the end line, since the branch above takes the end
                // line itself; mEnd moves only when it is nearer to the finger than mStart is.
                if (distanceEnd < distanceStart) {
                    mEnd = moveOffset;
                    mCurrentMoveCursor = "right";
                }
            }
        }

        // 通过已存在的选择区域动态地更改pop内容
        int selectListSize = mSelectedList.size();
        // If the dragged range now lies inside a saved range, the preview jumps to that whole
        // range and shows the matching cancel label. The first match in list order wins. Returning
        // false lets onTouch hand scrolling back to the parent.
        for (int i = 0; i < selectListSize; i++) {
            SelectedBean bean = mSelectedList.get(i);
            if ((mStart >= bean.start) && (mEnd <= bean.end)) {
                if (bean.isNote) {
                    mTvNote.setText("取消笔记");
                    mHighlightTv.setText("下划线");
                } else {
                    mHighlightTv.setText("取消下划线");
                    mTvNote.setText("笔记");
                }
                preSelectedText(bean.start, bean.end, true);
                showSelectedPop();
                mRemoveStartIndex = bean.start;
                return false;
            }
        }

        // Anchors the next move test on where the finger is now, then redraws the preview for the
        // new range.
        mDownX = mTouchX;
        mDownY = mTouchY;

        preSelected();
        return true;
    }

    /**
     * 展示波浪线
     */
    private void showWaveLine() {
        if (mSelectedList != null) {
            // Rebuilds the whole style list from scratch each time. Each bean becomes one
            // PointStyle with its start, a length of end - start and its note text, and the list
            // is passed with the plain text to showPointStyle.
            List<MeasureBidCorrectReportBean.PointStyle> pointStyleList = new ArrayList<>();
            for (SelectedBean bean : mSelectedList) {
                MeasureBidCorrectReportBean.PointStyle pointStyle = new MeasureBidCorrectReportBean.PointStyle();
                String note = bean.note;
                //笔记或者下划线
                if (note != null && !TextUtils.isEmpty(note)) {
                    pointStyle.setY(6);
                } else {
                    pointStyle.setY(5);
                }
                pointStyle.setStart(bean.start);
                pointStyle.setLength(bean.end - bean.start);
                pointStyle.setN(bean.note);
                pointStyleList.add(pointStyle);
            }

            showPointStyle(mActivity, getText().toString(), pointStyleList);
        }
    }

    public void dealParentViewsFocus(boolean intercept) {
        // true keeps ancestors such as a scroll view from taking the gesture while a selection is
        // made or dragged; false gives it back.
        getParent().requestDisallowInterceptTouchEvent(intercept);
    }

    /**
     * Maps content coordinates to the character boundary nearest x on the line at y, using the
     * live layout; returns -1 before there is one.
     */
    public int getOffset(int x, int y) {
        Layout layout = getLayout();
        if (layout == null)
            return -1;
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        return off;
    }

    /**
     * With the cached layout, if the nearest boundary's x lies right of the touch, it steps one
     * offset left, so any point over a character resolves to that character's start. Example: x=48
     * with the nearest boundary, offset 5, at x=50 gives 4. In every other case the plain
     * getOffset result is returned.
     */
    public int getPreciseOffset(int x, int y) {
        Layout layout = mLayout;
        if (layout != null) {
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);
            int left = (int) layout.getPrimaryHorizontal(offset);

            if (left > x)
                return layout.getOffsetToLeftOf(offset);
        }
        return getOffset(x, y);
    }

    public void hidePopWindow() {
        if (mSelectedPop.isShowing()) {
            mSelectedPop.dismiss();
        }
    }

    /**
     * 判断手指move到start、end附近
     */
    public boolean judgeDownPosition() {
        // Edges can be grabbed only while a preview is on screen.
        if (mPreSelectedStart == -1 || mPreSelectedEnd == -1) {
            return false;
        }

        int nowSelectDownPosition = getPreciseOffset(mDownX, mDownY);

        int initEndX = (int) mLayout.getPrimaryHorizontal(mEnd);
        int initStartX = (int) mLayout.getPrimaryHorizontal(mStart);

        if (mLayout == null)
            return false;

        if (nowSelectDownPosition < 0 || nowSelectDownPosition > getText().length())
            return false;

        if (mStart < 0 || mStart > getText().length())
            return false;

        if (mEnd < 0 || mEnd > getText().length())
            return false;

        int startLineNo = mLayout.getLineForOffset(mStart);
        int endLineNo = mLayout.getLineForOffset(mEnd);
        int startLineTop = mLayout.getLineTop(startLineNo);
        int endLineTop = mLayout.getLineTop(endLineNo);

        // When the anchor is at or above the top of the start line, both reference tops move down
        // one line height; for example, a top of 100 with line height 40 becomes 140.
        if (mDownY <= startLineTop) {
            startLineTop = startLineTop + getLineHeight();
            endLineTop = endLineTop + getLineHeight();
        }

        //触摸点与起始/结束位置的距离是否在 行高 + 字体大小/2 之内
        boolean startNear = Math.abs(mDownY - startLineTop) < getLineHeight() + getTextSize() / 2f && Math.abs(mDownX - initStartX) < getTextSize();
        boolean endNear = Math.abs(mDownY - endLineTop) < getLineHeight() + getTextSize() / 2f && Math.abs(initEndX - mDownX) < getTextSize();

        // Once a drag is under way, mIsMoveCursor accepts later moves even far from the edges. On
        // success the anchor follows the finger.
        if (mIsMoveCursor || startNear || endNear) {
            mDownX = mTouchX;
            mDownY = mTouchY;
            return true;
        } else {
            return false;
        }

    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applies only when the grandparent is a SelectableScrollView. Scrolling hides the popup,
        // and the end of a scroll shows it again at the recomputed place if a preview is still
        // set.
        if (getParent().getParent() instanceof SelectableScrollView) {
            ((SelectableScrollView) getParent().getParent()).addOnScrollChangedListener(new OnScrollChangedListener() {
                @Override
                public void onScrollChanged(SelectableScrollView sv, int ScrollX, int ScrollY, int oldx, int oldy) {
                    hidePopWindow();
                }
            });

            ((SelectableScrollView) getParent().getParent()).addOnScrollFinishListener(new SelectableScrollView.OnScrollFinishListener() {
                @Override
                public void onScrollFinish(boolean finish) {
                    showPopWindow();
                }
            });
        }

    }

    /**
     * Tap handling. A tap while the popup is showing only dismisses it and the preview. Otherwise
     * the newest saved range containing the tapped offset is previewed, with older ones sharing its start.
     */
    public void onClickEffect() {
        int offset = getPreciseOffset(mTouchX, mTouchY);
        if (offset < 0 || offset > getText().length()) {
            return;
        }

        // 如果当前有未处理的预选结果，则清除之
        if (mPreSelectedStart != -1 && mPreSelectedEnd != -1) {
            if (mSelectedPop != null && !mSelectedPop.isShowing()) {
                removePreSelection();
            }
        }
        // Tests the popup again: the branch above cleared the preview only when the popup was
        // hidden.
        if (mSelectedPop != null && mSelectedPop.isShowing()) {
            mSelectedPop.dismiss();
            removePreSelection();
        } else {
            int showNote = 0;
            int firstStart = -1;
            int selectListSize = mSelectedList.size();
            for (int i = selectListSize - 1; i >= 0; i--) {    //取最新的文字样式
                SelectedBean bean = mSelectedList.get(i);
                if (offset >= bean.start && offset <= bean.end) {
                    if (firstStart != -1 && bean.start != firstStart) {
                        break;
                    }
                    firstStart = bean.start;
                    // mRemoveStartIndex is set to bean.start at the end of each match, so every
                    // match after the first adds to the count. showNote reaches 2 on the second
                    // match when the previous target already had this start, and on the third
                    // match otherwise.
                    if (mRemoveStartIndex == bean.start) {
                        showNote = showNote + 1;
                    }

                    if (bean.isNote) {
                        mTvNote.setText("取消笔记");
                        mHighlightTv.setText("下划线");
                    } else {
                        mHighlightTv.setText("取消下划线");
                        mTvNote.setText("笔记");
                        // For an underline, checkNote may hide the note button if a note overlaps.
                        // Once two matches are counted, the button is shown again with both cancel
                        // labels.
                        if (showNote < 2) {
                            checkNote();
                        }
                    }

                    if (showNote == 2) {
                        mTvNote.setVisibility(VISIBLE);
                        mHighlightTv.setText("取消下划线");
                        mTvNote.setText("取消笔记");
                    }

                    preSelectedText(bean.start, bean.end, true);
                    showSelectedPop();
                    mRemoveStartIndex = bean.start;
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 先绘制一层背景，再绘制文字
        mLayout = getLayout();
        canvas.drawRect(new RectF(0, 0, getWidth(), getHeight()),
                mBackgroundPanit);
        super.onDraw(canvas);
    }

    @Override
    public boolean onLongClick(View v) {
        // Selects around the last touch point, as a hold of 300 ms in onTouch does.
        showSelectionCursors();
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Once styling is enabled, the view's own onTouchEvent still gets the event, and this
        // listener returns true for every action, taking the whole gesture.
        if (!styleEnable) {
            return false;
        }
        super.onTouchEvent(event);
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Shifted by the padding into layout space, because Layout offsets do not include
                // the view's padding.
                mDownX = (int) event.getX();
                mDownY = (int) event.getY();
                mDownX -= getPaddingLeft();
                mDownY -= getPaddingTop();
                mTouchX = mDownX;
                mTouchY = mDownY;

                // A new gesture clears the drag flag and restarts the hold timer.
                mIsMoveCursor = false;
                mTouchDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                mTouchX = (int) event.getX();
                mTouchY = (int) event.getY();
                mTouchX -= getPaddingLeft();
                mTouchY -= getPaddingTop();

                // A move 300 ms or more after down with no preview starts a selection at the
                // finger and blocks parent scrolling. Otherwise, a move near a preview edge drags
                // it.
                if (mPreSelectedStart == -1 && (System.currentTimeMillis() - mTouchDownTime >= 300)) {//选择文字
                    showSelectionCursors();
                    dealParentViewsFocus(true);

                } else if (judgeDownPosition()) {   //触摸点接近start或end
                    // false means the range snapped to a saved one or failed a check, so the
                    // parent gets the gesture back.
                    if (judgeCursorPosition()) {
                        dealParentViewsFocus(true);
                        mIsMoveCursor = true;
                    } else {
                        dealParentViewsFocus(false);
                    }
                } else {
                    dealParentViewsFocus(false);
                }

                break;
            case MotionEvent.ACTION_UP:
                // Forgets the dragged edge so that the next gesture picks one afresh.
                mCurrentMoveCursor = "";
                dealParentViewsFocus(false);
                int offsetX = (int) event.getX();
                int offsetY = (int) event.getY();
                // Measured against mDownX and mDownY, which a drag may have moved to the last
                // point.
                offsetX = Math.abs(mDownX - offsetX);
                offsetY = Math.abs(mDownY - (int) event.getY());

                // Resets the note button to visible before checkNote or the tap handling may hide
                // it again.
                mTvNote.setVisibility(VISIBLE);
                // A hold of 300 ms or more that ends with no preview selects at the last touch
                // point.
                if ((mPreSelectedStart == -1) && (mPreSelectedEnd == -1) && (System.currentTimeMillis() - mTouchDownTime >= 300)) {
                    showSelectionCursors();
                    dealParentViewsFocus(true);
                    checkNote();
                } else {
                    // A tap needs under one text size of x movement, under one line height of y
                    // movement and under 300 ms. Points that isNoteArea reports, tested with the
                    // raw event coordinates, are left alone.
                    if (offsetX < getTextSize()
                            && offsetY < getLineHeight()
                            && (System.currentTimeMillis() - mTouchDownTime < 300)) {
                        if (offsetX < getTextSize()
                                && offsetY < getLineHeight()
                                && !isNoteArea(event.getX(), event.getY())) {//判断是否在笔记区域
                            onClickEffect();
                        }
                    }
                }

                if (mIsMoveCursor) {    //移动光标后检查笔记
                    checkNote();
                }

                // 若存在预选的选区，则显示pop
                showPopWindow();
        }
        return true;
    }


    public void preSelected() {
        // Out-of-range offsets leave the current preview as it is.
        if (mStart < 0 || mStart > getText().length())
            return;

        if (mEnd < 0 || mEnd > getText().length())
            return;

        preSelectedText(mStart, mEnd, true);
    }

    /**
     * 添加预选文字
     *
     * @param start     文字开始下标
     * @param end       文字结束下标
     * @param hasCursor 是否显示光标
     */
    public void preSelectedText(int start, int end, boolean hasCursor) {
        SpannableStringBuilder sp = new SpannableStringBuilder(getText());
        if (mPreCustomUnderlineSpan == null) {
            mPreCustomUnderlineSpan = new CustomUnderlineSpan(R.color.pre_selection_color,
                    start, end, hasCursor);
        } else {
            mPreCustomUnderlineSpan.setColor(R.color.pre_selection_color);
            mPreCustomUnderlineSpan.setStart(start);
            mPreCustomUnderlineSpan.setEnd(end);
            mPreCustomUnderlineSpan.setHasCursor(hasCursor);
        }

        // The span covers the whole text, and the start and end given to it pick the part to mark.
        // SPAN_INCLUSIVE_INCLUSIVE keeps it covering text inserted at either edge.
        sp.setSpan(mPreCustomUnderlineSpan, 0, getText().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Replaces the shown text with the new spannable; onDraw then caches its layout.
        setText(sp);
        // The preview also becomes the working range, so the popup actions act on exactly what is
        // shown.
        mStart = start;
        mEnd = end;
        mPreSelectedStart = start;
        mPreSelectedEnd = end;
    }

    /**
     * 清除预选文字
     */
    public void removePreSelection() {
        if (mPreSelectedStart == -1 && mPreSelectedEnd == -1) {
            return;
        }

        Spannable spanString = new SpannableString(getText());
        // Only the last LineBackgroundSpan is looked at, taken as a CustomUnderlineSpan. It is
        // removed only if it carries the cursor flag that preSelectedText sets.
        LineBackgroundSpan spans[] = spanString.getSpans(0, getText().length(), LineBackgroundSpan.class);
        if (spans.length >= 1) {
            CustomUnderlineSpan mLastSpan = (CustomUnderlineSpan) spans[spans.length - 1];
            if (mLastSpan.isHasCursor()) {
                spanString.removeSpan(mLastSpan);
            }
        }
        setText(spanString);
        mPreSelectedStart = -1;
        mPreSelectedEnd = -1;
    }

    /**
     * type 0 removes an underline and type 1 removes a note. The match uses mRemoveStartIndex and
     * removes at most one bean, the most recently added one after the reversal. The order is
     * restored afterwards, so listeners and later loops see the list newest-last.
     */
    public void removeSelected(int index, int type) {
        if (index < 0) {
            return;
        }
        Collections.reverse(mSelectedList);
        Iterator<SelectedBean> iterator = mSelectedList.iterator();
        while (iterator.hasNext()) {
            SelectedBean bean = iterator.next();
            if (bean.start != mRemoveStartIndex) {
                continue;
            }
            //取消笔记
            if (type == 1 && bean.isNote) {
                iterator.remove();
                break;
            } else if (type == 0 && !bean.isNote) {//取消下划线
                iterator.remove();
                break;
            }
        }
        Collections.reverse(mSelectedList);

        // The listener gets the list back in insertion order.
        if (mOnSelectedChangedListener != null) {
            mOnSelectedChangedListener.selectedChanged(mSelectedList);
        }
        showWaveLine();
    }

    public void selected(int start, int end) {
        // Saves the range as an underline with empty note text.
        selected(start, end, false, "");
    }

    // 添加笔记
    public void setNote(int start, int end, String note) {
        // Stores a note bean with no checkWaveLine merging; offsets outside the text add nothing.
        selected(start, end, true, note);
    }

    public void setOnSelectedChangedListener(OnSelectedChangedListener listener) {
        mOnSelectedChangedListener = listener;
    }

    public void setSelectedList(Activity context, String text, List<SelectedBean> selectedList) {
        // mActivity is used later to start the note activity and is passed to showPointStyle.
        mActivity = context;
        setText(text);
        // A null list keeps the old saved ranges and skips restyling, so the new text shows
        // without them.
        if (selectedList == null) {
            return;
        }
        // Copies the elements into the view's own list, so the caller's list object is not shared;
        // the SelectedBean objects themselves are shared.
        mSelectedList.clear();
        mSelectedList.addAll(selectedList);

        // 显示波浪线
        showWaveLine();
    }

    /**
     * Receives the view's own mSelectedList after each add or removal, not a copy.
     */
    public interface OnSelectedChangedListener {
        void selectedChanged(List<SelectedBean> selectedList);
    }

    public void showPopWindow() {
        // Shows the popup only while a preview exists.
        if (mPreSelectedStart != -1 && mPreSelectedEnd != -1) {
            showSelectedPop();
        }
    }

    public void showSelectedPop() {
        // Screen position is the view's location plus the x of mStart; the y is the top of
        // mStart's line, raised by one line height and by a LinearLayout parent's top padding.
        // Example: view y 300, line top 80, line height 40 and padding 10 give 330, and the popup
        // then shows 20 px higher, at 310.
        final int[] location = mTempCoords;
        getLocationOnScreen(location);
        if (mLayout == null)
            return;
        if (mStart < 0 || mStart > getText().length()) {
            return;
        }
        if (mEnd < 0 || mEnd > getText().length()) {
            return;
        }

        int startLineNo = mLayout.getLineForOffset(mStart);
        int startLineTop = mLayout.getLineTop(startLineNo);

        int startHorizontal = (int) mLayout.getPrimaryHorizontal(mStart);

        location[0] = location[0] + startHorizontal;
        int headerH = 0;
        if (getParent() instanceof LinearLayout) { //父布局为LinearLayout时减去其顶部内边距
            headerH = ((LinearLayout) getParent()).getPaddingTop();
        }
        location[1] = location[1] + startLineTop - getLineHeight() - headerH;

        if (mSelectedPop == null) {
            return;
        }

        // Goes on only if the range differs from the preview or the popup is hidden; otherwise it
        // leaves the shown popup where it is.
        if (!(mPreSelectedStart == mStart && mPreSelectedEnd == mEnd)
                || !mSelectedPop.isShowing()) {
            if (getParent().getParent() instanceof SelectableScrollView) {//弹窗位置在滚动区域上方时不显示
                int svTop = ((SelectableScrollView) getParent().getParent()).getTop();
                if (location[1] < svTop) {
                    return;
                }
            }

            //弹窗与toolbar重叠，不显示
            if (location[1] + mSelectedPop.getHeight() < mToolbarY) {
                return;
            }

            if (!mSelectedPop.isShowing()) {
                mSelectedPop.showAtLocation(this, Gravity.NO_GRAVITY,
                        location[0], location[1] - 20);
            } else {
                // A width and height of -1 keep the popup's current size while moving it.
                mSelectedPop.update(location[0], location[1] - 20, -1, -1);
            }
        }
    }

    public void showSelectionCursors() {
        // Does nothing while the popup is showing.
        if (mSelectedPop.isShowing()) {
            return;
        }
        int offset = getPreciseOffset(mTouchX, mTouchY);
        if (offset < 0 || offset > getText().length()) {
            return;
        }

        // Touching a saved range previews the first such range in list order, shows its cancel
        // label and makes it the removal target.
        for (int i = 0; i < mSelectedList.size(); i++) {
            SelectedBean bean = mSelectedList.get(i);
            int start = bean.start;
            int end = bean.end;
            if (offset >= start && offset <= end) {
                if (bean.isNote) {
                    mTvNote.setText("取消笔记");
                    mHighlightTv.setText("下划线");
                } else {
                    mHighlightTv.setText("取消下划线");
                    mTvNote.setText("笔记");
                }
                preSelectedText(start, end, true);
                showSelectedPop();
                mRemoveStartIndex = start;
                return;
            }
        }

        // 若不在选择区，则预选触摸位置附近的字符
        if (offset > -1 && offset < getText().length()) {
            if (mLayout == null)
                return;
            // Takes DEFAULT_SELECTION_LEN characters starting one before the touch: offset 10
            // gives 9..12, offset 0 gives 0..3, and the last character gives the final three.
            mStart = offset - 1;
            mEnd = mStart + DEFAULT_SELECTION_LEN;

            if (mStart < 0) {
                mStart = 0;
                mEnd = mStart + DEFAULT_SELECTION_LEN;
            }

            if (offset == getText().length() - 1) {
                mStart = getText().length() - DEFAULT_SELECTION_LEN;
                mEnd = getText().length();
            }

            // Clamps the end when the touch is near the end of the text.
            if (mEnd > getText().length()) {
                mEnd = getText().length();
            }

            mHighlightTv.setText("下划线");
            mTvNote.setText("笔记");

            preSelected();
            showSelectedPop();
        }
    }

    public void styleEnable(boolean enable) {
        this.styleEnable = enable;
    }

    private void selected(int start, int end, boolean isNote, String note) {
        // Appends without checking overlap; only the underline button merges first, through
        // checkWaveLine. Each add that passes the bounds checks notifies the listener and
        // restyles.
        if (start < 0 || start > getText().length()) {
            return;
        }
        if (end < 0 || end > getText().length()) {
            return;
        }
        SelectedBean bean = new SelectedBean();
        bean.start = start;
        bean.end = end;
        bean.isNote = isNote;
        // Underlines keep a null note, which makes showWaveLine style them as underlines.
        if (isNote) bean.note = note;
        mSelectedList.add(bean);

        if (mOnSelectedChangedListener != null) {
            mOnSelectedChangedListener.selectedChanged(mSelectedList);
        }

        showWaveLine();
    }

}
