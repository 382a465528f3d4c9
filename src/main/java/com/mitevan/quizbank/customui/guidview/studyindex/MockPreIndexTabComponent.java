/*
 * Supplies the Component for studyindex_last_mock_guide_view with fixed placement: top anchor,
 * centered fit, zero offsets and no counted offsets.
 */
package com.mitevan.quizbank.customui.guidview.studyindex;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.customui.guidview.basic.Component;

public class MockPreIndexTabComponent implements Component {

	@Override
	@SuppressLint("InflateParams")
	public View getView(LayoutInflater inflater) {
		View view = null;
		// Inflated with no parent view.
		view = inflater.inflate(R.layout.studyindex_last_mock_guide_view, null);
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
		// The int literal 0 widens to 0.0, so both scale methods return the same value as the 0.0
		// written in the other components.
		return 0;
	}

	@Override
	public double getHeightChangeScale() {
		return 0;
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
