/*
 * Drives the exam selection screen and the exam stage switch. It asks LoginRequest for the exam
 * list, turns the response into a sorted array of area names backed by a name-to-model map, lets
 * the user pick one, and sends the chosen exam back to the server. The instance registers itself
 * as the request callback, so every reply comes back through requestCompleted, which routes first
 * on the static ExamChangeConstants.from flag and then on the request name. With from set to
 * change_exam_stage, the listener from the first constructor gets a success flag; otherwise the
 * IExamChangeView from the second constructor is updated. Each constructor fills only one of those
 * two targets.
 */
package com.mitevan.lib_login.model.business;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.VolleyError;
import com.mitevan.lib_basic.LocationManager;
import com.mitevan.lib_basic.StatisticsManager;
import com.mitevan.lib_basic.TeacherCategoryUtils;
import com.mitevan.lib_basic.UmengManager;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_login.model.netdata.ExamListResp;
import com.mitevan.lib_login.model.netdata.ExamSetResp;
import com.mitevan.lib_login.model.netdata.UserExamInfoModel;
import com.mitevan.lib_login.view.IExamChangeView;
import com.mitevan.lib_login.volley.LoginRequest;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamChangeModel implements RequestCallback {

    private Context mContext;
    private LoginRequest mLoginRequest;

    /**
     * Maps each formatted area name to its exam model so the name the user picks can be resolved
     * back. It is rebuilt on every areasSort call, and a later entry with the same formatted name
     * replaces an earlier one.
     */
    private HashMap<String, UserExamInfoModel> mExamInfoMap;
    private UserExamInfoModel mCurExamInfoModel;
    /**
     * Formatted area names sorted by Chinese collation; showGPSArea matches the device's province
     * against these.
     */
    public String [] mAreas;
    /**
     * Name of the area the user picked. setExam looks it up in mExamInfoMap, and
     * isExamItemSelected treats null or empty as no choice.
     */
    public String mCurAreaString;
    public String mExamCategory;
    public TextView mCurSelectedTv;
    private IExamChangeView mExamChangeView;
    /**
     * Category id sent by setUserData and stored as child_id on the chosen exam after a successful
     * set; it starts at 0.
     */
    public int mCategoryId = 0;
    public String mCategoryName;
    /**
     * Entry marker: selectTeacherCategory switches setExam to setUserData and enables
     * showTeacherExamArea, and register changes the analytics tagging.
     */
    public String mFrom;
    private ChangeExamStageListener mChangeExamStageListener;
    public String mStage;


    /**
     * Constructor for the stage switch flow. It leaves mExamChangeView unset, so the view-driven
     * methods need the other constructor.
     */
    public ExamChangeModel(Context context, ChangeExamStageListener changeExamStageListener) {
        this.mContext = context;
        mChangeExamStageListener = changeExamStageListener;
        mLoginRequest = new LoginRequest(context, this);
    }

    /**
     * Constructor for the selection screen. The view must also be a Context, as the cast requires,
     * and it serves as the context for requests and location lookups. The stage listener stays
     * unset.
     */
    public ExamChangeModel(IExamChangeView examChangeView) {
        mContext = (Context) examChangeView;
        mLoginRequest = new LoginRequest(mContext, this);
        mExamChangeView = examChangeView;
    }

    public void getCategory() {
        mLoginRequest.getCategory(0, 0);
    }

    public void selectExamItem(View view) {
        mCurSelectedTv = (TextView) view;
    }

    /**
     * Shows the loader before requesting; hideLoading runs later, when the response or error
     * reaches the callbacks below.
     */
    public void getExamList() {
        mExamChangeView.showLoading();
        mLoginRequest.getExamList(mExamCategory);
    }

    /**
     * 转变考试格式
     *
     * @param originExamName 原考试名称
     * @return 转变后考试名称
     */
    public String formatExamName(String originExamName) {
        // Null gives an empty string. Each suffix is removed wherever it occurs, in this order.
        // For example, X省考 becomes X, and a name made only of 事业单位考试 becomes empty.
        if (originExamName == null) {
            return "";
        }

        try {
            String realExamName = originExamName;

            if (realExamName.contains("市考")) {
                realExamName = realExamName.replace("市考", "");
            }

            if (realExamName.contains("省考")) {
                realExamName = realExamName.replace("省考", "");
            }

            if (realExamName.contains("区考")) {
                realExamName = realExamName.replace("区考", "");
            }

            if (realExamName.contains("事业单位考试")) {
                realExamName = realExamName.replace("事业单位考试", "");
            }

            return realExamName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 对考试进行排序
     *
     * @param infoModelList 考试地区列表
     */
    private void areasSort(ArrayList<UserExamInfoModel> infoModelList) {
        // Null input leaves the previous mAreas and mExamInfoMap untouched; an empty list yields
        // an empty array and an empty map.
        if (infoModelList == null) {
            return;
        }

        int size = infoModelList.size();
        // Array slots follow the list order before sorting, and a null model leaves its slot
        // unfilled.
        mAreas = new String[size];
        mExamInfoMap = new HashMap<>();

        for (int i = 0; i < size; i++) {
            UserExamInfoModel infoModel = infoModelList.get(i);
            if (infoModel != null) {
                String name = formatExamName(infoModel.getName());
                mAreas[i] = name;
                mExamInfoMap.put(name, infoModel);
            }
        }

        // Names are ordered by the CHINA locale collator rather than by raw char values. The map
        // is unaffected because it is keyed by name, not by position.
        Collator c = Collator.getInstance(Locale.CHINA);
        Arrays.sort(mAreas, c);
    }

    /**
     * 切换考试界面展示的内容
     *
     * @param examListResp 网络数据响应
     */
    public void setContent(ExamListResp examListResp) {
        // A null response or any response_code other than 1 is ignored, so the view keeps whatever
        // list it had.
        if (examListResp == null || examListResp.getResponse_code() != 1) {
            return;
        }

        ArrayList<UserExamInfoModel> userExamInfoModelList = new ArrayList<>();

        // The app type decides the list. dailylearn picks interview or written exams by the shared
        // stage constant, quizbank and dailyplan use the plain list, and any other type leaves the
        // list empty.
        if ("dailylearn".equals(LoginModel.mAppType)) {
            if ("interview".equals(ExamChangeConstants.stage)) {
                userExamInfoModelList = examListResp.getInterview_exams();
            } else {
                userExamInfoModelList = examListResp.getWritten_exams();
            }
        } else if ("quizbank".equals(LoginModel.mAppType)) {
            userExamInfoModelList = examListResp.getExams();
        } else if ("dailyplan".equals(LoginModel.mAppType)) {
            userExamInfoModelList = examListResp.getExams();
        }

        areasSort(userExamInfoModelList);
        mExamChangeView.showExamList();
        // The location lookup starts only after mAreas is filled, because its callback matches the
        // province against that array.
        showGPSArea((Context) mExamChangeView);
    }

    /**
     * 切换考试实现
     */
    private void dealChangeExamStageResp(ExamListResp examListResp) {
        // Every exit reports to the listener. It reports false for a bad response, a missing app
        // type, a missing list or code, no matching code, or a non-dailylearn app. A match instead
        // sends setExam and waits for that reply.
        if (examListResp == null || examListResp.getResponse_code() != 1) {
            mChangeExamStageListener.isSuccess(false);
            return;
        }

        if (LoginModel.mAppType == null) {
            mChangeExamStageListener.isSuccess(false);
            return;
        }

        if (LoginModel.mAppType.contains("dailylearn")) {

            ArrayList<UserExamInfoModel> infoModelList;
            // The list comes from the opposite stage: an interview user is moved to the written
            // exam with the same code, and the reverse.
            if (LoginModel.isInterviewStage()) {
                infoModelList = examListResp.getWritten_exams();
            } else {
                infoModelList = examListResp.getInterview_exams();
            }

            if (infoModelList == null) {
                mChangeExamStageListener.isSuccess(false);
                return;
            }

            String code = LoginModel.getUserExamCode();
            if (code == null) {
                mChangeExamStageListener.isSuccess(false);
                return;
            }

            for (UserExamInfoModel userExamInfoModel : infoModelList) {
                if (userExamInfoModel == null) {
                    continue;
                }

                // The first entry whose code equals the user's current exam code wins. It is kept
                // in mCurExamInfoModel so the set_exam reply can store it.
                if (code.equals(userExamInfoModel.getCode())) {
                    // 匹配到对应考试,发起设置考试请求
                    mCurExamInfoModel = userExamInfoModel;
                    mLoginRequest.setExam(
                            String.valueOf(userExamInfoModel.getExam_id()),
                            mExamCategory
                    );
                    return;
                }
            }
        }
        mChangeExamStageListener.isSuccess(false);
    }

    /**
     * 切换考试入口
     */
    public void changeExamStage() {
        // Sets the shared flag before requesting, so requestCompleted and requestEndedWithError
        // send the replies to the stage listener instead of the view.
        ExamChangeConstants.from = "change_exam_stage";
        mLoginRequest.getExamList(mExamCategory);
    }

    /**
     * 定位
     *
     * @param context 上下文
     */
    public void showGPSArea(Context context) {
        // The province is compared with each area name by containment, so an area name that
        // appears inside the province string matches. On a match, location updates stop and that
        // name is shown. An empty province shows the 定位中 placeholder and keeps listening.
        LocationManager.getLocation(context, new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation == null) {
                    return;
                }

                String areaString = aMapLocation.getProvince();
                // Returns while areas are not loaded yet, since there is nothing to match against.
                if (mAreas == null) {
                    return;
                }

                if (areaString == null || areaString.length() == 0) {
                    mExamChangeView.showGPSArea("定位中");
                } else {
                    for (String areas : mAreas) {
                        if (areas == null) {
                            continue;
                        }

                        if (areaString.contains(areas)) {
                            LocationManager.stop();
                            mExamChangeView.showGPSArea(areas);
                        }
                    }
                }
            }
        });

    }

    @Override
    public void requestCompleted(JSONObject response, String requestName) {
        // Routing checks the shared flag first, then the request name. set_exam and
        // JIAOSHI_SET_USER_DATA are handled alike because setExam may send either one.
        if ("change_exam_stage".equals(ExamChangeConstants.from)) {
            if ("examList".equals(requestName)) {
                ExamListResp examListResp = GsonManager.getModel(response, ExamListResp.class);
                dealChangeExamStageResp(examListResp);
            } else if ("set_exam".equals(requestName) || "JIAOSHI_SET_USER_DATA".equals(requestName)) {
                ExamSetResp examSetResp = GsonManager.getModel(response, ExamSetResp.class);
                if (examSetResp != null && examSetResp.getResponse_code() == 1) {
                    // 考试选择成功
                    LoginModel.saveExamCategory(mExamCategory);

                    // Child id and name are written onto the chosen exam before it is serialised,
                    // so the saved exam info carries the category chosen here.
                    if (mCurExamInfoModel != null) {
                        mCurExamInfoModel.setChild_id(mCategoryId);
                        mCurExamInfoModel.setChild_name(mCategoryName);
                    }

                    // The category is read back after saving, so the teacher check sees the value
                    // just stored.
                    String category = LoginModel.getExamCategory();
                    if (
                            "TEACHER_CERTIFICATION".equals(category) ||
                                    "TEACHER_RECRUITMENT".equals(category)) {
                        TeacherCategoryUtils.cacheAreaId(mCurExamInfoModel.getId());
                    }

                    // The whole model is stored as a Gson string, and only then does the listener
                    // get true.
                    LoginModel.updateExamInfo(GsonManager.modelToString(mCurExamInfoModel));
                    mChangeExamStageListener.isSuccess(true);
                } else {
                    // 考试选择失败
                    mChangeExamStageListener.isSuccess(false);
                }
            }
        } else {
            if ("examList".equals(requestName)) {
                ExamListResp examListResp = GsonManager.getModel(response, ExamListResp.class);
                setContent(examListResp);
            } else if ("set_exam".equals(requestName) ||
                    "JIAOSHI_SET_USER_DATA".equals(requestName)) {
                ExamSetResp examSetResp = GsonManager.getModel(response, ExamSetResp.class);
                if (examSetResp != null && examSetResp.getResponse_code() == 1) {
                    // 考试选择成功
                    EventBus.getDefault().post("setExamSuccess");
                    LoginModel.saveExamCategory(mExamCategory);

                    if (mCurExamInfoModel != null) {
                        mCurExamInfoModel.setChild_id(mCategoryId);
                        mCurExamInfoModel.setChild_name(mCategoryName);
                    }

                    String category = LoginModel.getExamCategory();
                    if (
                            "TEACHER_CERTIFICATION".equals(category) ||
                                    "TEACHER_RECRUITMENT".equals(category)) {
                        TeacherCategoryUtils.cacheAreaId(mCurExamInfoModel.getId());
                    }

                    LoginModel.updateExamInfo(GsonManager.modelToString(mCurExamInfoModel));
                    mExamChangeView.finishActivity();

                    if ("register".equals(mFrom)) {
                        HashMap<String, String> dataMap = new HashMap<>();
                        dataMap.put("Action", "1");
                        UmengManager.onEvent(mContext, "SetExam", dataMap);
                    }

                    JSONObject data = new JSONObject();
                    try {
                        // Source label for tracking: the register entry, or no stored exam info,
                        // counts as after registration; anything else counts as the settings page.
                        if ("register".equals(mFrom) || !LoginModel.hasExamInfo()){
                            data.put("来源", "注册成功后");
                        }else{
                            data.put("来源", "设置页");
                        }
                        data.put("选择类型", LoginModel.getUserExamName());
                        StatisticsManager.track(mContext, "2.5-选择考试页", data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // 考试选择失败
                    mExamChangeView.showSelectExamFailToast();
                }
            }

            // Hides the loader for every reply in this branch, whether it succeeded or not.
            mExamChangeView.hideLoading();
        }
    }

    @Override
    public void requestCompleted(JSONArray response, String requestName) {
        // No array reply is parsed; only the loader is hidden.
        mExamChangeView.hideLoading();
    }

    @Override
    public void requestEndedWithError(VolleyError error, String requestName) {
        // In stage switch mode, an error reports false to the listener. Otherwise it just hides
        // the loader when a view exists.
        if (mChangeExamStageListener != null && "change_exam_stage".equals(ExamChangeConstants.from)) {
            mChangeExamStageListener.isSuccess(false);
        } else if (mExamChangeView != null) {
            mExamChangeView.hideLoading();
        }
    }

    /**
     * 选择考试
     */
    public void setExam() {
        // Two fixed names skip the server. They save new_study plus a sub-category and close the
        // screen without any request.
        if ("公检法".equals(mCurAreaString)) {
            LoginModel.saveExamCategory("new_study");
            LoginModel.saveNewExamCategory("公检法招警");
            mExamChangeView.finishActivity();
            return;
        } else if ("军队文职".equals(mCurAreaString)) {
            LoginModel.saveExamCategory("new_study");
            LoginModel.saveNewExamCategory("军队文职");
            mExamChangeView.finishActivity();
            return;
        }

        // Nothing happens when the list is not loaded or the name is not a key, for example while
        // mCurAreaString is still null.
        if (mExamInfoMap == null || (!mExamInfoMap.containsKey(mCurAreaString))) {
            return;
        }

        mCurExamInfoModel = mExamInfoMap.get(mCurAreaString);
        if (mCurExamInfoModel == null) {
            return;
        }

        mExamChangeView.showLoading();
        // From the teacher category screen, the area id is sent with setUserData and mCategoryId.
        // Otherwise the exam id goes through setExam with mExamCategory.
        if ("selectTeacherCategory".equals(mFrom)) {
            mLoginRequest.setUserData(mCategoryId ,mCurExamInfoModel.getId());
        } else {
            mLoginRequest.setExam(String.valueOf(mCurExamInfoModel.getExam_id()), mExamCategory);
        }
    }

    /**
     * 从教师分类进入时展示考试地区
     * @param resp 考试信息
     */
    public void showTeacherExamArea(String resp) {
        // Runs only for the teacher category entry. resp is parsed as a JSON list of exam models
        // through a TypeToken, then fed through the same sort, show and locate path as setContent.
        if (!"selectTeacherCategory".equals(mFrom)) {
            return;
        }

        Type type = new TypeToken<List<UserExamInfoModel>>() {}.getType();
        ArrayList<UserExamInfoModel> infoModels = (ArrayList<UserExamInfoModel>)
                GsonManager.getModel(resp, type);
        areasSort(infoModels);
        mExamChangeView.showExamList();
        showGPSArea((Context) mExamChangeView);
    }

    /**
     * 用户是否可跳过选择考试
     */
    public boolean isCanSkip() {
        // Skipping is allowed once exam info is already stored. quizbank checks the SYDW store for
        // sydw_study and the GWY store otherwise; other app types check general exam info.
        if ("quizbank".equals(LoginModel.mAppType)) {
            if ("sydw_study".equals(mExamCategory)) {
                return LoginModel.hasSYDWExamInfo();
            } else {
                return LoginModel.hasGWYExamInfo();
            }
        } else {
            return LoginModel.hasExamInfo();
        }
    }

    /**
     * 是否选择了考试
     */
    public boolean isExamItemSelected() {
        return mCurAreaString != null && (!"".equals(mCurAreaString));
    }

    public TextView getCurSelectedTv() {
        return mCurSelectedTv;
    }

    /**
     * Receives the outcome of changeExamStage: true only after the server accepts the switched
     * exam.
     */
    public interface ChangeExamStageListener {
        void isSuccess(boolean isSuccess);
    }
}
