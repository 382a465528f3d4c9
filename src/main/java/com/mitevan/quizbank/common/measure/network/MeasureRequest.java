/*
 * Builds query-string URLs for the quiz, mock paper, note, search, payment and course endpoints,
 * and hands each one to the inherited request methods. Every public method follows the same path.
 * It takes a base URL, either a literal or one supplied by MeasureCategoryModel, and passes it
 * through getFinalUrl. It then appends its own parameters, each prefixed with '&', and calls
 * asyncRequest with the URL alone or postRequest with a parameter map, always with a tag and the
 * return type "object". Several methods pick their endpoint from the exam category held by
 * LoginModel and TeacherCategoryHelp, testing the "sydw_study" category before the teacher
 * category. The class keeps no fields of its own.
 */
package com.mitevan.quizbank.common.measure.network;

import android.content.Context;

import com.mitevan.lib_basic.TeacherCategoryUtils;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.volley.Request;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.lib_login.volley.LoginParamBuilder;
import com.mitevan.quizbank.common.measure.MeasureConstants;
import com.mitevan.quizbank.common.teachercategory.TeacherCategoryHelp;

import java.util.HashMap;
import java.util.Map;

public class MeasureRequest extends Request implements MeasureApi, MeasureConstants {
    public MeasureRequest(Context context) {
        super(context);
    }

    /**
     * The callback is handed to the base Request; responses to every call below arrive through
     * whatever the base class does with it.
     */
    public MeasureRequest(Context context, RequestCallback callback) {
        super(context, callback);
    }

    /**
     * Each method's extra parameters are appended after the URL this returns, each starting with
     * '&'.
     */
    private static String getFinalUrl(String url) {
        return LoginParamBuilder.finalUrl(url);
    }

    public void getUserNote() {
        String url = "http://api.example/mock/get_user_note";
        String tag = "getUserNote";
        String returnType = "object";
        url = getFinalUrl(url);
        asyncRequest(url, tag, returnType);
    }

    /**
     * paperType is used twice: it picks the endpoint through MeasureCategoryModel and is also sent
     * as paper_type.
     */
    public void getPaperExercise(int paperId, String paperType) {
        String url = MeasureCategoryModel.getPaperExercise(paperType);
        String tag = "paper_exercise";
        String returnType = "object";
        url = getFinalUrl(url) + "&paper_id=" + paperId + "&paper_type=" + paperType;
        asyncRequest(url, tag, returnType);
    }

    public void getMockPaperExercise(int paperId, int analysis, int summary) {
        String url = MeasureCategoryModel.getMockPaperExercise();
        String tag;
        // Only zero gives the plain tag; any other value, for example analysis=1 or -1, gives
        // "mock_paper_exercise_analysis".
        if (analysis == 0) {
            tag = "mock_paper_exercise";
        } else {
            tag = "mock_paper_exercise_analysis";
        }
        String returnType = "object";
        url = getFinalUrl(url) + "&paper_id=" + paperId + "&analysis=" + analysis + "&summary=" + summary;
        asyncRequest(url, tag, returnType);
    }

    /**
     * Builds the same query as getMockPaperExercise plus mock_id, against a different endpoint,
     * and reuses its tags, so anything keyed on the tag sees both alike.
     */
    public void getNewMockPaperExercise(int paperId, int analysis, int summary, int mockId) {
        String url = MeasureCategoryModel.getNewMockPaperExercise();
        String tag;
        if (analysis == 0) {
            tag = "mock_paper_exercise";
        } else {
            tag = "mock_paper_exercise_analysis";
        }
        String returnType = "object";
        url = getFinalUrl(url) + "&paper_id=" + paperId + "&analysis=" + analysis + "&summary=" + summary
                + "&mock_id=" + mockId;
        asyncRequest(url, tag, returnType);
    }

    /**
     * Same query and tags as getNewMockPaperExercise; only the endpoint differs.
     */
    public void getInstitutionMockPaperExercise(int paperId, int analysis, int summary, int mockId) {
        String url = MeasureCategoryModel.getInstitutionMockPaperExercise();
        String tag;
        if (analysis == 0) {
            tag = "mock_paper_exercise";
        } else {
            tag = "mock_paper_exercise_analysis";
        }
        String returnType = "object";
        url = getFinalUrl(url) + "&paper_id=" + paperId + "&analysis=" + analysis + "&summary=" + summary
                + "&mock_id=" + mockId;
        asyncRequest(url, tag, returnType);
    }

