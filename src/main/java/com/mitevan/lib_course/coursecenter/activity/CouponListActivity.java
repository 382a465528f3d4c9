/*
 * Shows the coupons for one order and lets the user apply one usable coupon to it. onCreate reads
 * the "order_id" and "price" extras, and initData starts the coupon-list request and adds the two
 * tabs. requestCompleted routes the "coupon_list" reply to dealCouponListData, which fills the
 * list and wires the tab and row listeners over that reply. A row tap in the usable tab stores the
 * coupon id in mFreeId. The confirm button then sends updateOrderCoupon, and an "update_order"
 * reply with code 1 returns result 201 and closes the screen.
 */
package com.mitevan.lib_course.coursecenter.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.adapter.CouponListAdapter;
import com.mitevan.lib_course.coursecenter.netresp.CouponListResp;
import com.mitevan.lib_course.coursecenter.netresp.CouponM;
import com.mitevan.lib_course.coursecenter.network.CApiConstants;
import com.mitevan.lib_course.coursecenter.network.CRequest;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponListActivity extends BaseActivity implements RequestCallback, CApiConstants{
    private TabLayout mTabLayout;
    private ListView mListView;
    private View mNoUseView;
    private String mOrderId;
    private String mPrice;
    private Button mConfirmBtn;
    private View mParentView;
    /**
     * Built lazily by showCouponNotice and reused on later calls.
     */
    private PopupWindow mCouponNoticePop;
    /**
     * Id of the coupon tapped in the usable tab; 0 means nothing was picked, and confirm then
     * closes without updating the order.
     */
    private int mFreeId;
    private CouponListAdapter mAdapter;
    private CRequest mRequest;
    /**
     * Created on first use in showInviteCodePop and shown again on each later menu tap.
     */
    private InviteCodePopDialog inviteCodedialog;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list);

        setTitle("优惠券");

        Intent intent = getIntent();
        mOrderId = intent.getStringExtra("order_id");
        mPrice = intent.getStringExtra("price");

        initView();
        initData();
    }

    private void initView() {
        mParentView = findViewById(R.id.parent_view);

        mTabLayout = (TabLayout) findViewById(R.id.tablayout);
        mListView = (ListView) findViewById(R.id.coupon_list);
        mNoUseView = findViewById(R.id.no_use_view);
        mConfirmBtn = (Button) findViewById(R.id.confirm_btn);
    }

    private void initData() {
        mRequest = new CRequest(this, this);
        mRequest.getCouponList(mOrderId, mPrice);

        mTabLayout.addTab(mTabLayout.newTab().setText("可用优惠券"));
        mTabLayout.addTab(mTabLayout.newTab().setText("不可用优惠券"));

        // Confirm applies the picked coupon through the server, and the screen closes only when
        // the reply handled in requestCompleted succeeds; with no pick it just closes.
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFreeId != 0) {
                    mRequest.updateOrderCoupon(mOrderId, mFreeId);
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Any parse failure, null result or non-1 response_code leaves the default tab labels and an
     * empty list.
     */
    private void dealCouponListData(JSONObject jsonObject) {
        final CouponListResp couponListResp = GsonManager.getModel(jsonObject, CouponListResp.class);
        if (couponListResp == null) {
            return;
        }

        if (couponListResp.getResponse_code() != 1) {
            return;
        }

        // Each label gets its count appended only when that list is non-empty, so 3 usable coupons
        // give the label ending in "（3）", while an empty or null list keeps the plain label.
        if (couponListResp.getCan_use() != null
                && couponListResp.getCan_use().size() != 0) {
            String tab = "可用优惠券（" + couponListResp.getCan_use().size() + "）";
            mTabLayout.getTabAt(0).setText(tab);
        }

        if (couponListResp.getNot_use() != null
                && couponListResp.getNot_use().size() != 0) {
            String tab = "不可用优惠券（" + couponListResp.getNot_use().size() + "）";
            mTabLayout.getTabAt(1).setText(tab);
        }

        // The adapter starts on the usable list because the first tab added is the selected one.
        mAdapter = new CouponListAdapter(couponListResp.getCan_use(), this);
        mListView.setAdapter(mAdapter);

        // The empty view appears only for a non-null empty list; a null list takes the else branch
        // and shows the list view.
        if (couponListResp.getCan_use() != null
                && couponListResp.getCan_use().size() == 0) {
            mNoUseView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            mNoUseView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }

        // Registered here rather than in initData because both tabs read the final couponListResp
        // captured from this reply.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    mAdapter.setList(couponListResp.getCan_use());

                    if (couponListResp.getCan_use() != null
                            && couponListResp.getCan_use().size() == 0) {
                        mNoUseView.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    } else {
                        mNoUseView.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                    }
                } else if (tab.getPosition() == 1) {
                    mAdapter.setList(couponListResp.getNot_use());

                    if (couponListResp.getNot_use() != null
                            && couponListResp.getNot_use().size() == 0) {
                        mNoUseView.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    } else {
                        mNoUseView.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                    }
                }

                // Redraws the rows from whichever list setList just received.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the usable tab allows a pick, so mFreeId always comes from can_use, and
                // position indexes can_use because that is the adapter's list in tab 0.
                if (mTabLayout.getSelectedTabPosition() == 0) {
                    setSelectedListViewItem(position);

                    CouponM couponM = couponListResp.getCan_use().get(position);
                    mFreeId = couponM.getId();
                }
            }
        });
    }

    /**
     * Shows the check icon on the tapped row and hides it on every other row that currently has a
     * view; for example, with first visible position 5 and a tap at position 7, only child 2 shows
     * the icon.
     */
    private void setSelectedListViewItem(int position) {
        // child views only cover the visible rows, so offset by the first visible position
        int firstVisible = mListView.getFirstVisiblePosition();
        for (int i = 0; i < mListView.getChildCount(); i++) {
            ImageView iv = (ImageView) mListView.getChildAt(i).findViewById(R.id.check_iv);
            if(iv != null){
                if(i + firstVisible == position){
                    iv.setVisibility(View.VISIBLE);
                }
                else{
                    iv.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps repeated menu builds from adding a second item.
        menu.clear();

        // The item is added and then retitled, and onOptionsItemSelected matches on this final
        // title, so the two strings must stay identical.
        MenuItem refreshMenu = menu.add("刷新").setTitle("使用说明");
        MenuItemCompat.setShowAsAction(refreshMenu, MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if ("使用说明".equals(item.getTitle())) {
            showInviteCodePop();
        }

        // Runs for every item, so the base class still handles items other than this one.
        return super.onOptionsItemSelected(item);
    }

    private void showCouponNotice() {
        if (mCouponNoticePop == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.coupon_notice, null);
            TextView noticeTv = (TextView) view.findViewById(R.id.notice_tv);
            String text = "1.一个订单最多只能使用一张优惠券；\n" +
                    "2.示例网校官网、示例网校App均可使用优惠券；\n" +
                    "3.优惠券金额小于订单金额即可使用，按优惠券面值减免商品部分金额支付；\n" +
                    "4.优惠券不支持转让、赠送、兑换；\n" +
                    "5.优惠券仅限在注明的有效期内使用；\n" +
                    "6.如果用户账号内有可用的优惠劵，则在用户支付订单时，系统会默认选择一张优惠劵用于抵扣相应的订单金额。如果用户不想使用该默认的优惠券，可以在订单支付页面手动选择其他优惠券或者取消优惠券的使用；\n" +
                    "7.如果用户在支付订单时使用了优惠券，则该优惠券被占用，在该订单未支付成功的情况下该优惠券占用时间为10分钟，10分钟以后该优惠券可以重新使用；\n" +
                    "8.如果使用优惠券的订单支付成功后发生退款，所使用的优惠券不再退还。";
            noticeTv.setText(text);

            mCouponNoticePop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mCouponNoticePop.setBackgroundDrawable(getResources().getDrawable(R.color.transparency));

            TextView confirmTv = (TextView) view.findViewById(R.id.confirm_tv);
            confirmTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCouponNoticePop.dismiss();
                }
            });
        }

        // Dims the activity window to half opacity while the popup is showing; the dismiss
        // listener below restores full opacity.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);

        // Centered over mParentView, the root view bound in initView.
        mCouponNoticePop.showAtLocation(mParentView, Gravity.CENTER, 0, 0);

        mCouponNoticePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    private void showInviteCodePop() {
        // Fetched once and kept for later dialog shows.
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }

        if (inviteCodedialog == null) {
            inviteCodedialog = new InviteCodePopDialog();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        }
        // Each call shows the same dialog instance under the tag "Invite".
        inviteCodedialog.show(fragmentManager, "Invite");
    }

    @Override
    public void requestCompleted(JSONObject response, String apiName) {

        // A null reply is ignored for both APIs.
        if (null == response) {
            return;
        }

        if ("coupon_list".equals(apiName)) {
            dealCouponListData(response);
        } else if ("update_order".equals(apiName)) {
            // optInt gives 0 when the key is missing, so such a reply counts as a failure and the
            // screen stays open.
            int responseCode = response.optInt("response_code");
            if (responseCode == 1) {
                // Result 201 goes back to the launching screen only after the order's coupon has
                // been updated.
                setResult(201);
                finish();
            }
        }

    }

    /**
     * Array replies and request errors are not handled, so a failed request leaves the screen
     * unchanged.
     */
    @Override
    public void requestCompleted(JSONArray response, String apiName) {

    }

    @Override
    public void requestEndedWithError(VolleyError error, String apiName) {

    }

    /**
     * Static nested class, so the fragment framework can recreate it through its no-argument
     * constructor.
     */
    @SuppressLint("ValidFragment")
    public static class InviteCodePopDialog extends DialogFragment {

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.invite_code_notice, null);
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText("优惠券说明");
            // The rule text here matches the text in showCouponNotice, so a change to the rules
            // has to be made in both places.
            TextView noticeTv = (TextView) view.findViewById(R.id.invite_code_notice_tv);
            String text = "1.一个订单最多只能使用一张优惠券；\n" +
                    "2.示例网校官网、示例网校App均可使用优惠券；\n" +
                    "3.优惠券金额小于订单金额即可使用，按优惠券面值减免商品部分金额支付；\n" +
                    "4.优惠券不支持转让、赠送、兑换；\n" +
                    "5.优惠券仅限在注明的有效期内使用；\n" +
                    "6.如果用户账号内有可用的优惠劵，则在用户支付订单时，系统会默认选择一张优惠劵用于抵扣相应的订单金额。如果用户不想使用该默认的优惠券，可以在订单支付页面手动选择其他优惠券或者取消优惠券的使用；\n" +
                    "7.如果用户在支付订单时使用了优惠券，则该优惠券被占用，在该订单未支付成功的情况下该优惠券占用时间为10分钟，10分钟以后该优惠券可以重新使用；\n" +
                    "8.如果使用优惠券的订单支付成功后发生退款，所使用的优惠券不再退还。";
            noticeTv.setText(text);

            TextView confirmTv = (TextView) view.findViewById(R.id.confirm_tv);
            confirmTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the dialog; showInviteCodePop keeps the instance, and the next tap
                    // shows it again.
                    dismiss();
                }
            });

            return view;
        }
    }
}
