/*
 * Sends the teacher page requests. Each public method takes a URL constant from TeacherRequestApi,
 * runs it through LoginParamBuilder.finalUrl, appends query parameters after "&", and hands the
 * result with a tag to the base Request's asyncRequest. The base class answers the callback given
 * to the constructor; TeacherStudyIndexModel passes itself.
 */
package com.mitevan.quizbank.common.teachercategory.network;

import android.content.Context;

import com.mitevan.lib_basic.TeacherCategoryUtils;
import com.mitevan.lib_basic.volley.Request;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_login.volley.LoginParamBuilder;

/**
 * Builds the teacher page URLs and sends them through the base Request, which answers the callback
 * with the given tag.
 */
public class TeacherStudyIndexRequest extends Request implements TeacherRequestApi {


    public TeacherStudyIndexRequest(Context context) {
        super(context);
    }

    public TeacherStudyIndexRequest(Context context, RequestCallback callback) {
        super(context, callback);
    }

    /**
     * These helpers fix the third asyncRequest argument to "array" or "object" for the caller.
     */
    protected void asyncRequestArray(String url, String tag) {
        // 此处父类做了业务逻辑，具体业务逻辑可以查看父类代码
        super.asyncRequest(url, tag, "array");
    }

    protected void asyncRequestObject(String url, String tag) {
        // 此处父类做了业务逻辑，具体业务逻辑可以查看父类代码
        super.asyncRequest(url, tag, "object");
    }

    /**
     * Every request built here goes through this before its own parameters are appended.
     */
    public String getFinalUrl(String url){
        return LoginParamBuilder.finalUrl(url);
    }


    /**
     * 获得首页信息
     */
    public void getEntryData() {
        // 由于首页请求接口根据category_id获取数据，因此和其他不同，URL需要拼接处理
        // 获得拼接好的URL
        String url = getFinalUrl(getEntryData);
        // 拼接三级分类id
        String finalUrlWithCategoryId = new StringBuilder(url).append("&").append("category_id").append("=").append(TeacherCategoryUtils.getThirdCategoryId()).toString();
        // 请求数据
        super.asyncRequest(finalUrlWithCategoryId, "entry_data", "object");
    }

    /**
     * 获得模考数据
     */
    public void getGuFenPapers() {
        // Sent with no extra parameters; its answer comes back tagged "GET_GUFEN_PAPERS".
        String finalUrl = getFinalUrl(GET_GUFEN_PAPERS);
        asyncRequestObject(new StringBuilder(finalUrl).toString() , TeacherRespConstant.GET_GUFEN_PAPERS);

    }

    /**
     * 获取历史练习
     *
     */
    public void getHistoryExercise(int offset, int count) {
        String url = getFinalUrl(GET_HISTORY_EXERCISE);
        // With offset 0, count 20 and third category id 7 this appends
        // "&offset=0&count=20&category_id=7"; the category id is read at call time.
        String finalUrlWithCategoryId = new StringBuilder(url).append("&").append("offset=").append(offset).append("&")
                .append("count=").append(count).append("&")
                .append("category_id").append("=").append(TeacherCategoryUtils.getThirdCategoryId()).toString();
        // The response arrives with tag "history_papers".
        super.asyncRequest(finalUrlWithCategoryId, "history_papers", "object");

    }

    /**
     * 获得笔记页目录
     */
    public void getNoteHierarchy(int categoryId, int areaId, String type) {

        // categoryId 3, areaId 0 and type "note" append "&category_id=3&area_id=0&type=note". By
        // Java string concatenation a null type becomes the text "null".
        String finalUrl = getFinalUrl(GET_NOTE_HIERARCHY);
        // Values are appended as given, without encoding.
        String finaUrlNoteHierarchy = finalUrl + "&"
                + "category_id=" + categoryId + "&"
                + "area_id=" + areaId + "&"
                + "type=" + type;
        // Answered with the tag "GET_NOTE_HIERARCHY".
        asyncRequestObject(finaUrlNoteHierarchy , TeacherRespConstant.GET_NOTE_HIERARCHY);

    }
}