    /**
     * exerciseType picks the endpoint and is also sent as exercise_type.
     */
    public void getHistoryExerciseDetail(int exerciseId, String exerciseType) {
        String url = MeasureCategoryModel.getHistoryExerciseDetail(exerciseType);
        String tag = "history_exercise_detail";
        String returnType = "object";
        url = getFinalUrl(url) + "&exercise_id=" + exerciseId + "&exercise_type=" + exerciseType;
        asyncRequest(url, tag, returnType);
    }

    public void getHistoryMockExerciseDetail(int exerciseId) {
        String url = MeasureCategoryModel.getHistoryMockExerciseDetail();
        String tag = "history_mock_exercise_detail";
        String returnType = "object";
        url = getFinalUrl(url) + "&exercise_id=" + exerciseId;
        asyncRequest(url, tag, returnType);
    }

    /**
     * Shares the "history_mock_exercise_detail" tag with getHistoryMockExerciseDetail and
     * getInstitutionMockExerciseDetail.
     */
    public void getNewMockExerciseDetail(int exerciseId, int mockId) {
        String url = MeasureCategoryModel.getNewMockExerciseDetail();
        String tag = "history_mock_exercise_detail";
        String returnType = "object";
        url = getFinalUrl(url) + "&exercise_id=" + exerciseId + "&mock_id=" + mockId;
        asyncRequest(url, tag, returnType);
    }

    /**
     * Sends three filter ids to a fixed VIP endpoint.
     */
    public void getVipExercises(int statusId, int categoryId, int typeId) {
        String url = "http://api.example/vip/get_filtered_exercise";
        String tag = "vip_exercise";
        String returnType = "object";
        url = getFinalUrl(url) + "&status_id=" + statusId + "&category_id=" + categoryId + "&type_id=" + typeId;
        asyncRequest(url, tag, returnType);
    }

    public void getAutoTraining() {
        String url = MeasureCategoryModel.getAutoTraining();
        String tag = "auto_training";
        String returnType = "object";
        url = getFinalUrl(url);
        // The sydw_study check runs first, so a user who matches both categories gets the
        // URL-encoded sub-category and no category_id; other users get neither parameter.
        if ("sydw_study".equals(LoginModel.getExamCategory())) {
            url = url + "&category=" + Utils.getURLEncoderString(LoginModel.getSYDWExamCategory());
        } else if (TeacherCategoryHelp.isTeacherCategory()) {
            url = url + "&category_id=" + TeacherCategoryUtils.getThirdCategoryId();
        }
        asyncRequest(url, tag, returnType);
    }

    /**
     * Same URL as getServerCurrentTime; only the tag differs, so the two responses can be told
     * apart.
     */
    public void getInstitutionServerCurrentTime() {
        String url = "http://api.example/common/server_current_time";
        String tag = "institution_server_current_time";
        String returnType = "object";
        url = getFinalUrl(url);
        asyncRequest(url, tag, returnType);
    }

    public void getOpenCourseList() {
        String url = "http://api.example/course/get_open_class";
        String tag = "open_course_list";
        String returnType = "object";
        url = getFinalUrl(url);
        asyncRequest(url, tag, returnType);
    }

    public void getServerCurrentTime() {
        String url = "http://api.example/common/server_current_time";
        String tag = "server_current_time";
        String returnType = "object";
        url = getFinalUrl(url);
        asyncRequest(url, tag, returnType);
    }

    public void getNoteQuestions(int noteId, String keyword) {
        String url = MeasureCategoryModel.getNoteQuestions();
        String tag = "note_questions";
        String returnType = "object";

        StringBuilder builder = new StringBuilder();
        builder.append(getFinalUrl(url));
        builder.append("&note_id=");
        builder.append(noteId);

        // For teacher categories the keyword is ignored and type is fixed to "all", with the
        // third-level category id added.
        if (TeacherCategoryHelp.isTeacherCategory()) {
            builder.append("&category_id=");
            builder.append(TeacherCategoryUtils.getThirdCategoryId());
            builder.append("&type=all");
        } else {
            builder.append("&type=");
            builder.append(keyword);
        }

        url = builder.toString();
        asyncRequest(url, tag, returnType);
    }

