/*
 * Draws every visible line set onto the chart canvas as a straight or smoothed path, optionally
 * with a solid or gradient area beneath it and dots at its entries, and builds a square touch
 * region around each entry. onDrawChart sets up the shared line paint for each set and dispatches
 * to drawStraightLine or drawSmoothLine. Each of those calls fillArea before stroking the line,
 * and drawPoints runs afterwards. Every paint lives in Style and exists only between
 * onAttachedToWindow, which creates it through Style.init, and onDetachedFromWindow, which drops
 * it, so drawing must happen while the view is attached.
 */
package com.db.chart.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.db.chart.Tools;
import com.db.chart.model.ChartEntry;
import com.db.chart.model.ChartSet;
import com.db.chart.model.LineSet;
import com.db.williamchart.R;

import java.util.ArrayList;

public class LineChartView extends ChartView {

    /**
     * Static, so every instance shares the value from the most recent construction.
     */
    private static float				dotRegionRadius;
    
    /**
     * Holds the shadow settings and the paints reused by every drawing method; only the
     * constructors assign it.
     */
    private LineChartView.Style			style;
    

    /**
     * Constructor
     * 
     * @param context Context
     */
    public LineChartView(Context context) {
        super(context);
        // Both constructors force vertical orientation, so the two constructors stay
        // interchangeable in layout.
        super.setOrientation(Orientation.VERTICAL);
        style = new LineChartView.Style();
        // defineRegions reads this dimension to size the touch square around each entry.
        dotRegionRadius = getResources().getDimension(R.dimen.dot_region_radius);
    }
    
