/*
 * Supplies the Component for measure_bid_answer_sheet_guide_view, returning fixed placement values
 * that match MeasureBidReportTab4Component: top anchor, centered fit, zero offsets, zero scales
 * and no counted offsets.
 */
package com.mitevan.quizbank.customui.guidview.studyindex;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.customui.guidview.basic.Component;

public class StudyIndexTab6Component implements Component {

	@Override
	@SuppressLint("InflateParams")
	public View getView(LayoutInflater inflater) {
		View view = null;
		// A null root means the view is returned unattached and its root layout params are not
		// applied.
		view = inflater.inflate(R.layout.measure_bid_answer_sheet_guide_view, null);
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
		return 0.0;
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
		return false;
	}

}
