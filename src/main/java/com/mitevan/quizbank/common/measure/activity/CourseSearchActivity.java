/*
 * Drives a course search screen: on creation it builds the views, then creates a CourseSearchModel
 * with this activity as its view, asks it for hot and history keywords, and registers on EventBus.
 * A search starts from the search button, the Enter key or a tapped keyword tag, and the model
 * answers through the ICourseSearchView callbacks below, which switch between keyword tags, the
 * result list and the empty state. Results live in mProductList, which the adapter built in
 * refreshHighLightKeys shares, so showContent refills that list in place and needs that adapter to
 * exist first. Scrolling to the bottom asks the model for more, and purchase events mark a listed
 * course as bought.
 */
package com.mitevan.quizbank.common.measure.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.SimpleItemAnimator;

import com.mitevan.lib_basic.CommentDialog;
import com.mitevan.lib_basic.EventMsg;
import com.mitevan.lib_basic.KeybordS;
import com.mitevan.lib_basic.LectorAvatarSP;
import com.mitevan.lib_basic.YaoguoViewUtils;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_basic.customui.FlowLayout;
import com.mitevan.lib_basic.customui.YGListView;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_course.coursecenter.adapter.ProductCourseItemDelegate;
import com.mitevan.lib_course.coursecenter.adapter.YGCutDownMultiItemTypeAdapter;
import com.mitevan.lib_course.coursecenter.model.YGCountDownManager;
import com.mitevan.lib_course.coursecenter.netresp.ProductM;
import com.mitevan.lib_course.coursecenter.netresp.TeacherM;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.MeasureConstants;
import com.mitevan.quizbank.common.measure.model.CourseSearchModel;
import com.mitevan.quizbank.common.measure.view.ICourseSearchView;
import com.mitevan.quizbank.customui.RippleView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程搜索页
 */