    /**
     * Same query shape as getNewMockExerciseDetail against an institution endpoint, with the
     * shared detail tag.
     */
    public void getInstitutionMockExerciseDetail(int exerciseId, int mockId) {
        String url = MeasureCategoryModel.getInstitutionMockExerciseDetail();
        String tag = "history_mock_exercise_detail";
        String returnType = "object";
        url = getFinalUrl(url) + "&exercise_id=" + exerciseId + "&mock_id=" + mockId;
        asyncRequest(url, tag, returnType);
    }

    public void getCollectErrorQuestions(int categoryId, String noteType, int offset) {
        String url;
        // Set only on the teacher branch, so category_id is appended only for that route; the
        // sydw_study branch wins if both categories apply.
        boolean isTeacher = false;
        if ("sydw_study".equals(LoginModel.getExamCategory())) {
            url = "http://api.example/institution/collect_error_questions";
        } else if (TeacherCategoryHelp.isTeacherCategory()) {
            url = "http://api.example/jiaoshi/collect_error_questions";
            isTeacher = true;
        } else {
            url = "http://api.example/quizbank/collect_error_questions";
        }
        String tag = "collect_error_questions";
        String returnType = "object";
        // categoryId is sent as note_id; paging is always on, and offset is passed through
        // unchecked.
        url = getFinalUrl(url) + "&note_id=" + categoryId + "&type=" + noteType + "&is_paging=1" + "&offset=" + offset;

        if (isTeacher) {
            url = url + "&category_id=" + TeacherCategoryUtils.getThirdCategoryId();
        }

        asyncRequest(url, tag, returnType);
    }

    /**
     * The map goes to postRequest while only login parameters are in the query; the endpoint
     * depends on paperType.
     */
    public void submitPaper(Map<String, String> parameter, String paperType) {
        String url = MeasureCategoryModel.submitPaper(paperType);
        url = getFinalUrl(url);
        String tag = "submit_paper";
        String returnType = "object";
        postRequest(url, parameter, tag, returnType);
    }

    /**
     * Same endpoint and tag as submitPaper, with mock_id and paper_id moved into the query string
     * rather than the map.
     */
    public void submitNewMockPaper(Map<String, String> parameter, String paperType, int mockId, int paperId) {
        String url = MeasureCategoryModel.submitPaper(paperType);
        url = getFinalUrl(url);
        String tag = "submit_paper";
        String returnType = "object";
        url = url + "&mock_id=" + mockId + "&paper_id=" + paperId;
        postRequest(url, parameter, tag, returnType);
    }

    /**
     * Like submitNewMockPaper but without paper_id in the query.
     */
    public void submitInstitutionMockPaper(Map<String, String> parameter, String paperType, int mockId) {
        String url = MeasureCategoryModel.submitPaper(paperType);
        url = getFinalUrl(url);
        String tag = "submit_paper";
        String returnType = "object";
        url = url + "&mock_id=" + mockId;
        postRequest(url, parameter, tag, returnType);
    }

    /**
     * Posts to a single mock endpoint with its own tag, unlike the paperType-based submits.
     */
    public void submitMockPaper(Map<String, String> parameter) {
        String url = MeasureCategoryModel.submitMockPaper();
        url = getFinalUrl(url);
        String tag = "submit_mock_paper";
        String returnType = "object";
        postRequest(url, parameter, tag, returnType);
    }

    /**
     * Uses the same three-way route choice as collectQuestion and getCollectErrorQuestions; the
     * parameter map is posted unchanged.
     */
    public void deleteErrorQuestion(Map<String, String> parameter) {
        String url;
        if ("sydw_study".equals(LoginModel.getExamCategory())) {
            url = "http://api.example/institution/delete_error_question";
        } else if (TeacherCategoryHelp.isTeacherCategory()) {
            url = "http://api.example/jiaoshi/delete_error_question";
        } else {
            url = "http://api.example/quizbank/delete_error_question";
        }
        url = getFinalUrl(url);
        String tag = "delete_error_question";
        String returnType = "object";
        postRequest(url, parameter, tag, returnType);
    }

    public void getHotKeyword() {
        String url = "http://api.example/product/product_hot_keyword";
        url = getFinalUrl(url);
        String tag = "product_hot_keyword";
        String returnType = "object";
        asyncRequest(url, tag, returnType);
    }


