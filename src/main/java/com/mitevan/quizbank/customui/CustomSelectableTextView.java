/*
 * Shows rich text in which the user can pick a character range by holding a finger down, widen or
 * shrink it by dragging a cursor at either end, then highlight or copy it from a popup above the
 * range. Saved highlights live in mSelectedList as start/end pairs. The preview range is
 * mStart/mEnd, with mPreSelectedStart/End set to -1 when no preview is shown. Each highlight and
 * the preview is drawn by a CustomUnderlineSpan attached over the whole text, and the methods
 * rebuild the text with setText after every change. onTouch drives the gestures: a hold starts a
 * selection, a drag near a cursor moves it through judgeDownPosition and judgeCursorPosition, and
 * a short tap goes to onClickEffect.
 */
package com.mitevan.quizbank.customui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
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

import com.mitevan.lib_basic.activity.ScaleImageActivity;
import com.mitevan.lib_basic.customui.YaoguoRichTextView;
import com.mitevan.quizbank.QuizBankApp;
import com.mitevan.quizbank.R;

import java.util.ArrayList;
import java.util.List;

public class CustomSelectableTextView extends YaoguoRichTextView implements View.OnTouchListener, View.OnLongClickListener {

    /**
     * Down position in layout coordinates. After each accepted cursor move it is set to the latest
     * touch, so the next drag is measured from where the finger now is.
     */
    int mDownX = 0;
    int mDownY = 0;
    /**
     * Length in characters of the range picked by a hold in showSelectionCursors.
     */
    private final int DEFAULT_SELECTION_LEN = 3;
    /**
     * Smallest offset distance that counts as moving a cursor. With 1, only a distance of 0 leaves
     * the cursor where it was.
     */
    private final int DEFAULT_MOVE_OFFSET_LEN = 1;
    /**
     * Current preview range. judgeCursorPosition keeps mStart <= mEnd, and the copy action and
     * showSelectedPop read these fields.
     */
    private int mStart;
    private int mEnd;
    /**
     * Range of the drawn preview; -1 in both means no preview is on screen.
     */
    private int mPreSelectedStart = -1;
    private int mPreSelectedEnd = -1;

    /**
     * The one preview span. It is reused, so setSpan moves it rather than adding a second preview.
     */
    private CustomUnderlineSpan mPreCustomUnderlineSpan;
    private List<SelectedBean> mSelectedList = new ArrayList<SelectedBean>();
    /**
     * Scratch list used to rebuild mSelectedList after a merge or removal.
     */
    private List<SelectedBean> mSelectedTempList = new ArrayList<SelectedBean>();

    public PopupWindow mSelectedPop;
    public PopupWindow mChangeColorPop;
    public TextView mHighlightTv;
    public TextView mCopyTextTv;
    /**
     * Set once a drag in this gesture has moved a cursor, so later moves keep dragging even after
     * the finger leaves the cursor area; reset on ACTION_DOWN.
     */
    private boolean mIsMoveCursor;

    /**
     * Compared with 300 ms to tell a tap from a hold.
     */
    private long mTouchDownTime;
    /**
     * Reused buffer for getLocationOnScreen, so positioning the popup does not allocate an array.
     */
    private final int[] mTempCoords = new int[2];
    /**
     * Latest touch position, reduced by padding like the down position.
     */
    private int mTouchX;
    private int mTouchY;
    /**
     * Index in mSelectedList of the highlight that the preview shows, or -1 when the preview is a
     * new range. The highlight button removes this entry.
     */
    public int mRemoveIndex = -1;
    private OnSelectedChangedListener mOnSelectedChangedListener;
    /**
     * Screen y below which the popup must reach to be shown; see showSelectedPop.
     */
    private int mToolbarY = 90;

    /**
     * Which cursor the current drag owns: "", "left" or "right". It is cleared on ACTION_UP.
     */
    private String mCurrentMoveCursor = "";
    /**
     * Layout captured on each global layout pass; null before the first pass.
     */
    private Layout mLayout;

    public CustomSelectableTextView(Context context) {
        super(context);
        init();
    }

    public CustomSelectableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomSelectableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Passing true stops ancestors such as a scroll view from taking the touch stream, so a cursor
     * drag is not turned into a scroll.
     */
    public void dealParentViewsFocus(boolean b) {
        getParent().requestDisallowInterceptTouchEvent(b);
    }

