/*
 * Provides the study-record reminder guide item through the Component interface: getView inflates
 * study_record_guide_reminder, and the getters return ANCHOR_BOTTOM, FIT_PREVIOUS_START, zero
 * scales, an X offset of 10, a Y offset of 0 and no counted offsets.
 */
package com.mitevan.quizbank.customui.guidview.studyrecord;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.customui.guidview.basic.Component;

public class StudyRecord2Component implements Component {

	@SuppressLint("InflateParams") @Override
	public View getView(LayoutInflater inflater) {
		// Inflated without a parent, so the root's layout_ attributes are ignored.
		return inflater.inflate(R.layout.study_record_guide_reminder, null);
	}

	@Override
	public int getAnchor() {
		return ANCHOR_BOTTOM;
	}

	@Override
	public int getFitPosition() {
		return FIT_PREVIOUS_START;
	}

	@Override
	public double getWidthChangeScale() {
		return 0;
	}

	@Override
	public double getHeightChangeScale() {
		return 0;
	}

	@Override
	public int getXOffset() {
		return 10;
	}

	@Override
	public int getYOffset() {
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
