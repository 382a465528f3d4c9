/*
 * Stores and reads the user's teacher-exam category selections through SharedUtil, joining almost
 * every key prefix with the value stored under USER_ID so each user keeps separate selections.
 * Setters write ints or strings and matching getters read them back. The recruitment and
 * certification branches each keep a second-level id and name plus a third-level id, and their
 * third-level setters also overwrite the generic third-level slot. A stored -1 means no selection:
 * clearTeacherCategoryId writes it, the has* checks test for it, and getCategoryId and getAreaId
 * turn it into 0. The category and area lists are parsed from a cached JSON response.
 */
package com.mitevan.lib_basic;

import android.text.TextUtils;

import com.mitevan.lib_basic.bean.AreaBean;
import com.mitevan.lib_basic.bean.CategoryBean;
import com.mitevan.lib_basic.bean.TeacherCategoryResp;
import com.mitevan.lib_basic.gson.GsonManager;

import java.util.ArrayList;
import java.util.List;

public class TeacherCategoryUtils {
    /* 缓存第三级分类id*/
    public static String CACHE_THIRD_CERTIFICATION_ID = "CACHE_THIRD_CERTIFICATION_ID";
    public static String CACHE_THIRD_RECRUITMENT_ID = "CACHE_THIRD_RECRUITMENT_ID";
    // 缓存招教分类完整字符串，用于展示
    public static String TEACHER_RECRUITMENT_ID = "TEACHER_RECRUITMENT_ID";
    public static String TEACHER_SECOND_RECRUITMENT_NAME = "TEACHER_SECOND_RECRUITMENT_NAME";
    // 缓存教资分类完整字符串，用于展示
    public static String TEACHER_CERTIFICATION_ID = "TEACHER_CERTIFICATION_ID";
    public static String TEACHER_SECOND_CERTIFICATION_NAME = "TEACHER_SECOND_CERTIFICATION_NAME";

    /**
     * The CURRENT_* keys hold the active selection shared by both branches: the overall category
     * id, the area id and the first, second and third level ids.
     */
    public static String CURRENT_TEACHER_CATEGORY_KEY = "CURRENT_TEACHER_CATEGORY_KEY";
    public static String CURRENT_TEACHER_CATEGORY_FIRST_KEY = "CURRENT_TEACHER_CATEGORY_FIRST_KEY";
    public static String CURRENT_TEACHER_CATEGORY_SECOND_KEY = "CURRENT_TEACHER_CATEGORY_SECOND_KEY";
    public static String CURRENT_TEACHER_CATEGORY_THIRD_KEY = "CURRENT_TEACHER_CATEGORY_THIRD_KEY";
    // 地区的key
    public static String CURRENT_TEACHER_AREA_KEY = "CURRENT_TEACHER_AREA_KEY";
    // 学科分类信息的key
    public static String TEACHER_CATEGORY_KEY = "TEACHER_CATEGORY_KEY";
    // 教学分类下的学科
    public static String TEACHER_LOW_CATEGORY_KEY = "TEACHER_LOW_CATEGORY_KEY";
    /**
     * USER_ID is read without a suffix, and its value becomes the suffix of every per-user key in
     * this class.
     */
    public static String USER_ID = "USER_ID";

    /**
     * 缓存当前的分类id，需要用到的地方拿到id，底层组装
     */
    public static void cacheCurrentTeacherCategoryId(int teacherCategoryId) {
        // The user id is read again on every call, so a value written before a user switch stays
        // under the previous user's key.
        SharedUtil.putData(CURRENT_TEACHER_CATEGORY_KEY + SharedUtil.getString(USER_ID),
                teacherCategoryId);
    }

    /**
     * 缓存地区（区域）id
     */
    public static void cacheAreaId(int areaId) {
        SharedUtil.putData(CURRENT_TEACHER_AREA_KEY + SharedUtil.getString(USER_ID), areaId);
    }

    /**
     * 缓存一级学科的id
     */
    public static void cacheFirstCategoryId(int categoryId) {
        SharedUtil.putData(CURRENT_TEACHER_CATEGORY_FIRST_KEY + SharedUtil.getString(USER_ID),
                categoryId);
    }

    /**
     * 缓存二级学科的id
     */
    public static void cacheSecondCategoryId(int categoryId) {
        SharedUtil.putData(CURRENT_TEACHER_CATEGORY_SECOND_KEY + SharedUtil.getString(USER_ID),
                categoryId);
    }

