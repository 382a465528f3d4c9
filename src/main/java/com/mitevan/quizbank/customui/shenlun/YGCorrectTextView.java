/*
 * Renders essay text with marking overlays and opens a dialog when a marker icon is tapped.
 * showPointStyle takes the content and a list of PointStyle ranges, sorts them by type, applies
 * colour spans for some types and sets the text. Each onDraw splits every range into per-line
 * segments with calcWavePos, then paints wavy lines, backgrounds and ovals under the text with
 * drawWave, lets TextView draw the glyphs, and finally draws score badges, comment bubbles and
 * note icons at the end of each range. The comment and note drawers record tap anchors in points,
 * and onTouchEvent hit-tests these on ACTION_DOWN.
 */
package com.mitevan.quizbank.customui.shenlun;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.mitevan.lib_basic.volley.CorrectAnswerDiagnosisDialog;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.bean.MeasureBidCorrectReportBean;
import com.mitevan.quizbank.common.measure.bean.MeasureBidCorrectReportBean.PointStyle;
import com.mitevan.quizbank.customui.CustomUnderlineSpan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 功能：【自定义-教研批改后，富文本】
 */

@SuppressLint("AppCompatCustomView")
public class YGCorrectTextView extends TextView {

    private static final String TAG = "NoteTextView";
    /**
     * Starting colour of mPaint; drawScore and the oval case of drawWave overwrite the paint
     * colour, so this value holds only until the first badge or oval is drawn.
     */
    private int mColor = 0xFFFFA200;
    private Paint mPaint;
    private Paint mWavePaint;
    private Paint mBgPaint;
    private float density;
    /**
     * Comment bubble image and note tag image, decoded once in init from drawable resources;
     * noteWhiteBitmap is drawn underneath noteBitmap in the same rectangle.
     */
    private Bitmap bitmap, noteBitmap;
    private Bitmap noteWhiteBitmap;
    /**
     * Display width in pixels, not the view width; the score, comment and note drawers compare a
     * marker's x against it to decide whether to shift the marker left near the right edge.
     */
    private int widthPixels;
    /**
     * Host for the dialog opened on a tap; it is assigned only in showPointStyle, so that call
     * must come before any touch that hits a marker.
     */
    protected Activity mActivity;

    /**
     * Baseline of the segment currently being drawn, as returned by getLineBounds; drawWave and
     * drawScoreAndComment both write it in turn.
     */
    int baseline;
    private Paint mBitmapPaint;
    private Paint mBackgroundPanit;
    private Rect mRect;
    /**
     * Scratch horizontal positions of the current segment, recomputed for each segment in both
     * drawing loops; x_stop ends up as x_start plus the measured text width.
     */
    float x_start, x_stop, x_diff;
    private Path path;
    /**
     * One dp in pixels (set to density in init), used as the gap under the baseline for marker
     * anchors and as mPaint's stroke width.
     */
    private float mStrokeWidth;
    /**
     * Half-period of the wavy underline in pixels; one full crest and trough spans twice this.
     */
    private int mWaveLength;
    /**
     * Sorted in place by type in showPointStyle; the list object the caller passed is kept and
     * read on every draw.
     */
    private List<MeasureBidCorrectReportBean.PointStyle> pointStyles;
    /**
     * One entry per laid-out line holding its character range, rebuilt at the start of every
     * onDraw.
     */
    private List<TextIndex> indexs = new ArrayList<>();
    /**
     * Per-line segments of every style range, produced by calcWavePos in onDraw and read by both
     * drawing passes.
     */
    private List<TextIndex> drawIndexs = new ArrayList<>();
    /**
     * Tap anchors added by drawComment and drawNote during each draw and searched by
     * chectNoteArea.
     */
    private List<Point> points = new ArrayList<>(); // 批改点数据

