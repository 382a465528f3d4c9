/*
 * Draws line sets the way a plain line chart does, with straight or smoothed paths, optional area
 * fill, dots and touch regions, and adds a score overlay once enough sets have drawn dots.
 * drawPoints records the last drawn entry of each set into points and counts it in pointCount, and
 * onDrawChart resets both at the start of each draw. drawMockScores runs after every drawPoints
 * call but draws only when pointCount has reached lineAmount, which is set through setLineAmount.
 * It treats the first recorded point as the score and the second as the average, placing bitmaps
 * and text by their heights on screen. The paints exist only while the view is attached.
 */
package com.db.chart.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.db.chart.Tools;
import com.db.chart.model.ChartEntry;
import com.db.chart.model.ChartSet;
import com.db.chart.model.LineSet;
import com.db.chart.model.PointBean;
import com.db.williamchart.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class LineChartViewForMock.
 */
public class LineChartViewForMock extends ChartView {

	/** The dot region radius. */
	private static float				dotRegionRadius;

	/** The point count. */
	private int pointCount;

	/** The points. */
	private List<PointBean> points;

	/** The line amount. */
	private int lineAmount;

	/** The style. */
	private LineChartViewForMock.Style			style;

	/** The context. */
	private Context context;

	/**
	 * Constructor.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 */
	public LineChartViewForMock(Context context, AttributeSet attrs) {
		// The dimension is stored in a static field, so every instance shares the value from the
		// latest construction.
		super(context, attrs);
		// Vertical orientation is set here and in the other constructor alike.
		super.setOrientation(Orientation.VERTICAL);
		// The Style constructor recycles this TypedArray itself once it has read the shadow
		// values.
		style = new LineChartViewForMock.Style(context.getTheme().obtainStyledAttributes(attrs, R.styleable.ChartAttrs, 0, 0));
		dotRegionRadius = getResources().getDimension(R.dimen.dot_region_radius);

		// Kept for spToPx, which needs the display metrics when drawing the overlay text.
		this.context = context;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Creates the paints that every draw method uses, so attach must precede drawing.
		style.init();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// After this the line, area and point paints are null until the next attach.
		style.release();
	}

	@Override
	public void onDrawChart(Canvas canvas, ArrayList<ChartSet> data) {
		LineSet set;
		// Resetting both before the loop makes each draw record its points from scratch, so
		// indices 0 and 1 always refer to this draw's sets.
		pointCount = 0;
		// points is created lazily in drawPoints, so it is still null before any dots have been
		// drawn.
		if (points != null)
			points.clear();
		for (ChartSet chartSet : data) {
			// Each set is cast unchecked, so a non-LineSet entry in data throws
			// ClassCastException.
			set = (LineSet) chartSet;
			if (set.isVisible()) {
				style.linePaint.setColor(set.getColor());
				style.linePaint.setStrokeWidth(set.getThickness());
				// The shared line paint is fully reconfigured for each set, including alpha and
				// shadow.
				applyShadow(style.linePaint, set.getAlpha());
				if (set.isDashed()) {
					style.linePaint.setPathEffect(new DashPathEffect(new float[]{10.0f, 10.0f}, set.getDashedPhase()));
				} else {
					// Clears a dash effect that an earlier set may have left on the shared paint.
					style.linePaint.setPathEffect(null);
				}

				if (!set.isSmooth()) {
					drawStraightLine(canvas, set);
				} else {
					drawSmoothLine(canvas, set);
				}
				// Only sets with dots reach drawPoints, so only they feed points, pointCount and
				// the overlay.
				if (set.hasDots())
					drawPoints(canvas, set);
			}
		}
	}

	/**
	 * Draw straight line.
	 *
	 * @param canvas the canvas
	 * @param set the set
	 */
	public void drawStraightLine(Canvas canvas, LineSet set) {
		// Builds the stroke path and a fill outline through entries begin..end - 1, and tracks in
		// maxTop the smallest y, starting from the inner bottom.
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

		// The area is painted first so the line stays visible on top of it.
		if (set.hasFill() || set.hasGradientFill()) fillArea(canvas, backPath, set, maxTop);
		canvas.drawPath(path, style.linePaint);
	}

