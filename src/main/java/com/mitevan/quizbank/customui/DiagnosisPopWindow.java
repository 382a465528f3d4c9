/*
 * Shows a popup with a tip string from resources in white text, where the first "︾" character is
 * drawn as a 15 dp arrow icon centered on the text line. The constructor runs initData to load the
 * string, then initalize to inflate the layout, set it as content and run initWindow. That order
 * is required because initWindow reads both content and view. The window wraps its content, has a
 * transparent background, takes focus and closes on an outside touch.
 */
package com.mitevan.quizbank.customui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mitevan.quizbank.R;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class DiagnosisPopWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View view;
    private String content;

    public DiagnosisPopWindow(Context context) {
        super(context);
        this.context = context;
        initData();
        initalize();
    }

    //初始化数据
    private void initData() {
        content = context.getResources().getString(R.string.measure_bid_my_answer_diagnosis_tip);
    }

    //初始化窗口
    private void initWindow() {
        TextView textView = (TextView) view.findViewById(R.id.yg_tv_my_answer_tip);
        textView.setTextColor(Color.WHITE);

        // 用箭头图标替换文本中的箭头字符
        SpannableString ss = new SpannableString(content);
        // The tip string must contain this character; without it start is -1 and the span gets a
        // negative range.
        int start = content.indexOf("︾");
        int end = start + 1;
        Drawable drawable = context.getResources().getDrawable(R.drawable.correct_down_arrow);
        // ImageSpan needs explicit bounds; the 15 dp square's bottom is also what
        // CenterAlignImageSpan uses for centering.
        drawable.setBounds(0, 0, UIUtil.dip2px(context, 15), UIUtil.dip2px(context, 15));
        DiagnosisPopWindow.CenterAlignImageSpan span =
                new DiagnosisPopWindow.CenterAlignImageSpan(drawable);
        ss.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);

        //设置弹出窗体的宽高
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));

        //设置弹出窗体可获取焦点，点击外部可关闭
        this.setFocusable(true);
        this.setOutsideTouchable(true);
    }

    //初始化
    private void initalize() {
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.dialog_my_answer_diagnosis, null);
        this.setContentView(view);
        initWindow();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Sets the activity window alpha, e.g. 0.5 for half opacity, with the dim-behind flag; a
     * caller must pass 1.0 later to undo it.
     */
    public void backgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    public void showAtBottom(View v) {
        // Drops below v, shifted left by v's full width plus 100 px and down 10 px.
        showAsDropDown(v, -v.getWidth() - 100, 10);
    }

    /**
     * Centers its drawable on the text's vertical middle. Example: baseline y = 100, ascent -30,
     * descent 8 gives a text middle of (200 - 22) / 2 = 89; with a drawable bottom of 40, transY =
     * 89 - 20 = 69, so the icon spans 69..109.
     */
    public class CenterAlignImageSpan extends ImageSpan {
        public CenterAlignImageSpan(Drawable drawable) {
            super(drawable);
        }

        public CenterAlignImageSpan(Bitmap bitmap) {
            super(bitmap);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Drawable b = getDrawable();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            int transY = ((y + y + fm.descent + fm.ascent) / 2) - b.getBounds().bottom / 2;
            canvas.save();
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }
}
