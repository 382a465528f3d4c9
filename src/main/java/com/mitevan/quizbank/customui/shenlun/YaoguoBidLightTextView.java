/*
 * A TextView that, on every draw, splits each scoring point's character range into per-line
 * segments and paints a green rounded box behind style-3 segments before drawing the text.
 * showPointStyle supplies the point list. onDraw rebuilds the line ranges into indexs, calcWavePos
 * turns each point into segments in drawIndexs, and drawBG paints them under the text. Both lists
 * are rebuilt from the current layout on each draw, so boxes follow any rewrapping.
 */
package com.mitevan.quizbank.customui.shenlun;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.mitevan.quizbank.common.measure.bean.MeasureBidCorrectReportBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

@SuppressLint("AppCompatCustomView")
public class YaoguoBidLightTextView extends TextView {

    private static final String TAG = "NoteTextView";
    int baseline;
    private Paint mBgPaint;
    private Rect mRect;
    /**
     * Set to the density in init; it pushes the box bottom one dp further below the baseline.
     */
    private float mStrokeWidth;
    private List<MeasureBidCorrectReportBean.PointStyle> pointStyles;
    /**
     * Start and end character offsets of each laid-out line, rebuilt in onDraw.
     */
    private List<TextIndex> indexs = new ArrayList<>();
    /**
     * Per-line pieces of point ranges to paint, filled by calcWavePos.
     */
    private List<TextIndex> drawIndexs = new ArrayList<>();
    private List<Point> points = new ArrayList<>();
    protected Activity mActivity;
    private int widthPixels;
    private float density;
    /**
     * Scratch values for the segment currently being drawn in drawBG.
     */
    float x_start;
    float x_diff;
    float x_stop;
    public YaoguoBidLightTextView(Context context) {
        super(context);
        init();
    }

    public YaoguoBidLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public YaoguoBidLightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    private void init() {
        DisplayMetrics displayMetrics = getResources()
                .getDisplayMetrics();

    /*
    屏幕宽度像素
     */
        widthPixels = displayMetrics.widthPixels;

                /*
    屏幕密度
                 */
        density = displayMetrics.density;
        mStrokeWidth=density;
        mRect = new Rect();
        initPaints();

        // Starts empty, so onDraw paints no boxes until showPointStyle supplies a list.
        pointStyles = new ArrayList<>();
    }

    private void initPaints() {
        mBgPaint = new Paint();
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setColor(Color.parseColor("#3AAB7D"));
        mBgPaint.setAntiAlias(true);
    }
    class Point {
        float notePointX;
        float notePointY;
        String comment;
        boolean isNote;
        public Point(float x, float y, String comment ){
            this(x,y,comment,false);
        }

        public Point(float x, float y, String comment,boolean isNote){
            this.notePointX = x;
            this.notePointY = y;
            this.comment = comment;
            this.isNote = isNote;
        }
    }
    /**
     * Range of character offsets on one line. Line entries in indexs use style -1 and empty
     * strings. Segments carry the point's style, score (getC), tag (getD) and note (getN), and
     * isLastPoint marks the piece that holds the range end.
     */
    class TextIndex{
        int line;
        int start;
        int end;
        int style;
        String score;
        String tag;
        String note;
        boolean isLastPoint = false;
        public TextIndex(int line, int start, int end, int style, String score, String tag,boolean isLastPoint,String note){
            this.line = line;
            this.start = start;
            this.end = end;
            this.style = style;
            this.score = score;
            this.tag = tag;
            this.isLastPoint = isLastPoint;
            this.note = note;
        }
        public TextIndex(int line, int start, int end, int style, String score, String tag){
            this(line,start,end,style,score,tag,"");
        }
        public TextIndex(int line, int start, int end, int style, String score, String tag,String note){
            this(line,start,end,style,score,tag,false,note);
        }
    }

    private boolean calcWavePos(boolean isFounded, int pointStyleIndex){
        for(int i = 0; i < indexs.size(); i ++) {
            MeasureBidCorrectReportBean.PointStyle pointStyle = pointStyles.get(pointStyleIndex);

            int start_pos = pointStyle.getStart();
            // A range that begins on a newline or carriage return starts one character later, so
            // no box is painted at the end of the previous line.
            if('\n' == getText().charAt(start_pos)||"\r\n".equals(getText().charAt(start_pos))||
                    "\n\r".equals(getText().charAt(start_pos)) || "\n\n".equals(getText().charAt(start_pos))||
                    '\r' == getText().charAt(start_pos)){
                start_pos = start_pos + 1;//跳过起始的换行符
            }

            int end_pos = pointStyle.getEnd();
            if (start_pos >= indexs.get(i).start && start_pos < indexs.get(i).end) {//起点落在该行中
                // An end equal to the line end counts as on this line, because line end offsets
                // are exclusive.
                if (end_pos >= indexs.get(i).start && end_pos <= indexs.get(i).end) {//起点落在该行中  终点也落在该行中
                    drawIndexs.add(new TextIndex(i, start_pos, end_pos, pointStyle.getY(), pointStyle.getC(), pointStyle.getD(),true,pointStyle.getN()));
                    return false;
                }
                drawIndexs.add(new TextIndex(i, start_pos, indexs.get(i).end, pointStyle.getY(), pointStyle.getC(), pointStyle.getD(),pointStyle.getN()));
                isFounded = true;
            } else {
                if (end_pos >= indexs.get(i).start && end_pos <= indexs.get(i).end) {//起点不在该行，终点落在该行中
                    drawIndexs.add(new TextIndex(i, indexs.get(i).start, end_pos, pointStyle.getY(), pointStyle.getC(), pointStyle.getD(),true,pointStyle.getN()));
                    return false;
                }
                if (isFounded) {//整行包含在start-end范围内
                    drawIndexs.add(new TextIndex(i, indexs.get(i).start, indexs.get(i).end, pointStyle.getY(), pointStyle.getC(), pointStyle.getD(),pointStyle.getN()));
                }

            }
        }
        return isFounded;
    }

