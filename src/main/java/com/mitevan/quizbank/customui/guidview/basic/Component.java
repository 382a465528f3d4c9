package com.mitevan.quizbank.customui.guidview.basic;

import android.view.LayoutInflater;
import android.view.View;

/**
 * 引导层上的一块内容（箭头、提示文字），以及它相对高亮目标的位置
 */
public interface Component {

    /** 放在目标下方 */
    int ANCHOR_BOTTOM = 2;
    /** 放在目标上方 */
    int ANCHOR_TOP = 4;

    /** 与目标左边对齐 */
    int FIT_START = 16;
    /** 与目标右边对齐 */
    int FIT_END = 32;
    /** 与目标居中对齐 */
    int FIT_CENTER = 48;
    /** 接在上一块内容之后，与它左边对齐 */
    int FIT_PREVIOUS_START = 64;
    /** 接在上一块内容之后，与它右边对齐 */
    int FIT_PREVIOUS_END = 80;

    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    /** x 偏移，单位 dp */
    int getXOffset();

    /** y 偏移，单位 dp */
    int getYOffset();

    /** needCountXOffset 时，x 再移动目标宽度的这个倍数 */
    double getWidthChangeScale();

    /** needCountYOffset 时，y 再移动目标高度的这个倍数 */
    double getHeightChangeScale();

    /** 是否需要修正x坐标 */
    boolean needCountXOffset();

    /** 是否需要修正y坐标 */
    boolean needCountYOffset();
}
