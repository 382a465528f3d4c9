/*
 * Shows a full-screen answer sheet dialog over a MeasureBidActivity: the paper name above a
 * five-column grid of questions, which arrive as a JSON string in the arguments and are parsed in
 * onCreate. Tapping a cell posts the cell position over EventBus and closes the sheet. The submit
 * button starts a chain of confirmation dialogs. For a mock exam (measure type 4), the host first
 * checks the server time; then sumitAnswer counts blank and over-length answers and picks the next
 * dialog, and the last OK calls back into the host to submit. Timer text arrives through
 * onMsgArrive, which updates the toolbar title once the view exists.
 */
package com.mitevan.quizbank.common.measure.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitevan.lib_basic.CommentDialog;
import com.mitevan.lib_basic.EventMsg;
import com.mitevan.lib_basic.MsgListener;
import com.mitevan.lib_basic.SharedUtil;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.activity.MeasureBidActivity;
import com.mitevan.quizbank.common.measure.adapter.MeasureBidSheetAdapter;
import com.mitevan.quizbank.common.measure.model.MeasureBidModel;
import com.mitevan.quizbank.common.measure.netdata.MeasureBidResp;
import com.mitevan.quizbank.common.shenlunmock.activity.BuyCorrectionsActivity;
import com.google.gson.reflect.TypeToken;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 提单答题卡
 */