    /**
     * 缓存三级学科的id
     */
    public static void cacheThirdCategoryId(int categoryId) {
        SharedUtil.putData(CURRENT_TEACHER_CATEGORY_THIRD_KEY + SharedUtil.getString(USER_ID),
                categoryId);
    }


    /**
     * Stores the subjects under the chosen category as one string whose format the callers decide;
     * getLowCategory returns it unchanged.
     */
    public static void cacheLowCategory(String lowCategory){
        SharedUtil.putData(TEACHER_LOW_CATEGORY_KEY + SharedUtil.getString(USER_ID),lowCategory);
    }

    public static String getLowCategory(){
        return  SharedUtil.getString(TEACHER_LOW_CATEGORY_KEY + SharedUtil.getString(USER_ID));
    }

    /**
     * 缓存三级招教分类的id
     */
    public static void cacheThirdRecruitmentId(int recuritmentId) {
        // Writing the generic third-level slot as well keeps getThirdCategoryId matching the
        // branch saved last, while the branch key keeps the recruitment choice when the user
        // switches to certification.
        cacheThirdCategoryId(recuritmentId);
        SharedUtil.putData(CACHE_THIRD_RECRUITMENT_ID + SharedUtil.getString(USER_ID), recuritmentId);
    }

    /**
     * 获取三级招教分类的id
     */
    public static int getThirdRecruitmentId() {
        return SharedUtil.getInt(CACHE_THIRD_RECRUITMENT_ID + SharedUtil.getString(USER_ID));
    }

    /**
     * 缓存三级教资分类的id
     */
    public static void cacheThirdCertificationId(int certificationId) {
        // Same double write as cacheThirdRecruitmentId, so the generic third-level id reflects
        // whichever branch was saved last.
        cacheThirdCategoryId(certificationId);
        SharedUtil.putData(CACHE_THIRD_CERTIFICATION_ID + SharedUtil.getString(USER_ID), certificationId);
    }

    /**
     * 获取三级教资分类的id
     */
    public static int getThirdCertificationId() {
        return SharedUtil.getInt(CACHE_THIRD_CERTIFICATION_ID + SharedUtil.getString(USER_ID));
    }

    /**
     * 清除当前的分类id
     */
    public static void clearTeacherCategoryId() {
        // Writes the -1 that getCategoryId maps to 0; only the overall category id is cleared, and
        // the level ids and area stay as they were.
        SharedUtil.putData(CURRENT_TEACHER_CATEGORY_KEY + SharedUtil.getString(USER_ID), -1);
    }

    /**
     * 缓存第二级招教分类id
     */
    public static void cacheSecondRecruitmentId(int recruitmentId) {
        SharedUtil.putData(TEACHER_RECRUITMENT_ID + SharedUtil.getString(USER_ID), recruitmentId);
    }

    /**
     * 获取第二级招教分类id
     */
    public static int getSecondRecruitmentId() {
        return SharedUtil.getInt(TEACHER_RECRUITMENT_ID + SharedUtil.getString(USER_ID));
    }

    /**
     * 当前招教信息是否有数据
     */
    public static boolean hasRecruitmentInfo() {
        // Only a stored -1 counts as empty; any other value, including 0, reports that recruitment
        // data is present.
        return SharedUtil.getInt(TEACHER_RECRUITMENT_ID + SharedUtil.getString(USER_ID)) != -1;
    }

    /**
     * 缓存第二级招教分类name
     */
    public static void cacheSecondRecruitmentName(String recruitmentName) {
        SharedUtil.putData(TEACHER_SECOND_RECRUITMENT_NAME + SharedUtil.getString(USER_ID), recruitmentName);
    }

    /**
     * 获取第二级招教分类name
     */
    public static String getSecondRecruitmentName() {
        return SharedUtil.getString(TEACHER_SECOND_RECRUITMENT_NAME + SharedUtil.getString(USER_ID));
    }

    /**
     * 缓存第二级教资分类id
     */
    public static void cacheSecondCertificationId(int certificationId) {
        SharedUtil.putData(TEACHER_CERTIFICATION_ID + SharedUtil.getString(USER_ID), certificationId);
    }

    /**
     * 获取第二级教资分类id
     */
    public static int getSecondCertificationId() {
        return SharedUtil.getInt(TEACHER_CERTIFICATION_ID + SharedUtil.getString(USER_ID));
    }

