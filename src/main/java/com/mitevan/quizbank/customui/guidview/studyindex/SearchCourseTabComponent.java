/*
 * Supplies a Component that inflates guide_float_arrow_down_bid and places it with a top anchor
 * and centered fit, the same values as MockPreIndexTab1Component.
 */
package com.mitevan.quizbank.customui.guidview.studyindex;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.customui.guidview.basic.Component;

public class SearchCourseTabComponent implements Component {

	@Override
	@SuppressLint("InflateParams")
	public View getView(LayoutInflater inflater) {
		View view = null;
		view = inflater.inflate(R.layout.guide_float_arrow_down_bid, null);
		return view;
	}

	@Override
	public int getAnchor() {

		 return ANCHOR_TOP;

	}

	@Override
	public int getFitPosition() {

		return FIT_CENTER;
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
		// A width scale of 1.0 with a 0.0 height scale; the height scale is 0.0 in every component
		// here.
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
		// Only the Y offset is flagged for counting.
		return true;
	}


}
