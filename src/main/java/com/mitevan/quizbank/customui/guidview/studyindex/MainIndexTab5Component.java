/*
 * Supplies a Component for the studyindex_wangqi_guide_view layout, with placement fixed by
 * constants: top anchor, centered fit, zero offsets and zero scale changes.
 */
package com.mitevan.quizbank.customui.guidview.studyindex;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.customui.guidview.basic.Component;

public class MainIndexTab5Component implements Component {

	@Override
	@SuppressLint("InflateParams")
	public View getView(LayoutInflater inflater) {
		View view = null;
		// Each call inflates a new view with no parent and returns it unattached, since a null
		// root skips the layout's root params.
		view = inflater.inflate(R.layout.studyindex_wangqi_guide_view, null);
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
		// Zero width and height scales, as in every component here that does not inflate an arrow
		// layout.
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