    /**
     * 当前教资信息是否有数据
     */
    public static boolean hasCertificationInfo() {
        // Same -1 test as hasRecruitmentInfo, applied to the second-level certification id key.
        return SharedUtil.getInt(TEACHER_CERTIFICATION_ID + SharedUtil.getString(USER_ID)) != -1;
    }

    /**
     * 缓存第二级教资分类name
     */
    public static void cacheSecondCertificationName(String certificationName) {
        SharedUtil.putData(TEACHER_SECOND_CERTIFICATION_NAME + SharedUtil.getString(USER_ID), certificationName);
    }

    /**
     * 获取第二级教资分类name
     */
    public static String getSecondCertificationName() {
        return SharedUtil.getString(TEACHER_SECOND_CERTIFICATION_NAME + SharedUtil.getString(USER_ID));
    }

    /**
     * 获取学科列表
     */
    public static List<CategoryBean> getCategory() {
        // Unlike getArea, this reads the cached response under the bare TEACHER_CATEGORY_KEY,
        // without the user id suffix.
        String categoryString = SharedUtil.getString(TEACHER_CATEGORY_KEY);
        if (!TextUtils.isEmpty(categoryString)) {
            TeacherCategoryResp teacherCategoryResp = GsonManager.getModel(categoryString, TeacherCategoryResp.class);
            // The response is used only when it parses and its response_code is 1; an empty
            // string, a null parse result or any other code each yield a new empty list, so
            // callers never receive null.
            if (teacherCategoryResp != null && teacherCategoryResp.getResponse_code() == 1) {
                List<CategoryBean> category = teacherCategoryResp.getCategory();
                if (category == null) {
                    category = new ArrayList<>();
                }
                return category;
            } else {
                return new ArrayList<>();
            }
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * 获取地区（区域）列表
     */
    public static List<AreaBean> getArea() {
        // Parses the same response type as getCategory, but looks it up under the user-suffixed
        // key and returns its area list.
        String categoryString =  SharedUtil.getString(TEACHER_CATEGORY_KEY + SharedUtil.getString(USER_ID));
        if (!TextUtils.isEmpty(categoryString)) {
            TeacherCategoryResp teacherCategoryResp = GsonManager.getModel(categoryString, TeacherCategoryResp.class);
            if (teacherCategoryResp != null && teacherCategoryResp.getResponse_code() == 1) {
                List<AreaBean> area = teacherCategoryResp.getArea();
                if (area == null) {
                    area = new ArrayList<>();
                }
                return area;
            } else {
                return new ArrayList<>();
            }
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * 获取当前的分类id
     */
    public static int getCategoryId() {
        int currentTeacherCategoryId =
                SharedUtil.getInt(CURRENT_TEACHER_CATEGORY_KEY + SharedUtil.getString(USER_ID));
        // A cleared id becomes 0 so callers can pass it on directly; for example, right after
        // clearTeacherCategoryId this returns 0.
        if (currentTeacherCategoryId == -1) {
            currentTeacherCategoryId = 0;
        }
        return currentTeacherCategoryId;
    }

    /**
     * 获取地区（区域）
     */
    public static int getAreaId() {
        int currentArea =
                SharedUtil.getInt(CURRENT_TEACHER_AREA_KEY + SharedUtil.getString(USER_ID));
        // Same -1 to 0 mapping as getCategoryId, though no method here writes -1 to the area key.
        if (currentArea == -1) {
            currentArea = 0;
        }
        return currentArea;
    }

    /**
     * 获取第一级学科分类id
     */
    public static int getFirstCategoryId() {
        // The level getters return the raw stored int, with no -1 mapping.
        return SharedUtil.getInt(CURRENT_TEACHER_CATEGORY_FIRST_KEY + SharedUtil.getString(USER_ID));
    }

    /**
     * 获取第二级学科分类id
     */
    public static int getSecondCategoryId() {
        return SharedUtil.getInt(CURRENT_TEACHER_CATEGORY_SECOND_KEY + SharedUtil.getString(USER_ID));
    }

    /**
     * 获取第三级学科分类id
     */
    public static int getThirdCategoryId() {
        return SharedUtil.getInt(CURRENT_TEACHER_CATEGORY_THIRD_KEY + SharedUtil.getString(USER_ID));
    }

}
