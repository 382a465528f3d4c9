/*
 * Static helpers around the share and analytics SDKs. init logs analytics events in debug mode,
 * starts analytics with the LibBasicConfig key and channel, and sets each share platform's
 * credentials; the onEvent variants forward custom events to MobclickAgent. shareAction is the
 * main flow: it fills in a default image, re-runs init and opens a board limited to displaylist.
 * On a pick it rewrites the UMShareEntity for that platform, shares a web link or a bare image,
 * and reports the click and the outcome through MobclickAgent and StatisticsManager.track. The
 * static mZhuGeCancel flag links the listener callbacks to addZhuGeErrorCount, so it is set just
 * before that call.
 */
package com.mitevan.lib_basic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.mitevan.lib_basic.bean.LibBasicConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UmengManager {

    // zhuge 分享按钮来源
    public static final String ZHU_GE_FROM_REPORT_FLOAT = "report_float";
    /**
     * These values, with the one above, are compared with UMShareEntity.getZhuGeFrom in the board
     * click handler to tell a floating prompt from a menu button for the REPORT and MINE sources.
     */
    public static final String ZHU_GE_FROM_REPORT_MENU = "report_menu";
    public static final String ZHU_GE_FROM_MINE_FLOAT = "mine_float";
    public static final String ZHU_GE_FROM_MINE_MENU = "mine_menu";

    // zhuge 分享来源
    private static final String SHARE_FROM_COURSE = "Course";
    /**
     * Values expected from UMShareEntity.getFrom; each switch on that string maps them to page
     * labels, and any other value makes the switch return without tracking.
     */
    private static final String SHARE_FROM_MINE = "Mine";
    private static final String SHARE_FROM_REPORT = "Report";
    private static final String SHARE_FROM_REVIEW = "Review";
    private static final String SHARE_FROM_MOCK_REPORT = "MockReport";
    private static final String SHARE_FROM_SHARE_MOCK_REPORT = "ShareMock";

    // 用于应用特有逻辑区分
    public static final String APP_TYPE_QUIZBANK = "quizbank";
    /**
     * Callers pass one of these as appType to shareAction; only QUIZBANK turns on
     * StatisticsManager tracking, while every type picks the Sina title and DAILYPLAN also swaps
     * the Sina image.
     */
    public static final String APP_TYPE_DAILYLEARN = "dailylearn";
    public static final String APP_TYPE_DAILYPLAN = "dailyplan";

    /**
     * Shared by every share; onError clears it and onCancel sets it right before calling
     * addZhuGeErrorCount, which reads it to label the event as a cancel or a failure.
     */
    private static boolean mZhuGeCancel = false; // 取消/失败标记

    /**
     * Platforms shown, in this order, on the board that shareAction opens.
     */
    public static final SHARE_MEDIA displaylist[] = new SHARE_MEDIA[]{
        SHARE_MEDIA.WEIXIN,
        SHARE_MEDIA.WEIXIN_CIRCLE,
        SHARE_MEDIA.SINA
    };

    /**
     * Can run many times: shareAction calls it on every share, so each call again sets debug mode,
     * calls startWithConfigure with the configured key and channel, and sets the platform
     * credentials.
     */
    public static void init(Context mContext) {
        // --- log 输出打印 ---
        openDebugMode();

        // --- 渠道 ---
        setChannel(mContext, LibBasicConfig.umAppKey, LibBasicConfig.channel);

        // The returned share API is not kept; getUMShareAPI and onActivityResult fetch it again by
        // context.
        UMShareAPI.get(mContext);

        // The Sina redirect address depends on the running package: the dailylearn package gets
        // one address and every other package gets the second.
        if (("com.mitevan.dailylearn").equals(mContext.getPackageName()))
            PlatformConfig.setSinaWeibo(LibBasicConfig.weiboAppId,
                    LibBasicConfig.weiboAppSecret, "http://www.sina.com");
        else
            PlatformConfig.setSinaWeibo(LibBasicConfig.weiboAppId,
                    LibBasicConfig.weiboAppSecret, "http://sns.whalecloud.com/sina2/callback");

        PlatformConfig.setWeixin(LibBasicConfig.weixinAppId,
                LibBasicConfig.weixinAppSecret);
        PlatformConfig.setQQZone(LibBasicConfig.qqzoneAppId,
                LibBasicConfig.qqzoneAppKey);
    }

    /**
     * Hands an Activity result to the share SDK instance for this context.
     */
    public static void onActivityResult(Context mContext, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 记录自定义事件
     */
    public static void onEvent(Context mContext, String eventId) {
        MobclickAgent.onEvent(mContext, eventId);
    }

    /**
     * 记录自定义事件 实现计算事件
     */
    public static void onEventValue(Context mContext, String eventId, Map<String, String> map,
            int value) {
        // Same forwarding as sendComputeEvent; value is the number attached to the event.
        MobclickAgent.onEventValue(mContext, eventId, map, value);
    }

    /**
     * 记录自定义事件 实现计算事件
     */
    public static void sendComputeEvent(Context mContext, String eventId, HashMap<String, String> map,
            int value) {
        // Identical to onEventValue except that it accepts only a HashMap.
        MobclickAgent.onEventValue(mContext, eventId, map, value);
    }

    /**
     * 记录自定义事件 开始
     */
    public static void onEventBegin(Context mContext, String eventId) {
    }

    /**
     * 记录自定义事件 结束
     */
    public static void onEventEnd(Context mContext, String eventId) {
    }

    /**
     * 开启debug模式
     */
    public static void openDebugMode() {
        // Turns SDK debug logging on unconditionally; init calls this on every run.
        MobclickAgent.setDebugMode(true);
    }

    /**
     * Configures and starts analytics from the given app key and channel; init passes the values
     * from LibBasicConfig.
     */
    public static void setChannel(Context mContext, String umAppKey, String channel) {
        MobclickAgent.startWithConfigure(
                new MobclickAgent.UMAnalyticsConfig(mContext, umAppKey, channel));
    }

    /**
     * shareAction reports every success, error and cancel through this overload, with Type, Action
     * and SNS keys.
     */
    public static void onEvent(Context mContext, String eventId, Map<String, String> map) {
        MobclickAgent.onEvent(mContext, eventId, map);
    }

    public static UMShareAPI getUMShareAPI(Context context) {
        return UMShareAPI.get(context);
    }

    /**
     * ViewPager and ScrollView are both ViewGroups, so all three overloads do the same thing:
     * render the view to a bitmap with Utils.getBitmapByView and wrap it for sharing.
     */
    public static UMImage getUMImage(Context mContext, ViewPager layout) {
        return new UMImage(mContext, Utils.getBitmapByView(layout));
    }

    public static UMImage getUMImage(Context mContext, ViewGroup view) {
        return new UMImage(mContext, Utils.getBitmapByView(view));
    }

    public static UMImage getUMImage(Context mContext, ScrollView scrollView) {
        return new UMImage(mContext, Utils.getBitmapByView(scrollView));
    }

    /*
    *
    * 开放课堂分享配置
    *
    * */
    public static void setOpenCourseShareAction(final Activity mContext, SHARE_MEDIA platform,
            String url, String title, String content, final IUmengShareCallBack callBack) {
        // The thumbnail is always the bundled default image; no caller image is accepted.
        final UMImage umImage = new UMImage(mContext, R.drawable.share_default_img);

        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(umImage);
        web.setDescription(content);

        // Shares straight to the given platform without a board; callBack is called in every
        // outcome except onStart, so it must not be null.
        new ShareAction(mContext).setPlatform(platform).withMedia(web).setCallback(
                new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            /**
             * @param platform 平台类型
             * @descrption 分享成功的回调
             */
            @Override
            public void onResult(SHARE_MEDIA platform) {
                callBack.isShareSuccess(true, null);
            }

            /**
             * @param platform 平台类型
             * @param t 错误原因
             * @descrption 分享失败的回调
             */
            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                // t.getMessage() can itself be null, in which case the caller sees the same
                // (false, null) pair as a cancel.
                callBack.isShareSuccess(false, t.getMessage());
            }

            /**
             * @param platform 平台类型
             * @descrption 分享取消的回调
             */
            @Override
            public void onCancel(SHARE_MEDIA platform) {
                callBack.isShareSuccess(false, null);
            }
        }).share();
    }

    /**
     * Returns at once for a null entity; otherwise the entity is read and rewritten later, when
     * the user picks a platform, so it must stay usable after this call returns.
     */
    public static void shareAction(final Activity activity, final UMShareEntity entity,
            final String appType) {
        if (null == entity) {
            return;
        }

        // A missing image falls back to the bundled default, decoded to a bitmap, so both share
        // branches below have media.
        if (null == entity.getUmImage()) {
            entity.setUmImage(new UMImage(activity,
                    BitmapFactory.decodeResource(activity.getResources(),
                            R.drawable.share_default_img)));
        }

        // Runs the full init before each share, so credentials are set before the board opens.
        UmengManager.init(activity);

        // One listener serves whichever platform the user picks; each callback logs a Share event
        // whose Action is 1 on success and 0 on error or cancel.
        final UMShareListener mShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();

                HashMap<String, String> map = new HashMap<>();
                map.put("Type", entity.getFrom());
                map.put("Action", "1");
                // A platform with no match here leaves the SNS key out of the map.
                if (share_media == SHARE_MEDIA.SINA) {
                    map.put("SNS", "Sina");
                } else if (share_media == SHARE_MEDIA.WEIXIN) {
                    map.put("SNS", "Weixin");
                } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    map.put("SNS", "WeixinCircle");
                } else if (share_media == SHARE_MEDIA.QQ) {
                    map.put("SNS", "QQ");
                } else if (share_media == SHARE_MEDIA.QZONE) {
                    map.put("SNS", "Qzone");
                }
                UmengManager.onEvent(activity, "Share", map);

                // Quizbank apps also send a success event; a source outside the known values
                // returns here without sending it.
                if (APP_TYPE_QUIZBANK.equals(appType)) {
                    String pageName;
                    switch (entity.getFrom()) {
                        case SHARE_FROM_REPORT:
                            pageName = "练习报告";
                            break;
                        case SHARE_FROM_MOCK_REPORT:
                        case SHARE_FROM_SHARE_MOCK_REPORT:
                            pageName = "模考报告";
                            break;
                        case SHARE_FROM_REVIEW:
                            pageName = "单题解析页";
                            break;
                        case SHARE_FROM_MINE:
                            pageName = "能力评估";
                            break;
                        case SHARE_FROM_COURSE:
                            pageName = "课程详情页";
                            break;
                        default: return;
                    }

                    JSONObject properties = new JSONObject();
                    try {
                        properties.put("分享来源页面", pageName);
                        StatisticsManager.track(activity, "2.5-分享成功", properties);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                HashMap<String, String> map = new HashMap<>();
                map.put("Type", entity.getFrom());
                map.put("Action", "0");
                if (share_media == SHARE_MEDIA.SINA) {
                    map.put("SNS", "Sina");
                } else if (share_media == SHARE_MEDIA.WEIXIN) {
                    map.put("SNS", "Weixin");
                } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    map.put("SNS", "WeixinCircle");
                } else if (share_media == SHARE_MEDIA.QQ) {
                    map.put("SNS", "QQ");
                } else if (share_media == SHARE_MEDIA.QZONE) {
                    map.put("SNS", "Qzone");
                }
                UmengManager.onEvent(activity, "Share", map);

                // Must come before addZhuGeErrorCount, which reads this flag to write "failure"
                // rather than "cancel".
                mZhuGeCancel = false;
                addZhuGeErrorCount(activity, entity.getFrom(), appType, throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                HashMap<String, String> map = new HashMap<>();
                map.put("Type", entity.getFrom());
                map.put("Action", "0");
                if (share_media == SHARE_MEDIA.SINA) {
                    map.put("SNS", "Sina");
                } else if (share_media == SHARE_MEDIA.WEIXIN) {
                    map.put("SNS", "Weixin");
                } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    map.put("SNS", "WeixinCircle");
                } else if (share_media == SHARE_MEDIA.QQ) {
                    map.put("SNS", "QQ");
                } else if (share_media == SHARE_MEDIA.QZONE) {
                    map.put("SNS", "Qzone");
                }
                UmengManager.onEvent(activity, "Share", map);

                // Set so that addZhuGeErrorCount labels this event a cancel; the reason passed is
                // a fixed label, not an exception message.
                mZhuGeCancel = true;
                addZhuGeErrorCount(activity, entity.getFrom(), appType, "取消");
            }
        };

        // The click handler prepares the entity for the chosen platform, starts the share, and
        // then records the click.
        new ShareAction(activity).setDisplayList(displaylist).setShareboardclickCallback(
                new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA platform) {
                // Sina needs the global setting for its app links; when that is missing the
                // handler returns before sharing, so nothing is sent and no click is tracked.
                if (platform == SHARE_MEDIA.SINA) {
                    JSONObject jsonObject = GlobalSettingManager.getGlobalSetting(activity);
                    if (null == jsonObject) {
                        return;
                    }
                    String android_url = jsonObject.optString("app_android_url");
                    String ios_url = jsonObject.optString("app_ios_url");

                    // Title stays empty for an unknown appType; DAILYPLAN also replaces the image
                    // with a Weibo-specific drawable.
                    String title = "";
                    if (APP_TYPE_DAILYLEARN.equals(appType)) {
                        title = activity.getResources().getString(R.string.share_dailylearn_title);
                    } else if (APP_TYPE_DAILYPLAN.equals(appType)) {
                        title = activity.getResources().getString(R.string.share_dailyplan_title);
                        entity.setUmImage(new UMImage(activity, R.drawable.share_weibo_dailyplan));
                    } else if (APP_TYPE_QUIZBANK.equals(appType)) {
                        title = activity.getResources().getString(R.string.share_quizbank_title);
                    }

                    String content;
                    // Builds one string: title, then weiBoText (or text when weiBoText is empty),
                    // then targetUrl unless sinaWithoutTargetUrl is set, then fixed resource
                    // strings around the iOS and Android links, two spaces and the topic string.
                    if (entity.isSinaWithoutTargetUrl()) {
                        content = title + (TextUtils.isEmpty(entity.getWeiBoText()) ?
                                entity.getText() : entity.getWeiBoText())
                                + activity.getResources().getString(R.string.share_yaoguo)
                                + activity.getResources().getString(R.string.share_ios) + ios_url
                                + activity.getResources().getString(R.string.share_android)
                                + android_url + "  "
                                + activity.getResources().getString(R.string.share_weibo_topic);
                    } else {
                        content = title + (TextUtils.isEmpty(entity.getWeiBoText()) ?
                                entity.getText() : entity.getWeiBoText())
                                + entity.getTargetUrl()
                                + activity.getResources().getString(R.string.share_yaoguo)
                                + activity.getResources().getString(R.string.share_ios)
                                + ios_url
                                + activity.getResources().getString(R.string.share_android)
                                + android_url + "  "
                                + activity.getResources().getString(R.string.share_weibo_topic);
                    }

                    // Overwrites the entity's text, so the composed string becomes the web
                    // description below, and sharing the same entity again starts from this longer
                    // text.
                    entity.setText(content);

                } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE && !TextUtils.isEmpty(
                        entity.getTargetUrl())) {
                    // For WEIXIN_CIRCLE with a link, the title is replaced by the moment text, or
                    // by the plain text when that is empty.
                    String content = TextUtils.isEmpty(entity.getWeChatMomentText()) ?
                            entity.getText() : entity.getWeChatMomentText();
                    entity.setTitle(content);
                }

                // A null target URL shares the image alone; an empty but non-null URL still builds
                // a web share, and so does Sina with sinaWithoutTargetUrl set when targetUrl is
                // present.
                if (null != entity.getTargetUrl()) {

                    UMWeb web = new UMWeb(entity.getTargetUrl());
                    web.setTitle(entity.getTitle());
                    web.setThumb(entity.getUmImage());
                    web.setDescription(entity.getText());

                    new ShareAction(activity).setPlatform(platform).withMedia(web)
                            .setCallback(mShareListener).share();
                } else {
                    new ShareAction(activity).setPlatform(platform).withMedia(entity.getUmImage())
                            .setCallback(mShareListener).share();
                }

                // zhuge 统计分享流量
                if (APP_TYPE_QUIZBANK.equals(appType)) {
                    // Quizbank click tracking runs after the share has started, so it does not
                    // wait for the outcome; an unknown source returns without tracking.
                    String eventName = "";
                    String shareFrom = "";
                    switch (entity.getFrom()) {
                        case SHARE_FROM_REPORT:
                            // REPORT and MINE split on zhuGeFrom: the float value also sets
                            // shareFrom, the menu value does not, and any other value leaves
                            // eventName empty while tracking still goes ahead.
                            if (ZHU_GE_FROM_REPORT_FLOAT.equals(entity.getZhuGeFrom())) {
                                eventName = "2.5-提示分享浮层";
                                shareFrom = "练习报告";
                            } else if (ZHU_GE_FROM_REPORT_MENU.equals(entity.getZhuGeFrom())) {
                                eventName = "2.5-练习报告-右上角点击分享";
                            }
                            break;
                        case SHARE_FROM_MOCK_REPORT:
                            eventName = "2.5-模考报告-右上角点击分享";
                            break;
                        case SHARE_FROM_REVIEW:
                            eventName = "2.5-单题解析页-右上角点击分享";
                            break;
                        case SHARE_FROM_MINE:
                            if (ZHU_GE_FROM_MINE_FLOAT.equals(entity.getZhuGeFrom())) {
                                eventName = "2.5-提示分享浮层";
                                shareFrom = "能力评估";
                            } else if (ZHU_GE_FROM_MINE_MENU.equals(entity.getZhuGeFrom())) {
                                eventName = "2.5-能力评估-右上角点击分享";
                            }
                            break;
                        // ShareMock always counts as a floating-prompt click with its own source
                        // label.
                        case SHARE_FROM_SHARE_MOCK_REPORT:
                            eventName = "2.5-提示分享浮层";
                            shareFrom = "模考报告";
                            break;
                        case SHARE_FROM_COURSE:
                            eventName = "2.5-课程详情页-右上角点击分享";
                            break;
                        default: return;
                    }

                    // A platform with no match here reports an empty destination.
                    String shareTo = "";
                    if (platform == SHARE_MEDIA.SINA) {
                        shareTo = "微博";
                    } else if (platform == SHARE_MEDIA.WEIXIN) {
                        shareTo = "微信";
                    } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                        shareTo = "朋友圈";
                    } else if (platform == SHARE_MEDIA.QQ) {
                        shareTo = "QQ";
                    } else if (platform == SHARE_MEDIA.QZONE) {
                        shareTo = "QQ空间";
                    }

                    JSONObject properties = new JSONObject();
                    try {
                        // Only floating-prompt clicks set shareFrom, so only they get the two
                        // extra properties.
                        if (0 != shareFrom.length()) {
                            properties.put("浮层分享", "去分享");
                            properties.put("来源", shareFrom);
                        }
                        properties.put("分享去向", shareTo);
                        StatisticsManager.track(activity, eventName, properties);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        ).open();
    }

    public interface PlatformInter {

        void platform(SHARE_MEDIA platform);

    }

    /**
     * Mutable share request whose setters return this for chaining; shareAction reads most of its
     * fields and rewrites umImage, text and title while preparing a share.
     */
    public static class UMShareEntity {

        String title;
        String text;
        String name;
        String description;
        String imageUrl;
        String openFrom;
        String targetUrl;
        String weiBoText;
        String from;
        UMImage umImage;
        String weChatMomentText;
        String zhuGeFrom; // 统计用，哪个按钮触发了弹层
        /**
         * When true, the Sina text leaves out targetUrl; the share is still a web link if
         * targetUrl is set.
         */
        boolean sinaWithoutTargetUrl;

        public String getWeChatMomentText() {
            return weChatMomentText;
        }

        public UMShareEntity setWeChatMomentText(String weChatMomentText) {
            this.weChatMomentText = weChatMomentText;
            return this;
        }

        public String getDescription() {
            return description;
        }

        public UMShareEntity setDescription(String description) {
            this.description = description;
            return this;
        }

        public String getOpenFrom() {
            return openFrom;
        }

        public UMShareEntity setOpenFrom(String openFrom) {
            this.openFrom = openFrom;
            return this;
        }

        public String getFrom() {
            // Never returns null, because the switches in shareAction and addZhuGeErrorCount would
            // throw on a null String; an unset value is "", which falls to their default branch.
            return from == null ? "" : from;
        }

        public UMShareEntity setFrom(String from) {
            this.from = from;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public UMShareEntity setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getText() {
            return text;
        }

        public UMShareEntity setText(String text) {
            this.text = text;
            return this;
        }

        public String getName() {
            return name;
        }

        public UMShareEntity setName(String name) {
            this.name = name;
            return this;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public UMShareEntity setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public UMShareEntity setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
            return this;
        }

        public UMImage getUmImage() {
            return umImage;
        }

        public UMShareEntity setUmImage(UMImage umImage) {
            this.umImage = umImage;
            return this;
        }

        public String getWeiBoText() {
            return weiBoText;
        }

        public UMShareEntity setWeiBoText(String weiBoText) {
            this.weiBoText = weiBoText;
            return this;
        }

        public boolean isSinaWithoutTargetUrl() {
            return sinaWithoutTargetUrl;
        }

        public UMShareEntity setSinaWithoutTargetUrl(boolean sinaWithoutTargetUrl) {
            this.sinaWithoutTargetUrl = sinaWithoutTargetUrl;
            return this;
        }

        public String getZhuGeFrom() {
            return zhuGeFrom;
        }

        public UMShareEntity setZhuGeFrom(String zhuGeFrom) {
            this.zhuGeFrom = zhuGeFrom;
            return this;
        }
    }

    // zhuge 分享失败事件
    private static void addZhuGeErrorCount(Activity activity, String from, String appType,
            String errorReason) {
        // Only quizbank apps record failures, using the same page labels as the success path; an
        // unknown source returns without tracking, and the caller must set mZhuGeCancel first.
        if (APP_TYPE_QUIZBANK.equals(appType)) {
            String shareFrom;
            switch (from) {
                case SHARE_FROM_REPORT:
                    shareFrom = "练习报告";
                    break;
                case SHARE_FROM_MOCK_REPORT:
                case SHARE_FROM_SHARE_MOCK_REPORT:
                    shareFrom = "模考报告";
                    break;
                case SHARE_FROM_REVIEW:
                    shareFrom = "单题解析页";
                    break;
                case SHARE_FROM_MINE:
                    shareFrom = "能力评估";
                    break;
                case SHARE_FROM_COURSE:
                    shareFrom = "课程详情页";
                    break;
                default: return;
            }

            JSONObject properties = new JSONObject();
            try {
                properties.put("分享来源页面", shareFrom);
                // errorReason is the exception message on error, which may be null, or a fixed
                // label on cancel.
                properties.put("失败原因", errorReason);
                properties.put("失败/取消", mZhuGeCancel ? "取消" : "失败");
                StatisticsManager.track(activity, "2.5-分享失败", properties);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives setOpenCourseShareAction's result: success gives (true, null), an error gives false
     * with the throwable's message, and a cancel gives (false, null).
     */
    public interface IUmengShareCallBack {
        void isShareSuccess(boolean isSuccess, String message);
    }

}