    /**
     * Recomputes line ranges and segments from the current layout on every draw, then paints the
     * boxes before super.onDraw so the text is drawn over them.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onDraw(Canvas canvas) {
        int line = getLineCount();
        Layout layout = getLayout();

        indexs.clear();
        drawIndexs.clear();
        for (int i = 0; i < line; i++) {
            TextIndex textIndex = new TextIndex(i, layout.getLineStart(i), layout.getLineEnd(i), -1, "", "");
            indexs.add(textIndex);
        }

        // The flag passes from point to point in list order, as returned by calcWavePos.
        boolean isFounded = false;
        for (int i = 0; i < pointStyles.size(); i++) {
            isFounded = calcWavePos(isFounded, i);
        }
        drawBG(canvas, layout);
        super.onDraw(canvas);

    }

    /*
    画背景
     */
    @SuppressLint("WrongCall")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void drawBG(Canvas canvas, Layout layout) {
        for (int i = 0; i < drawIndexs.size(); i++) {
            TextIndex index = drawIndexs.get(i);

            // TextView.getLineBounds returns the line's baseline in view coordinates.
            baseline = getLineBounds(index.line, mRect);
            x_start = layout.getPrimaryHorizontal(drawIndexs.get(i).start);
            x_diff = layout.getPrimaryHorizontal(drawIndexs.get(i).start+1)-x_start;
            x_stop =  layout.getPrimaryHorizontal(drawIndexs.get(i).end-1)+x_diff;
            float all_word_width = getPaint().measureText(getText(),drawIndexs.get(i).start,drawIndexs.get(i).end);
            // The box width is the measured width of the segment's text, added to its start x.
            x_stop = all_word_width+x_start;
            // The box bottom sits the stroke width plus 8 px below the baseline, and its height is
            // the line height minus extra spacing. Example: baseline 100, density 3, line height
            // 60 and extra spacing 10 give a box from y 63 to 111.
            float startY = baseline + mStrokeWidth + 8 ;
            float height = (int) (getLineHeight() - getLineSpacingExtra());
            // Layout x positions exclude the left padding, so it is added.
            RectF rectF = new RectF(x_start + getPaddingLeft(), startY - height  + 2 , x_stop + getPaddingLeft(), startY );
            // Only style 3 gets a box; segments of other styles are not painted here.
            if(drawIndexs.get(i).style == 3) {
                canvas.drawRoundRect(rectF, 4, 4, mBgPaint);
            }

        }
    }


    /**
     * Stores the activity, clears earlier segments and sorts a non-null list in place by style.
     * With a null list the content is set as text instead and the earlier list is kept.
     */
    public void showPointStyle(Activity activity, SpannableString content, List<MeasureBidCorrectReportBean.PointStyle> pointStyles){
        mActivity = activity;
        drawIndexs = new ArrayList<>();
        points = new ArrayList<>();
        if(pointStyles != null){
            this.pointStyles = pointStyles;
            Collections.sort(pointStyles,new Comparator<MeasureBidCorrectReportBean.PointStyle>(){
                @Override
                public int compare(MeasureBidCorrectReportBean.PointStyle pointStyle, MeasureBidCorrectReportBean.PointStyle t1) {
                    return pointStyle.getY()-t1.getY();
                }
            });
        }else{
            setText(content);
        }
    }

    /**
     * Maps each line index to its text. Unlike the dialog's version it has no null check, so the
     * layout must exist.
     */
    private HashMap<Integer, String> getEveryLineContent(Layout layout){
        HashMap<Integer, String> lineContents = new HashMap<>();
        int line = layout.getLineCount();
        String text = layout.getText().toString();
        for(int i = 0; i < line; i ++){
            String content = text.substring(layout.getLineStart(i), layout.getLineEnd(i));
            lineContents.put(i, content);
        }
        return lineContents;
    }
}
