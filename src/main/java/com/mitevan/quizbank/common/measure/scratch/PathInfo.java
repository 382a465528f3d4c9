/*
 * Records handwritten strokes as lists of touch points, keeps them per page as JSON in shared
 * storage, and rebuilds them into smoothed drawable paths. Callers share one lazily created
 * instance holding the stroke being drawn, the committed strokes and an undone stack. load(page)
 * picks the page and reads its strokes. lineStart, lineMove and lineEnd then build a stroke, and
 * lineEnd commits it and saves the page. transfer turns committed strokes into DrawPath objects,
 * undo moves the newest stroke onto the undone stack, and redo moves it back; neither undo nor
 * redo saves.
 */
package com.mitevan.quizbank.common.measure.scratch;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.mitevan.lib_basic.ContextUtil;
import com.mitevan.lib_basic.NightModeManager;
import com.mitevan.lib_basic.SharedPathUtil;
import com.mitevan.lib_basic.gson.GsonManager;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PathInfo implements Serializable {

    private static final String TAG = "PathInfo";

    /**
     * One stroke: its points in the order they were recorded, from lineStart through lineEnd.
     */
    private class SerPath implements Serializable {

        private static final long serialVersionUID = -900016536427010833L;
        private List<SerPoint> mPoints = new ArrayList<>();

    }

    class SerPoint implements Serializable {

        private static final long serialVersionUID = -2262755099592284491L;

        private float x;
        private float y;

        SerPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

    }

    private static final long serialVersionUID = -5568568529548959041L;

    /**
     * Created on the first getInstance call; afterwards every caller shares the same stroke lists
     * and page.
     */
    private static PathInfo instance;

    private SerPath mCurPath;
    /**
     * Committed strokes, oldest first; these are what transfer draws and save writes.
     */
    private List<SerPath> mSerPaths;
    /**
     * Strokes removed by undo, most recent last, so redo restores them in reverse order.
     */
    private List<SerPath> mSerDelPaths;

    // 区分多张图片 当前页
    private int mPagePosition = -1;

    private PathInfo() {}

    public static PathInfo getInstance() {

        if (instance == null) {
            instance = new PathInfo();
        }

        return instance;
    }

    /**
     * 删除文件中储存的笔迹信息
     */
    public static void onlyDeleteFile() {
        try {
            SharedPathUtil.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new 4 px anti-aliased stroke paint per call, darker grey in night mode and near-black
     * otherwise.
     */
    private StrokePaint transferPaint() {

        StrokePaint drawPaint = new StrokePaint();
        drawPaint.setAntiAlias(true);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeWidth(4);
        drawPaint.setColor(Color.parseColor(NightModeManager.isNightMode(ContextUtil.getContext()) ? "#575757" : "#262B2D"));

        return drawPaint;
    }

    /**
     * Smooths a stroke by using each point as the control of a quadratic curve to its midpoint
     * with the next point. For (0,0),(10,0),(10,10),(20,10) it is moveTo(0,0), quadTo control
     * (0,0) to (5,0), quadTo control (10,0) to (10,5), then lineTo(20,10).
     */
    private Path transferPath(SerPath serPath) {

        Path touchUpPath = new Path();

        int size = serPath.mPoints.size();
        // A tap or a two-point stroke yields an empty path and draws nothing.
        if (size < 3) {
            return touchUpPath;
        }

        SerPoint lastPoint = serPath.mPoints.get(0);
        touchUpPath.moveTo(lastPoint.x, lastPoint.y);

        float lastX = lastPoint.x;
        float lastY = lastPoint.y;

        for (int k = 1; k < size - 1; k++) {
            SerPoint middlePoint = serPath.mPoints.get(k);
            touchUpPath.quadTo(lastX, lastY,
                    (lastX + middlePoint.x) / 2, (lastY + middlePoint.y) / 2);
            lastX = middlePoint.x;
            lastY = middlePoint.y;
        }

        SerPoint nextPoint = serPath.mPoints.get(size - 1);
        touchUpPath.lineTo(nextPoint.x, nextPoint.y);

        return touchUpPath;
    }

    /**
     * Blanks the stored JSON for the current page, then empties both lists, or creates them if
     * either is null.
     */
    void clean() {

        // 移除 SharedPreferences 的信息
        SharedPathUtil.putData("ser_path_" + mPagePosition, "");

        if (mSerDelPaths != null && mSerPaths != null) {
            mSerDelPaths.clear();
            mSerPaths.clear();
        } else {
            mSerPaths = new ArrayList<>();
            mSerDelPaths = new ArrayList<>();
        }

    }

    /**
     * Adds the final point, commits the stroke and writes all of the page's strokes at once.
     */
    void lineEnd(float x, float y) {
        mCurPath.mPoints.add(new SerPoint(x, y));
        mSerPaths.add(mCurPath);
        save();
    }

    void lineMove(float x, float y) {
        mCurPath.mPoints.add(new SerPoint(x, y));
    }

    void lineStart(float x, float y) {
        mCurPath = new SerPath();
        mCurPath.mPoints.add(new SerPoint(x, y));
    }

    /**
     * Replaces the stroke list with the stored one for this page and empties the undone strokes of
     * the page before; transfer() creates the stroke list if nothing was loaded.
     */
    void load(int mPagePosition) {
        mSerPaths = GsonManager.getModel(SharedPathUtil.getString("ser_path_" + mPagePosition), new TypeToken<List<SerPath>>() {
        }.getType());
        mSerDelPaths = new ArrayList<>();
        this.mPagePosition = mPagePosition;
    }

    void redo() {

        if (mSerDelPaths.size() != 0) {
            SerPath pathPaint = mSerDelPaths.get(mSerDelPaths.size() - 1);
            mSerPaths.add(pathPaint);

            mSerDelPaths.remove(mSerDelPaths.size() - 1);
        }

    }

    /**
     * Overwrites the page's whole entry under key "ser_path_" plus the page; before any load the
     * page is -1.
     */
    public void save() {

        String jsonStr = GsonManager.modelToString(mSerPaths);

        SharedPathUtil.putData("ser_path_" + mPagePosition, jsonStr);

    }

    ArrayList<DrawShape> transfer() {

        ArrayList<DrawShape> dsPaths = new ArrayList<>();

        // No strokes were loaded for the page, so both lists are created here for later strokes,
        // undo and redo.
        if (mSerPaths == null) {
            mSerPaths = new ArrayList<>();
            mSerDelPaths = new ArrayList<>();
        }

        for (SerPath serPath : mSerPaths) {

            StrokePaint paint = transferPaint();
            Path path = transferPath(serPath);

            DrawPath drawPath = new DrawPath(path, paint);
            dsPaths.add(drawPath);

        }

        return dsPaths;
    }

    /**
     * Does nothing when no strokes are committed.
     */
    void undo() {

        if (mSerPaths.size() != 0) {
            SerPath pathPaint = mSerPaths.get(mSerPaths.size() - 1);
            mSerDelPaths.add(pathPaint);

            mSerPaths.remove(mSerPaths.size() - 1);
        }

    }

}
