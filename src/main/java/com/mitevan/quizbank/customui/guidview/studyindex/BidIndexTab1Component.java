/*
 * Tells a Component consumer how to show one guide view: getView inflates
 * guide_float_arrow_down_bid, and every other method returns a fixed value, with a top anchor and
 * an end fit.
 */
package com.mitevan.quizbank.customui.guidview.studyindex;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.customui.guidview.basic.Component;

public class BidIndexTab1Component implements Component {

	@Override
	@SuppressLint("InflateParams")
	public View getView(LayoutInflater inflater) {
		View view = null;
		// A null root leaves the view unattached and drops its root layout params, which is why
		// the InflateParams lint warning is suppressed.
		view = inflater.inflate(R.layout.guide_float_arrow_down_bid, null);
		return view;
	}

	@Override
	public int getAnchor() {

		 return ANCHOR_TOP;

	}

	@Override
	public int getFitPosition() {

		return FIT_END;
	}

	@Override
	public int getXOffset() {

		return 0;
	}

	@Override
	public int getYOffset() {

		return 0;
	}

	@Override
	public double getWidthChangeScale() {
		return 1.0;
	}

	@Override
	public double getHeightChangeScale() {
		return 0.0;
	}

	@Override
	public boolean needCountXOffset() {
		return false;
	}

	@Override
	public boolean needCountYOffset() {
		return true;
	}

}
