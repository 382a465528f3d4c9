/*
 * Shows one course product, picked by the "type" and "id" extras, and runs its purchase flow.
 * onCreate reads the extras, binds views and hands type and id to a ProductDetailModel. The
 * model's getData answers through showDetail, which fills the header and builds tabs whose titles
 * select fragments in changeFragment; for products not yet bought it also sets up the bottom bar
 * in dealBottomView. The bottom button either opens OrderActivity for a result or asks the model
 * to book, and bookSuccess starts the countdown that setCanPurchase ends. The "from" extra decides
 * which result code or EventBus message is sent when the page is left by back or home.
 */
package com.mitevan.lib_course.coursecenter.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.jzvd.JZVideoPlayer;

import com.mitevan.lib_basic.ChatManager;
import com.mitevan.lib_basic.EventMsg;
import com.mitevan.lib_basic.GlobalSettingManager;
import com.mitevan.lib_basic.TimerUtil;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.UmengManager;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.fragment.CourseBaseDetailFragment;
import com.mitevan.lib_course.coursecenter.fragment.CourseLectorsIntroFragment;
import com.mitevan.lib_course.coursecenter.fragment.QAFragment;
import com.mitevan.lib_course.coursecenter.iviews.IProductDetailBaseView;
import com.mitevan.lib_course.coursecenter.model.ProductDetailModel;
import com.mitevan.lib_course.coursecenter.netresp.CourseItemM;
import com.mitevan.lib_login.model.business.LoginModel;
import com.google.android.material.tabs.TabLayout;
import com.umeng.socialize.media.UMImage;

import org.greenrobot.eventbus.EventBus;

public class ProductDetailActivity extends BaseActivity implements IProductDetailBaseView {

    /**
     * Serves as both the request code for OrderActivity and the result code that closes this page
     * when OrderActivity returns it; see onActivityResult.
     */
    private static final int REQUEST_CODE_SUCCESS = 200;

    /**
     * Product kind from the "type" extra; it is copied into the model and checked in
     * onCreateOptionsMenu, where only "product" gets a share item.
     */
    public String mType;
    /**
     * Product id from the "id" extra, -1 when the extra is absent; it is also appended to the
     * share URL.
     */
    public int mTypeId;
    /**
     * Caller tag from the "from" extra; "practice" and "pay_success" change what happens on back
     * or home.
     */
    private String mFrom;

    private ProductDetailModel mModel;
    private CourseBaseDetailFragment mCourseBaseDetailFragment;
    private CourseLectorsIntroFragment mCourseLectorsIntroFragment;
    private QAFragment mQaFragment;
    /**
     * Sale start time of a presale product, set in dealBottomView and read by dealCountDown; it
     * stays null for other statuses.
     */
    private String mCanPurchasedTime;
    /**
     * Created only once a countdown starts and null otherwise, hence the null checks in
     * setCanPurchase and onDestroy.
     */
    private TimerUtil mTimerUtil;
    /**
     * Title from the "name" extra, used only inside the share captions.
     */
    private String mTitle;
    /**
     * Name and description are filled by showDetail and feed the share entry; they are null until
     * the product data arrives.
     */
    private String mName;
    private String mDescription;

    private RelativeLayout intro_view;
    private TextView mProductNameTv;
    private TextView mProductIntroInfoTv;
    private ImageView mProductReferIv;
    private TextView mProductStatusTv;
    private TextView mPurchasedNumTv;
    private TextView mPriceTv;
    private TextView mSaleTimeTv;
    private TabLayout mTabLayout;
    private FragmentManager mFragmentManager;
    private View mBottomView;
    private View mParentView;
    private long mTimestamp;
    private long mZXTimestamp;
    private SharedPreferences mSharedPreferences = null;
    private boolean mIsPurchased;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        setTitle("商品详情");
        // Extras are read first because initData hands type and id to the model.
        Intent intent = getIntent();
        mType = intent.getStringExtra("type");
        mTypeId = intent.getIntExtra("id", -1);
        mTitle = intent.getStringExtra("name");
        mFrom = intent.getStringExtra("from");

