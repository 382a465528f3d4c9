/*
 * Drives the course detail screen: it loads a course, caches its name and prices, chooses between
 * the group-buy and normal bottom views, and routes purchase, booking and order results to other
 * activities or to the ICourseDetailBaseView. All network calls go through CRequest with this
 * object as the callback, and requestCompleted dispatches on the url key, so each handler runs
 * only for its own request. The YGPageView shows loading in getData and order, shows content on
 * any non-null reply, and shows an error page whose retry calls getData again. A valid group-buy
 * check calls buy with the cached mCourseItemM, so the detail must have loaded first. A
 * CountDownTimer built by dealCutDownTimer watches the activity window and switches back to the
 * normal view when the window closes.
 */
package com.mitevan.lib_course.coursecenter.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.View;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.ChatManager;
import com.mitevan.lib_basic.GlobalSettingManager;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.UmengManager;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.customui.YGPageView;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.activity.CourseDetailActivity;
import com.mitevan.lib_course.coursecenter.activity.ExpressDetailActivity;
import com.mitevan.lib_course.coursecenter.activity.GroupBuyingDetailActivity;
import com.mitevan.lib_course.coursecenter.activity.OrderActivity;
import com.mitevan.lib_course.coursecenter.activity.OrderDetailActivity;
import com.mitevan.lib_course.coursecenter.activity.PaySuccessActivity;
import com.mitevan.lib_course.coursecenter.iviews.ICourseDetailBaseView;
import com.mitevan.lib_course.coursecenter.netresp.CourseDetailResp;
import com.mitevan.lib_course.coursecenter.netresp.CourseItemM;
import com.mitevan.lib_course.coursecenter.netresp.GenOrderResp;
import com.mitevan.lib_course.coursecenter.netresp.GroupInfoM;
import com.mitevan.lib_course.coursecenter.network.CApiConstants;
import com.mitevan.lib_course.coursecenter.network.CParamsBuilder;
import com.mitevan.lib_course.coursecenter.network.CRequest;
import com.mitevan.lib_login.model.business.LoginModel;
import com.umeng.socialize.media.UMImage;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseDetailModel implements RequestCallback, CApiConstants {

    private Context mContext;
    private ICourseDetailBaseView mView;
    private CRequest mRequest;
    /**
     * Only one timer exists at a time: dealCutDownTimer cancels the old one before replacing it,
     * and destroyTimer sets the field to null, which makes a late onFinish return early.
     */
    private CountDownTimer mCountDownTimer;

    private final YGPageView mPageView;
    public String mType;
    public int mTypeId;
    /**
     * Filled by dealCourseDetail. dealCheckCourseValid buys with it, and the timer's onFinish
     * clears its activity.
     */
    public CourseItemM mCourseItemM;
    public int mGroupId; // 拼团详情页面传递过来的group_id
    public String mFrom; // 记录路由
    public String mInviteCodeNoticeString; // 是否需要邀请码及弹窗描述文案
    public String mWechatQrcodeNoticeString; // 二维码帮助

    private String mProductName; // 商品名称
    /**
     * Both prices are decimal strings that start at "0", and shareAction turns them into
     * BigDecimal. If the course has no activity, the group-buy price stays "0".
     */
    private String mOriginalPrice = "0"; // 商品的原价
    private String mGroupBuyingPrice = "0"; // 商品拼团价
    /**
     * Set by buy and read when a free gen_order reply arrives, to choose between the group page
     * and the success page.
     */
    private boolean mIsGroupBuying = false; // 是否是拼团购买

    public CourseDetailModel(Context context, ICourseDetailBaseView view) {
        mContext = context;
        mView = view;
        mRequest = new CRequest(mContext, this);

        // The context is cast to CourseDetailActivity, so this model can only be built with that
        // activity as its context.
        mPageView = new YGPageView.Builder()
                .initTargetView((CourseDetailActivity) context)
                .build();
    }

    @Override
    public void requestCompleted(JSONObject response, String url) {

        // A null body returns before showContent, so the page keeps whatever state it had.
        if (null == response)
            return;

        // Any non-null reply, even a failed one, replaces the loading or error state with content.
        mPageView.showContent();

        if ("get_course_detail".equals(url)) {
            dealCourseDetail(response);
        } else if ("gen_order".equals(url)) {

            GenOrderResp genOrderResp = GsonManager.getModel(response, GenOrderResp.class);
            // Only response_code 1 counts as success. Any other code, or a null model, shows the
            // failure toast and stops.
            if (genOrderResp == null || genOrderResp.getResponse_code() != 1) {
                ToastManager.showToast(mContext, "下单失败");
                return;
            }
            // Paid orders open the order detail screen with request code 200 and carry the
            // agreement value stored by order().
            if (!genOrderResp.isIs_free()) {

                // 非免费订单
                Intent intent = new Intent(mContext, OrderDetailActivity.class);
                intent.putExtra("order_id", genOrderResp.getOrder_num());
                intent.putExtra("agreement", agreement);
                intent.putExtra("from", mFrom);
                ((Activity) mContext).startActivityForResult(intent, 200);

            } else {

                if (mIsGroupBuying) {

                    // 免费订单 - 拼团
                    GenOrderResp.ProductInfoBean productInfo = genOrderResp.getProduct_info();
                    // A missing product_info gives group id 0.
                    int groupId = productInfo != null ? productInfo.getGroup_id() : 0;

                    // Asks BuyActivityManager to remove the order and group-buying screens before
                    // the new group page is started.
                    BuyActivityManager.getInstance().killActivity(OrderActivity.class);
                    BuyActivityManager.getInstance().killActivity(GroupBuyingDetailActivity.class);

                    Intent intent = new Intent(mContext, GroupBuyingDetailActivity.class);
                    intent.putExtra("group_id", groupId);
                    intent.putExtra("from", mFrom);
                    mContext.startActivity(intent);

                    ((Activity) (mContext)).overridePendingTransition(
                            R.anim.slide_right_in,
                            R.anim.slide_left_out);

                } else {

                    // 免费订单 - 普通购买
                    Intent intent = new Intent(mContext, PaySuccessActivity.class);
                    intent.putExtra("order_id", genOrderResp.getOrder_num());
                    intent.putExtra("from", mFrom);
                    ((Activity) mContext).startActivity(intent);

                }

            }

        } else if ("book_course".equals(url)) {

            // optInt gives 0 when response_code is missing, so a missing code counts as a failed
            // booking.
            if (response.optInt("response_code") == 1) {
                mView.bookSuccess(true);
            } else {
                mView.bookSuccess(false);
            }

        } else if ("invite_code_notice".equals(url)) {

            if (response.optInt("response_code") == 1) {
                // The text is stored only on success, with each <br/> turned into a newline. buy
                // forwards it to OrderActivity, so it is null until this reply arrives.
                mInviteCodeNoticeString = response.optString("coursedetail_desc").replace("<br/>", "\n");
            }

        } else if ("checkCourseValid".equals(url)) {
            dealCheckCourseValid(response);
        }

    }

    @Override
    public void requestCompleted(JSONArray response, String url) {
    }

    @Override
    public void requestEndedWithError(VolleyError error, String url) {
        // The retry listener is set again on every error and re-runs getData.
        mPageView.setOnRetryListener(new YGPageView.OnRetryListener() {
            @Override
            public void retry(View view) {
                getData();
            }
        });
        mPageView.showError();
    }


    /**
     * 获取数据
     */
    public void getData() {

        mPageView.showLoading();

        // Any mType other than "course" sends no request, so the page stays in the loading state.
        if ("course".equals(mType))
            mRequest.getCourseDetail(mTypeId);

    }

    /**
     * 点击购买
     */
    public void buy(CourseItemM courseItemM, boolean isGroupBuying) {
        // Items that cannot be purchased return silently, and mIsGroupBuying keeps its old value.
        if (!courseItemM.isCan_purchase()) {
            return;
        }

        mIsGroupBuying = isGroupBuying;

        Intent intent = new Intent(mContext, OrderActivity.class);

        intent.putExtra("product_id", courseItemM.getProduct_id());
        intent.putExtra("product_type", courseItemM.getPayment_type());
        intent.putExtra("need_qq", courseItemM.isNeed_qq());
        intent.putExtra("need_invite_code", courseItemM.isCan_invite());
        intent.putExtra("name", courseItemM.getName());
        intent.putExtra("agreement", courseItemM.getAgreement());
        intent.putExtra("agreement_title", courseItemM.getAgreement_title());
        intent.putExtra("agreement_url", courseItemM.getAgreement_url());
        intent.putExtra("cashback", courseItemM.getCashback());
        intent.putExtra("need_address",courseItemM.isNeed_address());
        intent.putExtra("mInviteCodeNoticeString", mInviteCodeNoticeString);
        intent.putExtra("is_free", courseItemM.isFree());

        // Group purchases add mGroupId and, when an activity exists, its id and activity price.
        // With no activity, no price extra is sent. Normal purchases send the item's own price.
        if (isGroupBuying) {
            intent.putExtra("group_id", mGroupId);

            CourseItemM.ActivityM activityM = courseItemM.getActivity();
            if (activityM != null) {
                intent.putExtra("activity_id", activityM.getId());
                intent.putExtra("price", activityM.getPrice());
            }

        } else {
            intent.putExtra("price", courseItemM.getPrice());
        }

        intent.putExtra("from", mFrom);

        ((Activity) mContext).startActivityForResult(intent, 200);
    }

    /**
     * 验证课程是否有效
     */
    public void checkGroupBuyingSts(CourseItemM courseItemM) {
        // Each id defaults to 0 when the item or its activity is null. The group id is the one
        // passed in from the group-buying page.
        int productId = 0;
        int activityId = 0;
        int groupId = mGroupId;

        if (courseItemM != null) {
            productId = courseItemM.getProduct_id();

            CourseItemM.ActivityM activityM = courseItemM.getActivity();
            if (activityM != null) {
                activityId = activityM.getId();
            }
        }

        mRequest.checkCourseValid(groupId, productId, activityId);
    }

    private void dealCheckCourseValid(JSONObject response) {
        CheckGroupBuying checkGroupBuying = GsonManager.getModel(response, CheckGroupBuying.class);

        if (checkGroupBuying == null || checkGroupBuying.getResponse_code() != 1) {

            // A null model is passed to showErrorDialog too, so the view receives null when the
            // reply could not be mapped.
            mView.showErrorDialog(checkGroupBuying);

        } else {
            // Buys with the cached mCourseItemM, not with the item that was given to
            // checkGroupBuyingSts.
            buy(mCourseItemM, true);
        }
    }

    /**
     * 点击预约
     */
    public void bookCourse(String type, int typeId) {
        mRequest.bookCourse(type, typeId);
    }

    /**
     * Written by order() and read when the gen_order reply arrives, so OrderDetailActivity gets
     * the value from the most recent order() call.
     */
    private int agreement = 0;

    /**
     * 下单
     *
     * @param agreement 确认签署协议
     */
    public void order(String type, int typeId, int agreement) {
        this.agreement = agreement;

        mPageView.showLoading();

        // Apart from type and typeId, the order parameters are fixed: 1, two empty strings and two
        // zeros.
        mRequest.genOrder(CParamsBuilder.getGenOrderParams(type, 1, typeId, "", "", 0, 0));
    }

    private void dealCourseDetail(JSONObject response) {
        CourseDetailResp resp = GsonManager.getModel(response, CourseDetailResp.class);
        // Failed replies return before showDetail, and the page has already been switched to
        // content.
        if ((resp == null) || (resp.getResponse_code() != 1))
            return;

        mCourseItemM = resp.getData();

        if (mCourseItemM != null) {
            mProductName = mCourseItemM.getName();
            mOriginalPrice = mCourseItemM.getPrice();

            mWechatQrcodeNoticeString = mCourseItemM.getQrcode_help();

            CourseItemM.ActivityM activityM = mCourseItemM.getActivity();
            if (activityM != null) {
                mGroupBuyingPrice = activityM.getPrice();
            }
        }

        // showDetail gets resp.getData() even when it is null.
        mView.showDetail(resp.getData());
    }

    /**
     * 如果是拼团，将activity的时间转换成秒,显示推荐倒计时
     */
    public boolean dealCutDownTimer(final String ygActivityStartDate, final String ygActivityEndDate) {
        boolean isGroupBuying;

        // The timer runs for the seconds left until the end date; for example, 90 seconds left
        // gives a 90000 ms timer that ticks every 1000 ms.
        long secondsEnd = Utils.getSecondsByDateMinusNow(ygActivityEndDate);

        if (null != mCountDownTimer)
            mCountDownTimer.cancel();

        mCountDownTimer = new CountDownTimer(secondsEnd * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                if (null == mView)
                    return;

                // Each tick recomputes both gaps from the clock instead of using
                // millisUntilFinished.
                long secondsStart = Utils.getSecondsByDateMinusNow(ygActivityStartDate);
                long secondsEnd = Utils.getSecondsByDateMinusNow(ygActivityEndDate);

                long seconds = -1;

                // While the start is still ahead, the countdown shows the time to the start. After
                // the start, it shows the end gap while that gap is 0 or more; otherwise seconds
                // stays -1. For example, start -5 and end 30 shows 30, while start -5 and end -2
                // ends the countdown.
                if (secondsStart > 0) {
                    // 未開始
                    seconds = secondsStart;
                } else {
                    // 進行中
                    if (secondsEnd >= 0)
                        seconds = secondsEnd;
                }

                // A negative result ends the countdown from inside onTick. Otherwise the group-buy
                // view is shown again on every tick.
                if (seconds < 0) {
                    // 倒计时结束
                    onFinish();
                } else {
                    // 进行中
                    mView.showGroupBuyingBottomView(mCourseItemM);
                }

                // At exactly 0 seconds the group view is kept, but the time text is not refreshed.
                if (seconds > 0) {
                    // 刷新时间
                    mView.refreshCutDownTime(Utils.secToTime((int) seconds));
                }

            }

            @Override
            public void onFinish() {
                // 倒计时结束
                if (null == mCountDownTimer)
                    return;

                mCountDownTimer.cancel();

                // With the activity removed, the item reads as a normal purchase from then on; for
                // example, distinguishingPurchaseTypes picks the normal view and
                // checkGroupBuyingSts sends activity id 0.
                mCourseItemM.setActivity(null);
                mView.showNormalBottomView(mCourseItemM); // 價格改变为非拼团价格
            }

        };

        mCountDownTimer.start();
        // The result is always true, whatever the dates are.
        isGroupBuying = true;
        return isGroupBuying;
    }

    /**
     * 界面销毁
     */
    public void destroyTimer() {
        // Safe to call more than once, because the second call finds null and returns.
        if (null == mCountDownTimer) return;

        mCountDownTimer.cancel();
        mCountDownTimer = null;
    }

    /**
     * 分辨是拼团还是立即学习
     */
    public void distinguishingPurchaseTypes(CourseItemM courseItemM) {
        boolean isGroupBuying = false;
        CourseItemM.ActivityM activityM = courseItemM.getActivity();

        if (activityM != null) {
            String ygActivityEndDate = activityM.getActivity_end_time();
            // The result of compareDate on the end time picks the view. With no activity, the
            // normal view is shown.
            isGroupBuying = Utils.compareDate(ygActivityEndDate);
        }

        if (isGroupBuying) {
            mView.showGroupBuyingBottomView(courseItemM);
        } else {
            mView.showNormalBottomView(courseItemM);
        }
    }

    /**
     * 是否需要邀请码
     */
    public void getInviteCodeNotice() {
        mRequest.getInviteCodeNotice();
    }

    /**
     * 进客服
     */
    public void startChatActivity(CourseItemM courseItemM) {

            // The user id and nickname come from LoginModel. The product id is sent as a string by
            // concatenating it with an empty string.
            String mUserId = LoginModel.getUserId();
            String mUserName = LoginModel.getNickName();
        ChatManager.openChatActivity((Activity) mContext,
                mUserId, mUserName,
                courseItemM.getName(), courseItemM.getPrice(),
                courseItemM.getProduct_id() + "", courseItemM.getProduct_type(), 0);
    }

    /**
     * 进快递页
     */
    public void startExpressDetailActivity(CourseItemM courseItemM) {

            Intent intent = new Intent(mContext, ExpressDetailActivity.class);
            intent.putExtra("product_type", courseItemM.getProduct_type());
            intent.putExtra("product_id", courseItemM.getProduct_id());
            mContext.startActivity(intent);


    }

    /**
     * 拉起QQ群
     */
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        // The key is appended as is to the end of a fixed URI.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        // Returns false when starting the activity throws, for example when no installed app
        // handles the URI.
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 分享
     */
    public void shareAction() {

        // 拼团分享
        String nickName = LoginModel.getNickName();

        // The saving is the original price minus the group price, rounded half up to 2 places; for
        // example, "199" and "99.5" give 99.50.
        BigDecimal originalPriceBD = new BigDecimal(mOriginalPrice);
        BigDecimal groupBuyingPriceBd = new BigDecimal(mGroupBuyingPrice);
        BigDecimal decimal = originalPriceBD.subtract(groupBuyingPriceBd);
        decimal = decimal.setScale(2, BigDecimal.ROUND_HALF_UP);

        String temp = "你的好友" + nickName + "正在拼团抢购" + mProductName
                + "，立省" + decimal + "元，快来参加吧！";

        // The group id falls back to 0 when the item, its activity or its group info is missing.
        int groupId = 0;
        if (mCourseItemM != null) {

            CourseItemM.ActivityM activityM = mCourseItemM.getActivity();

            if (activityM != null) {
                GroupInfoM groupInfoM = activityM.getGroup_info();
                if (groupInfoM != null) {
                    groupId = groupInfoM.getGroupId();
                }
            }

        }

        String shareUrl = GlobalSettingManager.getGroupBuyingShareUrl(mContext);

        StringBuilder targetUrl = new StringBuilder(shareUrl);
        // The parameters are appended directly after the configured share URL, with no separator
        // added before share_user_id.
        targetUrl.append("share_user_id=").append(LoginModel.getUserId())
                .append("&group_id=").append(groupId);

        UmengManager.UMShareEntity entity = new UmengManager.UMShareEntity();
        entity
                .setTitle("我的示例学堂")
                .setText(temp)
                .setWeiBoText(temp)
                .setWeChatMomentText(temp)
                .setTargetUrl(targetUrl.toString());

        // The share image is always the bundled default drawable, wrapped for the Umeng share
        // entity.
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.share_default_img);
        UMImage image = new UMImage(mContext, bitmap);
        entity.setUmImage(image);
        entity.setFrom("GroupBuying");

        UmengManager.shareAction((Activity) mContext, entity, "quizbank");
    }

}
