package com.mitevan.quizbank.common.measure.scratch;

import android.graphics.Paint;

/**
 * 草稿纸笔迹的画笔
 */
public class StrokePaint extends Paint {
}