public class MeasureBidSheetFragment extends DialogFragment implements View.OnClickListener, MsgListener,
                                                                       MultiItemTypeAdapter.OnItemClickListener {

    /**
     * TIME and CHANGECOLOR are keys read from the bundles given to onMsgArrive; the other four
     * keys carry the arguments written by newInstance and read back in onCreate.
     */
    public static final String TIME = "TIME";
    public static final String CHANGECOLOR = "change_color";
    public static final String PAPERNAME = "paperName";
    public static final String ANSWER = "answer";
    public static final String MEASURETYPE = "measureType";
    public static final String PAPERID = "PAPERID";

    /**
     * Set in onAttach by casting the host. The dialogs, the grid adapter and the submit calls all
     * use it, so the host must be a MeasureBidActivity.
     */
    private MeasureBidActivity mBidActivity;
    private TextView tv_paper_name;        // 试卷名
    private RecyclerView rl_answer;        // 回答情况的RecyclerView
    private View mView;
    private Toolbar toolbar;

    private String paperName;            // 试卷名字
    /**
     * Decoded from the ANSWER JSON in onCreate and handed to the grid adapter; sumitAnswer later
     * reads each question's input answer and length limit from these same objects.
     */
    private List<MeasureBidResp.QuestionM> questions;    // 试卷里的question列表
    private int measureType;            // 判断是否是模考 模考是4
    private int paperId;

    /**
     * 初始化View
     */
    private void initView() {

        // Called from onCreateView after mView is inflated, so every lookup here depends on that
        // order.
        tv_paper_name = (TextView) mView.findViewById(R.id.tv_paper_name);
        rl_answer = (RecyclerView) mView.findViewById(R.id.rl_answer);

        //添加事件监听
        mView.findViewById(R.id.submit).setOnClickListener(this);

        //设置试卷名字
        tv_paper_name.setText(this.paperName);

        // Five cells per row, so 12 questions fill two full rows and put two cells on a third.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mBidActivity, 5);
        rl_answer.setLayoutManager(gridLayoutManager);
        MeasureBidSheetAdapter adapter = new MeasureBidSheetAdapter(mBidActivity, questions);
        rl_answer.setAdapter(adapter);

        // Cell clicks go to onItemClick, which posts the position and closes the sheet.
        adapter.setOnItemClickListener(this);
    }

    //是否为模考
    private boolean isMock() {
        return measureType == 4;
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long presses unconsumed.
        return false;
    }

    @Override
    public void onMsgArrive(int what, Bundle bundle) {

        //显示时间
        if (what == 0) {
            // Code 0 only replaces the title text and keeps its current color.
            String time = bundle.getString(MeasureBidSheetFragment.TIME);

            // toolbar stays null until onCreateView runs, so messages that arrive earlier are
            // dropped.
            if (toolbar != null) {
                toolbar.setTitle(time);
            }
        } else if (what == 1) {//显示时间, 需要时改变标题颜色

            String time = bundle.getString(MeasureBidSheetFragment.TIME);
            boolean change = bundle.getBoolean(MeasureBidSheetFragment.CHANGECOLOR);

            if (toolbar != null) {
                toolbar.setTitle(time);

                // Nothing here switches the color back, so once a message sets change the title
                // keeps the highlight color until the view is recreated.
                if (change) {
                    toolbar.setTitleTextColor(Color.parseColor("#FFCD02"));
                }
            }
        }
    }

    /**
     * 生成答题卡fragment
     *
     * @param paperName   试卷名
     * @param answer      题目列表json
     * @param paperId     试卷id
     * @param measureType 测验类型, 模考是4
     */
    public static MeasureBidSheetFragment newInstance(String paperName, String answer, int paperId,
                                                      int measureType) {
        // The values go into the arguments bundle, so onCreate can read them again when the
        // fragment is recreated.
        MeasureBidSheetFragment fragment = new MeasureBidSheetFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PAPERNAME, paperName);
        bundle.putString(ANSWER, answer);
        bundle.putInt(PAPERID, paperId);
        bundle.putInt(MEASURETYPE, measureType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes creation through newInstance; without arguments, getArguments() returns null and
        // the reads below throw.
        Bundle bundle = getArguments();

        //初始化数据
        this.paperId = bundle.getInt(PAPERID);
        this.paperName = bundle.getString(PAPERNAME);
        // This JSON is decoded by GsonManager into the QuestionM list just below.
        String answer = bundle.getString(ANSWER);
        measureType = bundle.getInt(MEASURETYPE);


        //创建list
        questions = GsonManager.getModel(answer,
                new TypeToken<List<MeasureBidResp.QuestionM>>() {
                }.getType());

        // Must be called before the dialog is created, which is why it sits in onCreate and not in
        // onCreateView.
        setStyle(STYLE_NORMAL,
                R.style.Measure_Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_measure_bid_sheet, container);
        toolbar = (Toolbar) mView.findViewById(R.id.toolbar);

        // mBidActivity is usable here because onAttach runs before onCreateView.
        toolbar.setBackgroundColor(ContextCompat.getColor(mBidActivity, R.color.themecolor));
        //设置title颜色
        toolbar.setTitleTextColor(ContextCompat.getColor(mBidActivity, R.color.white));
        toolbar.setNavigationIcon(R.drawable.scratch_paper_exit);
        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

        //初始化View
        initView();

        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Throws ClassCastException if the host activity is not a MeasureBidActivity.
        mBidActivity = (MeasureBidActivity) activity;
    }

    @Override
    public void onResume() {
        // The dialog window exists by onResume; stretching it to MATCH_PARENT in both directions
        // makes the sheet fill the screen.
        Window window = getDialog().getWindow();
        if (window != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setLayout(width, height);
        }

        super.onResume();
    }

    private void submitMockAnswer() {
        if (mBidActivity instanceof MeasureBidActivity) {
            mBidActivity.submitMockAnswer();
        }
    }

    /**
     * Only mock exams take this path. sumitAnswer runs only when the host reports that the server
     * time allows submitting; otherwise nothing is shown.
     */
    private void getServerTime() {

        // 判断服务器的时间是否可以提交
        mBidActivity.getServerTime(new MeasureBidModel.CanSubmitMockAnswer() {
            @Override
            public void canSubmit(boolean can) {

                if (can) {
                    sumitAnswer();
                }
            }
        });
    }

    /**
     * 提交答案前判断是否可以提交
     */
    private void sumitAnswer() {
        // For example, answers "", "abc" with limit 2, and "ok" with limit 0 give unDoneCount 1
        // and wordOutMax 1. A limit of 0 means no length check.
        int unDoneCount = 0;
        int wordOutMax = 0;

        for (MeasureBidResp.QuestionM question : questions) {
            String input = question.getInputAnswer();
            //判断是否全做完
            if (input == null || TextUtils.isEmpty(input)) {
                unDoneCount ++;
                continue;
            }

            //判断字数是否超过最大值
            int max = question.getUp();
            if (max != 0 && input.length() > max) {
                wordOutMax ++;
            }
        }

        // Unanswered questions are reported first, with wordOutMax passed along so the overrun
        // warning can follow. Next comes the overrun warning, then the final confirmation.
        if (unDoneCount != 0) {
            showNoDone(unDoneCount, wordOutMax);
        } else if (wordOutMax != 0){//有字数超限的时候
            showWordOverrun();
        } else {

            if (isMock()) {//模考

                showMokcDone();
            } else {

                // The stored show_alert flag decides whether the insufficient-corrections prompt
                // comes first. The same value is passed on so showDone can pick its text.
                boolean showAlert = SharedUtil.getBoolean("show_alert");
                if (showAlert) {

                    showNoCorrect(showAlert);
                } else {

                    showDone(showAlert);
                }
            }
        }
    }

    /**
     * 批改次数不足弹框
     */
    public void showNoCorrect(final boolean isShowAlert) {
        // Cancel still goes on to the submit confirmation with the same flag. OK opens
        // BuyCorrectionsActivity with the paper id and name and leaves the sheet open.
        new CommentDialog.Builder(mBidActivity).setCancle("暂不续费")
               .setOkText("去续费").setContent("批改次数不足")
               .setCancleClicks(new CommentDialog.OnClicks() {

            @Override
            public void onCancleClicks(View v) {

                showDone(isShowAlert);
            }

            @Override
            public void onOkClicks(View v) {

                Intent intent = new Intent();
                intent.setClass(mBidActivity, BuyCorrectionsActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("from", 2);

                intent.putExtra("paper_id", paperId);
                intent.putExtra("paper_name", paperName);
                mBidActivity.startActivity(intent);
            }
        }).build().show();
    }

    /**
     * 有未做完的试题
     */
    @SuppressLint("StringFormatInvalid")
    private void showNoDone(int unDoneCount, final int wordOutMax) {
        // The resource is a format string that receives the undone count. OK continues along the
        // same path sumitAnswer takes after this step, and cancel does nothing further here.
        final String content = getResources().getString(R.string.buy_corrections_isdone);
        new CommentDialog.Builder(mBidActivity).setContent(String.format(content, unDoneCount))
                .setCancleClicks(new CommentDialog.OnClicks() {

                    @Override
                    public void onCancleClicks(View v) {

                    }

                    @Override
                    public void onOkClicks(View v) {


                        // The dialog can outlive its host; returning here avoids opening more
                        // dialogs on a missing or finishing activity.
                        if (mBidActivity == null || mBidActivity.isFinishing()) {
                            return;
                        }

                        // wordOutMax is the count captured when the dialog was built, so answers
                        // edited since then are not recounted.
                        if (wordOutMax != 0) {
                            showWordOverrun();
                        } else {

                            //模考
                            if (isMock()) {
                                showMokcDone();
                            } else {//提单

                                boolean showAlert = SharedUtil.getBoolean("show_alert");
                                if (showAlert) {
                                    showNoCorrect(showAlert);
                                } else {
                                    showDone(showAlert);
                                }
                            }
                        }
                    }
                }).build().show();
    }

    /**
     * 字数超过最大值
     */
    private void showWordOverrun() {
        // Only an OK button is shown, and no click handler is attached, so submission stops here
        // and the user goes back to edit.
        final String content = getResources().getString(R.string.word_overrun);
        new CommentDialog.Builder(mBidActivity).setContent(content)
                .setCancleVisible(false).setOkText("去修改")
                .show();
    }

    @Override
    public void onClick(View v) {
        //答完题弹框
        if (v.getId() == R.id.submit) {
            // Mock exams wait for the server-time check; other papers are validated straight away.
            if (isMock()) {
                getServerTime();
            } else {
                sumitAnswer();
            }
        }
    }

    /**
     * 确认提交弹框
     * @param isShowAlert
     */
    public void showDone(final boolean isShowAlert) {

        final String content;
        // isShowAlert picks the message: false gives the plain done text, and true gives the
        // confirm-submit text used after the corrections prompt.
        if (!isShowAlert) {
            content = getResources().getString(R.string.buy_corrections_done);
        } else {

            content = getResources().getString(R.string.shenlun_confirm_submit);
        }
        new CommentDialog.Builder(mBidActivity).setContent(content)
                .setOkText("提交")
                .setCancleClicks(new CommentDialog.OnClicks() {

                    @Override
                    public void onCancleClicks(View v) {

                    }

                    @Override
                    public void onOkClicks(View v) {

                        submitAnswer();
                    }
                }).build().show();
    }

    private void submitAnswer() {
        // Uses getActivity() rather than mBidActivity. Once the fragment is detached this returns
        // null, and the instanceof test then skips the submit.
        FragmentActivity activity = getActivity();

        if (activity instanceof MeasureBidActivity) {
            ((MeasureBidActivity) activity).submitBidAnswer();
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        //跳转到预定位置
        EventBus.getDefault().post(new EventMsg(26260).setId(position));
        // The clicked grid position is posted over EventBus under a fixed event code before the
        // sheet closes.
        dismiss();
    }

    /**
     * Final confirmation for mock exams: OK hands off to the host's submitMockAnswer, and cancel
     * does nothing here.
     */
    public void showMokcDone() {
        String content = getResources().getString(R.string.buy_corrections_done_mock);
        new CommentDialog.Builder(mBidActivity).setContent(content)
                .setOkText("提交")
                .setCancleClicks(new CommentDialog.OnClicks() {
                    @Override
                    public void onCancleClicks(View v) {

                    }

                    @Override
                    public void onOkClicks(View v) {

                        submitMockAnswer();
                    }
                }).build().show();
    }
}
