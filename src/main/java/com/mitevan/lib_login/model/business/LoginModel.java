/*
 * Keeps the signed-in user's state for the login module and drives the login screens. Static
 * helpers read and write a private preference file named login and the per-user database reached
 * through UserDAO. An instance wraps a LoginRequest whose replies come back to requestCompleted,
 * and it runs one-key login, Weibo/Weixin login and the post-login checks. init must run first,
 * because many static getters use mSharedPreferences without a null check. A successful login goes
 * through saveToLocal, which switches the database to the user's id before executeSave writes the
 * user JSON and copies ids and tokens into preferences; cleanLocalData and the logout helpers undo
 * this and switch back to the guest database.
 */
package com.mitevan.lib_login.model.business;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.ActiveAndroidManager;
import com.mitevan.lib_basic.ContextUtil;
import com.mitevan.lib_basic.EventMsg;
import com.mitevan.lib_basic.GeTuiManager;
import com.mitevan.lib_basic.GlobalSettingManager;
import com.mitevan.lib_basic.ImageManager;
import com.mitevan.lib_basic.NLoger;
import com.mitevan.lib_basic.SharedUtil;
import com.mitevan.lib_basic.SpUtil;
import com.mitevan.lib_basic.StatisticsManager;
import com.mitevan.lib_basic.TDManager;
import com.mitevan.lib_basic.TeacherCategoryUtils;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.UmengManager;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.YaoguoDateUtils;
import com.mitevan.lib_basic.ZhugeManager;
import com.mitevan.lib_basic.bean.LibBasicConfig;
import com.mitevan.lib_basic.customui.GlideCircleTransform;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_login.LoginConstants;
import com.mitevan.lib_login.R;
import com.mitevan.lib_login.activity.BindingMobileActivity;
import com.mitevan.lib_login.activity.EmailResetPwdActivity;
import com.mitevan.lib_login.activity.LoginActivity;
import com.mitevan.lib_login.activity.LoginBaseActivity;
import com.mitevan.lib_login.activity.MobileRegisterActivity;
import com.mitevan.lib_login.activity.SelectExamActivity;
import com.mitevan.lib_login.activity.VerificationCodeActivity;
import com.mitevan.lib_login.adapter.OneKeyAuthConfig;
import com.mitevan.lib_login.model.db.User;
import com.mitevan.lib_login.model.db.UserDAO;
import com.mitevan.lib_login.model.netdata.IsUserExistsResp;
import com.mitevan.lib_login.model.netdata.IsUserMergedResp;
import com.mitevan.lib_login.model.netdata.LoginResponseModel;
import com.mitevan.lib_login.model.netdata.UserExamInfoModel;
import com.mitevan.lib_login.model.netdata.UserInfoModel;
import com.mitevan.lib_login.model.netdata.UserInfoResp;
import com.mitevan.lib_login.volley.LoginParamBuilder;
import com.mitevan.lib_login.volley.LoginRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements RequestCallback so that the LoginRequest built in each constructor returns its
 * responses to this instance. Most members are static and share one preference file and the
 * current user database, so an instance only holds request, dialog and one-key-login state.
 */
public class LoginModel implements RequestCallback, LoginConstants{

    /**
     * Preference keys and stored category values. EXAM_MODE_KEY holds the current category, such
     * as GWY_STUDY or SYDW_STUDY. EXAM_NEW_MODE_KEY and SYDW_MODE_KEY hold a sub-category that
     * saveNewExamCategory and saveSYDWExamCategory store beside it.
     */
    public final static String EXAM_MODE_KEY = "exam_mode";
    public final static String EXAM_NEW_MODE_KEY = "exam_new_mode";
    public final static String EXAM_SYDW = "institution";
    public final static String SYDW_MODE_KEY = "sydw_exam_mode";
    public final static String WRITTEN_EXAM_MODE = "written_exam_mode";
    public final static String GWY_STUDY = "gwy_study";
    public final static String GWY_STUDY_BID = "gwy_study_bid";
    public final static String GWY_STUDY_MEASURE = "gwy_study_measure";
    public final static String GWY_INTERVIEW = "gwy_interview";
    public final static String SYDW_STUDY = "sydw_study";
    public final static String NEW_JDWZ = "军队文职";
    public final static String NEW_GJF_ZJ = "公检法招警";
    public final static String NEW_GJF_FJ = "公检法法检";
    public final static String NEW_STUDY = "new_study";
    public final static String TEACHER_RECRUITMENT = "TEACHER_RECRUITMENT";
    public final static String TEACHER_CERTIFICATION = "TEACHER_CERTIFICATION";
    /**
     * Name of the private preference file opened by initSharedPreferences. The next two keys hold
     * the password token cached at login and the flag that is set when get_user_info reports a
     * changed password.
     */
    private final static String CACHE_LOGIN = "login";
    private final static String CACHE_USER_PASSWORD_TOKEN = "user_password_token";
    private final static String CACHE_USER_PASSWORD_IS_CHANGE = "user_password_is_change";
    /**
     * Sub-subject labels. SYDW_GONGJI is what getSYDWExamCategory returns when nothing has been
     * saved.
     */
    public static final String SYDW_GONGJI = "公基";
    public static final String SYDW_ZHICE = "职测";
    public static final String SYDW_ZONGHE = "综合应用";
    /**
     * Matched with contains() against the stored category, not with equals. So gwy_study,
     * gwy_study_bid, gwy_study_measure and gwy_interview all select the national exam record, and
     * sydw_study selects the institution record.
     */
    public final static String EXAM_CATEGORY_GWY = "gwy";
    public final static String EXAM_CATEGORY_SYDW = "sydw";

    // 初始化内容
    public static String mAppType = "";  // 项目所在的App
    /**
     * Filled by initAppVersion from PackageInfo.versionName. It stays empty if the package lookup
     * throws NameNotFoundException.
     */
    public static String mAppVersion = "";  // 项目所在的App版本号
    /**
     * Read once from GeTuiManager during init and not refreshed anywhere in this class.
     */
    public static String mCid = "";  // 个推的 Client Id
    private static String imei;  // 设备号

    // 网络请求相关
    private LoginRequest mLoginRequest;

    // 活动上下文相关
    public LoginBaseActivity mActivity;
    /**
     * Set by both constructors. mActivity is set only by the LoginBaseActivity constructor, so the
     * social-login handlers, the establishCourse toast and getRegisterGiftCourse need an instance
     * built that way. requestCompleted also casts mContext to Activity on several branches.
     */
    private Context mContext;

    // SharedPreferences
    public static SharedPreferences mSharedPreferences;

    // 全局相关
    public static int mPwdErrorCount = 0;

    // 进度条Dialog
    private ProgressDialog mProgressDialog;

    /**
     * Database name that setLogout passes to ActiveAndroidManager after clearing the signed-in
     * user. setLogoutWithoutFinish uses the same literal directly.
     */
    public static final String DEFAULT_DB_NAME = "guest";

    /**
     * Preference key for the timestamp that getRegisterGiftCourse compares against
     * System.currentTimeMillis, so it is read as milliseconds.
     */
    private static final String TIME_STAMP = "time_stamp";

    // ------------------------ 一键登录 new ------------------------
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    /**
     * One-key login state. authSDKInit creates the listener and the helper, commonCheck builds
     * mAuthConfig once, and mObtainUserInfoListener is set by obtainUserInfo and answered from the
     * get_user_info branch of requestCompleted.
     */
    private TokenResultListener mTokenResultListener;
    private OneKeyAuthConfig mAuthConfig;
    private ObtainUserInfoListener mObtainUserInfoListener;
    // ------------------------ 一键登录 new ------------------------

    public LoginModel(LoginBaseActivity activity) {
        // The context and the activity are the same object here. The LoginRequest receives this
        // model as its callback, so its responses arrive in requestCompleted.
        this.mContext = activity;
        this.mActivity = activity;
        this.mLoginRequest = new LoginRequest(activity, this);
    }

    /**
     * Leaves mActivity null, so this form suits only paths that use mContext alone: the user-info
     * fetch, the merge check and one-key login.
     */
    public LoginModel(Context context) {
        this.mContext = context;
        this.mLoginRequest = new LoginRequest(context, this);
    }

    public static void VersionMigration() {
    }

    /**
     * 初始化
     * @param context
     */
    @SuppressLint("MissingPermission")
    public static void init(Context context) {
        // Order matters: the preference file must be open before migration runs, because migration
        // writes into mSharedPreferences.
        initSharedPreferences(context);  // 初始化SharedPreferences
        initAppType(context); // 设置 appType
        initAppVersion(context);  // 设置 appVersion
        initCid(context);  // 设置 cid

        // 迁移旧版本的登录缓存
        migration(context);
    }

    /**
     * 初始化 AppType
     *
     * @param context
     */
    private static void initAppType(Context context) {
        // Picks the app type by substring and stops at the first match, in the order dailylearn,
        // quizbank, dailyplan. The value stays empty if none matches. cleanLocalData uses
        // dailyplan to decide whether the guest id is also cleared.
        String pkg = context.getPackageName();
        if (pkg == null)
            return;
        if (pkg.contains("dailylearn")) {
            mAppType = "dailylearn";
        } else if (pkg.contains("quizbank")) {
            mAppType = "quizbank";
        } else if (pkg.contains("dailyplan")) {
            mAppType = "dailyplan";
        }
    }

    /**
     * 初始化 SharedPreferences
     */
    public static void initSharedPreferences(Context context) {
        // Every static getter reads this single instance. isLogin, getUserToken, getGuestId,
        // getPreLoginName and the exam-category helpers use it without a null check.
        mSharedPreferences = context.getSharedPreferences(CACHE_LOGIN, Context.MODE_PRIVATE);
    }

    /**
     * 初始化 AppVersion
     *
     * @param context
     */
    private static void initAppVersion(Context context) {
        // If the package lookup throws NameNotFoundException, mAppVersion keeps its previous
        // value, which is empty by default.
        try {
            String pkgName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(pkgName, 0);
            mAppVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Do nothing
        }
    }

    /**
     * 初始化个推的 cid
     *
     * @param context
     */
    private static void initCid(Context context) {
        mCid = GeTuiManager.getClientid(context);
    }

