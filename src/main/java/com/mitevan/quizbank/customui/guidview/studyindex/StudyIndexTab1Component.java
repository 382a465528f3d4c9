/*
 * Supplies a Component for guide_float_arrow_down, with a top anchor, end fit, width scale 1.0 and
 * a counted Y offset, the same settings the _bid arrow components use with FIT_END.
 */
package com.mitevan.quizbank.customui.guidview.studyindex;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.customui.guidview.basic.Component;

public class StudyIndexTab1Component implements Component {

	@Override
	@SuppressLint("InflateParams")
	public View getView(LayoutInflater inflater) {
		View view = null;
		// This inflates the layout without the _bid suffix, the only difference from
		// BidIndexTab1Component.
		view = inflater.inflate(R.layout.guide_float_arrow_down, null);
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
