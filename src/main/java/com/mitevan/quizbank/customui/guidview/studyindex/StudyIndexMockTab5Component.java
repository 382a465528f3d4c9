/*
 * Supplies the Component for studyindex_past_mock_guide_view, returning constants for placement:
 * top anchor, centered fit, zero offsets, zero scales and neither offset counted.
 */
package com.mitevan.quizbank.customui.guidview.studyindex;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.customui.guidview.basic.Component;

public class StudyIndexMockTab5Component implements Component {

	@Override
	@SuppressLint("InflateParams")
	public View getView(LayoutInflater inflater) {
		View view = null;
		// Each call inflates a new view with no parent, so nothing is cached between calls and the
		// root's layout params are dropped.
		view = inflater.inflate(R.layout.studyindex_past_mock_guide_view, null);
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
