/*
 * Shows the progress page of one group-buying order: a course card on top, then group status, a
 * countdown, member avatars or a member list, and the action buttons. onCreate registers the
 * activity by weak reference with BuyActivityManager and binds the views. Every onResume or
 * reloadView first resets all views to visible with the scroll container hidden. initData then
 * reads group_id, order_id and share_user_id from the intent into a GroupBuyingDetailModel and
 * asks it to fetch data. The model calls back through IGroupBuyingDetail: showCourseInfo and
 * showGroupInfo fill content, a showType* method hides what does not fit the status and reveals
 * the scroll container, and a model timer calls cutDownTextView to refresh the countdown.
 */
package com.mitevan.lib_course.coursecenter.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitevan.lib_basic.EventMsg;
import com.mitevan.lib_basic.GlobalSettingManager;
import com.mitevan.lib_basic.ImageManager;
import com.mitevan.lib_basic.LectorAvatarSP;
import com.mitevan.lib_basic.SharedUtil;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.UmengManager;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_basic.customui.FlowLayout;
import com.mitevan.lib_basic.customui.YGCustomDrawableTextView;
import com.mitevan.lib_basic.customui.YGDividerItemDecoration;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.adapter.GroupBuyingInfoAdapter;
import com.mitevan.lib_course.coursecenter.adapter.GroupBuyingProfilePictureAdapter;
import com.mitevan.lib_course.coursecenter.iviews.IGroupBuyingDetail;
import com.mitevan.lib_course.coursecenter.model.BuyActivityManager;
import com.mitevan.lib_course.coursecenter.model.GroupBuyingDetailModel;
import com.mitevan.lib_course.coursecenter.netresp.GroupBuyingDetailResp;
import com.mitevan.lib_course.coursecenter.netresp.GroupInfoM;
import com.mitevan.lib_course.coursecenter.netresp.ProductM;
import com.mitevan.lib_course.coursecenter.netresp.TeacherM;
import com.mitevan.lib_course.coursecenter.ui.CenterImageSpan;
import com.mitevan.lib_login.model.business.LoginModel;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.socialize.media.UMImage;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the view for the model's callbacks and as the click listener for the main button and
 * the course-detail text. The model holds the shared state (ids, prices, status, end times) that
 * the click and countdown handlers read.
 */
public class GroupBuyingDetailActivity extends BaseActivity implements IGroupBuyingDetail, View.OnClickListener {

    /**
     * These are the countdown, quota and status views of the group section; setAllViewVisibility
     * sets each of them back to VISIBLE before every load.
     */
    private TextView tv_group_count_down, tv_surplus_number, tv_group_status, tv_activity_end_time, tv_group_time,
            tv_group_desc, tv_course_detail, tv_group_cut_down_sec, tv_group_cut_down_hour, tv_group_cut_down_min;
    private Button btn_group;

    private LinearLayout
        ll_group_info_list,
        ll_group_info,
        ll_group_full,
        ll_course_bottom_btn,
        ll_group_cut_down,
        ll_top;

    private ImageView iv_group_buying_status;

    private RecyclerView lv_group_list;
    private RelativeLayout rl_group_buying_status;
    private RecyclerView rv_profile_picture;
    private ScrollView sv_my_group_buying_detail;

    /**
     * Set to this in onCreate; used for inflating lector tags, resolving colours and building
     * intents.
     */
    private Context mContext;
    /**
     * Created on the first initData and reused on later resumes. It is null before that, which is
     * why onDestroy, showGroupInfo, cutDownTextView and onClick check it.
     */
    private GroupBuyingDetailModel mModel;
    /**
     * Fallback avatar URL for a lector with no matching entry in lectors; filled by
     * setTeachersAvatars and used only when non-empty.
     */
    private String default_avatar = "";

    // 拼团活动中课程信息
    private TextView productNameTv;
    private TextView productTimeTv;
    private TextView productClassNumTv;
    private TextView productStatusTv;
    private TextView productSaleTimeTv;
    private TextView productPurchasedNumTv;
    private YGCustomDrawableTextView tvLiveRecorded;
    private ImageView time_icon;
    private LinearLayout llTimeCell;
    private TextView tvGroupBuyingPrice;
    private FlowLayout lectorsFl;

