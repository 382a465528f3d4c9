/*
 * Shows a popup that explains how answers are marked. initData picks the tip string by isComposi,
 * finds the first position of each marker word in it, and records a PointStyle holding its order
 * number, start and length. initWindow passes the text and those styles to
 * YaoguoBidDialogTextView.showMyAnswer. The constructor creates the lists before initData and
 * initalize, because both fill or read them. The context must be an Activity, since initWindow
 * casts it.
 */
package com.mitevan.quizbank.customui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.bean.MeasureBidCorrectReportBean;
import com.mitevan.quizbank.customui.shenlun.YaoguoBidDialogTextView;

import java.util.ArrayList;
import java.util.List;

public class MyAnswerPopWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View view;
    private boolean isComposi;
    private List<MeasureBidCorrectReportBean.PointStyle> pointStyles = null;
    private List<String> points = null;
    private String content;

    public MyAnswerPopWindow(Context context,boolean isComposi) {
        super(context);
        this.context = context;
        this.isComposi = isComposi;

        pointStyles = new ArrayList<MeasureBidCorrectReportBean.PointStyle>();
        points = new ArrayList<String>();
        initData();
        initalize();

    }

    //初始化数据
    private void initData() {
        // The composite list holds three entries with an empty second one; indexOf("") returns 0,
        // so it becomes a zero-length style at position 0 with y = 2.
        if(isComposi){
            content = context.getResources().getString(R.string.measure_bid_my_answer_composi_tip);
            points.add("变色");
            points.add("");
            points.add("高亮");
        }else{
            content = context.getResources().getString(R.string.measure_bid_my_answer_tip);
            points.add("变色");
            points.add("下划线");
            points.add("高亮");
            points.add("斜体");
        }
        int start = 0;
        int y = 0;
        for(int i = 0;i<points.size();i++){
            String point = points.get(i);
            MeasureBidCorrectReportBean.PointStyle pointStyle = new MeasureBidCorrectReportBean.PointStyle();

            // y is incremented before the lookup, so each marker keeps its list position even when
            // an earlier one is missing, e.g. "高亮" gets y = 3 even if "下划线" isn't found.
            pointStyle.setY(++y);
            // Only the first occurrence of each word is styled; a word that doesn't appear is
            // skipped.
            start = content.indexOf(point);
            if(start == -1)
                continue;
            pointStyle.setStart(start);

            pointStyle.setLength(point.length());
            pointStyles.add(pointStyle);
        }
    }


    //初始化窗口
    private void initWindow() {
        YaoguoBidDialogTextView myAnswerView = (YaoguoBidDialogTextView) view.findViewById(R.id.yg_tv_my_answer_tip);
        myAnswerView.setTextColor(Color.WHITE);
        myAnswerView.setIndent(false);

        // Throws ClassCastException if the popup was built with a non-Activity context.
        myAnswerView.showMyAnswer((Activity) context,content, pointStyles);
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
        view = inflater.inflate(R.layout.dialog_my_answer, null);
        this.setContentView(view);
        initWindow();
    }

    @Override
    public void onClick(View v) {
    }
    /**
     * Sets the activity window alpha and the dim-behind flag; pass 1.0 to restore it.
     */
    public void backgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    public void showAtBottom(View v) {
        // Drops below v, shifted 100 px to the left with no vertical offset.
        showAsDropDown(v, -100, 0);
    }

}