        initView();
        initData();
    }

    /**
     * Type and id are copied onto the model before getData is asked for the product.
     */
    private void initData() {
        mSharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        mModel = new ProductDetailModel(this, this);
        mModel.mType = mType;
        mModel.mTypeId = mTypeId;
        mModel.getData();
        mFragmentManager = getSupportFragmentManager();
        mTimestamp = System.currentTimeMillis();
    }

    private void initView() {
        intro_view = (RelativeLayout) findViewByid(R.id.intro_view);
        mParentView = findViewById(R.id.parent_view);
        mProductNameTv = (TextView) findViewById(R.id.product_name);
        mProductIntroInfoTv = (TextView) findViewById(R.id.intro_info);
        mTabLayout = (TabLayout) findViewById(R.id.product_detail_category_tab);
        mPriceTv = (TextView) findViewById(R.id.price_tv);
        mSaleTimeTv = (TextView) findViewById(R.id.product_sale_time);
        mPurchasedNumTv = (TextView) findViewById(R.id.product_purchase_num);
        mProductReferIv = (ImageView) findViewById(R.id.product_refer_tv);
        mProductStatusTv = (TextView) findViewById(R.id.status_tv);
        mBottomView = findViewById(R.id.bottom_view);
    }

    /**
     * Swaps the single fragment container to the fragment that matches a tab title; an unknown
     * title commits an empty transaction and leaves the container as it is. The purchased layout
     * never adds the 商品介绍 (product intro) tab, so the fragment it would show, which stays null for
     * purchased products, is never used.
     */
    private void changeFragment(String title) {

        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        if (title.equals("教师介绍")) {
            fragmentTransaction.replace(R.id.fragment_container_view, mCourseLectorsIntroFragment);
        } else if (title.equals("常见问题")) {
            fragmentTransaction.replace(R.id.fragment_container_view, mQaFragment);
        } else if (title.equals("商品介绍")) {
            fragmentTransaction.replace(R.id.fragment_container_view, mCourseBaseDetailFragment);
        }
        fragmentTransaction.commit();
    }

    /**
     * Fills the bottom bar for a product not yet bought. One listener covers both states of the
     * status button: when purchase is open it starts OrderActivity with the order details,
     * otherwise it asks the model to book, and the answer comes back in bookSuccess.
     */
    private void dealBottomView(final CourseItemM courseItemM) {

        // Made visible only here, so the bar appears only for products not yet bought.
        mBottomView.setVisibility(View.VISIBLE);
        showSaleTime(courseItemM.getShow_time_status(), courseItemM.getShow_time());
        showPurchasedNum(courseItemM.getPersons_num_status(), courseItemM.getPersons_num());
        // Price is shown with a ￥ prefix; for example, 99 becomes ￥99.
        mPriceTv.setText("￥" + courseItemM.getPrice());

        mProductStatusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (courseItemM.isCan_purchase()) {
                    Intent intent = new Intent(ProductDetailActivity.this, OrderActivity.class);
                    intent.putExtra("product_id", courseItemM.getProduct_id());
                    intent.putExtra("product_type", courseItemM.getPayment_type());
                    intent.putExtra("need_qq", courseItemM.isNeed_qq());
                    intent.putExtra("need_invite_code", courseItemM.isCan_invite());
                    intent.putExtra("name", courseItemM.getName());
                    intent.putExtra("price", courseItemM.getPrice());
                    intent.putExtra("agreement", courseItemM.getAgreement());
                    intent.putExtra("agreement_title", courseItemM.getAgreement_title());
                    intent.putExtra("agreement_url", courseItemM.getAgreement_url());
                    intent.putExtra("cashback", courseItemM.getCashback());
                    intent.putExtra("need_address", courseItemM.isNeed_address());
                    intent.putExtra("is_free", courseItemM.isFree());
                    // Waits for OrderActivity's result so that a successful order can close this
                    // page.
                    startActivityForResult(intent, REQUEST_CODE_SUCCESS);
                } else {
                    mModel.bookCourse(courseItemM.getPayment_type(), courseItemM.getProduct_id());
                }
            }
        });

        // Per the inline notes, status 2 is normal sale, 3 is sold out and 1 is presale. Any other
        // value leaves the button label and colour from the layout, while the click listener above
        // stays attached.
        if (courseItemM.getProduct_status() == 2) {    //经典商品 正常售卖
            if (courseItemM.isCan_purchase()) {
                setCanPurchase();
            }
        } else if (courseItemM.getProduct_status() == 3) {   //售罄
            mProductStatusTv.setText("售罄");
            mProductStatusTv.setBackgroundColor(ContextCompat.getColor(ProductDetailActivity.this, R.color.login_gray));
            // This must come after setOnClickListener, which on Android makes the view clickable
            // again; in the reverse order the sold-out button would stay active.
            mProductStatusTv.setClickable(false);
        } else if (courseItemM.getProduct_status() == 1) {   //预售商品
            // Kept for dealCountDown, which can also run later from bookSuccess after a booking
            // made on this page.
            mCanPurchasedTime = courseItemM.getCan_purchase_time();
            if (courseItemM.isIs_booked()) {  //倒计时界面
                dealCountDown();
            } else {    //预约
                mProductStatusTv.setText("预约");
                mProductStatusTv.setBackgroundColor(ContextCompat.getColor(ProductDetailActivity.this, R.color.grade_tag));
                mProductStatusTv.setClickable(true);
            }
        }

        // The consultation icon opens a chat about this product, passing the logged-in user's id
        // and nickname, the product id as a string and the product type.
        mProductReferIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = LoginModel.getUserId();
                String userName = LoginModel.getNickName();

                ChatManager.openChatActivity(ProductDetailActivity.this, userId, userName, courseItemM.getName(),
                        courseItemM.getPrice(), courseItemM.getProduct_id() + "", courseItemM.getProduct_type(), 0);

            }
        });
    }

    /**
     * Shows the booked state and, when a start time is known, counts down to it; with a null or
     * empty time the button simply stays disabled as 已预约 (booked).
     */
    private void dealCountDown() {
        mProductStatusTv.setClickable(false);
        mProductStatusTv.setText("已预约");
        mProductStatusTv.setBackgroundColor(ContextCompat.getColor(this, R.color.course_unable_purchase));

        if (mCanPurchasedTime != null && !"".equals(mCanPurchasedTime)) {
            mTimerUtil = new TimerUtil();
            mTimerUtil.setIsCountdown(true);
            mTimerUtil.setCountdownLength(Utils.getSecondsByDateMinusNow(mCanPurchasedTime));
            mTimerUtil.setListener(new TimerUtil.OnTimerListener() {
                @Override
                public void onTimerTick(long ms) {
                    // Any tick at or below zero opens purchase; setCanPurchase also stops the
                    // timer itself.
                    if (ms <= 0) {
                        setCanPurchase();
                    }
                }
            });
            mTimerUtil.start();
        }
    }

    /**
     * Puts the status button in the active 报名 (sign up) state and stops any running countdown; it
     * is reached from status 2 products and from the countdown's final tick.
     */
    private void setCanPurchase() {
        mProductStatusTv.setClickable(true);
        mProductStatusTv.setText("报名");
        mProductStatusTv.setBackgroundColor(ContextCompat.getColor(ProductDetailActivity.this, R.color.product_status_sold_out_color));
        if (mTimerUtil != null) {
            mTimerUtil.stop();
        }
    }

    /**
     * Builds the sale-time line from a status code and the show_time text. For example, status 3
     * with show_time "5" gives 还有5天停售 (5 days until sale stops), and status 2 or 4 puts show_time
     * inside 今天…停售 or 今天…开售 (stops or starts today). Codes outside 2 to 5 hide the line with
     * INVISIBLE, which keeps its space in the layout.
     */
    private void showSaleTime(int showTimeStatus, String show_time) {

        mSaleTimeTv.setVisibility(View.VISIBLE);
        if (showTimeStatus == 2) {  //今天停售
            String nt = "今天" + show_time + "停售";
            mSaleTimeTv.setText(nt);
        } else if (showTimeStatus == 3) {   //还有多少天停售
            String ltd = "还有" + show_time + "天停售";
            mSaleTimeTv.setText(ltd);
        } else if (showTimeStatus == 4) {   //今天开售
            String nks = "今天" + show_time + "开售";
            mSaleTimeTv.setText(nks);
        } else if (showTimeStatus == 5) {    //还有多少天开售
            String ldk = "还有" + show_time + "天开售";
            mSaleTimeTv.setText(ldk);
        } else {
            mSaleTimeTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Code 1 shows a purchase count, so 12 gives 12人已购 (12 bought); code 2 shows remaining places,
     * 还有12名额; any other code hides the line.
     */
    private void showPurchasedNum(int personsNumStatus, int num) {
        if (personsNumStatus == 1) {
            mPurchasedNumTv.setVisibility(View.VISIBLE);
            mPurchasedNumTv.setText(num + "人已购");
        } else if (personsNumStatus == 2) {
            mPurchasedNumTv.setVisibility(View.VISIBLE);
            mPurchasedNumTv.setText("还有" + num + "名额");
        } else {
            mPurchasedNumTv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The page closes only when OrderActivity returns the same code 200 as its result; any
        // other result leaves the product page open.
        if (requestCode == REQUEST_CODE_SUCCESS && resultCode == REQUEST_CODE_SUCCESS) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        //全屏播放退出全屏
        if (JZVideoPlayer.backPress()) {
            // The video player took the back press (for example to leave fullscreen), so the page
            // stays open.
            return;
        }
        // Callers learn how the page was left: "practice" gets result 1002 and "pay_success" gets
        // an EventBus message with code 26257; the home button repeats the same routing.
        if ("practice".equals(mFrom)) {
            setResult(1002);
        } else if ("pay_success".equals(mFrom)) {
            EventBus.getDefault().post(new EventMsg(26257));
        }
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is rebuilt from scratch each time; the share item is matched later by its 分享
        // title rather than an id, so both strings must stay equal.
        menu.clear();
        if ("product".equals(mType)) {
            MenuItemCompat.setShowAsAction(menu.add("分享")
                    .setIcon(R.drawable.course_share), MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if ("分享".equals(menuItem.getTitle())) {
            String share_title = "听说上过\"" + mTitle + "\",一口气上岸不费劲儿～";
            String shareUrl = GlobalSettingManager.getProductShareUrl(this);
            UmengManager.UMShareEntity entity = new UmengManager.UMShareEntity();
            // The entry uses the product name and description from showDetail, a Weibo and Moments
            // caption built from the title extra, and the share URL with the product id appended;
            // for example, id 37 gives shareUrl followed by 37.
            entity.setTitle(mName)
                    .setText(mDescription).setWeiBoText(share_title).setWeChatMomentText(share_title)
                    .setTargetUrl(shareUrl + mTypeId)
                    .setUmImage(new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.share_default_img)))
                    .setFrom("Course");

            // 添加各产品线个性化设置
            if (getPackageName().contains("dailylearn")) {
                // Each app package sets its own title and share channel; a package that matches
                // none of the three checks shares nothing.
                entity.setTitle("我的每日一题");
                UmengManager.shareAction(this, entity, "dailylearn");
            }

            if (getPackageName().equals("com.mitevan.quizbank")) {
                if (TextUtils.isEmpty(entity.getTitle())) {
                    // Only this package keeps the product name when it exists and falls back to a
                    // fixed title when it is empty.
                    entity.setTitle("我的腰果公考");
                }
                UmengManager.shareAction(this, entity, "quizbank");
            }

            if (getPackageName().equals("com.mitevan.dailyplan")) {
                entity.setTitle("我的上岸计划");
                UmengManager.shareAction(this, entity, "dailyplan");
            }

        } else if (menuItem.getItemId() == android.R.id.home) {
            // Home follows the same routing as back but, unlike back, does not first let the video
            // player take the event.
            if ("practice".equals(mFrom)) {
                setResult(1002);
            } else if ("pay_success".equals(mFrom)) {
                EventBus.getDefault().post(new EventMsg(26257));
            }
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases any playing video when the page leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimerUtil != null) {
            // Stops the countdown so its listener does not keep acting on the views of a destroyed
            // page.
            mTimerUtil.stop();
        }

        // 回收全局保存的聊天窗口的引用
        ChatManager.remove("ProductDetail");
    }

    @Override
    public void showDetail(final CourseItemM courseItemM) {
        mName = courseItemM.getName();
        mProductNameTv.setText(courseItemM.getName());

        mDescription = courseItemM.getDescription();
        // The intro block stays hidden when the description is empty; the text is set either way.
        if (!TextUtils.isEmpty(mDescription)) {
            intro_view.setVisibility(View.VISIBLE);
        }

        mProductIntroInfoTv.setText(mDescription);

        if (courseItemM.isIs_purchased() == false) {
            dealBottomView(courseItemM);
            mIsPurchased = false;
        } else {
            mBottomView.setVisibility(View.GONE);
            mIsPurchased = true;
        }

        if (courseItemM.isIs_purchased() == true) {   //已经购买了的课程
            if (courseItemM.getLectors() != null && courseItemM.getLectors().size() > 0) {
                mTabLayout.addTab(mTabLayout.newTab().setText("教师介绍"));
            }

            mTabLayout.addTab(mTabLayout.newTab().setText("常见问题"));

            mCourseLectorsIntroFragment = CourseLectorsIntroFragment.newInstance(courseItemM);
            mQaFragment = QAFragment.newInstance("product");
        } else { //未购买
            mTabLayout.addTab(mTabLayout.newTab().setText("商品介绍"));

            if (courseItemM.getLectors() != null && courseItemM.getLectors().size() > 0) {
                mTabLayout.addTab(mTabLayout.newTab().setText("教师介绍"));
            }

            mTabLayout.addTab(mTabLayout.newTab().setText("常见问题"));

            mCourseBaseDetailFragment = CourseBaseDetailFragment.newInstance(courseItemM);
            mCourseLectorsIntroFragment = CourseLectorsIntroFragment.newInstance(courseItemM);
            mQaFragment = QAFragment.newInstance("product");
        }

        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                changeFragment(tab.getText().toString());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Tab 0 always exists because 常见问题 is added in both branches; the call is made by hand
        // because the listener is attached only after the tabs are added.
        changeFragment(mTabLayout.getTabAt(0).getText().toString());

    }

    @Override
    public void bookSuccess(boolean isSuccess) {
        if (isSuccess) {
            ToastManager.showToast(this, "预约成功");
            dealCountDown();
            showBookSuccessPop();
        } else {
            ToastManager.showToast(this, "预约失败");
        }
    }

    /**
     * Centres a confirmation popup over the page and dims the window to half alpha; the dismiss
     * listener restores full alpha, so any close, the confirm button included, brings the window
     * back.
     */
    private void showBookSuccessPop() {

        View popLayoutView = LayoutInflater.from(this).inflate(R.layout.book_success, null);
        final PopupWindow bookSuccess = new PopupWindow(popLayoutView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        bookSuccess.setBackgroundDrawable(getResources().getDrawable(R.color.transparency));
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        windowParams.alpha = 0.5f;
        getWindow().setAttributes(windowParams);

        bookSuccess.showAtLocation(mParentView, Gravity.CENTER, 0, 0);

        Button confirmBtn = (Button) popLayoutView.findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookSuccess.dismiss();
            }
        });

        bookSuccess.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams windowParams = ProductDetailActivity.this.getWindow().getAttributes();
                windowParams.alpha = 1;
                ProductDetailActivity.this.getWindow().setAttributes(windowParams);
            }
        });

    }
}