    /**
     * Constructor
     * 
     * @param context Context
     * @param attrs AttributeSet
     */
    public LineChartView(Context context, AttributeSet attrs) {
    	super(context, attrs);
        super.setOrientation(Orientation.VERTICAL);
        // Style copies the shadow values out of arr in its constructor, so the recycle below must
        // come after that call.
        TypedArray arr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ChartAttrs, 0, 0);
        style = new LineChartView.Style(arr);
        arr.recycle();
        dotRegionRadius = getResources().getDimension(R.dimen.dot_region_radius);
    }


    @Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Paints are built here rather than in the constructors; every draw method dereferences
		// them, so they must exist before the first draw.
		style.init();
	}


	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// After this, linePaint, areaPaint and pointPaint stay null until the next attach calls
		// init again.
		style.release();
	}

	@Override
    public void onDrawChart(Canvas canvas, ArrayList<ChartSet> data) {
        LineSet set;
        for (ChartSet chartSet : data) {
            // Each set is cast without a check, so any ChartSet that is not a LineSet throws
            // ClassCastException here.
            set = (LineSet) chartSet;
            if (set.isVisible()) {
            	// linePaint is shared by all sets, so color, width, alpha, shadow and path effect
            	// are all reset on each iteration.
            	style.linePaint.setColor(set.getColor());
            	style.linePaint.setStrokeWidth(set.getThickness());
                applyShadow(style.linePaint, set.getAlpha());
                if (set.isDashed()) {
                    // The dash runs 10 px on and 10 px off, and the set's phase shifts where the
                    // pattern starts.
                    style.linePaint.setPathEffect(new DashPathEffect(new float[]{10.0f, 10.0f}, set.getDashedPhase()));
                } else {
                	// Clearing matters because an earlier dashed set may have left its effect on
                	// the shared paint.
                	style.linePaint.setPathEffect(null);
                }

                if (!set.isSmooth()) {
                    drawStraightLine(canvas, set);
                } else {
                    drawSmoothLine(canvas, set);
                }
                // Dots come after the line so they are painted on top of it.
                if (set.hasDots())
                    drawPoints(canvas, set);
            }
        }
    }

    /**
     * Walks entries from getBegin() to getEnd() - 1, moving to the first and drawing a line to
     * each following one, and builds the same outline twice: path for the stroke and backPath for
     * fillArea to close. maxTop starts at the inner bottom and keeps the smallest y seen, which is
     * the highest entry on screen.
     */
    public void drawStraightLine(Canvas canvas, LineSet set) {
        int start = set.getBegin();
        int stop = set.getEnd();
        float maxTop = super.getInnerChartBottom();
        float startX, startY;
        Path path = new Path();
        Path backPath = new Path();

        for (int i = start; i < stop; i++) {

            startX = set.getEntry(i).getX();
            startY = set.getEntry(i).getY();

            if (startY < maxTop) 
            	maxTop = startY;

            if (i == start) {
                path.moveTo(startX, startY);
                backPath.moveTo(startX, startY);
            } else {
                path.lineTo(startX, startY);
                backPath.lineTo(startX, startY);
            }
        }

        // The fill is painted before the stroke so the area does not cover the line.
        if (set.hasFill() || set.hasGradientFill()) fillArea(canvas, backPath, set, maxTop);
        canvas.drawPath(path, style.linePaint);
    }

    /**
     * Draws one cubic segment per neighbouring pair, with control points taken from the
     * differences to the entries before and after, so the curve passes through every entry. The
     * segments use begin..end like the straight line.
     */
    private void drawSmoothLine(Canvas canvas, LineSet set) {
        
        // Scales the neighbour differences into control-point offsets; at 0 each control point
        // would sit on an endpoint and the segments would be straight.
        final float smoothness = 0.15f; 

        int startIndex;
        int nextIndex;
        int endIndex;
        int size;
        float firstX;
        float firstY;
        float secondX;
        float secondY;
        float m0X = 0;
        float m0Y = 0;
        float m1X;
        float m1Y;
        float maxTop = super.getInnerChartBottom();

        Path path = new Path();
        Path backPath = new Path();

        startIndex = set.getBegin();
        endIndex = set.getEnd();
        // The first entry is read before the loop to start both paths, so getBegin() must be a
        // valid index.
        firstX = set.getEntry(startIndex).getX();
        firstY = set.getEntry(startIndex).getY();
        path.moveTo(firstX, firstY);
        backPath.moveTo(firstX, firstY);

        // Each step draws from entry i to entry i + 1, so the last step starts at endIndex - 2;
        // with a single entry no curve is added.
        for (int i = startIndex; i < endIndex - 1; ++i) {
            firstX = set.getEntry(i).getX();
            firstY = set.getEntry(i).getY();
            if (firstY < maxTop) 
            	maxTop = firstY;

            nextIndex = i + 1;
            secondX = set.getEntry(nextIndex).getX();
            secondY = set.getEntry(nextIndex).getY();
            if (secondY < maxTop) 
            	maxTop = secondY;

            size = set.size();

            // The outgoing direction at entry i is entry(i + 1) minus entry(i - 1), with i - 1
            // clamped to 0 at the start of the set.
            m0X = secondX - set.getEntry(clampIndex(size, i - 1)).getX();
            m0Y = secondY - set.getEntry(clampIndex(set.size(), i - 1)).getY();

            // The incoming direction at entry i + 1 is entry(i + 2) minus entry(i), with i + 2
            // clamped to the last index.
            m1X = set.getEntry(clampIndex(set.size(), i + 2)).getX() - firstX;
            m1Y = set.getEntry(clampIndex(set.size(), i + 2)).getY() - firstY;

            // For entries (0,100), (10,50) and (20,80) with i = 0, m0 is (10,-50) and m1 is
            // (20,-20), which gives control points (1.5,92.5) and (7,53) before ending at (10,50).
            path.cubicTo(firstX + m0X * smoothness, firstY + m0Y * smoothness,
                         secondX - m1X * smoothness, secondY - m1Y * smoothness,
                         secondX, secondY);

            backPath.cubicTo(firstX + m0X * smoothness, firstY + m0Y * smoothness,
                             secondX - m1X * smoothness, secondY - m1Y * smoothness,
                             secondX, secondY);
        }

        if (set.hasFill() || set.hasGradientFill()) fillArea(canvas, backPath, set, maxTop);
        canvas.drawPath(path, style.linePaint);
    }

    private void fillArea(Canvas canvas, Path backPath, LineSet set, float maxTop) {
        // The fill closes down to the inner chart bottom, and the gradient ends at that same y.
        float bottomY = super.getInnerChartBottom();
        if (set.hasFill()) 
        	style.areaPaint.setColor(set.getFillColor());
        // setColor also replaces the alpha, so the set's alpha has to be applied after it. With
        // only a gradient fill, the previous paint color keeps this alpha.
        style.areaPaint.setAlpha((int) (set.getAlpha() * 255)); 
        // The vertical gradient runs from maxTop, the highest entry, down to the bottom along the
        // inner left x. MIRROR repeats it reversed outside that span.
        if (set.hasGradientFill())
        	style.areaPaint.setShader(new LinearGradient(super.getInnerChartLeft(), maxTop, super.getInnerChartLeft(), 
        			bottomY, set.getGradientColors(), set.getGradientPositions(), Shader.TileMode.MIRROR));
        else
        	style.areaPaint.setShader(null);

        // Drops to the bottom under the entry at getEnd() - 1, runs back under the entry at getBegin(), and
        // closes. This keeps the fill within the x range the loops draw.
        backPath.lineTo(set.getEntry(set.getEnd() - 1).getX(), bottomY);
        backPath.lineTo(set.getEntry(set.getBegin()).getX(), bottomY);
        backPath.close();

        canvas.drawPath(backPath, style.areaPaint);
    }


    private void drawPoints(Canvas canvas, LineSet set) {
        int end;
        float x;
        float y;
        float bitmapOffsetX = 0;
        float bitmapOffsetY = 0;
        Path path = new Path();
        Bitmap bitmapPointFactor = null;

        // The drawable is turned into a bitmap and offset by half its size, using integer division
        // (a 25 px width gives 12), so that it is centred on each entry.
        if (set.getDotsDrawable() != null) {
            bitmapPointFactor = Tools.drawableToBitmap(set.getDotsDrawable());
            bitmapOffsetX = bitmapPointFactor.getWidth() / 2;
            bitmapOffsetY = bitmapPointFactor.getHeight() / 2;
        }

        // Both dot paints take the set's alpha and the shared shadow before any dot is drawn.
        style.pointPaint.setColor(set.getDotsColor());
        applyShadow(style.pointPaint, set.getAlpha());
        style.pointStrokePaint.setStrokeWidth(set.getDotsStrokeThickness());
        style.pointStrokePaint.setColor(set.getDotsStrokeColor());
        applyShadow(style.pointStrokePaint, set.getAlpha());

        end = set.getEnd();

        for (int i = set.getBegin(); i < end; i++) {
            x = set.getEntry(i).getX();
            y = set.getEntry(i).getY();
            // Circles are collected into one path. Bitmaps are drawn right away, so the filled
            // circles painted after the loop cover them.
            path.addCircle(x, y, set.getDotsRadius(), Path.Direction.CW);
            if (bitmapPointFactor != null)
                canvas.drawBitmap(bitmapPointFactor, x - bitmapOffsetX, y - bitmapOffsetY, style.pointPaint);
        }
        canvas.drawPath(path, style.pointPaint);
        
        // The outline reuses the same circle path, so it matches the filled dots exactly.
        if (set.hasDotsStroke()) 
        	canvas.drawPath(path, style.pointStrokePaint);
    }

    /**
     * Sets the paint alpha from a 0..1 value and caps the shadow alpha at the smaller of that and
     * the style's alpha. For example, alpha 0.5 gives 127 and a shadow alpha of min(127,
     * shadowAlpha); a transparent shadow color keeps the shadow invisible.
     */
    private void applyShadow(Paint paint, float alpha) {
        int paintAlpha = (int) (alpha * 255);
        paint.setAlpha(paintAlpha);
        paint.setShadowLayer(style.shadowRadius, style.shadowDx, style.shadowDy, 
        		Color.argb(paintAlpha < style.shadowAlpha ? paintAlpha : style.shadowAlpha, 
        				style.shadowRed, style.shadowGreen, style.shadowBlue));
    }

    /**
     * Keeps a neighbour index inside 0..size - 1. For size 3, -1 becomes 0 and 3 becomes 2.
     */
    private static int clampIndex(int size, int index) {
        if (index > size - 1) {
            return size - 1;
        } else if (index < 0) {
            return 0;
        }
        return index;
    }

    /**
     * Returns one list per set, in set order, with one square per entry. It covers every entry,
     * including invisible sets and entries outside begin..end.
     */
    @Override
    public ArrayList<ArrayList<Region>> defineRegions(ArrayList<ChartSet> chartSet) {

        ArrayList<ArrayList<Region>> entriesRegions = new ArrayList<ArrayList<Region>>();
        ArrayList<Region> regions;

        for (ChartSet set : chartSet) {
            regions = new ArrayList<Region>(set.size());
            for (ChartEntry e : set.getEntries()) {
                float x = e.getX();
                float y = e.getY();
                // Each side is truncated to int. With radius 20, an entry at (100.7, 50.2) gives
                // the rectangle (80, 30, 120, 70).
                regions.add(new Region((int) (x - dotRegionRadius), (int) (y - dotRegionRadius),
                                       (int) (x + dotRegionRadius), (int) (y + dotRegionRadius)));
            }
            entriesRegions.add(regions);
        }
        return entriesRegions;
    }
    
	/**
	 * Style creation
	 * 
	 * 
	 */
	class Style {
	
		// ------------------------------------------------------------
		// ATTRIBUTES
		// ------------------------------------------------------------
		
		private int							shadowRed;
	    private int							shadowGreen;
	    private int							shadowBlue;
	    private int							shadowAlpha;
	
		/**
		 * The shadow geometry is fixed at construction and read by applyShadow on every draw.
		 */
		private final float				shadowRadius;
		private final float				shadowDx;
		private final float				shadowDy;
		/**
		 * init splits this into the separate alpha and RGB fields used by applyShadow.
		 */
		private final int					shadowColor;
		
		private Paint						pointPaint;
		private Paint						pointStrokePaint;
	    private Paint						linePaint;
	    private Paint						areaPaint;

	
		// ------------------------------------------------------------
		// CONSTRUCTORS
		// ------------------------------------------------------------
	
		protected Style(){
			// With no attributes the radius and offsets are zero and the color is transparent, so
			// shadowAlpha becomes 0.
			shadowRadius = 0.0f;
			shadowDx = 0.0f;
			shadowDy = 0.0f;
			shadowColor = Color.TRANSPARENT;
		}
		
		protected Style(TypedArray attrs) {
			// Each attribute falls back to 0 or to transparent when it is absent from the layout
			// or theme.
			shadowRadius = attrs.getDimension(R.styleable.ChartAttrs_chart_shadowRadius, 0);
			shadowDx = attrs.getDimension(R.styleable.ChartAttrs_chart_shadowDx, 0);
			shadowDy = attrs.getDimension(R.styleable.ChartAttrs_chart_shadowDy, 0);
			shadowColor = attrs.getColor(R.styleable.ChartAttrs_chart_shadowColor, Color.TRANSPARENT);
		}
	
	
		// ------------------------------------------------------------
		// METHODS
		// ------------------------------------------------------------
	    
	    private void release(){
	    	// Dropping the paints lets them be collected while detached. A draw before the next
	    	// init would find these fields null.
	    	linePaint = null;
	    	areaPaint = null;
	    	pointPaint = null;
	    }

	    private void init() {
	    	// The color channels are cached once per attach, so applyShadow does not split the
	    	// color on every draw.
	    	shadowAlpha = Color.alpha(shadowColor);
	        shadowRed = Color.red(shadowColor);
	        shadowBlue = Color.blue(shadowColor);
	        shadowGreen = Color.green(shadowColor);	
	        
	        pointPaint = new Paint();
			pointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
	        pointPaint.setAntiAlias(true);
			
			pointStrokePaint = new Paint();
			pointStrokePaint.setStyle(Paint.Style.STROKE);
	        pointStrokePaint.setAntiAlias(true);

			linePaint = new Paint();
	        linePaint.setStyle(Paint.Style.STROKE);
	        linePaint.setAntiAlias(true);
	        
	        areaPaint = new Paint();
	        // The area paint uses fill style only; its color, alpha and shader are set per set in
	        // fillArea.
	        areaPaint.setStyle(Paint.Style.FILL);

	    }
	    
	}

}