    /**
     * Lector name and avatar pairs parsed from the cached JSON in LectorAvatarSP; null until
     * setTeachersAvatars receives a non-null TeacherM.
     */
    private List<TeacherM.TeacheItem> lectors;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The weak reference lets the shared manager track this screen without keeping it alive
        // after it finishes.
        BuyActivityManager.getInstance().addActivity(new WeakReference<>(this));
        mContext = this;
        setContentView(R.layout.activity_my_group_buying_detail);
        setTitle("查看活动进度");
        // Only binds views; loading waits for onResume so that it reruns each time the screen
        // comes back.
        initView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The model exists only after the first onResume, so a screen destroyed before that has no
        // timer to stop.
        if (mModel == null) {
            return;
        }
        mModel.destroyTimer();
    }

    private void initData() {
        // One model instance serves the whole screen. On later calls its running countdown is
        // stopped first, and a new one is started only if showGroupInfo reaches showCutDownView.
        if (mModel == null) {
            mModel = new GroupBuyingDetailModel(this, this);
        } else {
            mModel.destroyTimer();
        }

        Intent intent = getIntent();
        // Missing int extras read as 0, and a missing share_user_id reads as null. The ids are
        // later put into the share link and the detail intent.
        mModel.mGroupId = intent.getIntExtra("group_id", 0);
        mModel.mOrderId = intent.getIntExtra("order_id", 0);
        mModel.mShareUserId = intent.getStringExtra("share_user_id");
        // Results come back through the IGroupBuyingDetail callbacks, not as a return value.
        mModel.getData();
    }

    private void initView() {
        tv_group_count_down = (TextView) findViewByid(R.id.tv_group_count_down);
        tv_surplus_number = (TextView) findViewByid(R.id.tv_surplus_number);
        tv_group_status = findViewById(R.id.tv_group_status);
        tv_activity_end_time = findViewById(R.id.tv_activity_end_time);
        btn_group = findViewById(R.id.btn_group);
        tv_group_time = findViewById(R.id.tv_group_time);
        tv_group_desc = findViewById(R.id.tv_group_desc);
        ll_group_info_list = findViewById(R.id.ll_group_info_list);
        ll_group_info = findViewById(R.id.ll_group_info);
        lv_group_list = findViewById(R.id.lv_group_list);
        ll_group_full = findViewById(R.id.ll_group_full);
        tv_course_detail = (TextView) findViewByid(R.id.tv_course_detail);
        tv_group_cut_down_sec = findViewById(R.id.tv_group_cut_down_sec);
        tv_group_cut_down_hour = findViewById(R.id.tv_group_cut_down_hour);
        tv_group_cut_down_min = findViewById(R.id.tv_group_cut_down_min);
        rl_group_buying_status = findViewById(R.id.rl_group_buying_status);
        rv_profile_picture = findViewById(R.id.rv_profile_picture);
        ll_course_bottom_btn = findViewById(R.id.ll_course_bottom_btn);
        ll_group_cut_down = findViewById(R.id.ll_group_cut_down);
        ll_top = findViewById(R.id.ll_top);
        sv_my_group_buying_detail = (ScrollView) findViewByid(R.id.sv_my_group_buying_detail);
        iv_group_buying_status = (ImageView) findViewByid(R.id.iv_group_buying_status);
        productNameTv = findViewById(R.id.product_name);
        productTimeTv = findViewById(R.id.product_time);
        lectorsFl = findViewById(R.id.lector_container);
        productClassNumTv = findViewById(R.id.product_class_num);
        productStatusTv = findViewById(R.id.product_status);
        productSaleTimeTv = findViewById(R.id.product_sale_time);
        productPurchasedNumTv = findViewById(R.id.product_perchased_num);
        time_icon = findViewById(R.id.time_icon);
        llTimeCell = findViewById(R.id.ll_time_cell);
        tvLiveRecorded = findViewById(R.id.tv_live_or_recorded);
        tvGroupBuyingPrice = findViewById(R.id.product_group_buying_price);

        // Divider drawable between the rows of the member list shown for the success and fail
        // states.
        YGDividerItemDecoration decoration = new YGDividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        decoration.setDivider(R.drawable.custom_group_buying_info_divider);
        lv_group_list.addItemDecoration(decoration);
        // Only these two views are wired; onClick tells them apart by view id.
        tv_course_detail.setOnClickListener(this);
        btn_group.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting before initData undoes whatever the previous showType* call hid, so a status
        // change between visits shows the right set of views.
        setAllViewVisibility();
        initData();
    }

    @Override
    public void reloadView() {
        // Skips a reload that arrives after the screen started finishing, so a finishing activity
        // starts no new fetch or timer.
        if (isFinishing()) {
            return;
        }
        setAllViewVisibility();
        initData();
    }

    /**
     * Makes visible again every view that any showType* method hides, and hides the scroll
     * container so nothing shows until a showType* method reveals it. Any new view that a
     * showType* method hides must be added here, or it stays hidden on the next load.
     */
    private void setAllViewVisibility() {
        tv_group_count_down.setVisibility(View.VISIBLE);
        tv_surplus_number.setVisibility(View.VISIBLE);
        tv_group_status.setVisibility(View.VISIBLE);
        tv_activity_end_time.setVisibility(View.VISIBLE);
        btn_group.setVisibility(View.VISIBLE);
        tv_group_time.setVisibility(View.VISIBLE);
        tv_group_desc.setVisibility(View.VISIBLE);
        ll_group_info_list.setVisibility(View.VISIBLE);
        ll_group_info.setVisibility(View.VISIBLE);
        lv_group_list.setVisibility(View.VISIBLE);
        ll_group_full.setVisibility(View.VISIBLE);
        tv_course_detail.setVisibility(View.VISIBLE);
        tv_group_cut_down_sec.setVisibility(View.VISIBLE);
        tv_group_cut_down_hour.setVisibility(View.VISIBLE);
        tv_group_cut_down_min.setVisibility(View.VISIBLE);
        rl_group_buying_status.setVisibility(View.VISIBLE);
        rv_profile_picture.setVisibility(View.VISIBLE);
        ll_course_bottom_btn.setVisibility(View.VISIBLE);
        ll_group_cut_down.setVisibility(View.VISIBLE);
        ll_top.setVisibility(View.VISIBLE);
        iv_group_buying_status.setVisibility(View.VISIBLE);
        sv_my_group_buying_detail.setVisibility(View.GONE);
    }

    @Override
    public void showCourseInfo(GroupBuyingDetailResp model) {

        // A null course_info leaves the whole course card as it was.
        ProductM course = model.getCourse_info();

        if (course != null) {
            // The id and name are kept on the model for the detail intent and the share text.
            mModel.mProductId = course.getProduct_id();
            mModel.mProductName = course.getName();

            // The cached lector JSON must be loaded before the lector tags are built below,
            // because that step reads lectors and default_avatar.
            setTeachersAvatars(GsonManager.getModel(LectorAvatarSP.getString(this), TeacherM.class));

            ProductM.Act activity;
            long activityAndStartSecondsLeft = 0;
            // The assignment runs even for purchased courses, so activity can be non-null later;
            // the purchased branch of the status text still takes precedence.
            if ((activity = course.getAct()) != null && !course.isIs_purchased()) {
                // The value ends up positive only while the activity has not started or is still
                // running. Before the start it stays as seconds to the start; after the start it
                // becomes seconds to the end, or 0 once the end has passed. Example: a start 100 s
                // ago and an end in 3600 s give 3600, so the struck-through list price shows.
                activityAndStartSecondsLeft = Utils.getSecondsByDateMinusNow(activity.getActivity_start_time());
                long activityAndEndSecondsLeft = Utils.getSecondsByDateMinusNow(activity.getActivityEndTime());
                if (activityAndStartSecondsLeft <= 0) {
                    if (activityAndEndSecondsLeft < 0) {
                        activityAndStartSecondsLeft = 0;
                    } else {
                        activityAndStartSecondsLeft = activityAndEndSecondsLeft;
                    }
                }
                if (activityAndStartSecondsLeft <= 0) {
                    tvGroupBuyingPrice.setVisibility(View.GONE);
                } else {
                    tvGroupBuyingPrice.setVisibility(View.VISIBLE);
                    tvGroupBuyingPrice.setText("￥" + course.getPrice());
                    // Setting the flags replaces the paint's flags with antialias plus
                    // strike-through, which marks the list price as the crossed-out original.
                    tvGroupBuyingPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                }


            } else {
                tvGroupBuyingPrice.setVisibility(View.GONE);
            }


            //商品名称，设置热销或新品标签
            if (course.getPromote_status() == 1) {
                // Promote status 1 and 2 put different tag images in front of the name; any other
                // value shows plain text.
                setProductNameSpan(productNameTv, course.getName(), R.drawable.product_hot_tag);
            } else if (course.getPromote_status() == 2) {
                setProductNameSpan(productNameTv, course.getName(), R.drawable.product_new_tag);
            } else {
                productNameTv.setText(course.getName());
            }

            String timeDesc = course.getTime_desc();
            String courseTypeCode = course.getVod();
            String courseTypeStr = course.getCourse_category();

            // When the vod code is set, the type label replaces the clock icon: "1" picks the
            // recorded icon and any other non-empty code picks the live icon. With no code, the
            // clock icon shows only when there is a time description, sized to 12 dp.
            if (!TextUtils.isEmpty(courseTypeCode)) {
                if (!TextUtils.isEmpty(courseTypeStr)) {
                    tvLiveRecorded.setText("  " + courseTypeStr);
                    tvLiveRecorded.setYGDrawableLeft("1".equals(courseTypeCode)
                            ? R.drawable.ic_course_recorded : R.drawable.ic_course_live);
                    time_icon.setVisibility(View.GONE);
                    tvLiveRecorded.setVisibility(View.VISIBLE);
                } else {
                    tvLiveRecorded.setVisibility(View.GONE);
                }
            } else {
                tvLiveRecorded.setVisibility(View.GONE);
                time_icon.setImageResource(R.drawable.time);
                if (timeDesc != null && !TextUtils.isEmpty(timeDesc)) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) time_icon.getLayoutParams();
                    params.height = Utils.dip2px(mContext, 12);
                    params.width = Utils.dip2px(mContext, 12);
                    time_icon.setLayoutParams(params);
                    time_icon.setVisibility(View.VISIBLE);
                } else {
                    time_icon.setVisibility(View.GONE);
                }
            }

            // Set even when empty, so a description from a previous load is cleared.
            productTimeTv.setText(timeDesc);//时间描述

            // 设置老师
            showLectorsTags(course.getLectors(), lectorsFl, 0);

            //显示商品销售时间
            productSaleTimeTv.setVisibility(View.VISIBLE);

            // A course end time in the past overrides every show-time status and shows the
            // off-shelf label.
            if (Utils.getSecondsByDateMinusNow(mModel.mCourseEndTime) < 0) {
                productSaleTimeTv.setText("已下架");
            } else if (course.getShow_time_status() == 2) {
                // Each show-time variant colours only the inserted show_time text, which starts at
                // index 2 after the two-character prefix. For example, a show_time of "3" in the
                // days-left text colours [2, 3).
                String str = "今天" + course.getShow_time() + "停售";
                SpannableString msp = new SpannableString(str);
                msp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.product_status_sold_out_color)), 2,
                        course.getShow_time().length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                productSaleTimeTv.setText(msp);
            } else if (course.getShow_time_status() == 3) {
                String str = "还有" + course.getShow_time() + "天停售";
                SpannableString msp = new SpannableString(str);
                msp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.product_status_sold_out_color)), 2,
                        course.getShow_time().length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                productSaleTimeTv.setText(msp);
            } else if (course.getShow_time_status() == 4) {
                String str = "今天" + course.getShow_time() + "开售";
                SpannableString msp = new SpannableString(str);
                msp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(
                        mContext, R.color.product_status_sold_out_color)), 2,
                        course.getShow_time().length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                productSaleTimeTv.setText(msp);

            } else if (course.getShow_time_status() == 5) {
                String str = "还有" + course.getShow_time() + "天开售";
                SpannableString msp = new SpannableString(str);
                msp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.product_status_sold_out_color)), 2,
                        course.getShow_time().length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                productSaleTimeTv.setText(msp);

            } else {
                productSaleTimeTv.setVisibility(View.GONE);
            }

            // 已购人数状态
            if (course.getPersons_num_status() == 1) {
                productPurchasedNumTv.setVisibility(View.VISIBLE);
                int numberOfPurchase;
                String personsNumStr;
                // Product type 2 shows the purchase count and every other type shows the listen
                // count. A count of 0 or less hides the line, even though status 1 made it
                // visible.
                if (course.getProduct_type() == 2) {
                    numberOfPurchase = course.getPersons_num();
                    personsNumStr = "人已购";
                } else {
                    numberOfPurchase = course.getListen_num();
                    personsNumStr = "人已听课";
                }

                if (numberOfPurchase <= 0) {
                    productPurchasedNumTv.setVisibility(View.GONE);
                } else {
                    String personNum = numberOfPurchase + personsNumStr;
                    SpannableString spannableString = new SpannableString(personNum);
                    // The colour covers just the number: for 120 followed by the three-character
                    // suffix, the span is [0, 3).
                    spannableString.setSpan(
                            new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.product_status_sold_out_color)),
                            0, personNum.length() - personsNumStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    productPurchasedNumTv.setText(spannableString);
                }
            } else if (course.getPersons_num_status() == 2) {
                // A two-character prefix and a two-character suffix bracket the number, so [2,
                // length - 2) colours only the remaining quota.
                String str = "还有" + course.getPersons_num() + "名额";
                productPurchasedNumTv.setVisibility(View.VISIBLE);
                SpannableString msp = new SpannableString(str);
                msp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.product_status_sold_out_color)), 2,
                        str.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                productPurchasedNumTv.setText(msp);
            } else {
                productPurchasedNumTv.setVisibility(View.GONE);
            }

            // Only product types 1 and 3 show a lesson count.
            if (course.getProduct_type() == 1 ||
                    course.getProduct_type() == 3) {
                productClassNumTv.setVisibility(View.VISIBLE);
                productClassNumTv.setText(course.getCourse_hour() + "课时");
            } else {
                productClassNumTv.setVisibility(View.GONE);
            }

            // Must run after the three checks above, because it reads the visibility they just
            // set. The row collapses only when the clock icon, the lesson count and the type label
            // are all gone.
            llTimeCell.setVisibility(View.VISIBLE);
            if (time_icon.getVisibility() == View.GONE && productClassNumTv.getVisibility() == View.GONE
                    && tvLiveRecorded.getVisibility() == View.GONE) {
                llTimeCell.setVisibility(View.GONE);
            }

            // Precedence is purchased first, then sold out (product status 3), then a price.
            if (course.isIs_purchased()) {
                productStatusTv.setText("已购");
                productStatusTv.setTextColor(ContextCompat.getColor(mContext, R.color.product_price_color));
            } else if (course.getProduct_status() == 3) {
                productStatusTv.setText("已售罄");
                productStatusTv.setTextColor(ContextCompat.getColor(mContext, R.color.product_status_sold_out_color));
            } else {
                /**
                 * 拼团活动未结束时显示活动价
                 */
                if (activity != null && activityAndStartSecondsLeft > 0) {
                    // activityAndStartSecondsLeft is still 0 here when activity is null. So the
                    // activity price shows only while the activity is pending or running, which
                    // matches the struck-through list price above.
                    productStatusTv.setText("￥" + activity.getPrice());
                } else {
                    productStatusTv.setText("￥" + course.getPrice());
                }
                productStatusTv.setTextColor(ContextCompat.getColor(mContext, R.color.product_price_color));
            }
        }
    }

    /**
     * 设置老师名称
     *
     * @param teachers  老师名称列表
     * @param facultyFl 老师和标签容器
     * @param level     展示方式（当前未使用）
     */
    private void showLectorsTags(List<String> teachers, FlowLayout facultyFl, int level) {
        // A null or empty list hides the container. Otherwise the container is cleared first, so
        // reloads do not append duplicate tags.
        if (teachers != null && teachers.size() > 0) {
            facultyFl.setVisibility(View.VISIBLE);
            facultyFl.removeAllViews();
            for (int i = 0; i < teachers.size(); i++) {
                // Inflated with a null parent, so the layout params are set by hand below before
                // adding.
                View tagView = LayoutInflater.from(mContext).inflate(R.layout.item_lector_tag, null);
                TextView tagTv = tagView.findViewById(R.id.lector_tag);
                RoundedImageView teaAvatar = tagView.findViewById(R.id.teacher_avatar);
                // Empty names are skipped and produce no tag.
                if (!"".equals(teachers.get(i))) {
                    String tagName = teachers.get(i);
                    tagTv.setText(tagName);

                    // A probe item with only the name set. contains relies on TeacheItem equality,
                    // and the loop below then takes the avatar of the first entry whose name
                    // matches.
                    TeacherM.TeacheItem item = new TeacherM.TeacheItem();
                    item.name = tagName;
                    if (lectors != null && lectors.size() > 0 && lectors.contains(item)) {
                        for (TeacherM.TeacheItem item2 : lectors) {
                            if (tagName.equals(item2.name)) {
                                ImageManager.displayImage(mContext,
                                        item2.avatar,
                                        teaAvatar);
                                break;
                            }
                        }
                    } else if (!TextUtils.isEmpty(default_avatar)) {
                        // Used when no cached entry matches the name. With no default, the avatar
                        // view keeps whatever the tag layout gives it.
                        ImageManager.displayImage(mContext, default_avatar, teaAvatar);
                    }

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Margins are raw pixels: 10 on top and 16 on the right.
                    layoutParams.setMargins(0, 10, 16, 0);
                    tagView.setLayoutParams(layoutParams);
                    facultyFl.addView(tagView, facultyFl.getChildCount());
                }
            }
        } else {
            facultyFl.setVisibility(View.GONE);
        }

    }

    /**
     * 设置老师头像
     *
     * @param mTeacherM 老师网络数据实体类
     */
    public void setTeachersAvatars(TeacherM mTeacherM) {
        // A null model keeps the previous lectors and default avatar.
        if (mTeacherM == null) {
            return;
        }
        lectors = mTeacherM.lectors;
        default_avatar = mTeacherM.default_avatar;
    }

    /**
     * 课程介绍页
     */
    private void startCourseDetailActivity() {
        // An expired course posts an EventBus event instead of opening the detail screen.
        if (Utils.getSecondsByDateMinusNow(mModel.mCourseEndTime) < 0) {
            EventBus.getDefault().post(new EventMsg(26226));
        } else {
            // The product id and name come from showCourseInfo. If course_info was null, they are
            // whatever the model already held.
            Intent intent = new Intent(mContext, CourseDetailActivity.class);
            intent.putExtra("from", "course_list");
            intent.putExtra("type", "course");
            intent.putExtra("id", mModel.mProductId);
            intent.putExtra("name", mModel.mProductName);
            // 拼团状态为2时传入团id供课程详情使用
            if (mModel.mGroupBuyingStatus == mModel.GROUP_BUYING_SHOWING_TYPE_JOIN) {
                intent.putExtra("group_id", mModel.mGroupId);
            }
            startActivity(intent);
        }
    }

    @Override
    public void showGroupInfo(GroupBuyingDetailResp model) {

        // Both the model and the response are needed. A missing group_info shows an error toast
        // and leaves the group section in its reset state.
        if (mModel == null || model == null) {
            return;
        }
        GroupInfoM groupInfoM = model.getGroup_info();
        ProductM courseInfoM = model.getCourse_info();
        if (groupInfoM == null) {
            ToastManager.showToast(this, "数据异常，请稍后重试");
            return;
        }

        // The fake list feeds the avatar grid; the real list feeds the member list shown for
        // success and fail.
        Date mCreateTime = groupInfoM.getYgGroupCreateTime();
        int mConditionsToBeGroup = groupInfoM.getGroup_num();
        int mSurplusQuota = groupInfoM.getResidue_num();
        List<GroupInfoM.GroupInfoPersonM> mPersonInfoList = groupInfoM.getList();
        List<GroupInfoM.GroupInfoPersonM> mFakeInfoList = groupInfoM.getYgFakeList();

        // 状态为4、5、6时停止倒计时，否则开始倒计时
        if (mModel.mGroupBuyingStatus == mModel.GROUP_BUYING_SHOWING_TYPE_FAIL
                || mModel.mGroupBuyingStatus == mModel.GROUP_BUYING_SHOWING_TYPE_SUCCESS
                || mModel.mGroupBuyingStatus == mModel.GROUP_BUYING_SHOWING_TYPE_EXPIRE) {
            mModel.destroyTimer();
        } else {
            // Starts a countdown only when course_info carries an activity.
            showCutDownView(courseInfoM);
        }
        if (mModel.mGroupBuyingStatus == mModel.GROUP_BUYING_SHOWING_TYPE_INVITE
                || mModel.mGroupBuyingStatus == mModel.GROUP_BUYING_SHOWING_TYPE_JOIN) {
            // Invite and join show the remaining slots, and expire shows the too-late texts. Other
            // statuses leave tv_surplus_number unchanged.
            showSurplusNumberView(mSurplusQuota);
        } else if (mModel.mGroupBuyingStatus == mModel.GROUP_BUYING_SHOWING_TYPE_EXPIRE) {
            showToLateView();
        }

        // Finished groups list their members row by row. Pending groups show the avatar grid, the
        // open date and the group-size text instead.
        if (mModel.mGroupBuyingStatus == mModel.GROUP_BUYING_SHOWING_TYPE_SUCCESS
                || mModel.mGroupBuyingStatus == mModel.GROUP_BUYING_SHOWING_TYPE_FAIL) {
            lv_group_list.setLayoutManager(new LinearLayoutManager(this));
            GroupBuyingInfoAdapter adapter = new GroupBuyingInfoAdapter(
                    this, R.layout.item_group_buying_info, mPersonInfoList);
            lv_group_list.setAdapter(adapter);
        } else {
            showPlayerProfilePicture(mConditionsToBeGroup, mFakeInfoList);
            showGroupCreateTime(mCreateTime);
            // Uses the required group size, so a group of 3 starts the text with 3.
            tv_group_desc.setText(mConditionsToBeGroup + "人成团 拼团失败退款");
        }
    }

    /**
     * 显示组团开团时间
     */
    private void showGroupCreateTime(Date ygGroupCreateTime) {
        // A null date leaves the previous text in place.
        if (ygGroupCreateTime == null) {
            return;
        }
        String groupBegin = Utils.dateToString(ygGroupCreateTime, "yyyy-MM-dd");
        // A null formatting result shows as empty text.
        tv_group_time.setText(groupBegin == null ? "" : groupBegin);
    }

    /**
     * 显示组团成员头像
     */
    private void showPlayerProfilePicture(int conditionsToBeGroup, List<GroupInfoM.GroupInfoPersonM> mFakeInfoList) {
        // The column count is capped at 5, so a group size of 8 gives 5 columns and 3 gives 3. A
        // size of 0 or less sets no layout manager or adapter.
        if (conditionsToBeGroup > 0) {
            //头像上限5个
            rv_profile_picture.setLayoutManager(new GridLayoutManager(this, conditionsToBeGroup > 5 ? 5 : conditionsToBeGroup));
            GroupBuyingProfilePictureAdapter adapter = new GroupBuyingProfilePictureAdapter(
                    this, R.layout.item_group_buying_profile_picture, mFakeInfoList);
            rv_profile_picture.setAdapter(adapter);
        }
    }

    /**
     * 显示倒计时
     */
    private void showCutDownView(ProductM courseInfoM) {

        if (courseInfoM == null) {
            return;
        }
        ProductM.Act activity = courseInfoM.getAct();

        if (activity == null) {
            return;
        }

        // The end time is stored on the model so that cutDownTextView can work out the remaining
        // seconds on each tick.
        mModel.mActivityEndTime = activity.getActivityEndTime();
        mModel.createAndStartTimer();
    }

    /**
     * 显示 仅剩几个名额，名额数字为红色字体
     *
     * @param mSurplusQuota 剩余名额
     */
    private void showSurplusNumberView(int mSurplusQuota) {
        // A two-character prefix and a three-character suffix bracket the number. With a quota of
        // 3 the text has length 6, so the span [2, 3) colours the digit red.
        SpannableString spannableString = new SpannableString("仅剩" + mSurplusQuota + "个名额");
        spannableString.setSpan(
                new ForegroundColorSpan(Color.parseColor("#F82E2E")),
                2, spannableString.length() - 3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The SPANNABLE buffer type keeps the colour span on the text.
        tv_surplus_number.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    /**
     * 显示来晚了view
     */
    private void showToLateView() {
        // Shared by showGroupInfo and showTypeExpire; it also turns the end-time line grey.
        tv_surplus_number.setText("你来晚了，活动已经结束了");
        tv_activity_end_time.setText("拼团活动已结束");
        tv_activity_end_time.setTextColor(Color.parseColor("#8D8D8D"));
    }

    @Override
    public void showTypeInvite() {
        // In the invite state the main button shares, the member list and status image are hidden,
        // and the bottom buttons are forced visible.
        ll_group_full.setVisibility(View.GONE);
        tv_activity_end_time.setVisibility(View.GONE);
        btn_group.setText("分享好友邀请参团");
        rl_group_buying_status.setVisibility(View.GONE);
        ll_course_bottom_btn.setVisibility(View.VISIBLE);
        tv_course_detail.setText("查看课程详情");
        ll_group_info_list.setVisibility(View.GONE);
        sv_my_group_buying_detail.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTypeSuccess() {
        // Success hides the top section and the group info, and shows the success image above the
        // member list. The detail text switches to the study label.
        ll_top.setVisibility(View.GONE);
        tv_course_detail.setText("去学习");
        ll_group_info.setVisibility(View.GONE);
        ll_group_full.setVisibility(View.GONE);
        sv_my_group_buying_detail.setVisibility(View.VISIBLE);
        iv_group_buying_status.setBackgroundResource(R.drawable.ic_group_success);
    }

    @Override
    public void showTypeFail() {
        // Same layout as success, but with the fail image.
        ll_top.setVisibility(View.GONE);
        tv_course_detail.setText("查看课程详情");
        ll_group_info.setVisibility(View.GONE);
        ll_group_full.setVisibility(View.GONE);
        sv_my_group_buying_detail.setVisibility(View.VISIBLE);
        iv_group_buying_status.setBackgroundResource(R.drawable.ic_group_fail);
    }

    @Override
    public void showTypeFull() {
        // A full group shows no countdown or quota. The main button starts a new group, which
        // onClick handles by opening the course detail screen.
        ll_group_full.setVisibility(View.VISIBLE);
        ll_group_cut_down.setVisibility(View.GONE);
        tv_surplus_number.setVisibility(View.GONE);
        rl_group_buying_status.setVisibility(View.GONE);
        btn_group.setText("发起拼团");
        tv_course_detail.setText("查看课程详情");
        ll_group_info_list.setVisibility(View.GONE);
        sv_my_group_buying_detail.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTypeJoin() {
        // Same as invite except for the button label; onClick sends this button to the course
        // detail screen with the group id attached.
        ll_group_full.setVisibility(View.GONE);
        tv_activity_end_time.setVisibility(View.GONE);
        btn_group.setText("一键参团");
        rl_group_buying_status.setVisibility(View.GONE);
        tv_course_detail.setText("查看课程详情");
        ll_group_info_list.setVisibility(View.GONE);
        sv_my_group_buying_detail.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTypeExpire() {
        // When expired, the countdown and the main button are hidden.
        ll_group_cut_down.setVisibility(View.GONE);
        ll_group_full.setVisibility(View.GONE);
        tv_course_detail.setText("查看课程详情");
        tv_surplus_number.setText("你来晚了，活动已经结束了");
        showToLateView();
        btn_group.setVisibility(View.GONE);
        ll_group_info_list.setVisibility(View.GONE);
        sv_my_group_buying_detail.setVisibility(View.VISIBLE);
        rl_group_buying_status.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // back() may start another screen before this one finishes, and the reverse slide
        // transition is applied after finish.
        back();
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            back();
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
        return false;
    }

    private void back() {
        // When the is_practice flag is set, leaving this screen opens the group-buying list
        // screen.
        if (SharedUtil.getBoolean("is_practice")) {
            startActivity(new Intent(this, MyGroupBuyingActivity.class));
        }
    }

    @Override
    public void cutDownTextView() {
        // These guards stop a timer tick from touching a finishing screen or reading a model that
        // does not exist yet.
        if (isFinishing()) {
            return;
        }
        if (tv_group_cut_down_hour == null) {
            return;
        }
        if (mModel == null) {
            return;
        }

        // Example: 3725 s left gives hour 1, min 2 and sec 5. Each value is passed through
        // unitFormat for both the digit boxes and the end-time line.
        int seconds = (int) Utils.getSecondsByDateMinusNow(mModel.mActivityEndTime);
        int hour = seconds / (60 * 60);
        int min = seconds / 60 % 60;
        int sec = seconds % 60;

        tv_group_cut_down_hour.setText(Utils.unitFormat(hour));
        tv_group_cut_down_min.setText(Utils.unitFormat(min));
        tv_group_cut_down_sec.setText(Utils.unitFormat(sec));
        String hourText = Utils.unitFormat(hour);
        String minText = Utils.unitFormat(min);
        String secText = Utils.unitFormat(sec);
        tv_activity_end_time.setText("距活动结束还有 " + hourText + ":" + minText + ":" + secText);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_group) { //状态为1时分享，否则进入课程详情
            if (mModel == null) {
                return;
            }
            // Any status other than invite opens course detail, including full and join.
            if (mModel.mGroupBuyingStatus == mModel.GROUP_BUYING_SHOWING_TYPE_INVITE) {
                shareAction();
            } else {
                startCourseDetailActivity();
            }
        } else if (id == R.id.tv_course_detail) {  //查看课程详情或者去学习
            startCourseDetailActivity();
        }
    }

    /**
     * 分享
     */
    private void shareAction() {
        String nickName = LoginModel.getNickName();
        // The saving is the original price minus the group price, rounded half-up to 2 places: 99
        // and 59.9 give 39.10.
        BigDecimal originalPrice = new BigDecimal(mModel.mOriginalPrice);
        BigDecimal discountPrice = new BigDecimal(mModel.mGroupBuyingPrice);
        BigDecimal save = originalPrice.subtract(discountPrice);
        save = save.setScale(2, BigDecimal.ROUND_HALF_UP);
        String text = "你的好友" + nickName + "正在拼团抢购" + mModel.mProductName + "，立省" + save + "元，快来参加吧！";
        String url = GlobalSettingManager.getGroupBuyingShareUrl(this);
        // Parameters are appended directly after the configured base URL, so that URL must already
        // end where a query parameter can begin.
        StringBuilder builder = new StringBuilder(url);

        // These are the same three keys initData reads from the intent, so the link carries this
        // group and order to the receiver.
        builder.append("share_user_id=")
                .append(LoginModel.getUserId())
                .append("&")
                .append("group_id=")
                .append(mModel.mGroupId)
                .append("&")
                .append("order_id=")
                .append(mModel.mOrderId);

        // Every text variant gets the same message, with the share image decoded from a drawable
        // resource.
        UmengManager.UMShareEntity entity = new UmengManager.UMShareEntity();
        entity.setTitle("我的备考助手")
                .setText(text)
                .setWeiBoText(text)
                .setWeChatMomentText(text)
                .setTargetUrl(builder.toString())
                .setUmImage(new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.share_default_img)))
                .setFrom("GroupBuying");
        UmengManager.shareAction(this, entity, "quizbank");
    }

    /**
     * 为商品名称添加居中的标签图片 Span
     */
    private void setProductNameSpan(TextView dealTextView, String productName, int imgSource) {
        //设置标签Span
        CenterImageSpan offsetCenterImageSpan = new CenterImageSpan(mContext, imgSource);
        // The image span covers only the first of the two leading spaces; the second space leaves
        // a gap before the name.
        String productNameSpace = "  " + productName;
        SpannableString spannableString = new SpannableString(productNameSpace);
        spannableString.setSpan(offsetCenterImageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        dealTextView.setText(spannableString);
    }


}
