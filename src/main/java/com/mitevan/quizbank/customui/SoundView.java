/*
 * Draws an animated sine wave whose height follows the last volume set. Each onDraw moves the
 * phase by 0.2 rad, recomputes the samples and draws them as quadratic segments, then calls
 * invalidate, so it keeps redrawing while it is shown. setVolume only stores the value, and the
 * next frame picks it up. Samples span the window width at 1 px spacing, and one wavelength is the
 * window width divided by 1.5.
 */
package com.mitevan.quizbank.customui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.mitevan.lib_basic.ContextUtil;
import com.mitevan.lib_basic.Utils;

public class SoundView extends View {
    private Path mPath;
    private Paint mPaint;

    private float phase = 0.0f;                // 初始相位
    private float amplitude;                   // 振幅
    /**
     * Field initializers run after the View constructor, so getResources is already usable here.
     */
    private float minAmplitude = density(5);   // 最小振幅,像素
    private float maxAmplitude = density(35);  // 最大振幅，像素
    private float pointSpacing = 1.0f;     // 正弦曲线采样间隔

    private float windowWidth = Utils.getWindowWidth(null);
    private float maxWavelength = windowWidth / 1.5f;      // 波长

    private float[] waveValues;                  // 正弦波数据
    private float angleStep;                     // 周期角度 * 采样间隔

    private int volume;     // 音量

    public SoundView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // One sample per pointSpacing pixels across the window width.
        waveValues = new float[(int) (windowWidth / pointSpacing)];
        // Radians per sample, so one full cycle spans maxWavelength px; e.g. a 1080 px width gives
        // a 720 px wavelength and about 0.0087 rad per sample.
        angleStep = (float) (2 * Math.PI) / maxWavelength * pointSpacing;

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPath = new Path();

        // 画笔样式
        mPaint.setColor(Color.parseColor("#3AAB7D"));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeWidth(Utils.dip2px(ContextUtil.getContext(), 1.5f));
    }

    /**
     * 正弦波数据计算
     */
    private void calcRadian() {
        phase = (float) (phase + 0.2);
        // Amplitude grows linearly with volume, capped at 30: volume 15 gives half of
        // maxAmplitude. It is floored at minAmplitude, so volume 0 or a negative value still shows
        // a small wave.
        float step = maxAmplitude / 30.0f;
        if (volume > 30)
            volume = 30;
        amplitude = step * volume;
        if (amplitude < minAmplitude)
            amplitude = minAmplitude;
        float radian = phase;
        for (int i = 0; i < waveValues.length; i++) {
            float y = (float) Math.sin(radian) * amplitude;
            radian += angleStep;
            waveValues[i] = y;
        }
    }

    private int density(final float dp) {
        return (int) (getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    // 绘图
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        calcRadian();
        // Vertical center line; the wave swings above and below it.
        float h = getHeight() / 2;
        mPath.moveTo(0, h + waveValues[0]);
        // Each quadTo uses sample i as the control point and i + 1 as the end point, so the loop
        // steps by 2.
        for (int i = 1; i < waveValues.length - 1; i+=2)
            mPath.quadTo(i * pointSpacing, h + waveValues[i], (i + 1) * pointSpacing, h + waveValues[i + 1]);
        canvas.drawPath(mPath, mPaint);
        // Cleared after drawing so the next frame starts with an empty path.
        mPath.reset();
        // Schedules another frame at once, which drives the continuous animation.
        invalidate();
    }

    public void setVolume(int vol) {
        volume = vol;
    }
}