    /**
     * Nearest character boundary to (x, y) from the current layout, or -1 before layout.
     */
    public int getOffset(int x, int y) {
        Layout layout = getLayout();
        if (layout != null) {
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);
            return offset;
        }
        return -1;
    }

    // Offset of the character under x, rather than the nearest character boundary.
    public int getPreciseOffset(int x, int y) {
        if (mLayout != null) {
            int line = mLayout.getLineForVertical(y);
            int offset = mLayout.getOffsetForHorizontal(line, x);
            // Example: a touch at x=50 whose nearest boundary is drawn at x=54 steps back one
            // character, so the result is the character whose box holds x=50.
            int xInLTR = (int) mLayout.getPrimaryHorizontal(offset);
            if (xInLTR > x) {
                return mLayout.getOffsetToLeftOf(offset);
            }
        }
        // Used when the boundary is at or left of x, or when mLayout is still null.
        return getOffset(x, y);
    }

    private void init() {
        setOnTouchListener(this);
        // mLayout is captured again on every layout pass, so it follows later text and size
        // changes. Until the first pass, methods that need mLayout return early.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mLayout = getLayout();
            }
        });
        initPops();
        setIncludeFontPadding(true);
        // A transparent shadow adds nothing visible. The same SHADOW_PADDING is used on every side
        // as padding, so touch coordinates are shifted by padding before Layout lookups.
        setShadowLayer(SHADOW_PADDING, 0, 0, Color.TRANSPARENT);
        setPadding(SHADOW_PADDING, SHADOW_PADDING, SHADOW_PADDING, SHADOW_PADDING);
        setImgClickable(false);
    }

    private static final int SHADOW_PADDING = 12;

    private void initPops() {
        mSelectedPop = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View popView = LayoutInflater.from(getContext()).inflate(R.layout.pop_text_selectable, null);
        mSelectedPop.setContentView(popView);
        // PopupWindow needs a background drawable for outside touches to dismiss it.
        mSelectedPop.setBackgroundDrawable(new BitmapDrawable());
        mSelectedPop.setOutsideTouchable(true);
        mHighlightTv = (TextView) popView.findViewById(R.id.highlight);
        mCopyTextTv = (TextView) popView.findViewById(R.id.copy_text);
        mHighlightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectedPop.dismiss();
                // The preview span is cleared before highlighting or removing, so it is not
                // counted among the highlight spans that selected and removeSelected match by
                // index.
                removePreSelection();
                // This label is set only when the preview came from an existing highlight, so the
                // button removes that highlight instead of adding the range again.
                if ("取消高亮".equals(mHighlightTv.getText().toString())) {
                    if (mRemoveIndex != -1) {
                        removeSelected(mRemoveIndex);
                        mRemoveIndex = -1;
                    }
                } else {
                    selected(mStart, mEnd);
                }
            }
        });
        mCopyTextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSelectedPop.dismiss();
                removePreSelection();
                // Copies only when both ends are inside the text. This relies on mStart <= mEnd,
                // which judgeCursorPosition enforces.
                if (mStart >= 0 && mStart <= getText().length() && mEnd >= 0 && mEnd <= getText().length()) {
                    String copyText = String.valueOf(getText().toString().subSequence(mStart, mEnd));
                    ClipboardManager cmb = (ClipboardManager) QuizBankApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(copyText);
                    Toast.makeText(QuizBankApp.getInstance(),"复制成功", Toast.LENGTH_LONG).show();
                }
            }
        });
        mSelectedPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        if (mChangeColorPop == null) {
            mChangeColorPop = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Redraws everything from mSelectedList after the list is replaced from outside.
     */
    private void drawSelectedStatus() {
        Spannable spans = new SpannableString(getText());
        LineBackgroundSpan[] lineBackgroundSpans = spans
                .getSpans(0, getText().length(), LineBackgroundSpan.class);
        for (LineBackgroundSpan backgroundSpan : lineBackgroundSpans) {
            spans.removeSpan(backgroundSpan);
        }
        setText(spans);

        // All LineBackgroundSpans are dropped first, then each saved highlight and, last, the
        // pre-selection are drawn again.
        if (mSelectedList != null && mSelectedList.size() != 0) {
            for (int i = 0; i < mSelectedList.size(); i++) {
                SelectedBean bean = mSelectedList.get(i);
                // updateSelected calls setText once per highlight, so n highlights cost n text
                // rebuilds.
                updateSelected(bean.start, bean.end);
            }
        }
        // A preview that was showing before the list changed is drawn again, together with its
        // popup.
        if (mPreSelectedStart != -1 && mPreSelectedEnd != -1) {
            preSelectedText(mPreSelectedStart, mPreSelectedEnd, true);
            showPopWindow();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Works only when this view sits in a container that is placed directly in a
        // SelectableScrollView. A new pair of listeners is registered on each attach.
        if (getParent().getParent() instanceof SelectableScrollView) {
            SelectableScrollView scrollView = (SelectableScrollView) getParent().getParent();
            // Hide the popup while scrolling and bring it back once scrolling stops.
            scrollView.addOnScrollChangedListener(new OnScrollChangedListener() {
                @Override
                public void onScrollChanged(SelectableScrollView view, int l, int t, int oldl, int oldt) {
                    hidePopWindow();
                }
            });
            scrollView.addOnScrollFinishListener(new SelectableScrollView.OnScrollFinishListener() {
                @Override
                public void onScrollFinish(boolean isFinished) {
                    showPopWindow();
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Adds one highlight span for start..end and leaves mSelectedList untouched. Out-of-range
     * input is ignored without error.
     */
    private void updateSelected(int start, int end) {
        if (start < 0 || start > getText().length() || end < 0 || end > getText().length()) {
            return;
        }
        SpannableStringBuilder style = new SpannableStringBuilder(getText());
        // The range is passed to the span itself while the span covers the whole text. Highlights
        // are therefore found by span type and list index, not by span position.
        CustomUnderlineSpan newSpan = new CustomUnderlineSpan(R.color.selected_color, start, end, false);
        style.setSpan(newSpan, 0, getText().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        setText(style);
    }


    /**
     * Draws mStart..mEnd as the preview with cursors; does nothing when either end is outside the
     * text.
     */
    public void preSelected() {
        if (mStart < 0 || mStart > getText().length() || mEnd < 0 || mEnd > getText().length()) {
            return;
        }
        preSelectedText(mStart, mEnd, true);
    }



    // Whether the touch started near one of the selection cursors (or a cursor is already being dragged).
    public boolean judgeDownPosition() {
        // Without a preview there is no cursor to grab.
        if (mPreSelectedStart == -1 || mPreSelectedEnd == -1) {
            return false;
        }
        int offset = getPreciseOffset(mDownX, mDownY);

        if (mLayout == null) {
            return false;
        }
        if (offset < 0 || offset > getText().length() || mStart < 0 || mStart > getText().length() || mEnd < 0 || mEnd > getText().length()) {
            return false;
        }
        // Screen-independent x of the end and start cursors within the layout.
        int downRight_x = (int) mLayout.getPrimaryHorizontal(mEnd);
        int downLeft_x = (int) mLayout.getPrimaryHorizontal(mStart);

        int startLine = mLayout.getLineForOffset(mStart);
        int endLine = mLayout.getLineForOffset(mEnd);
        int startLeftLineTop = mLayout.getLineTop(startLine);
        int endRightLineTop = mLayout.getLineTop(endLine);
        // A touch above the start line's top shifts both reference tops down by one line before
        // the distance test.
        if (mDownY <= startLeftLineTop) {
            startLeftLineTop += getLineHeight();
            endRightLineTop += getLineHeight();
        }

        boolean isDownLeft = false, isDownRight = false;

        // Example with line height 40 and text size 30: the left cursor is hit when the touch is
        // within 55 px vertically of the reference top and within 30 px horizontally of the start
        // x.
        if (Math.abs(mDownY - startLeftLineTop) < getLineHeight() + (getTextSize() / 2)
                && Math.abs(mDownX - downLeft_x) < getTextSize()) {
            isDownLeft = true;
        }
        if (Math.abs(mDownY - endRightLineTop) < getLineHeight() + (getTextSize() / 2)
                && Math.abs(downRight_x - mDownX) < getTextSize()) {
            isDownRight = true;
        }
        // Once a cursor has moved in this gesture, the drag goes on even when the finger is far
        // from both cursors.
        if (!mIsMoveCursor && !isDownLeft && !isDownRight) {
            return false;
        }
        mDownX = mTouchX;
        mDownY = mTouchY;
        return true;
    }

    public void hidePopWindow() {
        if (mSelectedPop.isShowing()) {
            mSelectedPop.dismiss();
        }
    }

    public void showPopWindow() {
        // Only shown while a preview exists; the scroll-finish listener relies on this check.
        if (mPreSelectedStart != -1 && mPreSelectedEnd != -1) {
            showSelectedPop();
        }
    }

    public void showSelectedPop() {
        View paddingView = null;

        getLocationOnScreen(mTempCoords);
        if (mLayout == null) {
            return;
        }
        if (mStart < 0 || mStart > getText().length() || mEnd < 0 || mEnd > getText().length()) {
            return;
        }
        // Example: view at screen y 200, start line top 80, line height 40, parent top padding 10
        // gives y = 200 + 80 - 40 - 10 = 230, which places the popup one line above the range.
        int line = mLayout.getLineForOffset(mStart);
        int startLineBottom = mLayout.getLineTop(line);
        int left = (int) mLayout.getPrimaryHorizontal(mStart);
        int x = mTempCoords[0] + left;
        int y = mTempCoords[1] + startLineBottom;
        int paddingTop = 0;
        if (getParent() instanceof LinearLayout) {
            paddingView = (LinearLayout) getParent();
            paddingTop = paddingView.getPaddingTop();
        }

        y = y - getLineHeight() - paddingTop;
        if (mSelectedPop == null) {
            return;
        }
        // Already shown for this exact range, so nothing moves.
        if (mPreSelectedStart == mStart && mPreSelectedEnd == mEnd && mSelectedPop.isShowing()) {
            return;
        }

        if (getParent().getParent() instanceof SelectableScrollView) {
            SelectableScrollView scrollView = (SelectableScrollView) getParent().getParent();
            int minY = scrollView.getTop();
            // Not shown when it would sit above the scroll view's top.
            if (y < minY) {
                return;
            }
        }
        // Not shown when its bottom would be above mToolbarY.
        if (y + mSelectedPop.getHeight() < mToolbarY) {
            return;
        }
        // First show positions the popup; later calls move it with update and keep its size (-1,
        // -1).
        if (!mSelectedPop.isShowing()) {
            mSelectedPop.showAtLocation(this, Gravity.NO_GRAVITY, x, y);
        } else {
            mSelectedPop.update(x, y, -1, -1);
        }

    }

    public void setmToolbarY(int mToolbarY) {
        this.mToolbarY = mToolbarY;
    }

    /**
     * Handles a short tap at the latest touch position.
     */
    public void onClickEffect() {
        int offset = getPreciseOffset(mTouchX, mTouchY);
        if (offset < 0 || offset > getText().length()) {
            return;
        }
        // A preview left without its popup, for example after an outside touch dismissed it, is
        // cleared.
        if (mPreSelectedStart != -1 && mPreSelectedEnd != -1 && mSelectedPop != null && !mSelectedPop.isShowing()) {
            removePreSelection();
        }
        // A tap while the popup is showing only closes it and clears the preview.
        if (mSelectedPop != null && mSelectedPop.isShowing()) {
            mSelectedPop.dismiss();
            removePreSelection();
            return;
        }
        boolean needShow = false;

        for (int i = 0; i < mSelectedList.size(); i++) {
            SelectedBean bean = mSelectedList.get(i);
            // Both ends are inclusive, and the first matching highlight is selected whole with the
            // remove label set.
            if (offset >= bean.start && offset <= bean.end) {
                needShow = true;
                mHighlightTv.setText("取消高亮");
                preSelectedText(bean.start, bean.end, true);
                showSelectedPop();
                mRemoveIndex = i;
                break;
            }
        }
        if (!needShow) {
            // A tap outside every highlight opens a clickable image span at that offset
            // full-screen. A null or empty url is skipped.
            SpannableString spannableString = new SpannableString(getText());
            YaoguoImageSpan[] spans = spannableString.getSpans(offset, offset, YaoguoImageSpan.class);
            for (YaoguoImageSpan span : spans) {
                if (span.clickable) {
                    if (span.url != null && !"".equals(span.url)) {
                        Intent intent = new Intent(getContext(), ScaleImageActivity.class);
                        intent.putExtra("imgUrl", span.url);
                        getContext().startActivity(intent);
                        break;
                    }
                }
            }
        }

    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long click.
        showSelectionCursors();
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Ends any cursor claim and lets ancestors intercept again.
                mCurrentMoveCursor = "";
                dealParentViewsFocus(false);
                int moveX = Math.abs(mDownX - (int) event.getX());
                int moveY = Math.abs(mDownY - (int) event.getY());
                // A hold of 300 ms or longer with no preview starts a selection when the finger
                // lifts, even without movement.
                if (mPreSelectedStart == -1 && mPreSelectedEnd == -1) {
                    if (System.currentTimeMillis() - mTouchDownTime >= 300) {
                        showSelectionCursors();
                        dealParentViewsFocus(true);
                        return true;
                    }
                }
                // A tap means moving less than the text size sideways, less than one line height
                // vertically, and lasting under 300 ms. Example with text size 30 and line height
                // 40: a drift of 20 px across and 10 px down still counts as a tap.
                if (moveX < getTextSize() && moveY < getLineHeight()) {
                    if (System.currentTimeMillis() - mTouchDownTime < 300) {
                        if (moveX < getTextSize() && moveY < getLineHeight()) {
                            onClickEffect();
                            return true;
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_DOWN:
                mDownX = (int) event.getX();
                mDownY = (int) event.getY();
                // Both coordinates are reduced by padding so they match the text area that the
                // Layout methods measure from.
                mDownX -= getPaddingTop();
                mDownY -= getPaddingLeft();
                mTouchX = mDownX;
                mTouchY = mDownY;
                // A new gesture has not moved a cursor yet.
                mIsMoveCursor = false;
                mTouchDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                mTouchX = (int) event.getX();
                mTouchY = (int) event.getY();
                mTouchX -= getPaddingLeft();
                mTouchY -= getPaddingTop();
                // Holding 300 ms while moving, with no preview yet, starts the selection
                // mid-gesture and blocks the parent.
                if (mPreSelectedStart == -1) {
                    if (System.currentTimeMillis() - mTouchDownTime >= 300) {
                        showSelectionCursors();
                        dealParentViewsFocus(true);
                        return true;
                    }
                }
                // The drag moves a cursor only when it began near one and judgeCursorPosition
                // accepted the move. Otherwise the parent may scroll.
                if (judgeDownPosition()) {
                    if (judgeCursorPosition()) {
                        dealParentViewsFocus(true);
                        mIsMoveCursor = true;
                    } else {
                        dealParentViewsFocus(false);
                    }
                } else {
                    dealParentViewsFocus(false);
                }
                return true;
        }
        // Every event is consumed, so the view also gets the rest of each gesture.
        return true;
    }



    /**
     * Adds start..end as a highlight, merges overlapping highlights into it, then notifies the
     * listener.
     */
    public void selected(int start, int end) {
        if (start < 0 || start > getText().length() || end < 0 || end > getText().length()) {
            return;
        }
        Spannable spans = new SpannableString(getText());
        LineBackgroundSpan[] lineBackgroundSpans = spans
                .getSpans(0, getText().length(), LineBackgroundSpan.class);

        if (mSelectedList.size() != 0) {
            // Merging runs only when the number of LineBackgroundSpans equals the list size, so
            // span index i can be paired with list entry i.
            if (lineBackgroundSpans.length == mSelectedList.size()) {
                mSelectedTempList.clear();
                // Merge existing highlights that overlap the new range into it.
                for (int i = 0; i < mSelectedList.size(); i++) {
                    SelectedBean bean = mSelectedList.get(i);
                    int beanStart = bean.start;
                    int beanEnd = bean.end;
                    boolean needRemove = false;
                    // The new range covers this highlight entirely, so the old one is dropped.
                    if (start <= beanStart && end >= beanEnd) {
                        spans.removeSpan(lineBackgroundSpans[i]);
                        needRemove = true;
                    } else if (start <= beanEnd && start >= beanStart && end > beanEnd) {
                        spans.removeSpan(lineBackgroundSpans[i]);
                        start = beanStart;
                        needRemove = true;
                    } else if (end >= beanStart && end <= beanEnd && start < beanStart) {
                        spans.removeSpan(lineBackgroundSpans[i]);
                        end = beanEnd;
                        needRemove = true;
                    }
                    // A highlight that matches none of the three cases is kept. This includes one
                    // that fully contains the new range.
                    if (!needRemove) {
                        SelectedBean resetBean = new SelectedBean();
                        resetBean.start = beanStart;
                        resetBean.end = beanEnd;
                        mSelectedTempList.add(resetBean);
                    }
                }
                // The list is replaced only when at least one entry merged away.
                if (mSelectedTempList.size() != mSelectedList.size()) {
                    mSelectedList.clear();
                    mSelectedList.addAll(mSelectedTempList);
                }

            }
        }
        // Old spans are removed from the text before the merged span is added.
        setText(spans);
        SpannableStringBuilder style = new SpannableStringBuilder(getText());
        CustomUnderlineSpan newSpan = new CustomUnderlineSpan(R.color.selected_color, start, end, false);
        style.setSpan(newSpan, 0, getText().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        setText(style);

        SelectedBean selectedBean = new SelectedBean();
        selectedBean.start = start;
        selectedBean.end = end;
        // Entries are appended in insertion order, and the listener receives the view's own list
        // object.
        mSelectedList.add(selectedBean);
        if (mOnSelectedChangedListener != null) {
            mOnSelectedChangedListener.selectedChanged(mSelectedList);
        }
    }


    /**
     * Removes the preview span and resets the preview markers; no-op when no preview exists.
     */
    public void removePreSelection() {
        if (mPreSelectedStart == -1 && mPreSelectedEnd == -1) {
            return;
        }
        Spannable spans = new SpannableString(getText());
        LineBackgroundSpan[] lineBackgroundSpans = spans.getSpans(0, getText().length(), LineBackgroundSpan.class);
        if (lineBackgroundSpans.length > 1) {
            // With more than one LineBackgroundSpan, the last one returned is taken as the
            // preview.
            spans.removeSpan(lineBackgroundSpans[lineBackgroundSpans.length - 1]);
        }
        if (mSelectedList.size() == 0) {
            // With no saved highlights, every such span belongs to the preview and all are
            // removed.
            for (LineBackgroundSpan backgroundSpan : lineBackgroundSpans) {
                spans.removeSpan(backgroundSpan);
            }
        }
        setText(spans);
        mPreSelectedStart = -1;
        mPreSelectedEnd = -1;
    }

    public void preSelectedText(int start, int end, boolean hasCursor) {

        // Reusing mPreCustomUnderlineSpan means setSpan repositions it, so the text never holds
        // two previews.
        SpannableStringBuilder style = new SpannableStringBuilder(getText());
        if (mPreCustomUnderlineSpan == null) {
            mPreCustomUnderlineSpan = new CustomUnderlineSpan(R.color.pre_selection_color, start, end, hasCursor);
        } else {
            mPreCustomUnderlineSpan.setColor(R.color.pre_selection_color);
            mPreCustomUnderlineSpan.setStart(start);
            mPreCustomUnderlineSpan.setEnd(end);
            mPreCustomUnderlineSpan.setHasCursor(hasCursor);
        }
        style.setSpan(mPreCustomUnderlineSpan, 0, getText().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        setText(style);
        // The current range and the preview markers are set to the same pair here. showSelectedPop
        // depends on them differing to know the popup must move.
        mStart = start;
        mEnd = end;
        mPreSelectedStart = start;
        mPreSelectedEnd = end;
    }


    /**
     * Removes the highlight at index from both the text and mSelectedList. A negative index does
     * nothing.
     */
    public void removeSelected(int index) {
        if (index < 0) {
            return;
        }
        Spannable spans = new SpannableString(getText());
        LineBackgroundSpan[] lineBackgroundSpans = spans.getSpans(0, getText().length(), LineBackgroundSpan.class);
        // As in selected, span i is matched with list entry i only when the counts agree.
        // Otherwise the list is left as it is.
        if (mSelectedList.size() != 0 && lineBackgroundSpans.length == mSelectedList.size()) {
            mSelectedTempList.clear();
            for (int i = 0; i < mSelectedList.size(); i++) {
                if (i == index) {
                    spans.removeSpan(lineBackgroundSpans[index]);
                } else {
                    SelectedBean bean = mSelectedList.get(i);
                    SelectedBean resetBean = new SelectedBean();
                    resetBean.start = bean.start;
                    resetBean.end = bean.end;
                    mSelectedTempList.add(resetBean);
                }
            }
            if (mSelectedTempList.size() != mSelectedList.size()) {
                mSelectedList.clear();
                mSelectedList.addAll(mSelectedTempList);
            }

        }
        // The text is reset and the listener notified even if nothing was removed.
        setText(spans);
        if (mOnSelectedChangedListener != null) {
            mOnSelectedChangedListener.selectedChanged(mSelectedList);
        }
    }


    // Moves the selection cursor ("left" or "right") that is being dragged to the touch position.
    private boolean judgeCursorPosition() {
        // Every drag starts as a new range. The label and mRemoveIndex are restored below if the
        // range lands inside a highlight.
        mHighlightTv.setText("高亮");
        mRemoveIndex = -1;
        int offset = getPreciseOffset(mTouchX, mTouchY);
        if (offset < 0 || offset > getText().length()) {
            return false;
        }

        if (mLayout == null) {
            return false;
        }
        if (mStart < 0 || mStart > getText().length() || mEnd < 0 || mEnd > getText().length()) {
            return false;
        }

        int leftLine = mLayout.getLineForOffset(mStart);
        int rightLine = mLayout.getLineForOffset(mEnd);

        int offsetLine = mLayout.getLineForOffset(offset);
        if (offsetLine > getLineCount()) {
            return false;
        }
        float right_x = mLayout.getPrimaryHorizontal(mEnd);
        // A touch right of the end cursor whose offset sits one before the line end is snapped to
        // the line end, so the line's last character can be selected. Example: line end 20 and
        // offset 19 give 20.
        if (mTouchX > right_x) {
            int beginOffset = mLayout.getLineEnd(offsetLine);
            if (beginOffset - offset == 1) {
                offset = mLayout.getLineEnd(offsetLine);
            }
        }
        int offsetForEnd = getText().length();
        if (offset > offsetForEnd) {
            offset = getText().length();
        }
        // tempEndMoveValue is the distance from the start cursor and tempStartMoveValue the
        // distance from the end cursor.
        int tempEndMoveValue = Math.abs(mStart - offset);
        int tempStartMoveValue = Math.abs(mEnd - offset);

        // No cursor claimed yet, so the nearer one is claimed and moved. Example: mStart 10, mEnd
        // 20, offset 12 gives distances 2 and 8, so the left cursor takes 12.
        if ("".equals(mCurrentMoveCursor)) {
            if (tempEndMoveValue < tempStartMoveValue) {
                if (tempStartMoveValue < DEFAULT_MOVE_OFFSET_LEN) {
                    mCurrentMoveCursor = "";
                } else {
                    mStart = offset;
                    mCurrentMoveCursor = "left";
                }
            } else {
                if (tempEndMoveValue < DEFAULT_MOVE_OFFSET_LEN) {
                    mCurrentMoveCursor = "";
                } else {
                    mEnd = offset;
                    mCurrentMoveCursor = "right";
                }
            }
        } else if ("right".equals(mCurrentMoveCursor)) {
            // Dragging the right cursor to a line above the right cursor's line, or above the left
            // cursor's line, may hand the drag to the left cursor.
            if (offsetLine < rightLine || offsetLine < leftLine) {

                // Above the left cursor's line, whichever cursor is nearer the touch moves.
                if (offsetLine <= rightLine && offsetLine < leftLine) {
                    if (tempEndMoveValue < tempStartMoveValue) {
                        mStart = offset;
                        mCurrentMoveCursor = "left";
                    } else {
                        mEnd = offset;
                        mCurrentMoveCursor = "right";
                    }

                } else {
                    // Between the two cursors' lines, the end moves if the touch is after mStart;
                    // otherwise the start moves.
                    if (offsetLine < rightLine && offsetLine >= leftLine) {
                        if (tempEndMoveValue < DEFAULT_MOVE_OFFSET_LEN) {
                            mStart = offset;
                            mCurrentMoveCursor = "left";
                        } else {
                            if (offset > mStart) {
                                mEnd = offset;
                                mCurrentMoveCursor = "right";
                            } else {
                                mStart = offset;
                                mCurrentMoveCursor = "left";
                            }
                        }

                    }
                }
            } else {
                // On or below the right cursor's line, the end follows the touch unless the
                // distance is 0.
                if (tempEndMoveValue < DEFAULT_MOVE_OFFSET_LEN) {
                    mCurrentMoveCursor = "";
                } else {
                    mEnd = offset;
                    mCurrentMoveCursor = "right";
                }
            }

        } else if ("left".equals(mCurrentMoveCursor)) {
            // Mirror of the right-cursor case for a drag on the left cursor that reaches a lower
            // line.
            if (leftLine < offsetLine || rightLine < offsetLine) {
                if (leftLine < offsetLine && offsetLine <= rightLine) {
                    if (tempStartMoveValue < DEFAULT_MOVE_OFFSET_LEN) {
                        mEnd = offset;
                        mCurrentMoveCursor = "right";
                    } else {
                        if (offset > mEnd) {
                            mEnd = offset;
                            mCurrentMoveCursor = "right";
                        } else {
                            mStart = offset;
                            mCurrentMoveCursor = "left";
                        }
                    }

                } else if (leftLine < offsetLine && rightLine <= offsetLine
                        && tempStartMoveValue < tempEndMoveValue) {
                    mEnd = offset;
                    mCurrentMoveCursor = "right";
                }

            } else {
                if (tempStartMoveValue < DEFAULT_MOVE_OFFSET_LEN) {
                    mCurrentMoveCursor = "";
                } else {
                    mStart = offset;
                    mCurrentMoveCursor = "left";
                }
            }
        }
        // A cursor dragged past the other one swaps roles with it, keeping mStart <= mEnd.
        if (mStart > mEnd) {
            int temp = mStart;
            mStart = mEnd;
            mEnd = temp;
            mCurrentMoveCursor = "left".equals(mCurrentMoveCursor) ? "right" : "left";
        }
        // A range inside an existing highlight selects that whole highlight. Returning false gives
        // the touch back to the parent.
        for (int i = 0; i < mSelectedList.size(); i++) {
            SelectedBean bean = mSelectedList.get(i);
            if (mStart >= bean.start && mEnd <= bean.end) {
                mHighlightTv.setText("取消高亮");
                preSelectedText(bean.start, bean.end, true);
                showSelectedPop();
                mRemoveIndex = i;
                return false;
            }
        }
        // The next drag is measured from here.
        mDownX = mTouchX;
        mDownY = mTouchY;
        // The popup moves before the preview is redrawn. preSelected then copies mStart/mEnd into
        // the preview markers, and after that showSelectedPop would see an unchanged range and
        // skip the move.
        showSelectedPop();
        preSelected();
        return true;
    }

    /**
     * Starts a selection at the latest touch: it either selects the highlight under the finger or
     * opens a new short range.
     */
    public void showSelectionCursors() {
        // An open popup means a selection is already in progress.
        if (mSelectedPop.isShowing()) {
            return;
        }
        int offset = getPreciseOffset(mTouchX, mTouchY);
        if (offset < 0 || offset > getText().length()) {
            return;
        }
        boolean needShow = false;
        for (int i = 0; i < mSelectedList.size(); i++) {
            SelectedBean bean = mSelectedList.get(i);
            int beanStart = bean.start;
            int beanEnd = bean.end;
            if (offset >= beanStart && offset <= beanEnd) {
                needShow = true;
                mHighlightTv.setText("取消高亮");
                preSelectedText(beanStart, beanEnd, true);
                showSelectedPop();
                mRemoveIndex = i;
                break;
            }
        }
        if (!needShow) {
            // The offset just past the last character is excluded.
            if (-1 < offset && offset < getText().length()) {
                if (mLayout == null) {
                    return;
                }
                // The range starts one character before the touch. Examples: offset 10 gives
                // 9..12; offset 0 gives 0..3; offset 49 in 50 characters gives 47..50; offset 0 in
                // 2 characters is clamped to 0..2.
                mStart = offset - 1;
                mEnd = mStart + DEFAULT_SELECTION_LEN;
                if (mStart < 0) {
                    mStart = 0;
                    mEnd = 0 + DEFAULT_SELECTION_LEN;
                }
                if (offset == getText().length() - 1) {
                    mStart = getText().length() - DEFAULT_SELECTION_LEN;
                    mEnd = getText().length();
                }
                if (mEnd > getText().length()) {
                    mEnd = getText().length();
                }
                mHighlightTv.setText("高亮");
                preSelected();
                showSelectedPop();
            }
        }

    }


    /**
     * Copies the given entries into the view's own list and redraws.
     */
    public void setSelectedList(List<SelectedBean> selectedArr) {
        mSelectedList.clear();
        mSelectedList.addAll(selectedArr);
        drawSelectedStatus();
    }

    /**
     * Adopts the caller's list object, so later selected and removeSelected calls change that list
     * directly.
     */
    public void setmSelectedArray(List<SelectedBean> selectedArr) {
        this.mSelectedList = selectedArr;
        drawSelectedStatus();
    }


    /**
     * One highlight as character offsets into the text; selected keeps start <= end.
     */
    public class SelectedBean {
        int start;
        int end;
    }



    public void setOnSelectedChangedListener(OnSelectedChangedListener mOnSelectedChangedListener) {
        this.mOnSelectedChangedListener = mOnSelectedChangedListener;
    }

    /**
     * Called after each add or remove with the view's live list, not a copy.
     */
    public interface OnSelectedChangedListener {
        void selectedChanged(List<CustomSelectableTextView.SelectedBean> selectedArr);
    }

}
