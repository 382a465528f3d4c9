/*
 * Lets the user pick a channel for a mock exam, book it and then move on to
 * MockApplySuccessActivity. MockSelectApplyModel holds the page state (intent extras, option and
 * search lists, type and parent id) and fetches data; this activity renders that state through the
 * IMockSelectApplyView methods and passes user actions back. With mActivityLevel 1 the choice
 * comes from a radio dialog over mSelectList. With level 2 the dialog picks a parent and requests
 * its children, the search box queries by keyword, and the apply button looks the typed name up in
 * mSearchList. Booking happens at once when mCanEdit is true, otherwise after a confirmation
 * dialog.
 */
package com.mitevan.quizbank.common.mock.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.YaoguoViewUtils;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.mock.model.MockSelectApplyModel;
import com.mitevan.quizbank.common.mock.netdata.MockSelectApplyResp;
import com.mitevan.quizbank.common.mock.view.IMockSelectApplyView;

import java.util.List;

/**
 * 报名页面
 */

public class MockSelectApplyActivity
        extends BaseActivity
        implements IMockSelectApplyView, View.OnClickListener {

    private Button mBtApply;
    private LinearLayout mLlSearchContainer;
    private RelativeLayout mRlSearch;
    private TextView mTvHadBooked;
    private ScrollView mSclSearch;
    private TextView mTvSelect;
    private EditText mEtSearch;
    private View mSearchNotExistTip;
    private TextView mTvClearSearch;
    private View mMainView;
    /**
     * Built on the first showSelectAlert call and reused afterwards, so its radio buttons are the
     * ones made from mSelectList at that time.
     */
    private AlertDialog mDialog;

    /**
     * Holds the page state that the view methods below read; it is created in initData and given
     * this activity twice.
     */
    private MockSelectApplyModel mModel;

    // 初始化数据
    private void initData() {

        // Missing extras fall back to 0, false or null; a level of 0 makes the apply button do
        // nothing. mType and mParentId are set before getData runs.
        mModel = new MockSelectApplyModel(this, this);
        mModel.mBookedDetail = getIntent().getStringExtra("book_detail");
        mModel.mMockId = getIntent().getIntExtra("mock_id", 0);
        mModel.mActivityId = getIntent().getIntExtra("activity_id", 0);
        mModel.mCanEdit = getIntent().getBooleanExtra("can_edit", false);
        mModel.mActivityLevel = getIntent().getIntExtra("activity_level", 0);
        mModel.mType = "parent";
        mModel.mParentId = 0; // 第一层的为0
        mModel.getData();
    }

    /**
     * Sets three listeners on the search box: touch gates the keyboard on an earlier selection,
     * Enter runs the keyword search, and text changes recolour the apply button.
     */
    private void initEditText() {

        mEtSearch = (EditText) findViewById(R.id.mock_select_apply_search_et);
        mEtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    showSoftKeyBoardState();
                }

                // Returning false lets the EditText handle the touch as well, so focus and cursor
                // placement still happen.
                return false;
            }
        });

        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-down half of Enter is handled, so one press starts one search, and
                // returning false leaves the key to the EditText's default handling.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {

                    String name = mEtSearch.getText().toString();
                    if (name.length() == 0) {
                        ToastManager.showToast(getApplicationContext(), "请输入搜索内容");
                    } else {
                        // 显示清空按钮
                        showClearSearch(true);
                        // 调用搜索接口
                        mModel.getMockActivityChannel(name);
                    }
                }

                return false;
            }
        });

        // editText 文字变化的监听器
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {

                // Colour only: an empty box shows the border colour and any text shows green; the
                // button stays clickable either way, and onClick does its own empty check.
                if (s == null || s.toString().length() == 0) {
                    updateButtonState(false);
                } else {
                    updateButtonState(true);
                }
            }
        });
    }

    private void initView() {

        View rlSelect = findViewById(R.id.mock_select_apply_select_rl);
        mBtApply = (Button) findViewById(R.id.mock_select_apply_bt);
        TextView tvBottomTip = (TextView) findViewById(R.id.mock_select_apply_bottom_tip_tv);

        mTvHadBooked = (TextView) findViewById(R.id.mock_select_apply_select_had_booked_tv);
        mMainView = findViewById(R.id.mock_select_apply_main);
        mRlSearch = (RelativeLayout) findViewById(R.id.mock_select_apply_search_rl);
        mTvSelect = (TextView) findViewById(R.id.mock_select_apply_select_tv);
        mSclSearch = (ScrollView) findViewById(R.id.mock_select_apply_search_detail_scl);
        mLlSearchContainer = (LinearLayout) findViewById(R.id.mock_select_apply_search_detail_container);
        mSearchNotExistTip = findViewById(R.id.mock_select_apply_search_not_exist_tip);
        mTvClearSearch = (TextView) findViewById(R.id.mock_select_apply_clear_search_tv);

        mBtApply.setOnClickListener(this);
        rlSelect.setOnClickListener(this);
        tvBottomTip.setOnClickListener(this);
        mTvClearSearch.setOnClickListener(this);
        initEditText();
    }

    // 显示报名确认提示弹窗
    private void showAffirmApplyAlert(final int channelId) {

        // The dialog is not cancelable, so it closes only through one of its two buttons; confirm
        // books with the application context and then leaves for the success page.
        new AlertDialog.Builder(this)
                .setMessage(R.string.mock_select_apply_affirm_apply_title)
                .setCancelable(false)
                .setNegativeButton(R.string.alert_n, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        // 调起报名接口
                        mModel.bookMock(getApplicationContext(), channelId);
                        // 跳转到成功页面
                        skipToApplySuccessActivity();
                    }
                })
                .show();
    }

    // 根据情况,显示报名的状态
    private void showApplyState(List<MockSelectApplyResp.ChannelBean> selectList, String selectName) {

        // 获得该选择的name相对的id
        int channelId = mModel.getChannelId(selectList, selectName);
        // A result of -1 is treated as no match, for example a typed name that is not in the
        // search results; otherwise mCanEdit decides whether to book at once or ask first.
        if (channelId != -1) {
            if (mModel.mCanEdit) {
                // 请求报名接口
                mModel.bookMock(this, channelId);
                // 跳转到成功页面
                skipToApplySuccessActivity();
            } else {
                // 显示报名确认弹窗
                showAffirmApplyAlert(channelId);
            }
        } else {
            ToastManager.showToast(getApplicationContext(), "报名信息有误，请检查");
        }
    }

    // 显示底部提示的弹窗
    private void showBottomTipAlert() {

        // Nothing is shown when the model has no tip text.
        if (mModel.mBottomTipDesc == null || mModel.mBottomTipDesc.length() == 0) {
            return;
        }

        new AlertDialog.Builder(this)
                .setMessage(mModel.mBottomTipDesc)
                .setCancelable(true)
                .setNegativeButton(R.string.mock_select_apply_bottom_tip_alert_bt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void showSelectAlert() {

        // With no options there is no dialog, so tapping the select row does nothing.
        if (mModel.mSelectList == null || mModel.mSelectList.size() == 0) {
            return;
        }

        if (mDialog != null) {
            mDialog.show();
            return;
        }

        mDialog = new AlertDialog.Builder(this).create();
        mDialog.setCanceledOnTouchOutside(true);
        // The layout is put on the window only after show(), because AlertDialog installs its own
        // content when it is first shown.
        mDialog.show();

        final Window window = mDialog.getWindow();
        if (window == null) return;

        window.setContentView(R.layout.alert_mock_select_apply);
        final WindowManager.LayoutParams params = window.getAttributes();
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        final RadioGroup radioGroup = (RadioGroup) window.findViewById(R.id.alert_mock_select_apply_rg);
        // 获得当前有多少的数据
        int size = mModel.mSelectList.size();
        // Entries that are null or have an empty name get no button.
        for (int i = 0; i < size; i++) {
            final MockSelectApplyResp.ChannelBean channelBean = mModel.mSelectList.get(i);
            // 判断数据是否正常
            if (channelBean == null || channelBean.getName().length() == 0) {
                continue;
            }
            // 数据正常,获得name
            final RadioButton rbt = new RadioButton(this);
            rbt.setText(channelBean.getName());
            radioGroup.addView(rbt);
            rbt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // Only the newly checked button acts; unchecking the previous one in the
                    // RadioGroup also fires its listener, with false.
                    if (isChecked) {

                        String selectName = rbt.getText().toString();
                        // 更新选择的名称
                        updateSelectName(selectName);

                        // Level 1 completes the choice here. Level 2 treats the pick as a parent
                        // and requests its children, with mType child, mParentId set to the chosen
                        // id and an empty keyword.
                        switch (mModel.mActivityLevel) {

                            case 1:

                                // 如果是第一层的,选择完成后,则更新button
                                updateButtonState(true);
                                break;

                            case 2:

                                // 调用接口
                                mModel.mType = "child"; // 子列表
                                mModel.mParentId = channelBean.getId(); // 父id
                                mModel.getMockActivityChannel("");
                                break;

                            default:
                                break;
                        }

                        // The dialog is dismissed rather than discarded, so the next open shows
                        // the same checked button.
                        mDialog.dismiss();
                    }
                }
            });
        }

        // Runs once after the buttons are laid out, then removes itself.
        radioGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                radioGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Caps the window at 45 percent of the screen. On a display 1920 px tall,
                // maxHeight is 864, so a 1000 px group shrinks the window to 864 while a 600 px
                // group leaves it as it is.
                int maxHeight = (int) ((double) displayMetrics.heightPixels * 0.45); // 屏幕的45%
                if (radioGroup.getHeight() >= maxHeight) {
                    params.height = maxHeight;
                    window.setAttributes(params);
                }
            }
        });
    }

    // 更新软键盘获得焦点的状态
    private void showSoftKeyBoardState() {

        // A label of 请选择, or an empty one, means nothing has been picked in the dialog yet; the
        // box is then made unfocusable and no keyboard opens.
        String str = mTvSelect.getText().toString();
        if ("请选择".equals(str) || str.length() == 0) {
            lostFocus();
            ToastManager.showToast(getApplicationContext(), "请先选择前一项");
        } else {
            YaoguoViewUtils.getFocusAndShowSoftKeyboard(this, mEtSearch);
        }
    }

    private void updateButtonState(boolean ok) {

        if (ok) {
            mBtApply.setBackgroundColor(ContextCompat.getColor(this, R.color.green));
        } else {
            mBtApply.setBackgroundColor(ContextCompat.getColor(this, R.color.common_border_color));
        }
    }

    // 更新editText的内容
    private void updateEditText(String name) {

        // The cursor goes to the end of the inserted name; the text change also runs the
        // TextWatcher, which turns the apply button green.
        if (name == null || name.length() == 0) {
            mEtSearch.setText("");
        } else {
            mEtSearch.setText(name);
            mEtSearch.setSelection(name.length());
        }
    }

    // 更新mTvSelect里面的内容
    private void updateSelectName(String selectName) {

        // 请选择 is the placeholder that showSoftKeyBoardState and onClick test for, so an empty name
        // restores it.
        if (selectName == null || selectName.length() == 0) {
            mTvSelect.setText("请选择");
        } else {
            mTvSelect.setText(selectName);
        }
    }

    @Override
    public void lostFocus() {

        // Clearing both flags stops the box from taking focus by touch or by keys.
        mEtSearch.setFocusable(false);
        mEtSearch.setFocusableInTouchMode(false);
    }

    @Override
    public void showHadBookedText() {
        // Shows the book_detail extra stored in initData.
        mTvHadBooked.setText(mModel.mBookedDetail);
        mTvHadBooked.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMainView() {
        mMainView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setEditTextHintText(String hintText) {

        // Setting the hint also makes the search row visible.
        mEtSearch.setHint(hintText);
        mRlSearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void showClearSearch(boolean show) {

        mTvClearSearch.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showSearchDetail() {

        // With no results only the tip shows; the container is hidden but keeps its old rows until
        // a later non-empty result clears them.
        if (mModel.mSearchList == null || mModel.mSearchList.size() == 0) {
            // 没有搜索结果
            mSearchNotExistTip.setVisibility(View.VISIBLE);
            mLlSearchContainer.setVisibility(View.GONE);

        } else {

            // 先清除容器里的数据
            mLlSearchContainer.removeAllViews();
            // 给容器赋值
            for (final MockSelectApplyResp.ChannelBean channelBean : mModel.mSearchList) {
                // Null or unnamed entries get no row.
                if (channelBean == null || channelBean.getName().length() == 0) {
                    continue;
                }
                // 数据正常, 获得View对象
                View view = LayoutInflater.from(this).inflate(R.layout.activity_mock_select_apply_search_detail_tv, null);
                final TextView textView = (TextView) view.findViewById(R.id.activity_mock_select_apply_search_tv);
                textView.setText(channelBean.getName());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Tapping a result only copies its name into the box; booking still waits
                        // for the apply button.
                        String name = textView.getText().toString();
                        updateEditText(name);
                    }
                });

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(layoutParams);
                // 加入到布局里面
                mLlSearchContainer.addView(view);
            }
            // 更新显示为已存在的视图
            mSearchNotExistTip.setVisibility(View.GONE);
            mLlSearchContainer.setVisibility(View.VISIBLE);
        }

        // 显示视图
        mSclSearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.mock_select_apply_select_rl:

                // 展示弹窗
                showSelectAlert();
                break;

            case R.id.mock_select_apply_bt:

                // The level decides where the chosen name comes from: level 1 reads the dialog
                // label and looks it up in mSelectList, level 2 reads the box text and looks it up
                // in mSearchList, and any other level ignores the tap.
                switch (mModel.mActivityLevel) {

                    case 1:

                        String selectName = (String) mTvSelect.getText();
                        if ("请选择".equals(selectName)) {
                            ToastManager.showToast(getApplicationContext(), "请先选择");
                        } else {
                            showApplyState(mModel.mSelectList, selectName);
                        }

                        break;

                    case 2:

                        String editTextName = mEtSearch.getText().toString();
                        if (editTextName.length() == 0) {
                            ToastManager.showToast(getApplicationContext(), "请先选择");
                        } else {
                            showApplyState(mModel.mSearchList, editTextName);
                        }

                        break;

                    default:
                        break;
                }
                break;

            case R.id.mock_select_apply_bottom_tip_tv:

                // 点击显示底部提示弹窗
                showBottomTipAlert();
                break;

            // Reloads with an empty keyword, the same request that a level-2 parent choice makes.
            case R.id.mock_select_apply_clear_search_tv:

                // 清空搜索内容
                mEtSearch.setText("");
                // 隐藏清空按钮
                showClearSearch(false);
                // 调用请求
                mModel.getMockActivityChannel("");
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_select_apply);
        // initView binds the fields that the view methods use, so it runs before initData starts
        // the model's getData.
        initView();
        initData();
    }

    /**
     * Forwards the model's mActivityId, mChannelId and mMockId fields, then finishes this page so
     * that Back does not return to it.
     */
    public void skipToApplySuccessActivity() {

        Intent intent = new Intent(this, MockApplySuccessActivity.class);
        intent.putExtra("activity_id", mModel.mActivityId);
        intent.putExtra("channel_id", mModel.mChannelId);
        intent.putExtra("mock_id", mModel.mMockId);
        startActivity(intent);
        finish();
    }
}