    /**
     * Draws a rounded badge reading the score followed by 分 just after the range's last character.
     * y is the top of the line holding endIndex plus top padding, and the badge runs from 20 above
     * to 30 below it, 40 pixels wider than the text. Near the right screen edge it is pulled left:
     * with widthPixels 1080 and x 1000 (80 < 100), x becomes 900 when endIndex is the line end, or
     * 950 when it is one before it.
     */
    private void drawScore(Canvas canvas, Layout layout, int endIndex, String score) {
        // 若该行无内容,则不再画分数
        HashMap<Integer, String> map = getEveryLineContent(layout);
        int line = layout.getLineForOffset(endIndex);
        // A line holding no characters gets no badge.
        if (TextUtils.isEmpty(map.get(line))) {
            return;
        }

        int lineEnd = layout.getLineEnd(line);
        float x = layout.getPrimaryHorizontal(endIndex);
        if (widthPixels - x < 100) {
            if (lineEnd == endIndex) {
                x -= 100;
            }
            // After this decrement at most one of the two equality tests can hold, so only one
            // shift applies.
            lineEnd = lineEnd - 1;
            if (lineEnd == endIndex) {
                x -= 50;
            }
        }

        Rect rect = new Rect();
        layout.getLineBounds(line, rect);
        float y = rect.top + getPaddingTop();

        // This leaves mPaint filled, white and at size 30; the oval case in drawWave resets style
        // and colour before using it, but the text size persists.
        mPaint.setTextSize(30);
        mPaint.setStyle(Paint.Style.FILL);
        String text = score + "分";
        float w = mPaint.measureText(text);
        float right = (int) (w + x);

        float left = x;
        float top = y - 20;
        float bottom = y + 20;

        // 绘制分数背景
        mPaint.setColor(Color.parseColor("#e647b7ff"));
        RectF textOval = new RectF(left, top, right + 40, bottom + 10);
        canvas.drawRoundRect(textOval, 8, 8, mPaint);

        // 绘制分数文字
        mPaint.setColor(Color.WHITE);
        canvas.drawText(text, x + 20, y + 15, mPaint);
    }

    /**
     * Draws the comment bubble image, 140 by 60 pixels, starting at the x of endIndex and reaching
     * 30 pixels above and below the top of its line. It uses a 150-pixel edge threshold before the
     * same left shifts as drawScore, then records a tap anchor carrying the comment.
     */
    private void drawComment(Canvas canvas, Layout layout, int endIndex, String comment, float x, int baseline) {
        // 若该行无内容或注释为空,则不再画注释
        HashMap<Integer, String> map = getEveryLineContent(layout);
        int line = layout.getLineForOffset(endIndex);
        if (TextUtils.isEmpty(map.get(line)) || TextUtils.isEmpty(comment)) {
            return;
        }

        // 绘制注释(气泡图标)
        int lineEnd = layout.getLineEnd(line);
        float x_newline = layout.getPrimaryHorizontal(endIndex);
        if (widthPixels - x_newline < 150) {
            if (lineEnd == endIndex) {
                x_newline -= 100;
            }
            lineEnd = lineEnd - 1;
            if (lineEnd == endIndex) {
                x_newline -= 50;
            }
        }

        Rect rect = new Rect();
        layout.getLineBounds(line, rect);
        int left = (int) x_newline;
        int top = rect.top + getPaddingTop() - 30;
        int right = (int) (x_newline + 140);
        int bottom = top + 60;
        Rect rectDst = new Rect(left, top, right, bottom);
        canvas.drawBitmap(bitmap, null, rectDst, mBitmapPaint);

        // 注释点位置
        float notePointY = baseline + mStrokeWidth + 8f;
        Point point = new Point(x_newline, notePointY, comment);
        // points is rebuilt on each draw; taps match the first entry that fits.
        points.add(point);
    }