public class CourseSearchActivity extends BaseActivity
        implements View.OnClickListener, ICourseSearchView, MeasureConstants, XRecyclerView.LoadingListener {

    private EditText mEtSearch;
    /**
     * Backs the adapter created in refreshHighLightKeys; it is only cleared and refilled, never
     * reassigned, so the adapter keeps seeing the same list.
     */
    private List<ProductM> mProductList = new ArrayList<>();
    private YGListView mListView;
    private YGCutDownMultiItemTypeAdapter mAdapter;
    private CourseSearchModel mModel;
    /**
     * Bound to the list view in refreshHighLightKeys, started after each filled result through
     * startTimer, and cancelled in onDestroy.
     */
    private YGCountDownManager mYgCountDownManager;
    private LinearLayout mNoneView;
    private LinearLayout mNoResult;
    private LinearLayout mLlHistroyKeyword;
    private FlowLayout mFlHotKeyword;
    private FlowLayout mFlHistoryKeyword;
    private LinearLayout mLlHotKeyword;
    private ImageView mIvDelete;
    private ImageView mIvClear;

    /**
     * 隐藏键盘
     */
    private void hideSoftKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Without a focused view there is no window token to hide the keyboard from, so the method
        // does nothing.
        View v = getCurrentFocus();
        if (v == null)
            return;
        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // The model gets this activity both as context and as its ICourseSearchView, so its
        // answers arrive at the show* callbacks; onCreate runs initView first so those callbacks
        // find their views.
        mModel = new CourseSearchModel(this, this);
        mModel.getHotKey();
        mModel.getHistoryKey();

        // Paired with the unregister in onDestroy; receiveEventMsg only gets messages while
        // registered.
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化输入框
     */
    private void initEditText() {
        mEtSearch = (EditText) findViewById(R.id.measure_search_et);
        if (mEtSearch == null) {
            return;
        }

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text shows the clear icon, including text set by showHotKeyWord or a tapped
                // tag; empty text hides it.
                if (s.toString().length() > 0) {
                    mIvClear.setVisibility(View.VISIBLE);
                } else {
                    mIvClear.setVisibility(View.GONE);
                }
            }
        });

        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the Enter key-down starts a search. Every other key event, except the
                // Enter key-up, empties both the shown list and the model's list.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    search();
                } else if (keyCode != KeyEvent.KEYCODE_ENTER) {
                    if (mProductList != null) {
                        mProductList.clear();
                        if (mModel.mList != null) {
                            mModel.mList.clear();
                        }
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // Returning false leaves the key unconsumed, so the EditText still handles typing
                // and Enter itself.
                return false;
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initView() {

        ImageButton btn = (ImageButton) findViewById(R.id.measure_search_btn);
        if (btn != null) {
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(this);
        }

        mIvClear = (ImageView) findViewById(R.id.measure_search_clear);
        if (mIvClear != null) {
            mIvClear.setOnClickListener(this);
        }

        // Must come after the lookup of mIvClear, because the text listener added there uses that
        // field.
        initEditText();

        mListView = (YGListView) findViewById(R.id.measure_search_lv);
        setYGListView(mListView);

        mYgCountDownManager = new YGCountDownManager();

        mNoneView = (LinearLayout) findViewById(R.id.ll_search_none);
        mNoResult = (LinearLayout) findViewById(R.id.ll_search_no_result);
        mLlHistroyKeyword = (LinearLayout) findViewById(R.id.ll_histroy_keyword);
        mIvDelete = (ImageView) findViewById(R.id.iv_delete);
        mFlHotKeyword = (FlowLayout) findViewById(R.id.fl_hot_keyword);
        mFlHistoryKeyword = (FlowLayout) findViewById(R.id.fl_histroy_keyword);
        mLlHotKeyword = (LinearLayout) findViewById(R.id.ll_hot_keyword);

        mIvDelete.setOnClickListener(this);

        YaoguoViewUtils.getFocusAndShowSoftKeyboard(this, mEtSearch);
    }

    /**
     * 搜索
     */
    private void search() {
        if (mEtSearch == null) {
            return;
        }
        String keyword = mEtSearch.getText().toString();
        // An empty box starts nothing: no loading indicator and no model request.
        if (keyword.length() == 0) {
            return;
        }
        showLoading();
        mModel.search(keyword);
        // The keyboard is hidden only after the request has been handed to the model.
        hideSoftKeyboard();
    }

    /**
     * 设置ListView
     */
    private void setYGListView(YGListView listView) {

        listView.setDivider(R.drawable.custom_divider);
        // 禁用下拉刷新，启用上拉加载
        listView.setPullRefreshEnabled(false);
        listView.setLoadingMoreEnabled(true);
        // 消除刷新时的闪屏
        ((SimpleItemAnimator)listView.getItemAnimator()).setSupportsChangeAnimations(false);
        listView.getItemAnimator().setChangeDuration(0);
        //刷新和加载的监听事件
        listView.setLoadingListener(this);
        // First text is the footer while more is loading, second once everything is loaded.
        listView.setFootViewText("正在加载中", "已加载全部课程");
    }

    /**
     * 设置tags
     */
    private void showHotKeyWordTags(List<String> tags, final FlowLayout flowLayout, LinearLayout llHotKeyword) {
        // Serves both the hot and the history panels; a null or empty list hides both the tag flow
        // and its container.
        if (tags == null || tags.size() <= 0) { // 没有标签，隐藏
            flowLayout.setVisibility(View.GONE);
            llHotKeyword.setVisibility(View.GONE);
            return;
        }

        flowLayout.setVisibility(View.VISIBLE);
        // Old tags are dropped first, so calling this again with a new list replaces the tags
        // rather than appending.
        flowLayout.removeAllViews();

        for (int i = 0; i < tags.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_keyword_tag, null);
            final RippleView rvKeyword = (RippleView)view.findViewById(R.id.rv_keyword);
            final TextView tvKeyword = (TextView)view.findViewById(R.id.tv_keyword);
            // Empty strings get no tag at all, so ["java", "", "math"] yields two tags.
            if (!"".equals(tags.get(i))) {
                final String name = tags.get(i);
                tvKeyword.setText(name);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YaoguoViewUtils.hideSoftKeyboard(CourseSearchActivity.this, mEtSearch);
                        rvKeyword.animateRipple();
                        mEtSearch.setText(name);
                        mEtSearch.setSelection(name.length());
                        // Unlike search(), a tag tap sends the keyword straight to the model
                        // without showing the loading indicator.
                        mModel.search(name);
                    }
                });
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Margins are in pixels: none left and bottom, 10 above and 16 to the right of
                // each tag.
                lp.setMargins(0, 10, 16, 0);
                view.setLayoutParams(lp);
                flowLayout.addView(view, flowLayout.getChildCount());
            }
        }
    }

    /**
     * 开始倒计时
     */
    private void startTimer() {

        // Does nothing until both the countdown manager and the adapter exist, so no timer runs
        // before refreshHighLightKeys has built the adapter.
        if (mYgCountDownManager == null) {
            return;
        }

        if (mAdapter == null) {
            return;
        }

        mYgCountDownManager.startTimer();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.measure_search_btn:
                search();
                break;
            case R.id.measure_search_clear:
                // Clearing the box reloads the history keywords and hides the no-result message
                // that showNone made visible.
                mEtSearch.setText("");
                mModel.getHistoryKey();
                mNoResult.setVisibility(View.GONE);
                break;
            case R.id.iv_delete:
                // Deleting history goes through a confirmation dialog; only OK clears it in the
                // model and hides the history panel, cancel does nothing.
                new CommentDialog.Builder(this).setTitleVisible(true)
                        .setTitle("提示")
                        .setContent("是否删除历史记录？")
                        .setOkText("删除")
                        .setCancle("算了")
                        .setOkClicks(new CommentDialog.OnClicks() {
                            @Override
                            public void onOkClicks(View view) {
                                mModel.clearHistoryKey();
                                mLlHistroyKeyword.setVisibility(View.GONE);
                                mFlHistoryKeyword.setVisibility(View.GONE);
                            }

                            @Override
                            public void onCancleClicks(View view) {

                            }
                        }).show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_course_search);

        initView();
        initData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the countdown so it no longer updates the list after the screen is gone.
        if (mYgCountDownManager != null) {
            mYgCountDownManager.cancel();
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {

        // Called when the list is scrolled to the bottom (load-more is enabled in setYGListView);
        // the next-page request is left to the model.
        mModel.loadMore();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The keyboard is closed before finishing so it does not stay up after the screen is
            // gone.
            KeybordS.closeKeybord(this);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Left empty because pull-to-refresh is disabled in setYGListView.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * EventBus消息，购买后刷新对应课程状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventMsg(EventMsg msg) {
        switch (msg.getCode()) {
            // Message code 26208 carries a product id in getId(); the matching listed course is
            // marked as purchased.
            case 26208:

                if (mProductList == null) {
                    return;
                }

                int productId = msg.getId();

                // Scans from the end and stops at the first match, so if an id appears twice only
                // its last entry is updated.
                for (int i = mProductList.size() - 1; i >= 0; i--) {
                    ProductM productM = mProductList.get(i);

                    if (productM.getProduct_id() == productId) {
                        productM.setIs_purchased(true);
                        if (mAdapter != null) {
                            // The row position is one past the list index, e.g. the product at
                            // index 2 is refreshed at position 3.
                            mAdapter.notifyItemChanged(i + 1);
                        }
                        break;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void refreshHighLightKeys(List<String> keywords) {
        // Each call builds a new adapter over the same mProductList and installs it, replacing any
        // earlier adapter.
        mAdapter = new YGCutDownMultiItemTypeAdapter<>(this, mProductList);

        // 填充数据
        ProductCourseItemDelegate itemDelegate = new ProductCourseItemDelegate(this);
        itemDelegate.setKeywordsList(keywords);
        // Teacher avatars come from a JSON string read through LectorAvatarSP and parsed into
        // TeacherM by GsonManager.
        itemDelegate.setTeachersAvatars(GsonManager.getModel(LectorAvatarSP.getString(this), TeacherM.class));

        mAdapter.addItemViewDelegate(itemDelegate);

        mListView.setAdapter(mAdapter);

        mYgCountDownManager.bindListView(mListView);
    }

    @Override
    public void setNoMore(boolean noMore) {
        // Passes the model's end-of-data flag to the list so its footer and load-more state follow
        // it.
        mListView.setNoMore(noMore);
    }

    @Override
    public void showContent(List<ProductM> productList) {

        // Null and empty both hide the list and the history tags; only a non-empty result also
        // hides mNoneView.
        if (productList == null || productList.size() == 0) { // 无搜索结果，gone ListView和历史记录
            mListView.setVisibility(View.GONE);
            mFlHistoryKeyword.setVisibility(View.GONE);
        } else { // 有搜索结果，展示ListView gone无结果 历史记录
            mListView.setVisibility(View.VISIBLE);
            mFlHistoryKeyword.setVisibility(View.GONE);
            mNoneView.setVisibility(View.GONE);
        }

        if (productList == null) {
            return;
        }

        // Refilled in place, so an empty result clears the shown rows while null leaves the
        // previous rows untouched; mAdapter must already exist here.
        mProductList.clear();
        mProductList.addAll(productList);
        mAdapter.notifyDataSetChanged();
        startTimer();
    }

    @Override
    public void showHistoryKeyWord(List<String> historyKeyWord) {
        // The container is only made visible here; hiding it for an empty list happens inside
        // showHotKeyWordTags.
        if (historyKeyWord != null && historyKeyWord.size() > 0) {
            mLlHistroyKeyword.setVisibility(View.VISIBLE);
        }

        showHotKeyWordTags(historyKeyWord, mFlHistoryKeyword, mLlHistroyKeyword);
    }

    @Override
    public void showHotKeyWord(List<String> hotKeyWord) {
        if (hotKeyWord != null && hotKeyWord.size() > 0) {
            String key1 = hotKeyWord.get(0);
            // The first non-empty hot keyword is prefilled into the box with the cursor at its
            // end, but no search is started.
            if (!TextUtils.isEmpty(key1)) {
                mEtSearch.setText(key1);
                mEtSearch.setSelection(key1.length());
            }
        }

        showHotKeyWordTags(hotKeyWord, mFlHotKeyword, mLlHotKeyword);
    }

    @Override
    public void showLoadMore(List<ProductM> productList) {

        // showContent replaces the whole shown list with productList, so a list holding only the
        // new page would drop the earlier rows.
        if (mAdapter != null) {
            showContent(productList);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNoMoreToast() {
        Toast.makeText(this, "已加载全部课程", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showNone() {
        // Shows the empty-state panels and hides the history ones; tapping the clear button later
        // hides mNoResult again.
        mNoneView.setVisibility(View.VISIBLE);
        mNoResult.setVisibility(View.VISIBLE);
        mLlHistroyKeyword.setVisibility(View.GONE);
        mFlHistoryKeyword.setVisibility(View.GONE);
    }

    @Override
    public void stopXListView() {
        mListView.reset();
    }
}