    /**
     * 如果是从老版本中进行升级的
     * 自动读取旧的缓存并写入 SharedPreferences
     * @param context
     */
    @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
    private static void migration(Context context) {

        // Each branch copies login fields from an older app-specific preference file into the
        // login file once, then writes a marker so later launches skip it. The dailylearn branch
        // matches the package by substring, while the dailyplan and quizbank branches compare the
        // full package name.
        String pkgName = context.getPackageName();
        if (pkgName.contains("dailylearn")) {
            // Looks for dailylearn_store.xml under the app's shared_prefs directory and returns
            // when it is absent, so an install without the old cache does nothing.
            String filePath = context.getFilesDir().getParentFile().getAbsolutePath() +
                    File.separator + "shared_prefs" + File.separator + "dailylearn_store.xml";
            File fs = new File(filePath);
            if (!fs.exists())
                return;

            SharedPreferences sp = context.getSharedPreferences("dailylearn_store", Context.MODE_PRIVATE);
            String userId = sp.getString("unique_user_id", "");

            // 没有用户ID时不迁移
            if (userId.length() == 0)
                return;

            // 只有带迁移标记的缓存才迁移
            boolean isMigration = sp.getBoolean("V2.16.1_migration", false);
            // Copies only while the flag is true. The flag is reset to false after the copy, so
            // each time it is set, the copy runs once.
            if (!isMigration)
                return;

            String userToken = sp.getString("user_token", "");
            String userEmail = sp.getString("userEmail", "");
            String weiboId = sp.getString("socialLogin_weibo_id", "");
            String weixinId = sp.getString("socialLogin_weixin_id", "");
            String mobile = sp.getString("user_mobile", "");


            // Forces is_login to true because a stored user id is present. The dailyplan and
            // quizbank branches copy the old is_login value instead.
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putBoolean("is_login", true);
            editor.putString("user_id", userId);
            editor.putString("user_token", userToken);
            editor.putString("user_mobile", mobile);
            editor.putString("user_email", userEmail);
            editor.putString("socialLogin_weibo_id", weiboId);
            editor.putString("socialLogin_weixin_id", weixinId);
            // Also stores the user id in SharedUtil under TeacherCategoryUtils.USER_ID, as
            // executeSave does, so both stores hold the same id.
            SharedUtil.putData(TeacherCategoryUtils.USER_ID, userId);
            editor.commit();

            // The old file is marked only after the new values are committed. If the process dies
            // between the two commits, the next init repeats the copy instead of losing it.
            editor = sp.edit();
            editor.putBoolean("V2.16.1_migration", false);
            editor.commit();

        } else if ("com.mitevan.dailyplan".equals(pkgName)) {
            String filePath = context.getFilesDir().getParentFile().getAbsolutePath() +
                    File.separator + "shared_prefs" + File.separator + "dailyplan_store.xml";
            File fs = new File(filePath);
            if (!fs.exists())
                return;

            // 从 dailyplan_store 中获取历史缓存
            SharedPreferences sp = context.getSharedPreferences("dailyplan_store", Context.MODE_PRIVATE);

            // 有 is_deprecated 字段
            // 说明从 dailyplan_store 中取出数据迁移过本地并处理完成
            if (sp.getBoolean("is_deprecated", false))
                return;

            // 从 dailyplan_store 中取出各种字段
            String guestId = sp.getString("guest_id", "");
            // Missing keys default to an empty string or false, so an old file without a login
            // still writes an explicit is_login false into the new file.
            String userId = sp.getString("user_id", "");
            String userToken = sp.getString("user_token", "");
            String mobile = sp.getString("user_mobile", "");
            boolean isLogin = sp.getBoolean("is_login", false);

            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString("guest_id", guestId);
            editor.putString("user_id", userId);
            editor.putString("user_token", userToken);
            editor.putString("user_mobile", mobile);
            editor.putBoolean("is_login", isLogin);
            SharedUtil.putData(TeacherCategoryUtils.USER_ID, userId);
            editor.commit();

            // 把 dailyplan_store 中的缓存标记为已迁移
            editor = sp.edit();
            editor.putBoolean("is_deprecated", true);
            editor.commit();

        } else if ("com.mitevan.quizbank".equals(pkgName)) {

            // Unlike the other branches there is no file check here. The is_login_migration marker
            // alone prevents a second copy.
            SharedPreferences sp = context.getSharedPreferences("quizbank_store", Context.MODE_PRIVATE);

            if (sp.getBoolean("is_login_migration", false)) {
                return;
            }

            String userId = sp.getString("user_id", "");
            String userToken = sp.getString("user_token", "");
            String mobile = sp.getString("user_mobile", "");
            boolean isLogin = sp.getBoolean("is_login", false);

            // Skips when there is neither a user id nor a login flag. The marker is not written in
            // that case, so the check runs again on every init until data appears.
            if (userId.length() == 0 && !isLogin)
                return;

            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString("user_id", userId);
            editor.putString("user_token", userToken);
            editor.putString("user_mobile", mobile);
            editor.putBoolean("is_login", isLogin);
            editor.commit();
            SharedUtil.putData(TeacherCategoryUtils.USER_ID, userId);

            editor = sp.edit();
            editor.putBoolean("is_login_migration", true);
            editor.commit();
        }
    }

    /**
     * 该用户是否已经登录
     */
    public static boolean hadLogin() {
        // Tests only that the key exists, so it stays true after cleanLocalData writes
        // is_login=false. Use isLogin when you need the actual value.
        if (mSharedPreferences == null)
            return false;

        return mSharedPreferences.contains("is_login");
    }

    /**
     * 是否缓存过手机号字段
     */
    public static boolean hadMobile() {
        // Checks key presence only, so an empty mobile written by executeSave still counts.
        if (mSharedPreferences == null)
            return false;

        return mSharedPreferences.contains("user_mobile");
    }

    /**
     * 缓存中是否有手机号
     */
    public static boolean hasCacheMobile() {
        if (mSharedPreferences == null)
            return false;

        // Reads the mobile cached in preferences. hasMobile reads it from the database record
        // instead, so the two can disagree.
        return mSharedPreferences.getString("user_mobile", "").length() > 0;
    }

    /**
     * 用户信息中是否有手机号
     */
    public static boolean hasMobile() {
        // getUserMobile returns an empty string when there is no row or no mobile, so this is
        // false both for a signed-out user and for a user without a bound phone.
        String mobile = getUserMobile();
        return mobile != null && mobile.length() > 0;
    }

    /**
     * 是否处于登录状态
     */
    public static boolean isLogin() {
        // Requires init to have run, because there is no null check here, unlike getUserId or
        // hadLogin.
        return mSharedPreferences.getBoolean("is_login", false);
    }

    /**
     * 该用户是否已选考试信息
     */
    public static boolean hasExamInfo() {

        // Parses both exam JSON columns of the User row. It returns true when either has a
        // non-zero exam id, and always true for the new_study and teacher categories whatever
        // those columns hold. With no User row it returns false. Example: exam with exam_id 0 and
        // institution_exam with exam_id 12 gives true.
        User user = UserDAO.findById();
        if(user != null)
        {
            Gson gson = new Gson();

            // 获取上次登录用户的的考试及个人信息
            UserExamInfoModel examInfo = gson.fromJson(user.exam, UserExamInfoModel.class);
            UserExamInfoModel institutionExamInfo = gson.fromJson(user.institution_exam,
                    UserExamInfoModel.class);

            // 事业单位考试信息是否有效
            boolean isInstitution = false;
            // An exam id of 0 means no exam was chosen, the same rule getExamInfo and saveToLocal
            // apply.
            if (institutionExamInfo != null &&
                    institutionExamInfo.getExam_id() != 0) {
                isInstitution = true;
            }

            // 国考信息是否有效
            boolean isGuoKao = false;
            if (examInfo != null &&
                    examInfo.getExam_id() != 0) {
                isGuoKao = true;
            }

            if ("new_study".equals(getExamCategory())
                    || TEACHER_RECRUITMENT.equals(getExamCategory())
                    || TEACHER_CERTIFICATION.equals(getExamCategory())
            ) {
                return true;
            }

            return isGuoKao || isInstitution;
        }

        return false;
    }

    /**
     * 该用户是否已选国考信息
     */
    public static boolean hasGWYExamInfo() {

        // Reads the user_info column, which holds the whole UserInfoResp, not the separate exam
        // column that hasExamInfo reads. The two are written by different saves.
        UserInfoResp userInfoResp = getUserInfoRespM();
        if (userInfoResp == null)
            return false;

        return (userInfoResp.getExam_info() != null) &&
                (userInfoResp.getExam_info().getExam_id() != 0);
    }

    /**
     * 该用户是否已选事业单位信息
     */
    public static boolean hasSYDWExamInfo() {

        // Same as hasGWYExamInfo but checks the institution exam nested in user_info.
        UserInfoResp userInfoResp = getUserInfoRespM();
        if (userInfoResp == null)
            return false;

        return (userInfoResp.getInstitution_exam_info() != null) &&
                (userInfoResp.getInstitution_exam_info().getExam_id() != 0);
    }

    /**
     * 是否在面试阶段
     */
    public static boolean isInterviewStage() {
        // False when there is no User row or the exam column holds no non-zero exam id.
        UserExamInfoModel examInfo = LoginModel.getExamInfo();
        if (examInfo != null) {
            boolean isInterview = examInfo.is_interview();
            return isInterview;
        }else
            return false;
    }

    /**
     * 存储考试信息至本地
     *
     * @param examCategory
     */
    public static void saveExamCategory(String examCategory) {
        NLoger.i("devA","saveExamCategory...."+examCategory);
        // Overwrites the single current-category value. saveToLocal calls this for SYDW_STUDY and
        // then GWY_STUDY, so when both exams are present GWY_STUDY is what remains.
        SpUtil.save(mSharedPreferences, EXAM_MODE_KEY, examCategory);
    }

    public static void saveNewExamCategory(String examCategory) {
        // Sets the main category to NEW_STUDY and keeps the detailed value under its own key.
        // hasExamInfo treats new_study as already chosen.
        saveExamCategory(NEW_STUDY);
        SpUtil.save(mSharedPreferences, EXAM_NEW_MODE_KEY, examCategory);
    }

    public static void saveSYDWExamCategory(String sydwExamCategory) {
        // Same pattern for institution exams: the main category becomes SYDW_STUDY and the subject
        // goes under SYDW_MODE_KEY.
        saveExamCategory(SYDW_STUDY);
        SpUtil.save(mSharedPreferences, SYDW_MODE_KEY, sydwExamCategory);
    }

    public static void saveWrittenExamCategory(String category) {
        // Stores the category with the current user id appended. For example, gwy_study_bid for
        // user 42 stores gwy_study_bid42, so the value read back is never the bare category.
        SpUtil.save(mSharedPreferences, WRITTEN_EXAM_MODE, category + getUserId());
    }

    // 获取本地存储的笔试考试类别
    public static String getWrittenExamCategory() {
        // The default is also suffixed with the user id, so an unset value reads as
        // gwy_study_measure followed by the id. Callers must compare against the same suffixed
        // form.
        return SpUtil.getString(mSharedPreferences, WRITTEN_EXAM_MODE, GWY_STUDY_MEASURE + getUserId());
    }

    public static String getExamCategory() {
        // Empty when no category has been saved. The gwy/sydw contains checks elsewhere then match
        // nothing.
        return SpUtil.getString(mSharedPreferences, EXAM_MODE_KEY, "");
    }

    public static String getNewExamCategory() {
        return SpUtil.getString(mSharedPreferences, EXAM_NEW_MODE_KEY, "");
    }

    public static String getSYDWExamCategory() {
        // Falls back to SYDW_GONGJI when no institution subject has been saved.
        return SpUtil.getString(mSharedPreferences, SYDW_MODE_KEY, SYDW_GONGJI);
    }

    /**
     * 获取用户TOKEN
     */
    public static String getUserToken() {
        return mSharedPreferences.getString("user_token", "");
    }

    /**
     * 获取游客Token
     */
    public static String getGuestId() {
        return mSharedPreferences.getString("guest_id", "");
    }

    /**
     * 获取用户的考试信息
     */
    public static UserExamInfoModel getExamInfo() {
        // Reads the exam column of the User row and returns null both when there is no row and
        // when the exam id is 0.
        User user = UserDAO.findById();
        if (user != null) {
            UserExamInfoModel examInfo = GsonManager.getModel(user.exam, UserExamInfoModel.class);
            if (examInfo != null && examInfo.getExam_id() != 0)
                return examInfo;
        }
        return null;
    }

