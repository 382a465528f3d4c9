/*
 * Description page placed before a mock paper's subject, built from the category name and the
 * description position stored in its arguments. The position is 0-based and shown 1-based, so
 * position 0 reads "第1部分".
 */
package com.mitevan.quizbank.common.measure.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mitevan.quizbank.R;

/**
 * 模考的科目描述页：第几部分与科目名
 */
public class MeasureMockTabDescFragment extends Fragment {

    /**
     * The values go into the arguments so the page can be re-created from them.
     */
    public static MeasureMockTabDescFragment newInstance(String categoryName, int descPosition,
                                                         boolean isSummary, String paperType) {
        Bundle args = new Bundle();
        args.putString("category_name", categoryName);
        args.putInt("desc_position", descPosition);
        args.putBoolean("is_summary", isSummary);
        args.putString("paper_type", paperType);
        MeasureMockTabDescFragment fragment = new MeasureMockTabDescFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Uses the same measure_tab_desc layout as MeasureTabDescFragment, so both pages look the
        // same.
        View root = inflater.inflate(R.layout.measure_tab_desc, container, false);
        Bundle args = getArguments();
        TextView tvPart = root.findViewById(R.id.measure_tab_desc_part);
        TextView tvName = root.findViewById(R.id.measure_tab_desc_name);
        // Adds one to turn the 0-based position into a part number, so position 2 shows part 3.
        tvPart.setText("第" + (args.getInt("desc_position") + 1) + "部分");
        tvName.setText(args.getString("category_name"));
        return root;
    }
}
