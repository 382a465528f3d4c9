/*
 * Shows an answer text with styling marks from a list of point styles, then lays score tags and
 * comment icons over the text. showMyAnswer sorts the styles, inflates a YaoguoBidLightTextView
 * into this FrameLayout, and builds its spans through setTextStyle. It then posts addScoreView,
 * which needs the text's Layout to turn character offsets into pixel positions for the overlay
 * children. Both passes shorten styles that run past the end of the content by calling setLength,
 * changing the caller's objects. The inner ReplacementSpan paints a background band of fixed
 * height behind its text.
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

/**
 * 显示批注 画线
 */
@SuppressLint("AppCompatCustomView")
public class YaoguoBidTextView extends FrameLayout{

    /**
     * Read only when showMyAnswer inflates the text view, so setTextColor must be called before
     * showMyAnswer to have any effect.
     */
    private int color = Color.BLACK;
    /**
     * Read in setTextStyle, so setIndent must also come before showMyAnswer.
     */
    private boolean isIndent = true;

    public YaoguoBidTextView(Context context) {
        super(context);
    }

    public YaoguoBidTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public YaoguoBidTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     *
     * 设置首行缩进
     *
     * @param ident  true 首行缩进两个字  false  顶格
     */
    public void setIndent(boolean ident) {
        isIndent = ident;
    }

    /**
     * 设置文字颜色
     */
    public void setTextColor(int color) {
        this.color = color;
    }