    private void drawNote(Canvas canvas, Layout layout, int endIndex, String note, float x, int baseline) {
        // 若未包含笔记,则不再画笔记
        if (TextUtils.isEmpty(note)) {
            return;
        }

        HashMap<Integer, String> map = getEveryLineContent(layout);
        int line = layout.getLineForOffset(endIndex);
        String currentLineText = map.get(line == 0 ? 0 : line - 1);

        // Stepping back one character moves the anchor off the start of the next line and onto the
        // newline that ends the previous one.
        if (endIndex == layout.getLineStart(line) && currentLineText.charAt(currentLineText.length() - 1) == '\n') {
            --endIndex;
            line = layout.getLineForOffset(endIndex);
        }

        if (TextUtils.isEmpty(currentLineText) || TextUtils.isEmpty(note)) {
            return;
        }

        // 绘制笔记(图标)
        int lineEnd = layout.getLineEnd(line);
        float x_newline = layout.getPrimaryHorizontal(endIndex);
        Rect rect = new Rect();
        // An x of 0 means the offset sits at the left edge, so the icon is placed after the
        // preceding character instead.
        if (x_newline == 0) {
            layout.getLineBounds(line != 0 ? line - 1 : 0, rect); // -1 是降「行顶部坐标」更好地对齐
            x_newline = layout.getPrimaryHorizontal(endIndex - 1);
        } else {
            layout.getLineBounds(line, rect);
        }
        if (widthPixels - x_newline < 150) {
            if (lineEnd == endIndex) {
                x_newline -= 100;
            }
            lineEnd = lineEnd - 1;
            if (lineEnd == endIndex) {
                x_newline -= 50;
            }
        }

        // The icon is raised 40 pixels above the line top on the first line and 45 on later lines;
        // it is 55 pixels tall and 120 wide.
        int top;
        if (line == 0) {
            top = rect.top + getPaddingTop() - 40;
        } else {
            top = rect.top + getPaddingTop() - 45;
        }
        int bottom = top + 55;

        // 3.1 绘制笔记底图
        Rect rectDst = new Rect((int) x_newline, top, (int) (x_newline + 120), bottom);
        canvas.drawBitmap(noteWhiteBitmap, null, rectDst, mBitmapPaint);

        // 3.2 绘制笔记图标
        canvas.drawBitmap(noteBitmap, null, rectDst, mBitmapPaint);

        // 3.3 注释点位置
        Point point = new Point(x_newline, bottom, note, true);
        points.add(point);
    }

    public YGCorrectTextView(Context context) {
        super(context);
        init();
    }