    /**
     * Posts the search fields, plus a category code derived from the login state, as the request
     * body.
     */
    public void searchProduct(String keywords, int offset, int count) {
        Map<String, String> parameter = new HashMap<String, String>();
        parameter.put("keywords", keywords);
        parameter.put("offset", String.valueOf(offset));
        parameter.put("count", String.valueOf(count));
        // Map the current exam category to the product search category code
        String category = "1";
        String loginCategory = LoginModel.getExamCategory();
        if ("sydw_study".equals(loginCategory)) {
            String sydwCategory = LoginModel.getSYDWExamCategory();
            // Each known sub-category string maps to one fixed code; any other value keeps the
            // default.
            if ("综合应用".equals(sydwCategory)) {
                category = "9";
            } else if ("职测".equals(sydwCategory)) {
                category = "4";
            } else if ("公基".equals(sydwCategory)) {
                category = "3";
            }
        } else if ("new_study".equals(loginCategory)) {
            // Despite its name, this variable holds the value of getNewExamCategory.
            String sydwCategory = LoginModel.getNewExamCategory();
            if ("军队文职".equals(sydwCategory)) {
                category = "5";
            } else if ("公检法招警".equals(sydwCategory)) {
                category = "6";
            } else if ("公检法法检".equals(sydwCategory)) {
                category = "7";
            }
        } else if ("gwy_study".equals(loginCategory)) {
            String writtenExamCategory = LoginModel.getWrittenExamCategory();
            // A null value skips the mapping and keeps the default code.
            if (writtenExamCategory != null) {
                // The test is whether the constant starts with the stored value: a stored
                // "gwy_study" matches "gwy_study_bid" first and gives "2", and "gwy" would match
                // the same way.
                if ("gwy_study_bid".startsWith(writtenExamCategory)) {
                    category = "2";
                } else if ("gwy_interview".startsWith(writtenExamCategory)) {
                    category = "8";
                } else if ("gwy_study_measure".startsWith(writtenExamCategory)) {
                    category = "1";
                }
            }
        }

        parameter.put("category", category);
        String url = getFinalUrl("http://api.example/product/search_product");
        String tag = "search_product";
        String returnType = "object";
        postRequest(url, parameter, tag, returnType);
    }

    public void searchQuestion(String keywords, int offset, int count) {
        Map<String, String> parameter = new HashMap<String, String>();
        // The search field is a fixed value; only keywords and paging vary between calls.
        parameter.put("search", "9");
        parameter.put("keywords", keywords);
        parameter.put("offset", String.valueOf(offset));
        parameter.put("count", String.valueOf(count));
        String url = getFinalUrl("http://api.example/quizbank/search_question");
        String tag = "search_question";
        String returnType = "object";
        postRequest(url, parameter, tag, returnType);
    }

    /**
     * Posts the caller's map as is; this method adds nothing to it.
     */
    public void genOrder(Map<String, String> parameter) {
        String url = getFinalUrl("http://api.example/payment/gen_order");
        String tag = "gen_order";
        String returnType = "object";
        postRequest(url, parameter, tag, returnType);
    }

    /**
     * bookId is sent as course_id together with the fixed type=book.
     */
    public void setBookOpenCourse(String bookId) {
        String url = "http://api.example/course/report_share_and_book";
        String tag = "measure_book_open_course";
        String returnType = "object";
        url = getFinalUrl(url);
        url = url + "&type=book";
        url = url + "&course_id=" + bookId;
        asyncRequest(url, tag, returnType);
    }

    /**
     * The endpoint is chosen by the same precedence as deleteErrorQuestion: sydw_study, then the
     * teacher category, then the default quizbank route.
     */
    public void collectQuestion(Map<String, String> parameter) {
        String url;
        if ("sydw_study".equals(LoginModel.getExamCategory())) {
            url = "http://api.example/institution/collect_question";
        } else if (TeacherCategoryHelp.isTeacherCategory()) {
            url = "http://api.example/jiaoshi/collect_question";
        } else {
            url = "http://api.example/quizbank/collect_question";
        }
        url = getFinalUrl(url);
        String tag = "collect_question";
        String returnType = "object";
        postRequest(url, parameter, tag, returnType);
    }
}