    /**
     * Selects by substring: any category containing gwy returns exam_info, any containing sydw
     * returns institution_exam_info, and only the exact teacher values return teacher_exam_info. A
     * null category, a missing row, unparsable user_info or any other category gives null.
     */
    public static UserExamInfoModel getExamInfo(String category) {
        if(category == null)
            return null;
        User user = UserDAO.findById();
        if (user != null) {
            UserInfoResp userInfoResp = GsonManager.getModel(user.user_info,
                    UserInfoResp.class);
            if(userInfoResp == null)
                return null;
            if(category.contains(EXAM_CATEGORY_GWY))
                return userInfoResp.getExam_info();
            else if(category.contains(EXAM_CATEGORY_SYDW))
                return userInfoResp.getInstitution_exam_info();
            else if (category.equals(TEACHER_CERTIFICATION) || category.equals(TEACHER_RECRUITMENT))
                return userInfoResp.getTeacher_exam_info();
        }
        return null;
    }

    /**
     * 获取用户所选的考试名
     */
    public static String getUserExamName() {
        // Returns an empty string, not null, when no exam with a non-zero id is stored.
        UserExamInfoModel eim = getExamInfo();
        if (eim == null)
            return "";
        return eim.getName();
    }

    /**
     * 获取用户所选的考试编码
     */
    public static String getUserExamCode() {
        UserExamInfoModel eim = getExamInfo();
        if (eim == null)
            return "";
        return eim.getCode();
    }

    /**
     * 获取用户所选的考试名称
     */
    public static String getExamName() {

        // Only the exact SYDW_STUDY category picks the institution exam. Every other category,
        // including new_study and the teacher ones, falls back to the national exam_info name.
        UserInfoResp userInfoResp = getUserInfoRespM();
        if (userInfoResp == null)
            return "";

        if (LoginModel.SYDW_STUDY.equals(getExamCategory())) {
            UserExamInfoModel examInfo = userInfoResp.getInstitution_exam_info();
            if (examInfo == null)
                return "";
            else
                return examInfo.getName();
        } else {
            UserExamInfoModel examInfo = userInfoResp.getExam_info();
            if (examInfo == null)
                return "";
            else
                return examInfo.getName();
        }
    }

    /**
     * 获取用户UserId
     */
    public static String getUserId() {

        // The only user getter that tolerates a missing init; it returns an empty string then.
        if (mSharedPreferences != null)
            return mSharedPreferences.getString("user_id", "");
        else
            return "";
    }

    /**
     * 获取用户UserInfoModel
     */
    public static UserInfoModel getUserInfoM() {
        // The user column holds a UserInfoModel JSON, while user_info holds the full UserInfoResp
        // that also nests a user. They are updated by different methods and can diverge.
        User user = UserDAO.findById();
        if (user == null)
            return null;
        else
            return GsonManager.getModel(user.user, UserInfoModel.class);
    }

    public static UserInfoResp getUserInfoRespM() {
        User user = UserDAO.findById();
        if (user == null)
            return null;
        else
            return GsonManager.getModel(user.user_info, UserInfoResp.class);
    }

    /**
     * Returns the raw user_info JSON, or null when there is no row, without parsing it.
     */
    public static String getUserInfoString() {
        User user = UserDAO.findById();
        return user == null ? null : user.user_info;
    }

    /**
     * 获取用户的昵称
     */
    public static String getNickName() {
        User user = UserDAO.findById();
        if (user == null)
            return "";

        // Nickname, sno, avatar and mobile all come from the user column, not the user object
        // nested in user_info.
        UserInfoModel userInfoModel = GsonManager.getModel(user.user, UserInfoModel.class);
        if (userInfoModel == null) {
            return "";
        } else {
            return userInfoModel.getNickname();
        }
    }

    /**
     * 获取用户的学号
     */
    public static String getSno() {
        User user = UserDAO.findById();
        if (user == null) {
            return "";
        }

        UserInfoModel userInfoModel = GsonManager.getModel(user.user, UserInfoModel.class);
        if (userInfoModel == null) {
            return "";
        } else {
            // Converted with String.valueOf, so the caller gets text even for a numeric sno.
            return String.valueOf(userInfoModel.getSno());
        }
    }


    /**
     * 获取用户头像地址
     */
    public static String getUserAvatar() {
        User user = UserDAO.findById();
        if (user == null)
            return "";

        UserInfoModel userInfoModel = GsonManager.getModel(user.user, UserInfoModel.class);
        if (userInfoModel == null) {
            return "";
        } else {
            // A stored null avatar becomes an empty string, which setAvatar treats as "use the
            // default drawable".
            return userInfoModel.getAvatar() == null ? "" : userInfoModel.getAvatar();
        }
    }

    /**
     * 获取用户的手机号码
     */
    public static String getUserMobile() {
        User user = UserDAO.findById();
        if (user == null)
            return "";

        UserInfoModel userInfoModel = GsonManager.getModel(user.user, UserInfoModel.class);
        if (userInfoModel == null) {
            return "";
        } else {
            // Same null-to-empty rule as the avatar, so hasMobile only needs a length check.
            return userInfoModel.getMobile_num() == null ?
                    "" : userInfoModel.getMobile_num();
        }
    }

    /**
     * 是否开通面试
     */
    public static boolean isOpenDailyInterview() {
        User user = UserDAO.findById();

        if (user == null)
            return false;
        boolean isOpenInterview = false;
        // False when the row is missing or the user JSON does not parse.
        UserInfoModel userInfoModel = GsonManager.getModel(user.user, UserInfoModel.class);
        if (userInfoModel != null) {
            isOpenInterview = userInfoModel.isEnable_interview();
        }
        return isOpenInterview;
    }

    /**
     * 设置用户已开通面试
     */
    public static void setOpenDailyInterview() {
        // Flips enable_interview in the user column through updateUserInfo. The copy nested in
        // user_info is left unchanged.
        User user = UserDAO.findById();

        if (user == null)
            return;
        UserInfoModel userInfoModel = GsonManager.getModel(user.user, UserInfoModel.class);
        if (userInfoModel != null) {
            userInfoModel.setEnable_interview(true);
            UserDAO.updateUserInfo(GsonManager.modelToString(userInfoModel));
        }
    }

    /**
     * 更新用户信息
     */
    public static void updateUserInfo(UserInfoModel userInfoModel) {
        // Replaces the user inside the stored UserInfoResp and rewrites user_info through
        // UserDAO.update. The separate user column is not touched. Does nothing when no response
        // is stored.
        UserInfoResp userInfoResp = getUserInfoRespM();
        if (userInfoResp == null)
            return;
        userInfoResp.setUser(userInfoModel);
        UserDAO.update(GsonManager.modelToString(userInfoResp));
    }

    /**
     * 更新学号
     */
    public static void updateSno(long sno) {
        // Any failure, including malformed JSON, is caught and ignored. A null or empty user
        // column leaves the record unchanged.
        try {
            User user = UserDAO.findById();
            if (user != null) {
                Gson gson = new Gson();
                String userInfoStr = user.user;
                if (userInfoStr != null && !userInfoStr.equals("")) {
                    UserInfoModel userInfoModel = gson.fromJson(userInfoStr, UserInfoModel.class);
                    userInfoModel.setSno(sno);
                    UserDAO.updateUserInfo(gson.toJson(userInfoModel));

                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 更新手机号
     */
    public static void updateMobileNum(String mobileNum) {
        // A null or empty number is ignored, so this cannot clear a stored mobile.
        if (mobileNum == null || mobileNum.length() == 0)
            return;

        User user = UserDAO.findById();
        if (user == null)
            return;

        UserInfoModel userInfoModel = GsonManager.getModel(user.user, UserInfoModel.class);
        if (userInfoModel == null)
            return;

        userInfoModel.setMobile_num(mobileNum);
        UserDAO.updateUserInfo(GsonManager.modelToString(userInfoModel));
    }

    /**
     * 更新考试信息
     */
    public static void updateExamInfo(String examInfoStr) {
        // Writes the exam column first, then copies the parsed exam into the slot of user_info
        // chosen by the current category. The first write happens even when findById then returns
        // null. A category matching none of the branches still rewrites user_info unchanged.
        UserDAO.updateExamInfo(examInfoStr);
        UserExamInfoModel examInfo = GsonManager
                .getModel(examInfoStr, UserExamInfoModel.class);

        if (UserDAO.findById() == null) {
            return;
        }

        UserInfoResp userInfoResp = GsonManager.getModel(UserDAO.findById().user_info,
                UserInfoResp.class);

        if(userInfoResp == null)
            return;

        // Uses the same rule as getExamInfo(String): substring for gwy and sydw, exact match for
        // the teacher categories.
        if(getExamCategory().contains(EXAM_CATEGORY_GWY)){
            userInfoResp.setExam_info(examInfo);
        }else if(getExamCategory().contains(EXAM_CATEGORY_SYDW)){
            userInfoResp.setInstitution_exam_info(examInfo);
        } else if (getExamCategory().equals(TEACHER_RECRUITMENT) || getExamCategory().equals(TEACHER_CERTIFICATION)) {
            userInfoResp.setTeacher_exam_info(examInfo);
        }
        UserDAO.update(GsonManager.modelToString(userInfoResp));

    }

    /**
     *  设置退出登录
     */
    public static void setLogout(Activity activity) {
        // Sends the logout request, clears preferences, switches to the guest database and
        // finishes the activity. Setting bringToTopActivity makes the first branch of
        // onTokenSuccess request a login token straight away on the next one-key check.
        final Activity mActivity = activity;
        new LoginRequest(activity).userLogout();
        cleanLocalData();
        ActiveAndroidManager.setDatabase(DEFAULT_DB_NAME, mActivity);

        // Static flag on OneKeyAuthConfig. onTokenFailed also sets it, and authSDKInit reads it.
        OneKeyAuthConfig.bringToTopActivity = true;
        mActivity.finish();

        // TalkingData 统计 数据上报
        HashMap<String, String> zhugeMap = new HashMap<>();
        zhugeMap.put("Action", "Quit");
        TDManager.onEvent(activity, "RegLog", "", zhugeMap);

        // 友盟 上报 登录退出 日志 数据上报
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("Action", "Quit");
        UmengManager.onEvent(activity, "RegLog", hashMap);
    }

    /**
     *  设置退出登录
     */
    public static void setLogoutWithoutFinish(Activity activity) {
        // Same cleanup as setLogout, but it keeps the current activity and opens LoginActivity on
        // top. It neither sets bringToTopActivity nor sends the Quit events.
        final Activity mActivity = activity;
        new LoginRequest(activity).userLogout();

        cleanLocalData();
        ActiveAndroidManager.setDatabase("guest", mActivity);
        mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
    }

    /**
     * 账号已被合并的注销弹框
     *
     * @param activity
     */
    public static void userMergedAlert(Activity activity) {
        // Logs out and clears preferences before showing the dialog, so the user is already signed
        // out whatever they press. The dialog cannot be cancelled, and its single button opens
        // LoginActivity. Unlike setLogout, the database is not switched to guest here.
        final Activity mActivity = activity;

        // 1.Logout the user.
        new LoginRequest(activity).userLogout();

        // 2.Clean local data.
        cleanLocalData();

        // 3.Alert.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.login_alert_usermerged)
                .setTitle(R.string.alert_title)
                .setCancelable(false)
                .setPositiveButton(R.string.login_setpwd_submit, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(mActivity, LoginActivity.class);
                        mActivity.startActivity(intent);
                    }
                })
                .create().show();
    }

    /**
     * 第三方账号已存在时的合并账号弹框
     */
    public static void mergeUserAccountAlert(final Activity activity, final String phoneNum) {
        // The positive button logs out through setLogout. The negative button requests an SMS code
        // with the token_login action for phoneNum and opens VerificationCodeActivity in merge
        // mode, finishing the current screen.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.alert_thirdparty_exist)
                .setTitle(R.string.alert_logout_title)
                .setPositiveButton(R.string.alert_userexist_p, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        LoginModel.setLogout(activity);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.alert_merge_account, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        // 发送验证码
                        new LoginRequest(activity).getSmsCode(LoginParamBuilder.phoneNumParams(phoneNum, "token_login"));

                        // The verification screen receives the same phone number and token_login
                        // action that the SMS request used, so the code it checks matches the one
                        // just sent.
                        Intent intent = new Intent(activity, VerificationCodeActivity.class);
                        intent.putExtra("user_phone", phoneNum);
                        intent.putExtra("from", "merge");
                        intent.putExtra("sms_code_action", "token_login");
                        activity.startActivity(intent);
                        activity.finish();
                    }
                })
                .create().show();
    }

