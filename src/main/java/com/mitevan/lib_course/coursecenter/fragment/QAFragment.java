/*
 * Fetches the Q&A notice for a course type and shows it as text. newInstance stores the type in
 * the arguments, and initView reads it back and fires a CRequest with this fragment as the
 * callback. requestCompleted writes the notice into the TextView when response_code is 1. Error
 * and JSON-array responses are ignored.
 */
package com.mitevan.lib_course.coursecenter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.base.BaseFragment;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.network.CRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class QAFragment extends BaseFragment implements RequestCallback {

    private View mView;
    private String mType;
    private CRequest mRequest;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_qa_text, null, false);

        initView();

        return mView;
    }

    /**
     * newInstance
     *
     * @param type type
     */
    public static QAFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);

        QAFragment fragment = new QAFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * 初始化视图
     */
    private void initView() {

        // The fragment must be created through newInstance, or getArguments is null and this
        // throws.
        mType = getArguments().getString("type");

        mRequest = new CRequest(getActivity(), this);
        mRequest.getCourseQA(mType);
    }

    @Override
    public void requestCompleted(JSONObject response, String tag) {

        // A null response, or any response_code other than 1, leaves the TextView unchanged.
        if (response == null)
            return;
        if (response.optInt("response_code") == 1) {
            TextView qaText = (TextView) mView.findViewById(R.id.qa_text);
            // Turns each <br/> tag into a line break, so "a<br/>b" shows as two lines.
            qaText.setText(response.optString("notice").replace("<br/>", "\n"));
        }
    }

    @Override
    public void requestEndedWithError(VolleyError error, String tag) {

    }

    @Override
    public void requestCompleted(JSONArray response, String tag) {

    }
}
