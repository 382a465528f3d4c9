/*
 * Shows a written assignment and submits its answers. onCreate reads exerciseId, starts a timer
 * and requests the detail; the "exercise_detail" reply builds a question text and an answer box
 * for each question, with ids and boxes in two parallel lists. Clicking submit reads the boxes in
 * order, rejects any blank one, and sends the answers as JSON with the elapsed seconds; a "submit"
 * reply with response_code 1 closes the screen.
 */
package com.mitevan.quizbank.common.vip.assignment.activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.view.NetworkErrorViewListener;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.vip.assignment.netdata.VipLJGSResp;
import com.mitevan.quizbank.common.vip.exercise.bean.VipLJGSAnswerBean;
import com.mitevan.quizbank.common.vip.network.VipRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主观作业的共同界面：按 exerciseId 取作业详情（exercise_detail），每题一个作答框，交卷走 submit 【VIP课】
 */
public class VipAssignmentBaseActivity extends BaseActivity implements RequestCallback, View.OnClickListener {

    private int mExerciseId;
    /**
     * Taken from elapsedRealtime, which ignores wall-clock changes; it is set in onCreate, so the
     * time also includes loading the detail.
     */
    private long mStartTime;
    private LinearLayout mQuestionsLl;
    private TextView mNameTv;
    private TextView mDirectionsTv;
    private View mSubmitBtn;
    private VipRequest mVipRequest;
    /**
     * Question ids and answer boxes are parallel: index i of each belongs to the same question.
     */
    private final List<Integer> mQuestionIds = new ArrayList<>();
    private final List<EditText> mAnswerEts = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_assignment);
        mExerciseId = getIntent().getIntExtra("exerciseId", 0);
        mNameTv = findViewById(R.id.vip_assignment_name_tv);
        mDirectionsTv = findViewById(R.id.vip_assignment_directions_tv);
        mQuestionsLl = findViewById(R.id.vip_assignment_questions_ll);
        mSubmitBtn = findViewById(R.id.vip_assignment_submit);
        mSubmitBtn.setOnClickListener(this);
        mVipRequest = new VipRequest(this, this);
        mStartTime = SystemClock.elapsedRealtime();
        getData();
    }

    private void getData() {
        showProgressBarLoading();
        mVipRequest.getExerciseDetail(mExerciseId);
    }

    private void showDetail(VipLJGSResp resp) {
        mNameTv.setText(resp.getExercise_name());
        if (resp.getDirections() != null) {
            mDirectionsTv.setText(Html.fromHtml(resp.getDirections()));
        }
        // Clears old views and lists so a reload after a retry does not add a second set of
        // questions.
        mQuestionsLl.removeAllViews();
        mQuestionIds.clear();
        mAnswerEts.clear();
        boolean answered = false;
        List<VipLJGSResp.QuestionBean> questions = resp.getQuestion();
        if (questions != null) {
            for (int i = 0; i < questions.size(); i++) {
                VipLJGSResp.QuestionBean bean = questions.get(i);
                TextView questionTv = new TextView(this);
                // Numbers questions from 1, e.g. the first becomes "1. " plus its HTML text; a
                // null question shows just the number.
                questionTv.setText(Html.fromHtml((i + 1) + ". " + (bean.getQuestion() == null ? "" : bean.getQuestion())));
                questionTv.setPadding(0, 24, 0, 8);
                mQuestionsLl.addView(questionTv);

                EditText answerEt = new EditText(this);
                answerEt.setHint("请输入答案");
                answerEt.setMinLines(3);
                // A question that already has a stored answer shows it read-only and marks the
                // assignment as answered.
                if (bean.getUser_answer() != null) {
                    answered = true;
                    answerEt.setText(bean.getUser_answer().getAnswer());
                    answerEt.setEnabled(false);
                }
                mQuestionsLl.addView(answerEt);
                mQuestionIds.add(bean.getQuestion_id());
                mAnswerEts.add(answerEt);
            }
        }
        // Submit is hidden if any question was already answered or if there are no questions.
        mSubmitBtn.setVisibility(answered || mAnswerEts.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        List<VipLJGSAnswerBean> answers = new ArrayList<>();
        for (int i = 0; i < mAnswerEts.size(); i++) {
            String answer = mAnswerEts.get(i).getText().toString().trim();
            // One blank answer, after trimming, stops the whole submission with a toast.
            if (answer.length() == 0) {
                ToastManager.showToast(this, "请完成所有题目再提交");
                return;
            }
            VipLJGSAnswerBean bean = new VipLJGSAnswerBean();
            bean.setQuestion_id(mQuestionIds.get(i));
            bean.setAnswer(answer);
            answers.add(bean);
        }
        Map<String, String> body = new HashMap<>();
        body.put("exercise_id", String.valueOf(mExerciseId));
        // Elapsed milliseconds are divided down to whole seconds, e.g. 95400 ms gives 95.
        body.put("duration", String.valueOf((SystemClock.elapsedRealtime() - mStartTime) / 1000));
        // The answers list is sent as a JSON string in one form field.
        body.put("answer_content", GsonManager.modelToString(answers));
        showLoading();
        mVipRequest.submit(body);
    }

    @Override
    public void requestCompleted(JSONObject response, String tag) {
        hideAllLoading();
        if ("exercise_detail".equals(tag)) {
            VipLJGSResp resp = GsonManager.getModel(response, VipLJGSResp.class);
            if (resp != null && resp.getResponse_code() == 1) {
                showDetail(resp);
            }
        } else if ("submit".equals(tag)) {
            // optInt gives 0 when the code is missing, so a reply without response_code counts as
            // a failure and the screen stays open with the answers.
            if (response != null && response.optInt("response_code") == 1) {
                ToastManager.showToast(this, "提交成功");
                finish();
            } else {
                ToastManager.showToast(this, "提交失败，请稍后再试");
            }
        }
    }

    @Override
    public void requestCompleted(JSONArray response, String tag) {
        hideAllLoading();
    }

    @Override
    public void requestEndedWithError(VolleyError error, String tag) {
        hideAllLoading();
        // Only a failed detail load gets the retry view; a failed submit shows a toast and keeps
        // the typed answers.
        if ("exercise_detail".equals(tag)) {
            showNetworkError(new NetworkErrorViewListener() {
                @Override
                public void onRefresh() {
                    getData();
                }
            });
        } else {
            ToastManager.showToast(this, "网络故障，请稍后再试");
        }
    }
}
