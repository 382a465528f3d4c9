/*
 * Shows a fixed text about teacher remarks on a mock exam report and lets the user apply for one.
 * initData copies the intent extras into the model: mock id, sold-out flag, product id and product
 * type. A tap on the description text either opens a sold-out dialog or asks the model to
 * purchase, and both paths log statistics. skipToOrderInfoActivity opens the order page for a
 * result, and a result code of 200 from that page is passed back to this activity's caller before
 * it closes.
 */
package com.mitevan.quizbank.common.measure.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.mitevan.lib_basic.StatisticsManager;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_pay.ProductOrderInfoActivity;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.model.MeasureMockReportTeacherRemarkModel;
import com.mitevan.quizbank.common.measure.netdata.MeasureMockReportTeacherRemarkResp;
import com.mitevan.quizbank.common.measure.view.IMeasureMockReportTeacherRemarkView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MeasureMockReportTeacherRemarkActivity extends BaseActivity implements View.OnClickListener, IMeasureMockReportTeacherRemarkView {

    /**
     * Extra keys that callers use to start this screen. initData reads each one and falls back to
     * 0, false or null when it is absent.
     */
    public static final String INTENT_MOCK_ID = "mock_id";
    public static final String INTENT_SOLD_OUT = "sold_out";
    public static final String INTENT_PRODUCT_ID = "product_id";
    public static final String INTENT_PRODUCT_TYPE = "product_type";

    private LinearLayout mRemarkDescLl;
    private TextView mRemarkDescTv;

    /**
     * Holds the values read from the intent and runs the purchase. It is created in initData, so
     * it is null before that call.
     */
    private MeasureMockReportTeacherRemarkModel mModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_report_teacher_remark);
        setTitle("模考总动员");
        // initView must run before showRemarkDesc, which adds rows to mRemarkDescLl and would
        // otherwise hit a null container.
        initView();
        initData();
        showRemarkDesc();
        initListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 200 is acted on, so any other result leaves this screen open. setResult
        // comes before finish so that the caller receives 200.
        if (resultCode == 200) {
            setResult(200);
            finish();
            StatisticsManager.track(this, "2.5-购买模考报告成功");
        }
    }

    private void initView() {
        mRemarkDescLl = findViewById(R.id.mock_report_remark_desc_ll);
        mRemarkDescTv = findViewById(R.id.mock_report_remark_desc_tv);
    }

    private void initData() {

        // The activity is passed both as the context and as the view that the model reports to.
        mModel = new MeasureMockReportTeacherRemarkModel(this, this);

        mModel.mMockId = getIntent().getIntExtra(INTENT_MOCK_ID, 0);
        mModel.mIsSoldOut = getIntent().getBooleanExtra(INTENT_SOLD_OUT, false);
        mModel.mProductId = getIntent().getIntExtra(INTENT_PRODUCT_ID, 0);
        // The product type has no default and stays null when the extra is missing.
        mModel.mProductType = getIntent().getStringExtra(INTENT_PRODUCT_TYPE);
    }

    private void initListener() {
        mRemarkDescTv.setOnClickListener(this);
    }

    private void showRemarkDesc() {

        // Each paragraph becomes its own TextView, in array order. The leading full-width spaces
        // serve as a first-line indent.
        String[] descArray = new String[]{
                "　　亲爱的小伙伴, 首先恭喜你顺利地完成了此次模考, 又一次为自己增添了一枚成\"公\"的砝码！",
                "　　众多的公考小伙伴克制住了体内的洪荒之力而踏实地完成了模考, 简直令胖果欣喜若狂。但同时令胖果倍感忧伤的是, 好多小伙伴只关注了自己的模考分数, 而没有重视试卷分析, 或根本不会分析, 导致胖果精心设计的模考只发挥出了四到五成的功力, 好难过, 胖果不甘心！",
                "　　俗话说: 知耻而后勇。胖果利用自己多年积攒的人脉, 为大家集齐了各科目的大咖, 为你的此次模考试卷打造专业化、个性化、系统化的千字试卷分析。胖果希望你能以此为例, 学会分析试卷, 学会找到自己的问题, 学会制定解决问题的方法, 提高成绩就是早晚的事！",
                "　　来吧！快来申请吧！"
        };

        for (String desc : descArray) {

            addTextView(desc);
        }
    }

    private void addTextView(String descStr) {

        TextView descTv = new TextView(this);

        descTv.setTextColor(ContextCompat.getColor(this, R.color.common_text));
        descTv.setTextSize(17);
        // setLineSpacing takes an added amount and a multiplier, so each line gets 1 pixel on top
        // of 1.2 times the normal line height.
        descTv.setLineSpacing(1, (float) 1.2);
        descTv.setText(descStr);
        // Each paragraph fills the container's width, and its height wraps the text.
        descTv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mRemarkDescLl.addView(descTv);
    }

    private void showSoldOutAlert() {

        // The dialog's only button dismisses it and also finishes the activity, so a sold-out user
        // leaves the screen.
        new AlertDialog.Builder(this)
                .setTitle("抱歉")
                .setMessage("教师点评已售罄")
                .setNegativeButton("下次再抢", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.mock_report_remark_desc_tv) {

            // Both branches log the same two events and differ only in the Apply value and the
            // purchase-state field. This lets the statistics tell sold-out taps apart from
            // purchase attempts.
            if (mModel.mIsSoldOut) {

                showSoldOutAlert();
                HashMap<String, String> map = new HashMap<>();
                map.put("Apply", "Soldout");
                StatisticsManager.onEvent(MeasureMockReportTeacherRemarkActivity.this, "MockPostil", map);

                // JSONObject.put declares JSONException, which is why this is wrapped in try. If
                // put throws, only the track call is skipped.
                try {
                    JSONObject json = new JSONObject();
                    json.put("购买状态", "已售罄");
                    StatisticsManager.track(this, "2.5-模考报告-名师点评说明-点击申请点评", json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                mModel.purchaseTeacherRemark();
                HashMap<String, String> map = new HashMap<>();
                map.put("Apply", "Purchase");
                StatisticsManager.onEvent(MeasureMockReportTeacherRemarkActivity.this, "MockPostil", map);

                try {
                    JSONObject json = new JSONObject();
                    json.put("购买状态", "未售罄");
                    StatisticsManager.track(this, "2.5-模考报告-名师点评说明-点击申请点评", json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void showTeacherRemark(MeasureMockReportTeacherRemarkResp resp) {

    }

    /**
     * 跳转至订单详情页面
     *
     * @param orderId
     */
    @Override
    public void skipToOrderInfoActivity(int orderId) {
        // The order id goes under order_num and the source tag under zg_from. Request code 0 is
        // never checked, because onActivityResult reacts to the result code alone.
        Intent intent = new Intent(this, ProductOrderInfoActivity.class);
        intent.putExtra("order_num", orderId);
        intent.putExtra("zg_from", "mock_remark");
        startActivityForResult(intent, 0);

        StatisticsManager.track(this, "2.5-模考报告名师点评-订单支付页面");
    }
}