	/**
	 * Draw smooth line.
	 *
	 * @param canvas the canvas
	 * @param set the set
	 */
	private void drawSmoothLine(Canvas canvas, LineSet set) {

		// Control points are offset by 15% of the neighbour differences; 0 would make every
		// segment straight.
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
		// Starting both paths here requires getBegin() to be a valid index.
		firstX = set.getEntry(startIndex).getX();
		firstY = set.getEntry(startIndex).getY();
		path.moveTo(firstX, firstY);
		backPath.moveTo(firstX, firstY);

		// Each iteration draws from entry i to entry i + 1, so a set with one entry adds no curve.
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

			// The tangent at entry i is entry(i + 1) minus entry(i - 1), with the index clamped to
			// 0 at the start.
			m0X = secondX - set.getEntry(clampIndex(size, i - 1)).getX();
			m0Y = secondY - set.getEntry(clampIndex(set.size(), i - 1)).getY();

			// The tangent at entry i + 1 is entry(i + 2) minus entry(i), with the index clamped to
			// size - 1 at the end.
			m1X = set.getEntry(clampIndex(set.size(), i + 2)).getX() - firstX;
			m1Y = set.getEntry(clampIndex(set.size(), i + 2)).getY() - firstY;

			// For (0,100), (10,50) and (20,80) at i = 0, the control points are (1.5,92.5) and
			// (7,53) and the curve ends at (10,50).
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

	/**
	 * Fill area.
	 *
	 * @param canvas the canvas
	 * @param backPath the back path
	 * @param set the set
	 * @param maxTop the max top
	 */
	private void fillArea(Canvas canvas, Path backPath, LineSet set, float maxTop) {
		float bottomY = super.getInnerChartBottom();

		if (set.hasFill())
			style.areaPaint.setColor(set.getFillColor());
		// setColor replaces alpha too, so the set's alpha is applied after it.
		style.areaPaint.setAlpha((int) (set.getAlpha() * 255)); 
		// The gradient runs vertically from the highest entry, maxTop, to the inner bottom and
		// mirrors beyond that range.
		if (set.hasGradientFill())
			style.areaPaint.setShader(new LinearGradient(super.getInnerChartLeft(), maxTop, super.getInnerChartLeft(),
					bottomY, set.getGradientColors(), set.getGradientPositions(), Shader.TileMode.MIRROR));
		else
			style.areaPaint.setShader(null);

		// Closes the area under the entries at getEnd() - 1 and getBegin(), down to the inner bottom.
		backPath.lineTo(set.getEntry(set.getEnd() - 1).getX(), bottomY);
		backPath.lineTo(set.getEntry(set.getBegin()).getX(), bottomY);
		backPath.close();

		canvas.drawPath(backPath, style.areaPaint);
	}


	/**
	 * Draw points.
	 *
	 * @param canvas the canvas
	 * @param set the set
	 */
	private void drawPoints(Canvas canvas, LineSet set) {
		int end;
		float x;
		float y;
		float bitmapOffsetX = 0;
		float bitmapOffsetY = 0;
		Path path = new Path();
		Bitmap bitmapPointFactor = null;

		// The bitmap is centred on each entry using half its width and height, computed with
		// integer division.
		if (set.getDotsDrawable() != null) {
			bitmapPointFactor = Tools.drawableToBitmap(set.getDotsDrawable());
			bitmapOffsetX = bitmapPointFactor.getWidth() / 2;
			bitmapOffsetY = bitmapPointFactor.getHeight() / 2;
		}

		// Both dot paints share the set alpha and shadow settings.
		style.pointPaint.setColor(set.getDotsColor());
		applyShadow(style.pointPaint, set.getAlpha());
		style.pointStrokePaint.setStrokeWidth(set.getDotsStrokeThickness());
		style.pointStrokePaint.setColor(set.getDotsStrokeColor());
		applyShadow(style.pointStrokePaint, set.getAlpha());

		end = set.getEnd();

		for (int i = set.getBegin(); i < end; i++) {
			x = set.getEntry(i).getX();
			y = set.getEntry(i).getY();
			// Circles go into one path that is painted after the loop, so they cover the bitmaps
			// drawn inside it.
			path.addCircle(x, y, set.getDotsRadius(), Path.Direction.CW);
			if (bitmapPointFactor != null)
				canvas.drawBitmap(bitmapPointFactor, x - bitmapOffsetX, y - bitmapOffsetY, style.pointPaint);

			// Records only the last drawn entry of each set, once per drawPoints call, and counts
			// those calls in pointCount. Both are reset at the start of each draw, so indices 0
			// and 1 hold the first two points recorded in that draw.
			if (i == end - 1){
				pointCount++;
				if (points == null){
					points = new ArrayList<PointBean>();
				}
				// Copies x, y and value of the entry at getEnd() - 1 into a new bean, so later
				// changes to the set do not move the overlay within this draw.
				PointBean bean = new PointBean();
				bean.setX(set.getEntry(i).getX());
				bean.setY(set.getEntry(i).getY());
				bean.setValue(set.getEntry(i).getValue());
				points.add(bean);
			}
		}
		canvas.drawPath(path, style.pointPaint);

		if (set.hasDotsStroke()) 
			canvas.drawPath(path, style.pointStrokePaint);

		// Runs once per set with dots; calls made before pointCount reaches lineAmount return at
		// once.
		drawMockScores(canvas);
	}

	/**
	 * Draw mock scores.
	 *
	 * @param canvas the canvas
	 */
	private void drawMockScores(Canvas canvas){
		// With lineAmount 2, the call after the first dotted set sees pointCount 1 and returns,
		// and the call after the second draws. Each later set draws the overlay again from the
		// same first two points. If setLineAmount is never called, lineAmount is 0 and only the
		// size check below stops early calls.
		if (pointCount < lineAmount){
			return;
		}
		// Needs at least two recorded points: index 0 is the score and index 1 the average.
		if (points != null && points.size() >= 2) {
			final PointBean pointScore = points.get(0);
			final PointBean pointAvg = points.get(1);

			final Paint line = new Paint();
			line.setColor(Color.parseColor("#FF3131"));
			line.setStyle(Paint.Style.FILL_AND_STROKE);
			line.setAntiAlias(true);
			// The marker line is 1 dp wide, converted to pixels.
			line.setStrokeWidth(Tools.fromDpToPx(1.0f));
			// A vertical marker through pointAvg.getX(), running from the inner bottom up to y 0, the
			// top edge of the canvas.
			canvas.drawLine(pointAvg.getX(), getInnerChartBottom(), pointAvg.getX(), 0, line);

			// Both dot bitmaps are centred on their points and are decoded from resources again on
			// every call.
			final Bitmap pointScoreTop = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.mock_report_score_point);
			canvas.drawBitmap(pointScoreTop, pointScore.getX() - pointScoreTop.getWidth()/2, pointScore.getY() - pointScoreTop.getHeight()/2, style.pointPaint);
			final Bitmap pointAvgTop = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.mock_report_avg_point);
			canvas.drawBitmap(pointAvgTop, pointAvg.getX() - pointAvgTop.getWidth()/2, pointAvg.getY() - pointAvgTop.getHeight()/2, style.pointPaint);
			// Centred horizontally on the average x, with its top edge on the inner chart bottom.
			final Bitmap dateBottom = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.mock_report_date);
			canvas.drawBitmap(dateBottom, pointAvg.getX() - dateBottom.getWidth()/2, getInnerChartBottom(), style.pointPaint);