    public YGCorrectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public YGCorrectTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Decodes the three marker images, caches the display width and density, and builds the
     * paints; mStrokeWidth must be set before initPaints because mPaint copies it as its stroke
     * width.
     */
    private void init() {
        bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.bid_composi_comment)).getBitmap();
        noteBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.material_note_tag)).getBitmap();
        noteWhiteBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.material_note_white_tag)).getBitmap();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        widthPixels = dm.widthPixels;
        density = dm.density;
        mStrokeWidth = density;

        mRect = new Rect();
        initPaints();
        pointStyles = new ArrayList<>();
        mWaveLength = 24;
    }

    /**
     * mWavePaint draws the red wavy line, mBgPaint the green rounded background in the same green
     * as the type 1 highlight span, and mBitmapPaint the marker images at alpha 230 of 255.
     */
    private void initPaints() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mColor);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mStrokeWidth);

        mWavePaint = new Paint();
        mWavePaint.setStyle(Paint.Style.STROKE);
        mWavePaint.setStrokeCap(Paint.Cap.ROUND);
        mWavePaint.setStrokeJoin(Paint.Join.ROUND);
        mWavePaint.setColor(0xFFFF0000);
        mWavePaint.setAntiAlias(true);
        mWavePaint.setStrokeWidth(3.0f);

        mBgPaint = new Paint();
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setColor(Color.parseColor("#3AAB7D"));
        mBgPaint.setAntiAlias(true);

        mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBitmapPaint.setFilterBitmap(true);
        mBitmapPaint.setDither(true);
        mBitmapPaint.setAlpha(230);

        mBackgroundPanit = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackgroundPanit.setStyle(Paint.Style.FILL);
        mBackgroundPanit.setColor(Color.WHITE);
        mBackgroundPanit.setAntiAlias(true);
    }

    /**
     * 是否为注释区域
     */
    protected boolean isNoteArea(float x, float y) {
        Point point = chectNoteArea(x, y);

        return point != null;
    }

    /**
     * 判断是否在注释区域
     */
    private Point chectNoteArea(float x, float y) {
        for (Point point : points) {
            float pointY = point.notePointY;
            float pointX = point.notePointX;
            float absY = Math.abs(y - pointY);
            float absX = Math.abs(x - pointX);
            if (x >= pointX && y <= pointY && (10 <= absX && absX <= 140) && absY >= 3 && absY <= 50) {
                return point;
            }
        }

        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onDraw(Canvas canvas) {
        int lineCount = getLineCount();
        Layout layout = getLayout();

        indexs.clear();
        drawIndexs.clear();
        points.clear();

        for (int i = 0; i < lineCount; i++) {
            // Plain line entries use -1 as the type and empty strings, since they only mark line
            // boundaries.
            TextIndex textIndex = new TextIndex(i, layout.getLineStart(i), layout.getLineEnd(i), -1, "", "");
            indexs.add(textIndex);
        }

        // The flag is carried from one style to the next; each call reports whether its range was
        // still open when the lines ran out.
        boolean isNewLine = false;
        for (int i = 0; i < pointStyles.size(); i++) {
            isNewLine = calcWavePos(isNewLine, i);
        }

        drawWave(canvas, layout);
        super.onDraw(canvas);

        drawScoreAndComment(canvas, layout);
    }

    /**
     * Only segments flagged isLastPoint, the one holding a range's end, get a score, comment or
     * note, so a range spread over several lines shows each marker once. A segment can carry all
     * three, drawn in that order, so a later marker can overlap an earlier one near the same spot.
     */
    private void drawScoreAndComment(Canvas canvas, Layout layout) {
        for (int i = 0; i < drawIndexs.size(); i++) {
            TextIndex ti = drawIndexs.get(i);
            int line = ti.line;
            baseline = getLineBounds(line, mRect);

            x_start = layout.getPrimaryHorizontal(drawIndexs.get(i).start);

            x_diff = layout.getPrimaryHorizontal(drawIndexs.get(i).start + 1) - x_start;
            x_stop = (layout.getPrimaryHorizontal(drawIndexs.get(i).end - 1)) + x_diff;

            float x_offset = getPaint().measureText(getText(), drawIndexs.get(i).start, drawIndexs.get(i).end);
            x_stop = x_start + x_offset;

            // 绘制分数
            String s = ti.s;
            if (s != null && !TextUtils.isEmpty(s) && ti.isLastPoint) {
                drawScore(canvas, layout, ti.end, ti.s);
            }

            // 绘制注释
            String d = ti.d;
            if (d != null && !TextUtils.isEmpty(d) && ti.isLastPoint) {
                drawComment(canvas, layout, ti.end, ti.d, x_stop, baseline);
            }

            // 绘制笔记
            String n = ti.n;
            if (n != null && !TextUtils.isEmpty(n) && ti.isLastPoint) {
                drawNote(canvas, layout, ti.end, ti.n, x_stop, baseline);
            }
        }
    }

    @SuppressLint("WrongCall")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void drawWave(Canvas canvas, Layout layout) {
        for (int i = 0; i < drawIndexs.size(); i++) {
            TextIndex ti = drawIndexs.get(i);
            int line = ti.line;
            baseline = getLineBounds(line, mRect);

            x_start = layout.getPrimaryHorizontal(drawIndexs.get(i).start);

            x_diff = layout.getPrimaryHorizontal(drawIndexs.get(i).start + 1) - x_start;
            x_stop = (layout.getPrimaryHorizontal(drawIndexs.get(i).end - 1)) + x_diff;

            float x_offset = getPaint().measureText(getText(), drawIndexs.get(i).start, drawIndexs.get(i).end);
            x_stop = x_start + x_offset;

            float notePointY = baseline + mStrokeWidth + 8f;
            // Line height without the extra spacing; top sits that far above the anchor, plus 4,
            // so the box spans roughly one text line.
            int linePadding = (int) (getLineHeight() - getLineSpacingExtra());
            // Layout x positions exclude padding, so the left padding is added to map them into
            // view coordinates.
            float left = x_start + getPaddingLeft();
            float top = notePointY - linePadding + 4;
            float right = x_stop + getPaddingLeft();
            float bottom = notePointY;

            switch (ti.y) {
                case 0:
                    break;

                case 1:
                    break;

                case 2:
                case 5:
                    // 波浪线路径
                    path = new Path();
                    float x0 = left;
                    float y0 = bottom + 10;
                    path.moveTo(x0, y0);
                    // Each iteration adds one crest and one trough, 2 × 24 = 48 pixels. A
                    // 200-pixel segment gives round(4.17) = 4 waves covering 192 pixels, and a
                    // segment under 24 pixels rounds to 0 and is raised to one wave.
                    int waveCount = Math.round((right - left) / (mWaveLength * 2));
                    if (waveCount <= 0) {
                        waveCount = 1;
                    }

                    // 绘制
                    for (int j = 0; j < waveCount; j++) {
                        // mWaveLength / 2 is integer division, giving a 12-pixel control offset;
                        // the curve rises and then falls 8 pixels.
                        path.rQuadTo(mWaveLength / 2, -8, mWaveLength, 0);
                        path.rQuadTo(mWaveLength / 2, 8, mWaveLength, 0);
                    }

                    canvas.drawPath(path, mWavePaint);
                    break;

                case 3:
                    // 画背景
                    RectF textOval = new RectF(left, top, right, bottom);
                    canvas.drawRoundRect(textOval, 4, 4, mBgPaint);
                    break;

                // 文字边框-圆圈
                case 4:
                    // Style and colour are reset because drawScore, run later in the previous
                    // draw, leaves mPaint filled and white.
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setColor(Color.RED);
                    RectF rect = new RectF(left, top, right, bottom);
                    canvas.drawOval(rect, mPaint);
                    break;

                default:
                    break;
            }
        }
    }

    private boolean calcWavePos(boolean isNewLine, int i) {
        if (indexs.isEmpty()) {
            return isNewLine;
        }

        PointStyle pointStyle = pointStyles.get(i);
        int start = pointStyle.getStart();
        // A range starting on a line break is moved one character forward so the segment begins on
        // the following text.
        char ch = getText().charAt(start);
        if ('\n' == ch || "\r\n".equals(getText().charAt(start)) || "\n\r".equals(getText().charAt(start)) || "\n\n".equals(getText().charAt(start)) || '\r' == ch) {
            start++;
        }
        int end = pointStyle.getEnd();

        for (int j = 0; j < indexs.size(); j++) {
            // 起始字符在该行
            if (start >= indexs.get(j).start && start < indexs.get(j).end) {
                // 终点也在该行
                if (end >= indexs.get(j).start && end <= indexs.get(j).end) {
                    drawIndexs.add(new TextIndex(j, start, end, pointStyle.getY(), pointStyle.getC(), pointStyle.getD(), true, pointStyle.getN()));
                    return false;

                    // 终点不在该行
                } else {
                    isNewLine = true;
                    drawIndexs.add(new TextIndex(j, start, indexs.get(j).end, pointStyle.getY(), pointStyle.getC(), pointStyle.getD(), pointStyle.getN()));
                }

                // 起始点不在该行
            } else {
                // 终点在该行
                if (end >= indexs.get(j).start && end <= indexs.get(j).end) {
                    drawIndexs.add(new TextIndex(j, indexs.get(j).start, end, pointStyle.getY(), pointStyle.getC(), pointStyle.getD(), true, pointStyle.getN()));
                    return false;

                } else {
                    // 终点与起始点不在同一行
                    if (isNewLine) {
                        drawIndexs.add(new TextIndex(j, indexs.get(j).start, indexs.get(j).end, pointStyle.getY(), pointStyle.getC(), pointStyle.getD(), pointStyle.getN()));
                    }
                }
            }
        }

        return isNewLine;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 注释、笔记监听
                Point point = chectNoteArea(event.getX(), event.getY());
                if (point != null) {
                    CorrectAnswerDiagnosisDialog varyDialog = new CorrectAnswerDiagnosisDialog(mActivity, point.comment);
                    varyDialog.show();

                    // Note anchors also swap the dialog content's background after show(); this is
                    // skipped when the dialog exposes no content view.
                    if (point.isNote) {
                        // 笔记背景
                        View slContent = varyDialog.getSl_content();
                        if (slContent != null) {
                            slContent.setBackground(getResources().getDrawable(R.drawable.material_note_bg));
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                break;

            default:
                break;
        }

        return true;
    }

    /**
     * Sets the text and the style list together. If pointStyles is null, the plain content is
     * shown and the style list from any earlier call stays in place for later draws.
     */
    public void showPointStyle(Activity activity, String content, List<PointStyle> pointStyles) {
        mActivity = activity;
        // New lists drop the segments and anchors of the previous content; onDraw clears and
        // refills them anyway.
        drawIndexs = new ArrayList<>();
        points = new ArrayList<>();

        if (pointStyles != null) {
            this.pointStyles = pointStyles;

            // Ascending type order fixes the order in which spans are added and segments are
            // drawn, so higher types paint over lower ones where ranges overlap.
            Collections.sort(pointStyles, new Comparator<PointStyle>() {

                @Override
                public int compare(PointStyle o1, PointStyle o2) {
                    return o1.getY() - o2.getY();
                }
            });
            SpannableString spannableString = new SpannableString(content);

            for (PointStyle pointStyle : pointStyles) {
                switch (pointStyle.getY()) {
                    // 文字-高亮 (文字设置为绿色)
                    case 1:
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3AAB7D")), pointStyle.getStart(), pointStyle.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;

                    // 文字-评论 (波浪线在 drawWave 中绘制)
                    case 2:
                        break;

                    // 文字-标记 (文字设置为白色，背景设置为绿色)
                    case 3:
                        // 设置前景颜色
                        spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), pointStyle.getStart(), pointStyle.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;

                    // 文字边框-圆圈
                    case 4:
                        break;

                    // 表达-优点 (和2公用)
                    case 5:
                        break;

                    // 表达-问题 (自定义下划线)
                    case 6:
                        // The style's range goes into the span's constructor, while the span
                        // itself is attached over the whole text.
                        spannableString.setSpan(new CustomUnderlineSpan(R.color.selected_color, pointStyle.getStart(), pointStyle.getEnd(), false), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        break;

                    default:
                        break;
                }
            }
            this.setText(spannableString);
        } else {
            this.setText(content);
        }
    }

    /**
     * Maps each line index to its text, including any trailing line break; the drawers use it to
     * skip lines with no characters and, in drawNote, to inspect the previous line's last
     * character.
     */
    private HashMap<Integer, String> getEveryLineContent(Layout layout) {
        HashMap<Integer, String> map = new HashMap<>();
        String fullStr = layout.getText().toString();
        int lineCount = layout.getLineCount();
        for (int i = 0; i < lineCount; i++) {
            String lineStr = fullStr.substring(layout.getLineStart(i), layout.getLineEnd(i));
            map.put(i, lineStr);
        }
        return map;
    }

    /**
     * Tap anchor for a drawn marker: the position chectNoteArea measures from, the text the dialog
     * shows, and whether the note background applies.
     */
    class Point {

        float notePointX;
        float notePointY;
        String comment; // 注释内容
        boolean isNote; // 是否为笔记

        public Point(float x, float y, String comment) {
            this(x, y, comment, false);
        }

        public Point(float x, float y, String comment, boolean isNote) {
            notePointX = x;
            notePointY = y;
            this.comment = comment;
            this.isNote = isNote;
        }
    }

    /**
     * A character range on one layout line. y holds the style type (-1 for plain line entries), s
     * the score text taken from PointStyle.getC, d the comment and n the note; isLastPoint marks
     * the segment that ends a style range.
     */
    class TextIndex {

        int line;
        int start;
        int end;
        int y;
        String s;
        String d;
        String n;
        boolean isLastPoint = false;   // 是否是节点最后一个字符

        public TextIndex(int line, int start, int end, int y, String s, String d) {
            this(line, start, end, y, s, d, "");
        }

        public TextIndex(int line, int start, int end, int y, String s, String d, String n) {
            this(line, start, end, y, s, d, false, n);
        }

        public TextIndex(int line, int start, int end, int y, String s, String d, boolean isLastPoint, String n) {
            this.line = line;
            this.start = start;
            this.end = end;
            this.y = y;
            this.s = s;
            this.d = d;
            this.isLastPoint = isLastPoint;
            this.n = n;
        }
    }
}
