/*
 * Inflates a fixed layout and has no arguments, state or behaviour of its own.
 */
package com.mitevan.quizbank.common.measure.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mitevan.quizbank.R;

public class MeasureTabAllRightFragment extends Fragment {
    /**
     * Attaches an empty argument Bundle, so nothing is read back later.
     */
    public static MeasureTabAllRightFragment newInstance() {

        Bundle args = new Bundle();

        MeasureTabAllRightFragment fragment = new MeasureTabAllRightFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.measure_analysis_allright, container, false);
    }
}