			// Screen y grows downward, so a smaller y means the point sits higher.
			final float pointTopY = pointScore.getY();
			final float pointBottomY = pointAvg.getY();

			// 设置画笔
			final Paint paint = new Paint();
			// 设置文字的大小
			paint.setTextSize(spToPx(context, 10));

			// 设置画笔的颜色
			paint.setColor(Color.WHITE);

			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			// 抗锯齿
			paint.setAntiAlias(true);

			final Rect rect = new Rect();
			// 描述
			if (pointTopY <= pointBottomY){
				final Bitmap tmBottomTmp = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.mock_report_score_top);
				// The bubble's bottom edge sits at the point's y, and the text baseline is placed
				// halfway up the bubble.
				canvas.drawBitmap(tmBottomTmp, pointScore.getX() - tmBottomTmp.getWidth()/2, pointScore.getY() - tmBottomTmp.getHeight(), style.pointPaint);
				// The label is the value followed by a fixed suffix character.
				String des = String.valueOf(pointScore.getValue()) + "分";
				paint.getTextBounds(des, 0, des.length(), rect);
				// The text is centred horizontally by subtracting half its measured width, using
				// integer division.
				canvas.drawText(des, pointScore.getX() - rect.width()/2, pointScore.getY() - tmBottomTmp.getHeight()/2, paint);

