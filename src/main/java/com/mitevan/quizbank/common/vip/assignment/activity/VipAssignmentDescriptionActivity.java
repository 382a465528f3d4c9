/*
 * Shows the instructions for one assignment type before the assignment itself. onCreate reads
 * exerciseId and exerciseType and requests the instructions for that type; the start button
 * optionally stores a per-type do-not-show flag, then opens the screen class chosen for the type
 * and finishes. Types 5 and 6 open the same screen but keep separate flags, and any other type
 * falls through to the default key and class.
 */
package com.mitevan.quizbank.common.vip.assignment.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.quizbank.Globals;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.vip.assignment.netdata.VipDirectionsResp;
import com.mitevan.quizbank.common.vip.network.VipRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 作业说明：首次做某类作业前显示，可勾选不再提示，然后进入该类作业 【VIP课】
 */
public class VipAssignmentDescriptionActivity extends BaseActivity implements RequestCallback, View.OnClickListener {

    private int mExerciseId;
    private int mExerciseType;
    private TextView mDirectionsTv;
    private CheckBox mNoMoreCb;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_assignment_description);
        setTitle("作业说明");
        mExerciseId = getIntent().getIntExtra("exerciseId", 0);
        mExerciseType = getIntent().getIntExtra("exerciseType", 0);
        mDirectionsTv = findViewById(R.id.vip_description_tv);
        mNoMoreCb = findViewById(R.id.vip_description_cb);
        findViewById(R.id.vip_description_start).setOnClickListener(this);
        showProgressBarLoading();
        // The instructions depend only on the type, not on the exercise id.
        new VipRequest(this, this).getDirections(mExerciseType);
    }

    /**
     * 作业类型对应的不再提示标记，与 VipExerciseAnalysisModel.skipExercise 读的一致
     */
    private String getDescriptionKey() {
        // Types 1, 2, 3, 5, 6 and 7 have their own key; any other value, including 4, uses the
        // default key.
        switch (mExerciseType) {
            case 1:
                return "vip_description_msjp";
            case 2:
                return "vip_description_dttp";
            case 3:
                return "vip_description_zjzd";
            case 5:
                return "vip_description_bdgx";
            case 6:
                return "vip_description_yytl";
            case 7:
                return "vip_description_yddk";
            default:
                return "vip_description_hpts";
        }
    }

    /**
     * Must stay in step with getDescriptionKey: 5 and 6 both open VipBDGXActivity, and unlisted
     * types open VipHPTSActivity.
     */
    private Class getExerciseClass() {
        switch (mExerciseType) {
            case 1:
                return VipMSJPActivity.class;
            case 2:
                return VipDTTPActivity.class;
            case 3:
                return VipZJZDActivity.class;
            case 5:
            case 6:
                return VipBDGXActivity.class;
            case 7:
                return VipYDDKActivity.class;
            default:
                return VipHPTSActivity.class;
        }
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void onClick(View v) {
        // The flag is written only when the box is checked; leaving it unchecked never clears an
        // earlier flag.
        if (mNoMoreCb.isChecked()) {
            // commit writes synchronously, so the flag is stored before the next screen starts;
            // the lint warning about it is suppressed above.
            Globals.sharedPreferences.edit().putBoolean(getDescriptionKey(), true).commit();
        }
        Intent intent = new Intent(this, getExerciseClass());
        intent.putExtra("exerciseId", mExerciseId);
        intent.putExtra("exerciseType", mExerciseType);
        startActivity(intent);
        // Finishing removes this screen, so back from the assignment skips the instructions.
        finish();
    }

    @Override
    public void requestCompleted(JSONObject response, String tag) {
        hideAllLoading();
        // If parsing fails or the code is not 1, the text view keeps whatever the layout already
        // shows.
        VipDirectionsResp resp = GsonManager.getModel(response, VipDirectionsResp.class);
        if (resp != null && resp.getResponse_code() == 1 && resp.getDirections() != null) {
            mDirectionsTv.setText(Html.fromHtml(resp.getDirections()));
        }
    }

    @Override
    public void requestCompleted(JSONArray response, String tag) {
        hideAllLoading();
    }

    @Override
    public void requestEndedWithError(VolleyError error, String tag) {
        // An error only hides loading; the start button still works without instructions.
        hideAllLoading();
    }
}