    /**
     * Ignores empty URLs and a missing user. It writes only the user column, like the other
     * single-field updates.
     */
    public static void updateUserAvatar(String avatarUrl) {
        if (avatarUrl == null || avatarUrl.length() == 0)
            return;

        UserInfoModel userInfoModel = getUserInfoM();
        if (userInfoModel == null)
            return;

        userInfoModel.setAvatar(avatarUrl);
        UserDAO.updateUserInfo(GsonManager.modelToString(userInfoModel));
    }

    /**
     * 清除本地信息
     */
    @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
    public static void cleanLocalData() {

        // 清除本地缓存
        SharedUtil.putData(LoginModel.getExamCategory() + "vip_index_entry_data", 0L);
        // These three cache entries are keyed by the current exam category as a prefix, so only
        // that category's entries are reset to 0. For example, category gwy_study resets
        // gwy_studyget_unrated_class, and entries saved under another category stay.
        SharedUtil.putData(LoginModel.getExamCategory() + "get_unrated_class", 0L);
        SharedUtil.putData(LoginModel.getExamCategory() + "teacher_comment_list", 0L);

        // Clears id, token, user JSON and the password token, and sets is_login false.
        // user_mobile, user_email and the social ids are kept, and checkPreOAuthLoginType and
        // getPreLoginName read them after logout. hadLogin stays true because the key still
        // exists.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("user_id", "");
        editor.putString("user_token", "");
        editor.putString("user", "");
        editor.putBoolean("is_login", false);
        editor.putString(CACHE_USER_PASSWORD_TOKEN, "");

        // 每日一练同时清除游客ID
        if ("dailyplan".equals(mAppType)) {
            // The guest id is cleared only when init set the app type to dailyplan.
            editor.putString("guest_id", "");
        }
        // commit is synchronous, so isLogin already reads false when the caller continues to the
        // database switch.
        editor.commit();
    }

    /**
     * VolleyListener回调方法
     *
     * @param error       错误信息
     * @param requestName 请求名
     */
    @Override
    public void requestEndedWithError(VolleyError error, String requestName) {

    }