				final float pointBottomScore = pointAvg.getValue();
				String desBottom;
				// The average label is drawn only when its value is positive.
				if (pointBottomScore > 0){
					final Bitmap pointScoreTopTmp = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.mock_report_avg_bottom);
					// The bubble hangs below the point, with its top edge at the point's y.
					canvas.drawBitmap(pointScoreTopTmp, pointAvg.getX() - pointScoreTopTmp.getWidth()/2, pointAvg.getY(), style.pointPaint);
					desBottom = String.valueOf(pointBottomScore) + "分";
					final Rect rectBottom = new Rect();
					paint.getTextBounds(desBottom, 0, desBottom.length(), rectBottom);
					// The baseline sits at point y plus the text height plus a third of the bubble
					// height, which places the text inside the lower bubble.
					canvas.drawText(desBottom, pointAvg.getX() - rectBottom.width()/2, pointAvg.getY() + rectBottom.height() + pointScoreTopTmp.getHeight()/3, paint);
				}
			} else {
				// Here the score lies below the average on screen.
				final float pointTopScore = pointScore.getValue();
				final String despTop;
				// A score value of at most 20 puts its label above the point; any larger value
				// puts it below.
				if (pointTopScore <= 20){
					final Bitmap pointScoreTopTmp = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.mock_report_score_top);
					canvas.drawBitmap(pointScoreTopTmp, pointScore.getX() - pointScoreTopTmp.getWidth()/2, pointScore.getY() - pointScoreTopTmp.getHeight(), style.pointPaint);
					despTop = String.valueOf(pointScore.getValue()) + "分";
					paint.getTextBounds(despTop, 0, despTop.length(), rect);
					canvas.drawText(despTop, pointScore.getX() - rect.width()/2, pointScore.getY() - pointScoreTopTmp.getHeight()/2, paint);
				} else {
					final Bitmap scoreBottomTmp = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.mock_report_score_bottom);
					canvas.drawBitmap(scoreBottomTmp, pointScore.getX() - scoreBottomTmp.getWidth()/2, pointScore.getY(), style.pointPaint);
					despTop = String.valueOf(pointScore.getValue()) + "分";
					final Rect rectTop = new Rect();
					paint.getTextBounds(despTop, 0, despTop.length(), rectTop);
					canvas.drawText(despTop, pointScore.getX() - rectTop.width()/2, pointScore.getY() + rectTop.height() + scoreBottomTmp.getHeight()/3, paint);
				}

				// In this branch the average label always goes above its point.
				final Bitmap tmBottomTmp = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.mock_report_avg_top);
				canvas.drawBitmap(tmBottomTmp, pointAvg.getX() - tmBottomTmp.getWidth()/2, pointAvg.getY() - tmBottomTmp.getHeight(), style.pointPaint);
				final String despBottom = String.valueOf(pointAvg.getValue()) + "分";
				final Rect rectBottom = new Rect();
				paint.getTextBounds(despBottom, 0, despBottom.length(), rectBottom);
				canvas.drawText(despBottom, pointAvg.getX() - rectBottom.width()/2, pointAvg.getY() - tmBottomTmp.getHeight()/2, paint);
			}
		}
	}

	// convert sp to px
	/**
	 * Sp to px.
	 *
	 * @param context the context
	 * @param spValue the sp value
	 * @return the int
	 */
	private int spToPx(Context context, float spValue) {
		// Multiplies by the font-scaled density and adds 0.5 so the cast rounds to nearest. For
		// example, 10 sp at a density of 2.75 gives 27.5 + 0.5, which becomes 28.
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	/**
	 * Apply shadow.
	 *
	 * @param paint the paint
	 * @param alpha the alpha
	 */
	private void applyShadow(Paint paint, float alpha) {
		// Alpha 0.5 becomes 127, and the shadow alpha is the smaller of that and the style's own
		// alpha, so a transparent shadow color stays hidden.
		int paintAlpha = (int) (alpha * 255);
		paint.setAlpha(paintAlpha);
		paint.setShadowLayer(style.shadowRadius, style.shadowDx, style.shadowDy, 
				Color.argb(paintAlpha < style.shadowAlpha ? paintAlpha : style.shadowAlpha, 
						style.shadowRed, style.shadowGreen, style.shadowBlue));
	}

	/**
	 * Clamp index.
	 *
	 * @param size the size
	 * @param index the index
	 * @return the int
	 */
	private static int clampIndex(int size, int index) {
		// Clamps a neighbour index into 0..size - 1. For size 3, -1 gives 0 and 3 gives 2.
		if (index > size - 1) {
			return size - 1;
		} else if (index < 0) {
			return 0;
		}
		return index;
	}

	/**
	 * Builds one list per set with a square of side 2 * dotRegionRadius around every entry,
	 * truncating each edge to int.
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
				regions.add(new Region((int) (x - dotRegionRadius), (int) (y - dotRegionRadius),
						(int) (x + dotRegionRadius), (int) (y + dotRegionRadius)));
			}
			entriesRegions.add(regions);
		}
		return entriesRegions;
	}

	/**
	 * Sets the line amount.
	 *
	 * @param lineAmount the new line amount
	 */
	public void setLineAmount(int lineAmount){
		// Sets how many dotted sets must be drawn in one pass before drawMockScores draws
		// anything; it is read on every call.
		this.lineAmount = lineAmount;
	}

	/**
	 * Style creation.
	 */
	class Style {

		// ------------------------------------------------------------
		// ATTRIBUTES
		// ------------------------------------------------------------

		/** The shadow red. */
		private int							shadowRed;

		/** The shadow green. */
	    private int							shadowGreen;
	    
    	/** The shadow blue. */
    	private int							shadowBlue;
	    
	    /** The shadow alpha. */
	    private int							shadowAlpha;
	
	    /** The shadow radius. */
		private final float				shadowRadius;
		
		/** The shadow dx. */
		private final float				shadowDx;
		
		/** The shadow dy. */
		private final float				shadowDy;
		
		/** The shadow color. */
		private final int					shadowColor;
		
		/** The point paint. */
		private Paint						pointPaint;
		
		/** The point stroke paint. */
		private Paint						pointStrokePaint;
	    
    	/** The line paint. */
    	private Paint						linePaint;
	    
	    /** The area paint. */
	    private Paint						areaPaint;

	
		// ------------------------------------------------------------
		// CONSTRUCTORS
		// ------------------------------------------------------------
	
		/**
		 * Instantiates a new style.
		 */
		protected Style(){
			// Zero geometry and a transparent color leave shadowAlpha at 0 after init, so no
			// shadow shows.
			shadowRadius = 0.0f;
			shadowDx = 0.0f;
			shadowDy = 0.0f;
			shadowColor = Color.TRANSPARENT;
		}

		/**
		 * Instantiates a new style.
		 *
		 * @param attrs the attrs
		 */
		protected Style(TypedArray attrs) {
			// Absent attributes fall back to 0 or to transparent.
			shadowRadius = attrs.getDimension(R.styleable.ChartAttrs_chart_shadowRadius, 0);
			shadowDx = attrs.getDimension(R.styleable.ChartAttrs_chart_shadowDx, 0);
			shadowDy = attrs.getDimension(R.styleable.ChartAttrs_chart_shadowDy, 0);
			shadowColor = attrs.getColor(R.styleable.ChartAttrs_chart_shadowColor, Color.TRANSPARENT);
			// Recycling here means the caller must not touch the TypedArray after passing it in.
			attrs.recycle();
		}
	
	
		// ------------------------------------------------------------
		// METHODS
		// ------------------------------------------------------------

		/**
		 * Release.
		 */
		private void release(){
	    	// Lets the paints be collected while detached; init recreates them on the next attach.
	    	linePaint = null;
	    	areaPaint = null;
	    	pointPaint = null;
	    }

		/**
		 * Inits the shadow color parts and the paints.
		 */
		private void init() {
	    	// Splits the shadow color into channels once per attach for applyShadow.
	    	shadowAlpha = Color.alpha(shadowColor);
	        shadowRed = Color.red(shadowColor);
	        shadowBlue = Color.blue(shadowColor);
	        shadowGreen = Color.green(shadowColor);	
	        
	        // The point paint also draws the overlay bitmaps in drawMockScores, so it must exist
	        // whenever points are drawn.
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
	        areaPaint.setStyle(Paint.Style.FILL);

	    }


	}

	/**
	 * Constructor.
	 *
	 * @param context the context
	 */
	public LineChartViewForMock(Context context) {
		// This form reads no attributes, so the shadow is off.
		super(context);
		super.setOrientation(Orientation.VERTICAL);
		// The no-argument Style needs no TypedArray, so nothing is recycled on this path.
		style = new LineChartViewForMock.Style();
		// Overwrites the shared static radius that defineRegions uses for every instance.
		dotRegionRadius = getResources().getDimension(R.dimen.dot_region_radius);

		// Stored for spToPx, just as in the attribute constructor.
		this.context = context;
	}

}
