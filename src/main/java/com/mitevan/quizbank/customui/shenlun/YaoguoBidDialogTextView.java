/*
 * Shows a written answer with its scoring points marked. An inflated highlight text view receives
 * the answer as styled text. After that view is laid out, score badges and comment icons are
 * placed over it as extra children of this frame. showMyAnswer is the entry point: it sorts the
 * point list by style, calls setTextStyle to build the spans and hand the list to the text view,
 * then posts addScoreView so the text layout exists. Both passes share the point objects and may
 * shorten their length in place, and colour and indent must be set before showMyAnswer to take
 * effect.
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
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.ReplacementSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.volley.CorrectAnswerDiagnosisDialog;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.bean.MeasureBidCorrectReportBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

@SuppressLint("AppCompatCustomView")
public class YaoguoBidDialogTextView extends FrameLayout {

    /**
     * Colour applied to the inflated answer view; it is read only in showMyAnswer, so setTextColor
     * affects later calls only.
     */
    private int color = Color.BLACK;
    /**
     * When true, setTextStyle indents the first line of each paragraph by twice the text size.
     */
    private boolean isIndent = true;
    public YaoguoBidDialogTextView(Context context) {
        super(context);
    }
    public YaoguoBidDialogTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public YaoguoBidDialogTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }
    /**
     * Places a badge (score plus 分) and/or a clickable comment icon where each point's range ends,
     * on the line holding that end. Positions come from the text view's Layout, so this must run
     * after layout; with no layout it adds nothing. The new views go into this frame and are
     * positioned with pixel margins.
     */
    @SuppressLint("NewApi")
    private void addScoreView(TextView textView, String content, List<MeasureBidCorrectReportBean.PointStyle> pointStyles, Activity activity){
        Layout layout = textView.getLayout();
        // Used only to skip points whose end falls on an empty line.
        HashMap<Integer, String> lineContents = getEveryLineContent(layout);
        if (lineContents == null)
            return;
        int length = content.length();
        for (MeasureBidCorrectReportBean.PointStyle pointStyle : pointStyles) {
            // Points starting past the text are ignored, and ranges running past the end are
            // shortened in place; the change is visible to every holder of these objects.
            if (pointStyle.getStart() >= length) {
                continue;
            }
            if (pointStyle.getEnd() > length) {
                pointStyle.setLength(length - pointStyle.getStart());
            }
            String score = pointStyle.getC();
            String comment = pointStyle.getD();
            // Start plus length is the range end, so the badge goes on the line where the marked
            // text finishes.
            int line = layout.getLineForOffset(pointStyle.getStart() + pointStyle.getLength());
            if (TextUtils.isEmpty(lineContents.get(line)))
                continue;
            layout.getLineEnd(line);
            float lineEndX = layout.getPrimaryHorizontal(pointStyle.getEnd());
            boolean isZhehang = false;
            // 靠近屏幕右边缘时把分数标签左移
            if((Utils.getWindowWidth(null) - lineEndX< 200)){
                isZhehang = true;
                // Example: a window width of 1080 and an end x of 950 leave 130 px (under 200), so
                // a badge 40 px wide moves to 950 - 40 - 60 = 850.
                lineEndX = lineEndX - textView.getPaint().measureText(score+"分") - 60 ;
            }
            Rect rect = new Rect();
            layout.getLineBounds(line,rect);
            // Top of the end line in layout coordinates; the vertical margins below are offsets
            // from it.
            int top = rect.top;

            if(score != null && !TextUtils.isEmpty(score)){
                TextView tv_score = new TextView(getContext());
                tv_score.setText(score+"分");
                tv_score.setTextSize(10);
                tv_score.setPadding(25,3,25,3);
                tv_score.setBackground(getResources().getDrawable(R.drawable.shape_corner_rect_blue));
                tv_score.setTextColor(Color.parseColor("#FFFFFF"));
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
                // Shifted badges on lines after the first sit 30 px lower (top+45) than the others
                // (top+15); on the first line even a shifted badge stays at top+15.
                if(line == 0){
                    layoutParams.setMargins((int)lineEndX,top+15,0,0);
                }else if(isZhehang){
                    layoutParams.setMargins((int)lineEndX,top+45,0,0);
                }else {
                    layoutParams.setMargins((int)lineEndX,top+15,0,0);
                }

                tv_score.setLayoutParams(layoutParams);
                addView(tv_score);

            }

            // The icon shares the badge's x and the top+15 offset. The comment text is kept in the
            // view tag and opens the diagnosis dialog on tap.
            if(comment != null && !TextUtils.isEmpty(comment)) {
                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(R.drawable.bid_composi_comment);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // Fixed pixel size of 150 by 90, not scaled by density.
                layoutParams.width = 150;
                layoutParams.height = 90;
                layoutParams.setMargins((int)lineEndX,top +15,0,0);
                imageView.setLayoutParams(layoutParams);
                imageView.setTag(pointStyle.getD());
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String description = (String) view.getTag();
                        new CorrectAnswerDiagnosisDialog(activity, description).show();
                    }
                });
                addView(imageView);
            }
        }

    }
    /**
     * Maps each line index to its text from line start to line end, including any trailing
     * newline. Returns null while the view has no layout.
     */
    private HashMap<Integer, String> getEveryLineContent(Layout layout){
        if(layout == null)
            return null;

        HashMap<Integer, String> lineContents = new HashMap<>();
        int line = layout.getLineCount();
        String text = layout.getText().toString();
        for(int i = 0; i < line; i ++){
            String content = text.substring(layout.getLineStart(i), layout.getLineEnd(i));
            lineContents.put(i, content);
        }
        return lineContents;
    }

    /**
     * Builds the styled answer, with each point's style code choosing the span: 1 green text, 2
     * red underline span, 3 white text (the light view paints a green box behind it), 4 bold
     * italic red, 5 green underline span; other codes add nothing. It then sets the text and
     * passes the same list to the light view for background drawing.
     */
    private void setTextStyle(Activity activity, String content, List<MeasureBidCorrectReportBean.PointStyle> pointStyles, YaoguoBidLightTextView text_rich){

        SpannableString text = new SpannableString(content);
        int length = content.length();
        // A null list leaves only the optional indent.
        if(pointStyles != null) {
            for (MeasureBidCorrectReportBean.PointStyle pointStyle : pointStyles) {
                if (pointStyle.getStart() >= length) {
                    continue;
                }

                if (pointStyle.getEnd() > length) {
                    pointStyle.setLength(length - pointStyle.getStart());
                }
                int style = pointStyle.getY();
                switch (style) {
                    case 1:
                        text.setSpan(new ForegroundColorSpan(Color.parseColor("#3AAB7D")),pointStyle.getStart(),pointStyle.getEnd(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case 2:
                        text.setSpan(new RedUnderlineSpan(Color.parseColor("#D30016")), pointStyle.getStart(), pointStyle.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case 3:
                        text.setSpan(new ForegroundColorSpan(Color.WHITE),pointStyle.getStart(),pointStyle.getEnd(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case 4:
                        text.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),pointStyle.getStart(),pointStyle.getEnd(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        text.setSpan(new ForegroundColorSpan(Color.parseColor("#D30016")),pointStyle.getStart(),pointStyle.getEnd(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case 5:
                        text.setSpan(new RedUnderlineSpan(Color.parseColor("#3AAD7F")), pointStyle.getStart(), pointStyle.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    default:
                        break;
                }
            }
        }
        if(isIndent){
            // Example: a 40 px text size gives an 80 px first-line margin, and the following lines
            // of a paragraph get 0.
            int width = (int) (text_rich.getTextSize() * 2.0f);
            text.setSpan(new LeadingMarginSpan.Standard(width, 0), 0, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);//设置首行缩进

        }
        text_rich.setText(text);
        // With a non-null list the light view stores and sorts it for onDraw; with null it sets
        // the text again.
        text_rich.showPointStyle(activity,text,pointStyles);
    }

    /**
     * Only affects text built by later showMyAnswer calls.
     */
    public void setIndent(boolean indent) {
        isIndent = indent;
    }

    public void setTextColor(int color) {
        this.color = color;
    }

    /**
     * Span that paints a fixed-height coloured rectangle behind its text without changing line
     * metrics: getSize reports only the text width and leaves fm untouched.
     */
    public class BackgroundColorWithoutLineHeightSpan extends ReplacementSpan {
        private final int mColor;
        private final int mTextHeight;

        public BackgroundColorWithoutLineHeightSpan(int color, int textHeight) {
            mColor = color;
            mTextHeight = textHeight;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            return Math.round(measureText(paint, text, start, end));
        }

        private float measureText(Paint paint, CharSequence text, int start, int end) {
            return paint.measureText(text, start, end);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end,
                         float x, int top, int y, int bottom, Paint paint) {

            int oldColor = paint.getColor();

            // The rectangle covers the text width and extends mTextHeight down from the line top,
            // whatever the line's real height.
            RectF rect = new RectF(x, top, x + measureText(paint, text, start, end), top + mTextHeight);

            paint.setColor(mColor);
            canvas.drawRect(rect, paint);
            // The colour is restored before drawing so the text keeps the paint's original colour.
            paint.setColor(oldColor);

            canvas.drawText(text, start, end, x, y, paint);
        }
    }

    /**
     * 显示我的答案
     * @param answer
     * @param pointStyles
     */
    public void showMyAnswer(Activity activity, String answer, List<MeasureBidCorrectReportBean.PointStyle> pointStyles){

        // Stable ascending sort by style code, so points with equal codes keep their order. The
        // light view sorts the same list again with the same rule.
        if(pointStyles !=null  && pointStyles.size() != 0){
            Collections.sort(pointStyles,new Comparator<MeasureBidCorrectReportBean.PointStyle>(){
                @Override
                public int compare(MeasureBidCorrectReportBean.PointStyle pointStyle, MeasureBidCorrectReportBean.PointStyle t1) {
                    return pointStyle.getY()-t1.getY();
                }
            });
        }

        // Each call inflates and adds another answer view; existing children stay in the frame.
        YaoguoBidLightTextView tv_answer = (YaoguoBidLightTextView) LayoutInflater.from(getContext()).inflate(R.layout.bid_my_answer_dialog, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        tv_answer.setTextColor(color);
        tv_answer.setLayoutParams(layoutParams);
        addView(tv_answer);

        setTextStyle(activity, answer, pointStyles, tv_answer);
        // Posted so the text view has been measured and has a Layout before badge positions are
        // read.
        tv_answer.post(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {

                if(pointStyles == null || pointStyles.size() == 0)
                    return;
                addScoreView(tv_answer,answer, pointStyles, activity);
            }
        });
    }
}
