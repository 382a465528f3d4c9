/*
 * Supplies the Component for studyindex_mini_guide_view: getView inflates it with no parent and
 * the other methods return fixed placement values with zero offsets and scales.
 */
package com.mitevan.quizbank.customui.guidview.studyindex;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.customui.guidview.basic.Component;

public class StudyIndexTab2Component implements Component {

	@Override
	@SuppressLint("InflateParams")
	public View getView(LayoutInflater inflater) {
		View view = null;
		view = inflater.inflate(R.layout.studyindex_mini_guide_view, null);
		return view;
	}

	@Override
	public int getAnchor() {

		return ANCHOR_TOP;

	}

	@Override
	public int getFitPosition() {

		// FIT_START, which only this, StudyIndexTab3Component and StudyIndexTab5Component return
		// among these components.
		return FIT_START;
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
		// Neither offset is flagged for counting.
		return false;
	}

}