    /**
     * VolleyListener回调方法
     *
     * @param jsonObject  服务器返回DATA
     * @param requestName 请求名
     */
    @Override
    public void requestCompleted(JSONObject jsonObject, String requestName) {

        // 用户状态合并接口的处理
        if ("is_user_merged".equals(requestName)) {
            // Only a successful response that reports is_merged triggers the alert. A null model,
            // a non-1 code or an unmerged user returns silently.
            IsUserMergedResp isUserMergedResp = GsonManager.getModel(jsonObject, IsUserMergedResp.class);
            if (isUserMergedResp == null || isUserMergedResp.getResponse_code() != 1 || !isUserMergedResp.is_merged())
                return;

            userMergedAlert((Activity) mContext);
        } else if ("get_user_info".equals(requestName)) {
            // A failed response, or one without a user, reports false to the listener and stops.
            UserInfoResp userInfoResp = GsonManager.getModel(jsonObject, UserInfoResp.class);
            if (userInfoResp == null || userInfoResp.getResponse_code() != 1
                    || userInfoResp.getUser() == null) {
                if (mObtainUserInfoListener != null) {
                    mObtainUserInfoListener.onComplete(false);
                }
                return;
            }

            UserInfoModel userInfoModel = userInfoResp.getUser();
            if (userInfoModel == null)
                return;

            // 用户密码有发生过改变，需要重新登录
            if (userInfoModel.isPasswordChanged()) {
                // On a changed password the user is told, logged out and sent to LoginActivity.
                Toast.makeText(mContext, "该账号密码信息发生变化，请重新登录", Toast.LENGTH_SHORT).show();
                setLogoutWithoutFinish((Activity) mContext);
                // Runs after the logout. cleanLocalData does not touch this key, so the changed
                // flag survives and getCachePasswordIsChange reports it later.
                savePasswordIsChange(true);
            } else {
                // Clearing the token before saving means executeSave skips its password-token
                // write, so the token cached in preferences stays as it was.
                userInfoModel.setPasswordToken(null); // 清空密码token
                executeSave(userInfoResp);  // 保存至本地

                mObtainUserInfoListener.onComplete(true);

                // Identity properties go to ZhugeManager only when the response carries
                // zhugeio_info. A JSONException while building them is printed, and the identify
                // call is skipped.
                UserInfoResp.ZhugeioInfoBean zhugeioInfo = userInfoResp.getZhugeio_info();
                if (zhugeioInfo != null) {
                    JSONObject jsonObjectInfo = new JSONObject();
                    try {
                        jsonObjectInfo.put("mobile", userInfoModel.getMobile_num());
                        jsonObjectInfo.put("weibo", userInfoModel.getWeibo());
                        jsonObjectInfo.put("weixin", userInfoModel.getWeixin());
                        jsonObjectInfo.put("qq", userInfoModel.getQq());
                        jsonObjectInfo.put("学号", userInfoModel.getSno());
                        jsonObjectInfo.put("name", userInfoModel.getNickname());
                        // Both timestamps are parsed with the pattern yyyy-MM-dd HH:mm:ss by
                        // YaoguoDateUtils before being attached.
                        jsonObjectInfo.put("注册时间", YaoguoDateUtils.stringToDate(zhugeioInfo.getRegistered_at(), "yyyy-MM-dd HH:mm:ss"));
                        jsonObjectInfo.put("绑定手机号时间", YaoguoDateUtils.stringToDate(zhugeioInfo.getBindphone_at(), "yyyy-MM-dd HH:mm:ss"));
                        jsonObjectInfo.put("答题数量", zhugeioInfo.getQuestion_count());
                        jsonObjectInfo.put("学习天数", zhugeioInfo.getLearning_days());
                        jsonObjectInfo.put("做题时长", zhugeioInfo.getQuestion_duration());
                        jsonObjectInfo.put("正确率", Utils.setDecimalPoint(zhugeioInfo.getAccuracy(), 2) * 100.0F);
                        jsonObjectInfo.put("预估分", zhugeioInfo.getEvaluate());
                        jsonObjectInfo.put("交卷次数", zhugeioInfo.getSubmit_times());
                        jsonObjectInfo.put("公开课进入直播课堂数", zhugeioInfo.getOpenclass_air_count());
                        jsonObjectInfo.put("公开课进入回放课堂数", zhugeioInfo.getOpenclass_replay_count());
                        jsonObjectInfo.put("购买课程次数", zhugeioInfo.getPurchase_times());
                        jsonObjectInfo.put("购买最高单价", BigDecimal.valueOf(zhugeioInfo.getPurchase_max_fee()).doubleValue());
                        jsonObjectInfo.put("购买总金额", BigDecimal.valueOf(zhugeioInfo.getPurchase_total_fee()).doubleValue());
                        UserExamInfoModel userExamInfoModel = userInfoResp.getExam_info();
                        if (userExamInfoModel != null) {
                            jsonObjectInfo.put("考试项目", userExamInfoModel.getName());
                        }
                        NLoger.i("devB", jsonObjectInfo.toString());

                        ZhugeManager.identify(mContext, userInfoModel.getUser_id(), jsonObjectInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if ("establishCourse".equals(requestName)) {
            // A non-1 response code returns without any message. Success shows a centered toast on
            // mActivity.
            if (jsonObject.optInt("response_code") == 1) {
                ToastManager.showToastCenter(mActivity, "注册成功，课程已放入课程中心-我的课程中");
            } else {
                return;
            }
        } else if ("global_settings".equals(requestName)) {
            // Falls back to an empty object so the settings file always gets valid JSON text.
            if (jsonObject == null)
                jsonObject = new JSONObject();

            // The settings go to a separate global_setting preference file, not the login file.
            // apply writes them asynchronously.
            SharedPreferences sp = ContextUtil.getContext().getSharedPreferences("global_setting",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = sp.edit();
            ed.putString("global_setting", jsonObject.toString());
            ed.apply();

            // 关闭一键登录页
            mPhoneNumberAuthHelper.hideLoginLoading();
            // This branch closes the one-key login page, so it assumes authSDKInit has already
            // created mPhoneNumberAuthHelper.
            mPhoneNumberAuthHelper.quitLoginPage();

        } else if ("login".equals(requestName)) {
            // The login branch serves the one-key token login that authSDKInit sends through
            // mLoginRequest. On success it saves locally and then requests global settings, whose
            // reply closes the auth page in the branch above.
            LoginResponseModel loginResponseModel = GsonManager.getModel(jsonObject.toString(), LoginResponseModel.class);
            if (loginResponseModel != null && loginResponseModel.getResponse_code() == 1) {
                // 登陆成功埋点
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("Action", "Login");
                TDManager.onEvent(mContext, "RegLog", "", hashMap);
                UmengManager.onEvent(mContext, "RegLog", hashMap);
                // The settings request and the success event are sent only when saveToLocal
                // accepts the response; otherwise a data-error toast is shown.
                if (saveToLocal(loginResponseModel, (Activity) mContext)) {
                    mLoginRequest.getGlobalSettings(imei);

                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("登陆方式", "手机");
                        jo.put("页面来源", "注册页");
                        StatisticsManager.track(mContext, "2.5-登录成功", jo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastManager.showToast(mContext, "数据异常");
                }
            } else if (loginResponseModel != null) {
                // For a non-1 code the server's own message is shown. A response that does not
                // parse shows nothing.
                ToastManager.showToast(mContext, loginResponseModel.getResponse_msg());
            }
        }
    }

    /**
     * 登录成功后的处理
     */
    @SuppressLint("CommitPrefEdits")
    public static void setLoginSuccess(LoginResponseModel responseModel, Activity activity, String loginType) {
        // saveToLocal must come first because hasMobile reads the record it writes. With a mobile,
        // the activity finishes with a toast; without one, BindingMobileActivity opens with
        // loginType as zg_from.
        if (saveToLocal(responseModel, activity)) {
            if (hasMobile()) {
                ToastManager.showToast(activity, "登录成功");
                activity.finish();
            } else { // 无手机号码的用户，跳转绑定手机号页面
                Intent intent = new Intent(activity, BindingMobileActivity.class);
                intent.putExtra("zg_from", loginType);
                activity.startActivity(intent);
                activity.finish();
            }
        } else {
            ToastManager.showToast(activity, "登录失败");
        }
    }

    /**
     * 本地保存
     *
     * @param loginResponseModel 登录数据
     * @return 是否保存成功
     */
    public static boolean saveToLocal(LoginResponseModel loginResponseModel, Activity activity) {

        // Rejects a null model, a non-1 code, a missing user or an empty user id before touching
        // storage, so a false result means nothing was written.
        if (loginResponseModel == null
                || loginResponseModel.getResponse_code() != 1)
            return false;

        UserInfoModel userInfoModel = loginResponseModel.getUser();
        UserExamInfoModel examInfo = loginResponseModel.getExam();
        UserExamInfoModel institutionExamInfo = loginResponseModel.getInstitution_exam();

        if (userInfoModel == null)
            return false;

        if (userInfoModel.getUser_id() == null
                || userInfoModel.getUser_id().length() == 0)
            return false;

        // Both checks can fire. The GWY one runs second and overwrites, so GWY_STUDY wins when
        // both exams are present. With neither, the previous category stays.
        if (institutionExamInfo != null && institutionExamInfo.getExam_id() != 0)
            saveExamCategory(SYDW_STUDY);

        if (examInfo != null && examInfo.getExam_id() != 0)
            saveExamCategory(GWY_STUDY);

        // 必须在操作数据库之前
        setDatabase(userInfoModel.getUser_id(), activity);

        // Runs after the database switch, so the rows land in the database named by this user's
        // id. The response is round-tripped through JSON into UserInfoResp so its fields fill
        // user_info; that save may also write the exam for the current category before the
        // three-argument save rewrites the user and both exam columns.
        executeSave(GsonManager.getModel(GsonManager.modelToString(loginResponseModel),
                UserInfoResp.class));
        executeSave(userInfoModel, examInfo, institutionExamInfo);
        return true;
    }

    //<editor-fold desc="底层数据库相关处理">
    public static void executeSave(UserInfoResp userInfoResp) {
        // Saves the whole response as user_info. For a gwy or sydw category with a matching exam
        // it then also saves the user and that exam through the two-argument overload. With an
        // empty or other category only user_info is written, and preferences stay unchanged.
        UserDAO.save(GsonManager.modelToString(userInfoResp));

        // Both conditions use contains, so a category can never match both the gwy and the sydw
        // branch with the values defined here.
        if (getExamCategory().contains("gwy") && userInfoResp.getExam_info() != null) {
            executeSave(userInfoResp.getUser(), userInfoResp.getExam_info());
        }

        if (getExamCategory().contains("sydw") && userInfoResp.getInstitution_exam_info() != null) {
            executeSave(userInfoResp.getUser(), userInfoResp.getInstitution_exam_info());
        }
    }

    @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
    public static void executeSave(UserInfoModel userInfoModel, UserExamInfoModel examInfo) {
        // Writes the user column and a single exam column, then mirrors the user fields into
        // preferences and sets is_login true.
        UserDAO.save(GsonManager.modelToString(userInfoModel),
                GsonManager.modelToString(examInfo));

        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("user_id", userInfoModel.getUser_id());
        editor.putString("user_token", userInfoModel.getUser_token());
        editor.putString("user_mobile", userInfoModel.getMobile_num());
        editor.putString("user_email", userInfoModel.getMail());
        editor.putString("user_wb_id", userInfoModel.getWeibo());
        editor.putString("user_wx_id", userInfoModel.getWeixin());
        editor.putString("user_nickname", userInfoModel.getNickname());
        editor.putString("user", GsonManager.modelToString(userInfoModel));
        editor.putBoolean("is_login", true);
        SharedUtil.putData(TeacherCategoryUtils.USER_ID, userInfoModel.getUser_id());
        // The token and a cleared changed flag are written only when the model carries a token. A
        // null token keeps the previously cached one, which is how get_user_info preserves it.
        if (userInfoModel.getPasswordToken() != null) {
            editor.putString(CACHE_USER_PASSWORD_TOKEN, userInfoModel.getPasswordToken());
            editor.putBoolean(CACHE_USER_PASSWORD_IS_CHANGE, false);
        }
        editor.commit();
    }

    @SuppressLint({"CommitPrefEdits", "ApplySharedPref"})
    public static void executeSave(UserInfoModel userInfoModel,
                                   UserExamInfoModel examInfo,
                                   UserExamInfoModel institutionExamInfo) {
        // Same preference writes as the two-argument version, but it stores the national and
        // institution exams together. The two overloads must keep their preference keys in step.
        UserDAO.save(GsonManager.modelToString(userInfoModel),
                GsonManager.modelToString(examInfo),
                GsonManager.modelToString(institutionExamInfo));

        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("user_id", userInfoModel.getUser_id());
        editor.putString("user_token", userInfoModel.getUser_token());
        editor.putString("user_mobile", userInfoModel.getMobile_num());
        editor.putString("user_email", userInfoModel.getMail());
        editor.putString("user_wb_id", userInfoModel.getWeibo());
        editor.putString("user_wx_id", userInfoModel.getWeixin());
        editor.putString("user_nickname", userInfoModel.getNickname());
        editor.putString("user", GsonManager.modelToString(userInfoModel));
        editor.putBoolean("is_login", true);
        SharedUtil.putData(TeacherCategoryUtils.USER_ID, userInfoModel.getUser_id());
        if (userInfoModel.getPasswordToken() != null) {
            editor.putString(CACHE_USER_PASSWORD_TOKEN, userInfoModel.getPasswordToken());
            editor.putBoolean(CACHE_USER_PASSWORD_IS_CHANGE, false);
        }
        editor.commit();
    }

    public static void setDatabase(String userId, Context context) {
        // Selects the database by name, the user id, for all later UserDAO calls. Logout selects
        // DEFAULT_DB_NAME the same way.
        ActiveAndroidManager.setDatabase(userId, context);
    }
    //</editor-fold>

    /**
     * VolleyListener Callback Method
     *
     * @param data        Data
     * @param requestName RequestName
     */
    @Override
    public void requestCompleted(JSONArray data, String requestName) {

        // DO NOTHING
    }

    /**
     * 判断用户是否是微博或微信登陆用户
     *
     * @return boolean
     */
    public static boolean checkIsSocialUser() {
        // True when either the Weibo or Weixin id in the stored user JSON is non-empty. No row or
        // an unparsable user gives false.
        User user = UserDAO.findById();
        if (user != null) {
            Gson gson = new Gson();
            UserInfoModel userInfoModel = gson.fromJson(user.user,
                    UserInfoModel.class);

            if (userInfoModel != null) {
                String weibo = userInfoModel.getWeibo();
                String weixin = userInfoModel.getWeixin();

                if ((weibo != null && !weibo.equals(""))
                        || (weixin != null && !weixin.equals("")))
                    return true;
            }
        }
        return false;
    }

    /**
     * 根据上次登录的社交账号类型调整登录页
     *
     * @param activity 当前界面
     */
    public static void checkPreOAuthLoginType(LoginActivity activity) {
        // Shows the Weixin button only when the cached email and mobile are both empty and a
        // Weixin id exists. These keys survive cleanLocalData, so after logout this reflects the
        // previous login.
        SharedPreferences sharedPreferences = LoginModel.mSharedPreferences;
        String wbId = sharedPreferences.getString("user_wb_id", "");
        String wxId = sharedPreferences.getString("user_wx_id", "");
        String email = sharedPreferences.getString("user_email", "");
        String mobile = sharedPreferences.getString("user_mobile", "");

        if ("".equals(email) && "".equals(mobile)) {
            if (!"".equals(wxId)) {
                activity.mWexinBtn.setVisibility(View.VISIBLE);
            } else if (!"".equals(wbId)) {
                // 微博账号不做处理
            }
        }
    }

    /**
     * 保存手机号验证密钥至本地
     *
     */
    public static void savePasswordToken(String passwordToken) {
        // A missing init or a null token is ignored. apply writes asynchronously.
        SharedPreferences sharedPreferences = LoginModel.mSharedPreferences;
        if (sharedPreferences == null || passwordToken == null)
            return;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(CACHE_USER_PASSWORD_TOKEN, passwordToken);
        editor.apply();
    }

    /**
     * 获取手机号验证密钥
     *
     * @return
     */
    public static String getPasswordToken() {
        SharedPreferences sharedPreferences = LoginModel.mSharedPreferences;
        if (sharedPreferences == null)
            return "";
        // Empty when init has not run or no token was cached. obtainUserInfo sends this value to
        // the server.
        return sharedPreferences.getString(CACHE_USER_PASSWORD_TOKEN, "");
    }

    /**
     * 设置用户密码是否改变了
     *
     * @param isChanged
     */
    public static void savePasswordIsChange(boolean isChanged) {
        // Ignored before init. Written as true by requestCompleted and reset to false by
        // executeSave when a new token arrives.
        SharedPreferences sharedPreferences = LoginModel.mSharedPreferences;
        if (sharedPreferences == null) return;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(CACHE_USER_PASSWORD_IS_CHANGE, isChanged);
        editor.apply();
    }

    /**
     * 获取用户密码是否改变了
     *
     * @return
     */
    public static boolean getCachePasswordIsChange() {
        SharedPreferences sharedPreferences = LoginModel.mSharedPreferences;
        // False both when init has not run and when the flag was never stored.
        return sharedPreferences != null && sharedPreferences.getBoolean(CACHE_USER_PASSWORD_IS_CHANGE, false);
    }

    /**
     * 支持手机/邮箱登录凭证的保存
     *
     * @return 用户登录凭证
     */
    public static String getPreLoginName() {
        // Prefers a cached mobile that passes Utils.isMobile, then any non-empty email, otherwise
        // returns empty. Requires init.
        SharedPreferences sharedPreferences = LoginModel.mSharedPreferences;

        String userMobile = sharedPreferences.getString("user_mobile", "");
        String userEmail = sharedPreferences.getString("user_email", "");

        if (!"".equals(userMobile) && Utils.isMobile(userMobile)) return userMobile;
        if (!"".equals(userEmail)) return userEmail;

        return "";
    }

    /**
     * 拉取用户信息
     */
    public void obtainUserInfo(ObtainUserInfoListener listener) {
        // The listener is held in a field and answered from requestCompleted's get_user_info
        // branch, so a second call before the reply replaces the first listener. The cached
        // password token is sent with the request.
        mObtainUserInfoListener = listener;
        mLoginRequest.getUserInfo(getPasswordToken());
    }

    /**
     * 检查登录状态、手机号及考试信息
     */
    public void commonCheck() {
        commonCheck(null);
    }

    /**
     * Stops at the first check that fails: not logged in starts one-key login, no mobile opens
     * binding, no exam opens exam selection. Only a fully set-up user reaches the merge check and
     * the user-info fetch, whose result is passed to listener.
     */
    public void commonCheck(final ObtainUserInfoListener listener) {
        if (!isLogin()) {

            // 添加根据设置调用一键登录
            if (mPhoneNumberAuthHelper == null && mAuthConfig == null){
                // The first call builds the listener, the helper and the auth page config. Later
                // calls skip this block but still fetch the helper again with the current
                // listener.
                authSDKInit();
                mAuthConfig = OneKeyAuthConfig.getInstance(mContext,mPhoneNumberAuthHelper);
                mAuthConfig.authPage();
            }

            // Uses the application context, so the helper does not depend on this activity. The
            // environment check result arrives in mTokenResultListener.
            mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(mContext.getApplicationContext(),
                    mTokenResultListener);
            mPhoneNumberAuthHelper.checkEnvAvailable(2);  // 2：一键登录
            return;
        }

        // BindingMobileActivity and SelectExamActivity are started from mContext, so a
        // non-Activity context needs whatever flags the caller's setup provides.
        if (!hasMobile()) {
            Intent intent = new Intent(mContext, BindingMobileActivity.class);
            mContext.startActivity(intent);
            return;
        }

        if (!hasExamInfo()) {
            Intent intent = new Intent(mContext, SelectExamActivity.class);
            intent.putExtra("from", "register");
            mContext.startActivity(intent);
            return;
        }

        // checkUserMerge reads the cached merge flag, while the user-info request that follows
        // fetches fresh data; both can act on the same screen.
        checkUserMerge();  // 判断用户是否被合并

        obtainUserInfo(new ObtainUserInfoListener() {
            @Override
            public void onComplete(boolean success) {
                if (listener != null) {
                    listener.onComplete(success);
                }
            }
        });
    }

    /**
     * 判断用户是否被合并
     */
    public void checkUserMerge() {
        // Uses the is_merged flag in the stored user JSON rather than a network request. The alert
        // requires mContext to be an Activity.
        if (!isLogin())
            return;

        UserInfoModel userInfoModel = getUserInfoM();
        if (userInfoModel == null)
            return;

        if (userInfoModel.isIs_merged()) {
            userMergedAlert((Activity) mContext);
        }
    }

    /**
     * 校验用户状态，如果未选择考试，则进行考试选择。
     */
    public void checkUserExamStatus() {
        // Like the exam step of commonCheck but without the register extra, and it does nothing
        // for a signed-out user.
        if (!isLogin())
            return;

        if (hasExamInfo())
            return;

        // Started without a from extra, unlike commonCheck, which passes register.
        Intent intent = new Intent(mContext, SelectExamActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * 设置头像
     */
    public static void setAvatar(Context context, ImageView im) {
        // An empty avatar shows the bundled login_avatar drawable; otherwise ImageManager loads
        // the URL.
        String avatar = LoginModel.getUserAvatar();

        if (avatar == null || avatar.length() == 0) {
            im.setImageResource(R.drawable.login_avatar);
            return;
        }

        ImageManager.displayImage(context, avatar, im);
    }

    /**
     * 是否合成账户弹框
     */
    public static void changeUserAccountAlert(final Activity activity, final String phoneNum, final String zgFrom) {
        // The window is taken from the created dialog and its content is set after show. Any
        // failure, such as a missing view in choice_user_account, is caught and only printed.
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final AlertDialog alertDialog = builder.create();
        Window window = alertDialog.getWindow();

        try {
            if (!alertDialog.isShowing())
                alertDialog.show();
            // A null window returns after showing the empty dialog, so none of the three options
            // gets a listener.
            if (window == null)
                return;

            window.setContentView(R.layout.choice_user_account);
            window.setBackgroundDrawableResource(R.color.common_transparency);

            TextView changeMobileNum = (TextView) window.findViewById(R.id.change_mobile_num);
            TextView changeUserAccount = (TextView) window.findViewById(R.id.change_user_account);
            TextView mergeUserAccount = (TextView) window.findViewById(R.id.merge_user_account);

            // Change-mobile only dismisses the dialog and reports Back to Umeng.
            changeMobileNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                    // 友盟合并弹窗事件
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("Type", "Back");
                    UmengManager.onEvent(activity, "MergeAlert", hashMap);
                }
            });

            changeUserAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // setLogout also finishes the activity, so the dialog is dismissed on a
                    // finishing screen.
                    setLogout(activity);
                    alertDialog.dismiss();

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("来源", "合并账号浮层切换账号");
                        StatisticsManager.track(activity, "2.5-登录页面", jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // 友盟合并弹窗事件
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("Type", "Switch");
                    UmengManager.onEvent(activity, "MergeAlert", hashMap);
                }
            });

            // Requests a token_login SMS code and opens verification in merge mode. zgFrom
            // register_wb or register_wx maps to register_merge, login_wb or login_wx maps to
            // login_merge, and any other value sends no zg_from.
            mergeUserAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();

                    // 发送验证码
                    LoginRequest mRequest = new LoginRequest(activity);
                    mRequest.getSmsCode(LoginParamBuilder.phoneNumParams(phoneNum, "token_login"));

                    // Umeng Codereq
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("Type", "Merge");
                    UmengManager.onEvent(activity, "CodeReq", hashMap);

                    // 友盟合并弹窗事件
                    HashMap<String, String> hashMapMerge = new HashMap<>();
                    hashMapMerge.put("Type", "Merge");
                    UmengManager.onEvent(activity, "MergeAlert", hashMapMerge);

                    Intent intent = new Intent(activity, VerificationCodeActivity.class);
                    intent.putExtra("user_phone", phoneNum);
                    intent.putExtra("from", "merge");
                    intent.putExtra("sms_code_action", "token_login");
                    if ("register_wb".equals(zgFrom) || "register_wx".equals(zgFrom)) {
                        intent.putExtra("zg_from", "register_merge");
                    } else if ("login_wb".equals(zgFrom) || "login_wx".equals(zgFrom)) {
                        intent.putExtra("zg_from", "login_merge");
                    }
                    activity.startActivity(intent);
                    activity.finish();

                    if ("register_wb".equals(zgFrom) || "register_wx".equals(zgFrom)) {
                        StatisticsManager.track(activity, "2.5-注册页-点击浮层上合并账号按钮");
                    } else if ("login_wb".equals(zgFrom) || "login_wx".equals(zgFrom)) {
                        StatisticsManager.track(activity, "2.5-登录页-点击浮层上合并账号");
                    }
                }
            });

            // Tracks the dialog being shown only for the four social zgFrom values; an empty
            // zgFrom, as dealOpenCourseResp passes, tracks nothing.
            if ("register_wb".equals(zgFrom) || "register_wx".equals(zgFrom)) {
                StatisticsManager.track(activity, "2.5-注册页-合并浮层弹出");
            } else if ("login_wb".equals(zgFrom) || "login_wx".equals(zgFrom)) {
                StatisticsManager.track(activity, "2.5-登录页-合并浮层弹出");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 公开课验证码验证结果的处理
     * @param activity 验证码页面
     * @param jsonObject 服务器返回DATA
     */
    public static void dealOpenCourseResp(LoginBaseActivity activity, JSONObject jsonObject) {
        // Handles an SMS-verification reply. A different account while someone is signed in either
        // finishes quietly for the mock_openopencourse caller or offers the switch/merge dialog.
        // The same account, or nobody signed in, is saved and the screen finishes; a failed save
        // shows a toast.
        if (jsonObject == null) return;

        LoginResponseModel model = GsonManager.getModel(jsonObject.toString(), LoginResponseModel.class);
        if (model == null || model.getResponse_code() != 1) {
            ToastManager.showToast(activity, "验证失败");
            return;
        }

        String userId = getUserId();
        UserInfoModel userInfoModel = model.getUser();
        if (userInfoModel == null || userInfoModel.getUser_id() == null)
            return;

        // An empty current user id means nobody is signed in, and that case is treated like a
        // match and saved.
        if (!userInfoModel.getUser_id().equals(userId) && userId.length() != 0) {
            // 验证的账号与当前登录账号不一致
            if ("mock_openopencourse".equals(activity.getIntent().getStringExtra("from"))) {
                activity.finish();
            } else {
                changeUserAccountAlert(activity, getUserMobile(), "");
            }
        } else if (saveToLocal(model, activity)) {
            if ("mock_openopencourse".equals(activity.getIntent().getStringExtra("from"))) {
                // setResult is called before finish so the mock_openopencourse caller receives
                // code 1009.
                activity.setResult(1009, new Intent(activity, BindingMobileActivity.class));
            }
            activity.finish();
            ToastManager.showToast(activity, "验证成功");

            // Umeng CodeVerified
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("Type", "Verify");
            UmengManager.onEvent(activity, "CodeVerified", hashMap);
        } else {
            ToastManager.showToast(activity, "验证失败");
        }
    }

    /**
     * 登录页request回调方法
     * @param jsonObject 服务器返回DATA
     * @param requestName 请求名
     * @param activity 登录页面
     */
    public static void dealResp(JSONObject jsonObject, String requestName, LoginActivity activity) {
        // Dispatches LoginActivity responses by request name. The four login names share
        // dealLoginResp, and any unknown name only hides the loading state.
        if (jsonObject == null) return;

        // Check mobile
        if ("is_user_exists".equals(requestName)) {
            // The existence check leads either to a password login or to registration in
            // dealIsUserExistsResp.
            IsUserExistsResp isUserExistsResp = GsonManager.getModel(jsonObject.toString(), IsUserExistsResp.class);
            dealIsUserExistsResp(isUserExistsResp, activity);
        } else if ("login".equals(requestName) || "social_login".equals(requestName)
                || "weibo_login".equals(requestName) || "weixin_login".equals(requestName)) {
            // Login success
            // Get all user date from backend and save data to local
            LoginResponseModel model = GsonManager.getModel(jsonObject.toString(), LoginResponseModel.class);
            dealLoginResp(model, activity, requestName);
        } else if ("global_settings".equals(requestName)) {
            if (jsonObject == null)
                jsonObject = new JSONObject();

            SharedPreferences sp = ContextUtil.getContext().getSharedPreferences("global_setting",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = sp.edit();
            ed.putString("global_setting", jsonObject.toString());
            ed.apply();
            // After storing the settings it posts an EventMsg on the default EventBus. Unlike
            // requestCompleted's branch, it does not touch the one-key page.
            EventBus.getDefault().post(new EventMsg(26256));
        } else {
            activity.hideLoading();
        }
    }

    /**
     * Maps weibo_login and weixin_login to the zg_from values login_wb and login_wx before
     * setLoginSuccess; other names pass through unchanged. hasMobile is read after the save, so it
     * reflects the new user.
     */
    private static void dealLoginResp(LoginResponseModel model, LoginActivity activity, String requestName) {
        if (model != null && model.getResponse_code() == 1) {
            if ("weibo_login".equals(requestName)) {
                setLoginSuccess(model, activity, "login_wb");
            } else if ("weixin_login".equals(requestName)) {
                setLoginSuccess(model, activity, "login_wx");
            } else {
                setLoginSuccess(model, activity, requestName);
            }

            // Requests global settings after every successful login; the reply comes back through
            // dealResp.
            activity.mLoginRequest.getGlobalSettings(imei);

            JSONObject jsonObject = new JSONObject();
            try {
                if ("weibo_login".equals(requestName)) {
                    jsonObject.put("第三方", "微博");
                    StatisticsManager.track(activity, "2.5-登录页-第三方授权成功", jsonObject);
                } else if ("weixin_login".equals(requestName)) {
                    jsonObject.put("第三方", "微信");
                    StatisticsManager.track(activity, "2.5-登录页-第三方授权成功", jsonObject);
                }

                // 有手机号主动调用登录的
                if (hasMobile()) {
                    // The login-method label is set only for the three known names; social_login
                    // tracks the event without it.
                    JSONObject jso = new JSONObject();

                    if ("login".equals(requestName)) {
                        jso.put("登陆方式", "手机号");
                    } else if ("weibo_login".equals(requestName)) {
                        jso.put("登陆方式", "微博");
                    } else if ("weixin_login".equals(requestName)) {
                        jso.put("登陆方式", "微信");
                    }

                    jso.put("页面来源", "登录页");
                    StatisticsManager.track(activity, "2.5-登录成功", jso);
                }

                // Identity properties come from the login response itself, unlike get_user_info,
                // which also adds the statistics block.
                UserInfoModel userInfoModel = model.getUser();
                if (userInfoModel != null) {
                    JSONObject jsonObjectInfo = new JSONObject();
                    jsonObjectInfo.put("mobile", userInfoModel.getMobile_num());
                    jsonObjectInfo.put("weibo", userInfoModel.getWeibo());
                    jsonObjectInfo.put("weixin", userInfoModel.getWeixin());
                    jsonObjectInfo.put("qq", userInfoModel.getQq());
                    jsonObjectInfo.put("学号", userInfoModel.getSno());
                    jsonObjectInfo.put("name", userInfoModel.getNickname());

                    UserExamInfoModel userExamInfoModel = model.getExam_info();
                    if (userExamInfoModel != null) {
                        jsonObjectInfo.put("考试项目", userExamInfoModel.getName());
                    }
                    ZhugeManager.identify(activity, userInfoModel.getUser_id(), jsonObjectInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            HashMap<String, String> hashMap = new HashMap<>();

            // 有手机号主动调用登录的
            if (hasMobile()) {
                // A user with a mobile is reported as Login even after social login; only social
                // users without a mobile are reported as WB or WX.
                hashMap.put("Action", "Login");
                TDManager.onEvent(activity, "RegLog", "", hashMap);
                UmengManager.onEvent(activity, "RegLog", hashMap);
            } else if ("weibo_login".equals(requestName)) {
                hashMap.put("Action", "WB");
                TDManager.onEvent(activity, "RegLog", "", hashMap);
                UmengManager.onEvent(activity, "RegLog", hashMap);
            } else if ("weixin_login".equals(requestName)) {
                hashMap.put("Action", "WX");
                TDManager.onEvent(activity, "RegLog", "", hashMap);
                UmengManager.onEvent(activity, "RegLog", hashMap);
            }

        } else {
            // Only the plain login request counts wrong passwords. The first failure shows a toast
            // and raises the static count to 1; every later failure shows the forgot-password
            // dialog, because this class never raises it past 1 or resets it.
            if ("login".equals(requestName)) {
                if (mPwdErrorCount == 0) {
                    ToastManager.showToast(activity, "密码不正确");
                    mPwdErrorCount++;
                } else if (mPwdErrorCount == 1) {
                    showForgetPwdAlert(activity, activity.mUsername);
                }
            }

            // 登录失败打点
            JSONObject jo = new JSONObject();
            // Failure tracking needs a parsed model for its reason text, so a response that does
            // not parse is not tracked.
            if (model != null) {
                try {
                    jo.put("原因", model.getResponse_msg());
                    if ("weibo_login".equals(requestName)) {
                        jo.put("第三方", "微博");
                        StatisticsManager.track(activity, "2.5-登录页-第三方授权失败", jo);
                    } else if ("weixin_login".equals(requestName)) {
                        jo.put("第三方", "微信");
                        StatisticsManager.track(activity, "2.5-登录页-第三方授权失败", jo);
                    } else {
                        StatisticsManager.track(activity, "2.5-登录失败", jo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs on every path, so the loading state always ends here.
        activity.hideLoading();
    }

    /**
     * showForgetPwdAlert
     */
    public static void showForgetPwdAlert(Activity activity, final String userName) {
        // Does nothing if the activity is already finishing. An email user name triggers a
        // reset-password request and opens EmailResetPwdActivity. Anything else is treated as a
        // phone number: a resetPswd SMS code is requested and VerificationCodeActivity opens. Both
        // screens start for result with request code 200.
        if (activity.isFinishing()) return;
        final Activity mActivity = activity;

        new AlertDialog.Builder(activity)
                .setMessage(R.string.login_alert_forgetpwd_msg)
                .setTitle(R.string.alert_title)
                .setPositiveButton(R.string.login_alert_forgetpwd_p, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // With an empty user name the button opens nothing and sends no events.
                        if (userName == null || userName.length() == 0)
                            return;

                        Intent intent;
                        if (Utils.isEmail(userName)) {
                            new LoginRequest(mActivity).resetPassword(userName);
                            intent = new Intent(mActivity, EmailResetPwdActivity.class);
                            intent.putExtra("user_email", userName);
                        } else {
                            LoginRequest mRequest = new LoginRequest(mActivity);
                            mRequest.getSmsCode(LoginParamBuilder.phoneNumParams(userName, "resetPswd"));// 直接获取验证码
                            intent = new Intent(mActivity, VerificationCodeActivity.class);
                            intent.putExtra("user_phone", userName);
                            intent.putExtra("sms_code_action", "resetPswd");
                            intent.putExtra("zg_from", "resetPswd");

                            // Umeng Codereq
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("Type", "Forget");
                            UmengManager.onEvent(mActivity, "CodeReq", hashMap);

                        }
                        mActivity.startActivityForResult(intent, 200);
                        dialog.dismiss();

                        // 忘记密码事件埋点
                        HashMap<String, String> hashMap = new HashMap<>();
                        // The same map is sent to both TDManager and UmengManager, so both receive
                        // the Forget action.
                        hashMap.put("Action", "Forget");
                        TDManager.onEvent(mActivity, "RegLog", "", hashMap);

                        // 友盟事件
                        UmengManager.onEvent(mActivity, "RegLog", hashMap);

                        // 2.5-想不起密码，提示点击是/否
                        JSONObject jo = new JSONObject();
                        try {
                            jo.put("浮层选择", "找回密码");
                            StatisticsManager.track(mActivity, "2.5-想不起密码浮层", jo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(R.string.login_alert_forgetpwd_n, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The negative choice only dismisses and records that the user will try
                        // again.
                        dialog.dismiss();

                        // 2.5-想不起密码，提示点击是/否
                        JSONObject jo = new JSONObject();
                        try {
                            jo.put("浮层选择", "再试试");
                            StatisticsManager.track(mActivity, "2.5-想不起密码浮层", jo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .create().show();
    }

    /**
     * 该用户是否存在
     */
    public static void dealIsUserExistsResp(IsUserExistsResp respModel, final LoginActivity activity) {
        // A failed check hides loading and shows the not-registered dialog. An existing user is
        // logged in with the encrypted password, and the loading state stays until dealLoginResp
        // hides it.
        if (respModel == null || respModel.getResponse_code() != 1) {
            activity.hideLoading();
            showUserNonentityAlert(activity);
            return;
        }

        if (respModel.isUser_exists()) {
            // 登录操作
            activity.mLoginRequest.login(LoginParamBuilder.loginParams(
                    "0", activity.mUsername, "", activity.mPwdEncrypt));
        } else {
            // For a new user the name decides the route. Email goes to registration, and a mobile
            // gets a reg SMS code and the verification screen. A name that is neither only hides
            // loading.
            activity.hideLoading();

            if (Utils.isEmail(activity.mUsername)) {
                ToastManager.showToast(activity, "该账号未注册，请使用手机号注册");
                activity.skipRegister();
            } else if (Utils.isMobile(activity.mUsername)) {
                ToastManager.showToast(activity, "该账号未注册，可直接注册");
                // The encrypted password travels with the intent so verification can finish
                // registration without asking again.
                activity.mLoginRequest.getSmsCode(LoginParamBuilder.phoneNumParams(
                        activity.mUsername, "reg"));
                Intent intent = new Intent(activity, VerificationCodeActivity.class);
                intent.putExtra("user_phone", activity.mUsername);
                intent.putExtra("user_pwd", activity.mPwdEncrypt);
                intent.putExtra("sms_code_action", "reg");
                intent.putExtra("zg_from", "login");
                activity.startActivity(intent);
                activity.finish();

                // Umeng Codereq
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("Type", "Reg");
                UmengManager.onEvent(activity, "CodeReq", hashMap);
            }
        }
    }

    /**
     * Phone users must have a raw password of 6 to 16 characters before a code is requested. For
     * example, a 5-character password only shows a toast and closes the dialog. Email users go to
     * MobileRegisterActivity without that check.
     */
    private static void showUserNonentityAlert(final LoginActivity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.login_alert_usernonentity_msg)
                .setTitle(R.string.alert_title)
                .setPositiveButton(R.string.login_alert_usernonentity_p, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent;
                        if (Utils.isEmail(activity.mUsername)) {
                            intent = new Intent(activity, MobileRegisterActivity.class);
                        } else {
                            if (activity.mPwd.length() < 6 || activity.mPwd.length() > 16) {
                                ToastManager.showToast(activity, "密码长度为6-16位");
                                dialog.dismiss();
                                return;
                            }
                            activity.mLoginRequest.getSmsCode(LoginParamBuilder.phoneNumParams(
                                    activity.mUsername, "reg"));
                            intent = new Intent(activity, VerificationCodeActivity.class);
                            intent.putExtra("user_phone", activity.mUsername);
                            intent.putExtra("user_pwd", activity.mPwdEncrypt);
                            intent.putExtra("sms_code_action", "reg");

                            // Umeng Codereq
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("Type", "Reg");
                            UmengManager.onEvent(activity, "CodeReq", hashMap);
                        }
                        activity.startActivity(intent);
                        activity.finish();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.login_alert_usernonentity_n, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * 注册体验课
     */
    public void getRegisterGiftCourse() {

        // 距缓存时间超过4小时则领取体验课，否则移除缓存
        long cacheTimeStamp = getTimeStamp();
        // Converts the elapsed milliseconds to whole hours with integer division.
        long nowTimeStamp = System.currentTimeMillis();
        long subTimeStamp = (nowTimeStamp - cacheTimeStamp) / (1000 * 60 * 60);
        // Because of the integer division the gift is requested only from 5 whole hours on. For
        // example, 4.9 hours gives 4, and the timestamp is removed instead. Without a stored
        // timestamp the else branch runs and removeTimeStamp finds nothing to remove.
        if (hadTimeStamp() && subTimeStamp > 4) {
            //获取了confID
            int id = GlobalSettingManager.getRegisterGiftCourse(mActivity);
            // An id of 0 from the global settings means no gift course is configured. The method
            // returns and keeps the timestamp.
            if (id == 0)
                return;

            // The reply arrives in requestCompleted under whatever name LoginRequest uses; the
            // establishCourse branch shows the success toast.
            mLoginRequest.getGiftCourse(id);
        } else {
            removeTimeStamp();
        }
    }

    /**
     * 退出登录弹框
     */
    public static void showLogoutAlert(Activity activity) {
        // Confirming logs out through setLogout, which finishes the activity, and tracks the
        // Android logout source.
        final Activity mActivity = activity;

        new AlertDialog.Builder(activity)
                .setMessage(R.string.alert_logout_content)
                .setTitle(R.string.alert_logout_title)
                .setPositiveButton(R.string.alert_logout_positive, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        LoginModel.setLogout(mActivity);
                        dialog.dismiss();

                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("来源", "安卓登出");
                            StatisticsManager.track(mActivity, "2.5-登录页面", jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(R.string.alert_logout_negative, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * 微信点击事件
     */
    public static void setWeiXinBtn(Activity activity, ImageButton imageButton) {
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    /**
     * 微博登录点击事件处理函数
     */
    public View.OnClickListener weiboOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dealWeiboOnClick();
        }
    };

    /**
     * 微信登录点击事件处理函数
     */
    public View.OnClickListener weixinOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dealWeixinOnClick();
        }
    };

    /**
     * Uses the Umeng share API in two steps: doOauthVerify for SINA, then getPlatformInfo on
     * completion. The uid, name and iconurl from the second result go to weiboLogin as social
     * login params with the channel. Any error, cancel or exception hides the loading view. The WB
     * event is sent when the flow starts, not when it succeeds.
     */
    public void dealWeiboOnClick(){

        if (mActivity != null)
            mActivity.showLoading();

        UmengManager.getUMShareAPI(mActivity).doOauthVerify(mActivity, SHARE_MEDIA.SINA, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

                UmengManager.getUMShareAPI(mActivity).getPlatformInfo(mActivity, SHARE_MEDIA.SINA, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

                        try {

                            String weiboId = data.get("uid");
                            String nickName = data.get("name");
                            String avatarUrl = data.get("iconurl");

                            // The reply reaches the LoginActivity side under the request name
                            // weibo_login and is handled by dealLoginResp.
                            mActivity.mLoginRequest.weiboLogin(LoginParamBuilder.socialLoginParams(
                                    "1", weiboId, nickName, "", avatarUrl, LibBasicConfig.channel));

                            UmengManager.onEvent(mActivity, "WBLogin");
                        } catch (Exception e) {
                            mActivity.hideLoading();
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                        mActivity.hideLoading();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform, int action) {
                        mActivity.hideLoading();
                    }
                });

            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                mActivity.hideLoading();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                mActivity.hideLoading();
            }
        });

        UmengManager.onEvent(mActivity, "WB");
    }

    /**
     * Same two-step flow for Weixin, but it first checks that the client is installed and returns
     * with a toast before showing any loading state.
     */
    public void dealWeixinOnClick(){

        // 未安装微信客户端时提示并返回
        if (!isWXAppInstalled(mActivity)) {
            Toast.makeText(mActivity, "请安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }

        mActivity.showLoading();

        UmengManager.getUMShareAPI(mActivity).doOauthVerify(mActivity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

                UmengManager.getUMShareAPI(mActivity).getPlatformInfo(mActivity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

                        try {

                            String weixinId = data.get("uid");
                            String nickName = data.get("name");
                            String avatarUrl = data.get("iconurl");

                            // Sends the same parameter layout as Weibo with a different type
                            // value; the reply arrives as weixin_login.
                            mActivity.mLoginRequest.weixinLogin(LoginParamBuilder.socialLoginParams(
                                    "2", weixinId, nickName, "", avatarUrl, LibBasicConfig.channel));

                            UmengManager.onEvent(mActivity, "WXLogin");
                        } catch (Exception e) {
                            mActivity.hideLoading();
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                        mActivity.hideLoading();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform, int action) {
                        mActivity.hideLoading();
                    }
                });

            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                mActivity.hideLoading();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                mActivity.hideLoading();
            }
        });

        // Counted on every click that passes the install check, even if authorization is later
        // cancelled.
        UmengManager.onEvent(mActivity, "WX");
    }

    private boolean isWXAppInstalled(Context context) {
        // Registers the configured app id with a new IWXAPI before asking whether the client is
        // installed.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, null);
        iwxapi.registerApp(LibBasicConfig.weixinAppId);
        return iwxapi.isWXAppInstalled();
    }

    /**
     * 显示加载Dialog
     */
    public void showLoadingDialog(String msg) {
        // The dialog is created once and reused. Each call updates the message and shows it again,
        // and the user can cancel it.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    /**
     * 关闭加载Dialog
     */
    public void hideLoadingDialog() {
        // Safe to call before any show, because it does nothing until the dialog exists.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    public void getVoiceCode(String mobileNum, String action) {
        // Voice codes use the same getSmsCode request, with parameters built by voiceCodeParams.
        mLoginRequest.getSmsCode(LoginParamBuilder.voiceCodeParams(mobileNum, action));
    }

    @SuppressLint("ApplySharedPref")
    public static void setTimeStamp(long timestamp) {
        // Does nothing before init. commit is synchronous, so hadTimeStamp sees the value
        // immediately.
        if (mSharedPreferences == null)
            return;

        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(TIME_STAMP, timestamp);
        editor.commit();
    }

    public static long getTimeStamp() {
        if (mSharedPreferences == null)
            return 0;
        return mSharedPreferences.getLong(TIME_STAMP, 0);
    }

    @SuppressLint("ApplySharedPref")
    public static void removeTimeStamp() {
        if (mSharedPreferences == null)
            return;
        // Returns early when the key is absent, so no empty commit is made.
        if (!mSharedPreferences.contains(TIME_STAMP))
            return;

        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.remove(TIME_STAMP);
        editor.commit();
    }

    public static boolean hadTimeStamp() {
        if (mSharedPreferences == null)
            return false;

        return mSharedPreferences.contains(TIME_STAMP);
    }

    public static String getServiceQQ(Context context) {
        // Starts with the bundled resource string and replaces it with service_qq from the global
        // settings. Any exception, such as missing settings or a missing key, keeps the resource
        // value.
        String serviceQQ = context.getResources().getString(R.string.service_qq);
        try {
            serviceQQ = GlobalSettingManager.getGlobalSetting(context).getString("service_qq");
        } catch (Exception e){
        }
        return serviceQQ;
    }

    public void setVoiceCodeTextView(TextView tv) {
        if (tv == null)
            return;

        String text = "点击获取语音验证码";
        Spannable spannable = new SpannableString(text);

        // Colors characters 4 to 8 of the nine-character prompt (end index 9 is exclusive), which
        // are its last five characters, in #3AAD7F.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#3AAD7F")),
                4, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setText(spannable, TextView.BufferType.SPANNABLE);
    }

    /**
     * 加密方法
     */
    public static String encrypt(String inputString, String key) {
        try {
            // Hashes the key with MD5 and writes the digest as hex. The hex string is repeated to
            // the input's length, each input char is added to its key char modulo 256, and the
            // result is encoded as ISO-8859-1 bytes and then Base64 with DEFAULT flags, which
            // inserts line breaks. It returns empty if MD5 or the charset is unavailable.
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");

            // Update input string in message digest
            messageDigest.update(key.getBytes(), 0, key.length());

            // Converts message digest value in base 16 (hex)
            String md5Key = new BigInteger(1, messageDigest.digest()).toString(16);

            // Convert short MD5
            while (md5Key.length() < 32) {
                // BigInteger drops leading zero digits, so a digest starting with byte 0x0f gives
                // 31 hex chars; zeros are prepended until there are 32.
                md5Key = "0" + md5Key;
            }

            int len = inputString.length();
            int strLen = md5Key.length();
            int count = 0;
            String encodedString = "";

            StringBuilder stringBuilder = new StringBuilder();
            // Cycles through the hex key. For example, a 40-char input uses hex positions 0 to 31
            // and then 0 to 7.
            for (int i = 0; i < len; i++) {
                if (count == strLen) {
                    count = 0;
                }
                stringBuilder.append(md5Key.charAt(count));
                count++;
            }

            for (int i = 0; i < len; i++) {
                // The modulo 256 keeps every char in the ISO-8859-1 range, so getBytes below maps
                // each char to exactly one byte.
                encodedString += Character.toString((char) ((inputString.charAt(i) + stringBuilder.charAt(i)) % 256));
            }
            try {
                byte[] temp = encodedString.getBytes("ISO-8859-1");
                return Base64.encodeToString(temp, Base64.DEFAULT);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
        } catch (NoSuchAlgorithmException e) {
            System.out.println("Exception while encrypting to md5");
        }
        return "";
    }

    /**
     * 获取个人信息接口的回调
     */
    public interface ObtainUserInfoListener {
        /**
         * Receives false when get_user_info fails or returns no user, and true after the user is
         * saved.
         */
        void onComplete(boolean success);
    }

    /**
     * 加载头像
     */
    public interface LoadAvatarCallback {
        /**
         * Signals that avatar loading has ended, whether or not an image was shown.
         */
        void onResponse();
    }

    /**
     * 加载头像
     */
    public static void setAvatar(Context context, ImageView im, final LoadAvatarCallback callback) {
        // The callback is invoked on every path: the default image, a finishing activity, and both
        // Glide outcomes. It must not be null.
        String avatar = getUserAvatar();

        if (avatar == null || avatar.length() == 0) {
            im.setImageResource(R.drawable.login_avatar);
            callback.onResponse();
        } else {
            // Skips loading for a finishing activity and still answers the callback, so the caller
            // is not left waiting.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                // 页面已关闭时不加载头像，直接回调
                callback.onResponse();
            } else {
                // Loads with the default avatar as placeholder and a circular transform. Both
                // listener methods return false, so Glide still applies its normal handling to the
                // view.
                Glide.with(context).load(avatar).placeholder(R.drawable.login_avatar)
                        .transform(new GlideCircleTransform(context))
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model,
                                                       Target<GlideDrawable> target, boolean isFirstResource) {
                                callback.onResponse();
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model,
                                                           Target<GlideDrawable> target, boolean isFromMemoryCache,
                                                           boolean isFirstResource) {
                                callback.onResponse();
                                return false;
                            }
                        })
                        .into(im);
            }
        }
    }

    //<editor-fold desc="一键登录">

    public void authSDKInit() {

        // 初始化回调监听
        mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {

                // Branches on the TokenRet code. The token-success code sends a token login
                // through mLoginRequest, which is answered in requestCompleted's login branch. The
                // other unlisted codes open MobileRegisterActivity, and any parse exception is
                // only printed.
                try {
                    final TokenRet tokenRet = TokenRet.fromJson(s);

                    if ("600024".equals(tokenRet.getCode())) {  // 终端支持认证
                        OneKeyAuthConfig.authAvailable = true;
                        // bringToTopActivity is set by setLogout and onTokenFailed. It makes the
                        // helper be fetched again and a login token requested at once; otherwise,
                        // with switchLogin set, availability is cleared and the register screen
                        // opens.
                        if (OneKeyAuthConfig.bringToTopActivity) {
                            // Rebuild PhoneNumberAuthHelper object
                            mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(mContext.getApplicationContext(),
                                    mTokenResultListener);
                            // 获取token
                            mPhoneNumberAuthHelper.getLoginToken(mContext, 2000);
                        } else if (OneKeyAuthConfig.switchLogin) {
                            // When neither flag is set, this branch only records that
                            // authentication is available and waits.
                            OneKeyAuthConfig.authAvailable = false;
                            Intent intent = new Intent(mContext, MobileRegisterActivity.class);
                            mContext.startActivity(intent);
                        }

                    } else if ("600001".equals(tokenRet.getCode())) {
                    } else if ("600000".equals(tokenRet.getCode())) {  // 获取token成功

                        // Login request.
                        mLoginRequest.login(LoginParamBuilder.tokenParams(tokenRet.getToken()));

                        // After the login request is sent the listener is detached, so later SDK
                        // callbacks no longer reach this code.
                        mPhoneNumberAuthHelper.setAuthListener(null);
                    } else {
                        // 其他情况跳转到手机号注册页
                        Intent intent = new Intent(mContext, MobileRegisterActivity.class);
                        mContext.startActivity(intent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String s) {
                // 先移除回调
                mPhoneNumberAuthHelper.setAuthListener(null);

                // The listener has already been removed above, so nothing more arrives for this
                // attempt.
                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);

                    // The first failure code arms both switchLogin and bringToTopActivity for a
                    // later attempt without leaving the page. The next two codes change nothing.
                    // Any other code, or a parse failure, clears availability and opens the
                    // register screen through switchLoginType.
                    if ("700000".equals(tokenRet.getCode())) {
                        OneKeyAuthConfig.switchLogin = true;
                        OneKeyAuthConfig.bringToTopActivity = true;
                    } else if ("700001".equals(tokenRet.getCode()) || "700004".equals(tokenRet.getCode())){
                    }else {
                        OneKeyAuthConfig.switchLogin = true;
                        OneKeyAuthConfig.authAvailable = false;
                        switchLoginType();
                    }
                } catch (Exception e){
                    switchLoginType();
                }
            }
        };

        // Created here with mContext, while commonCheck and the retry path use the application
        // context.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(mContext, mTokenResultListener);
        // The SDK key from LibBasicConfig must be set before checkEnvAvailable or getLoginToken is
        // called on this helper.
        mPhoneNumberAuthHelper.setAuthSDKInfo(LibBasicConfig.authToken);  // 设置认证 SDK 密钥
    }

    /**
     * 切换登录方式
     */
    protected void switchLoginType() {
        // Protected so subclasses can send users elsewhere. Here it always opens
        // MobileRegisterActivity from mContext.
        Intent intent = new Intent(mContext,MobileRegisterActivity.class);
        mContext.startActivity(intent);
    }
    //</editor-fold>
}