    /**
     * 我的答案
     */
    public void showMyAnswer(final Activity activity, final String content, final List<MeasureBidCorrectReportBean.PointStyle> pointStyles) {
        // Sorting is skipped for a null or empty list; otherwise the caller's list is reordered in
        // place by style code, for example codes 3, 1, 5 become 1, 3, 5.
        if (pointStyles != null && pointStyles.size() != 0) {

            Collections.sort(pointStyles, new Comparator<MeasureBidCorrectReportBean.PointStyle>() {
                @Override
                public int compare(MeasureBidCorrectReportBean.PointStyle o1, MeasureBidCorrectReportBean.PointStyle o2) {
                    return o1.getY() - o2.getY();
                }
            });

        }

        // Inflated with no parent, so the cast needs the layout's root to be a
        // YaoguoBidLightTextView, and the layout params are set by hand below. Each call adds
        // another child and keeps the earlier ones.
        final YaoguoBidLightTextView tv_answer = (YaoguoBidLightTextView) LayoutInflater.from(getContext()).inflate(R.layout.bid_my_answer, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        tv_answer.setTextColor(color);
        tv_answer.setLayoutParams(params);
        addView(tv_answer);
        setTextStyle(activity,content, pointStyles, tv_answer);
        // Posted so that it runs after the text view has been measured and laid out; addScoreView
        // returns early if getLayout is still null.
        tv_answer.post(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                if (pointStyles == null || pointStyles.size() == 0) {
                    return;
                }
                addScoreView(tv_answer, content, pointStyles, activity);
            }
        });

    }

    /**
     * 设置字体格式
     */
    private void setTextStyle(Activity activity, String content, List<MeasureBidCorrectReportBean.PointStyle> pointStyles, YaoguoBidLightTextView textView) {

        SpannableString spannableString = new SpannableString(content);

        int length = content.length();
        if (pointStyles != null) {
            for (MeasureBidCorrectReportBean.PointStyle pointStyle : pointStyles) {
                // A style starting at or past the end is skipped; with a length of 10, a start of
                // 10 gets no span.
                int maxStart = pointStyle.getStart();
                if (maxStart >= length) {
                    continue;
                }
                // A style that overruns the text is shortened to what remains: start 7, end 12 and
                // length 10 give setLength(3).
                if (pointStyle.getEnd() > length) {
                    pointStyle.setLength(length - pointStyle.getStart());
                }

                // Codes other than 1 to 5 get no span here, but they are still passed to
                // showPointStyle and addScoreView.
                switch (pointStyle.getY()) {
                //绿色文字
                    case 1:
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3AAB7D")), pointStyle.getStart(), pointStyle.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); break;
                //红色下划线
                    case 2:
                        spannableString.setSpan(new RedUnderlineSpan(Color.parseColor("#D30016")), pointStyle.getStart(), pointStyle.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); break;
                //白色文字
                    case 3:
                        spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), pointStyle.getStart(), pointStyle.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); break;
                //粗斜体+红色
                    case 4:
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), pointStyle.getStart(), pointStyle.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#D30016")), pointStyle.getStart(), pointStyle.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                //绿色下划线
                    case 5:
                        spannableString.setSpan(new RedUnderlineSpan(Color.parseColor("#3AAD7F")), pointStyle.getStart(), pointStyle.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); break;
                    default: break;
                }

            }
        }
        // The first line of each paragraph is indented by two character heights: a text size of 40
        // px gives an 80 px margin, and the other lines get 0.
        if (isIndent) {
            float textSize = textView.getTextSize();
            int intendSize = (int) (textSize * 2);
            spannableString.setSpan(new LeadingMarginSpan.Standard(intendSize, 0), 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableString);
        // Runs after setText, so the text view already holds the same spannable it receives here.
        textView.showPointStyle(activity, spannableString, pointStyles);

    }

    /**
     * 增加分数和评论显示位置
     */
    @SuppressLint("NewApi")
    private void addScoreView(TextView textView, String content, List<MeasureBidCorrectReportBean.PointStyle> pointStyles, final Activity activity) {

        // Null until the text view has been laid out, and getEveryLineContent then returns null,
        // which stops this method.
        Layout layout = textView.getLayout();
        final HashMap<Integer, String> everyLineContent = getEveryLineContent(layout);
        if (everyLineContent == null) {
            return;
        }
        int length = content.length();
        for (MeasureBidCorrectReportBean.PointStyle pointStyle : pointStyles) {
            if ( pointStyle.getStart() >= length) {
                continue;
            }

            // Repeats the clamp from setTextStyle, which has usually already shortened these
            // objects.
            if(pointStyle.getEnd() > length) {
                int len = length - pointStyle.getStart();
                pointStyle.setLength(len);
            }
            String score = pointStyle.getC();
            String comment = pointStyle.getD();

            //扣分的位置右上角标记
            int end = pointStyle.getStart() + pointStyle.getLength();

            //获取这一个字符在第几行
            int l = layout.getLineForOffset(end);
            int line = l ==0 ? 0 : l - 1;
            String countLineContent = everyLineContent.get(line);
            if (!TextUtils.isEmpty(countLineContent)) {

                /*计算每一个字的左边距，将获取每一个字的左边距 */
                layout.getLineEnd(l);
                float primaryHorizontal = layout.getPrimaryHorizontal(end);
                Rect bound = new Rect();
                if (primaryHorizontal == 0) {
                    int lineNum = l == 0 ? 0 : l - 1;
                    layout.getLineBounds(lineNum, bound);
                    primaryHorizontal = layout.getPrimaryHorizontal(end - 1);
                } else {
                    layout.getLineBounds(l, bound);
                }

                float width = Utils.getWindowWidth(null);
                // Keeps the overlay from running off the right edge: with a width of 1080 and an x
                // of 900, the gap of 180 is under 205, so x becomes 820.
                if (width - primaryHorizontal < 205) {
                    primaryHorizontal = primaryHorizontal - 80;
                }
                // Both the score tag and the comment icon are placed 15 px below this line top at
                // the same x, so when a style has both, they overlap.
                int marginTop = bound.top;
                //增加扣分标签位置view
                if (!TextUtils.isEmpty(score)) {
                    TextView tv_dec = new TextView(getContext());
                    tv_dec.setText(score + "分");
                    // The size is in sp, while the padding values are in pixels.
                    tv_dec.setTextSize(10);
                    tv_dec.setPadding(25, 3, 25, 3);

                    tv_dec.setBackground(getResources().getDrawable(R.drawable.shape_corner_rect_blue));
                    tv_dec.setTextColor(Color.parseColor("#FFFFFF"));

                    LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    params1.setMargins((int) primaryHorizontal, marginTop + 15, 0, 0);
                    tv_dec.setLayoutParams(params1);

                    addView(tv_dec);
                }

                //增加点击显示批注view
                if (!TextUtils.isEmpty(comment)) {
                    ImageView iv = new ImageView(getContext());
                    iv.setImageResource(R.drawable.bid_composi_comment);
                    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    // The icon size is fixed in pixels, 150 by 90.
                    params.width = 150;
                    params.height = 90;

                    params.setMargins((int) primaryHorizontal, marginTop + 15, 0, 0);
                    iv.setLayoutParams(params);

                    // The comment travels in the view's tag and is read back on click, so the
                    // listener does not hold the pointStyle.
                    iv.setTag(pointStyle.getD());
                    iv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String comment = (String) v.getTag();
                            CorrectAnswerDiagnosisDialog dialog = new CorrectAnswerDiagnosisDialog(activity, comment);
                            dialog.show();
                        }
                    });
                    addView(iv);
                }
            }
        }
    }

    /**
     * 获取每一行的字符串
     */
    private HashMap<Integer, String> getEveryLineContent(Layout layout) {
        // Null stands for a layout that has not been built yet, and addScoreView returns on it.
        if (layout == null) {
            return null;
        }
        HashMap<Integer, String> map = new HashMap<>();
        int lineCount = layout.getLineCount();
        String content = layout.getText().toString();

        for (int i = 0; i < lineCount; i++) {
            // Maps each line index to its text as laid out; a line's text includes any newline
            // that ends it.
            String s = content.substring(layout.getLineStart(i), layout.getLineEnd(i));
            map.put(i, s);
        }
        return map;
    }

    /**
     * 不占用行高的背景色
     */
    public class BackgroundColorWithoutLineHeightSpan extends ReplacementSpan {

        private final int mTextHeight;
        private final int mColor;

        public BackgroundColorWithoutLineHeightSpan(int color, int textHeight) {
            super();
            mColor = color;
            mTextHeight = textHeight;
        }

        private float measureText(Paint paint, CharSequence text, int start, int end) {
            return paint.measureText(text, start, end);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            // The band's top is the line top, and its bottom is fixed by the given height, not by
            // the font.
            final int ascent = top;
            final int descent = top + mTextHeight;
            // The paint is shared with the rest of the line's drawing, so its color is saved here
            // and restored before the text is drawn.
            int oldColor = paint.getColor();
            RectF backgroundRect = new RectF(x, ascent, x + measureText(paint, text, start, end), descent);
            paint.setColor(mColor);
            canvas.drawRect(backgroundRect, paint);
            paint.setColor(oldColor);
            canvas.drawText(text, start, end, x, y, paint);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // Rounded to whole pixels for layout; fm is never written, so the line keeps its
            // normal ascent and descent.
            return Math.round(measureText(paint, text, start, end));
        }
    }
}
