/*
 * Picks an endpoint URL for paper, history, auto-training, submit, mock and note requests. The
 * choice rests on LoginModel.getExamCategory(), on TeacherCategoryHelp.isTeacherCategory() and, in
 * some methods, on a category-name argument. Each method tests its branches from top to bottom and
 * returns the first match, so reordering them changes which URL wins. Every comparison is written
 * as literal.equals(value), so a null category or argument simply fails that test and falls
 * through. No state is kept, and each call reads the login category again.
 */
package com.mitevan.quizbank.common.measure.network;

import com.mitevan.lib_basic.volley.ApiConstants;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.quizbank.common.teachercategory.TeacherCategoryHelp;

public class MeasureCategoryModel implements ApiConstants {

    /**
     * Sends sydw_study with entire, evaluate or mock_practice to institution. Any new_study call,
     * and a teacher category with mock_practice, go to papers. Other teacher calls go to jiaoshi,
     * and everything else goes to quizbank. Example: new_study with auto fails the first test and
     * returns the papers URL.
     */
    public static String getPaperExercise(String categoryName) {

        String quizbankUrl = "";

        // Because && binds tighter than ||, the inner group means entire, evaluate or
        // mock_practice; the outer sydw_study test already covers the repeated check.
        if ("sydw_study".equals(LoginModel.getExamCategory()) &&
                ("entire".equals(categoryName) || "evaluate".equals(categoryName)
                || "sydw_study".equals(LoginModel.getExamCategory()) && "mock_practice".equals(categoryName))) {

            quizbankUrl = "http://api.quizbank.example/institution/get_paper_exercise";

        } else if("new_study".equals(LoginModel.getExamCategory()) ||
                TeacherCategoryHelp.isTeacherCategory() && "mock_practice".equals(categoryName)){
            quizbankUrl = "http://api.quizbank.example/papers/get_paper_detail";
        } else if(TeacherCategoryHelp.isTeacherCategory()) {
            quizbankUrl = "http://api.quizbank.example/jiaoshi/get_paper_exercise";

        } else {
            // Example: sydw_study with auto fails the first test and, when the teacher category is
            // not set, ends here.
            quizbankUrl = "http://api.quizbank.example/quizbank/get_paper_exercise";
        }

        return quizbankUrl;
    }

    /**
     * Only new_study with entire or mock_practice uses papers; new_study with any other name falls
     * to the teacher or quizbank branch. The sydw_study list is wider than in getPaperExercise,
     * because it adds auto, note, error and collect.
     */
    public static String getHistoryExerciseDetail(final String fromWhereCategory) {
        String quizbankUrl = "";

        if ("new_study".equals(LoginModel.getExamCategory()) && "entire".equals(fromWhereCategory) ||
                "new_study".equals(LoginModel.getExamCategory()) && "mock_practice".equals(fromWhereCategory)){
            quizbankUrl = "http://api.quizbank.example/papers/history_exercise_detail";

        } else if ("sydw_study".equals(LoginModel.getExamCategory()) &&
                ("entire".equals(fromWhereCategory) || "evaluate".equals(fromWhereCategory)
                        || "auto".equals(fromWhereCategory)
                        || "note".equals(fromWhereCategory)
                        || "error".equals(fromWhereCategory)
                        || "collect".equals(fromWhereCategory)
                        || "sydw_study".equals(LoginModel.getExamCategory()) && "mock_practice".equals(fromWhereCategory))){
            quizbankUrl = "http://api.quizbank.example/institution/history_exercise_detail";

        } else if (TeacherCategoryHelp.isTeacherCategory()){
            quizbankUrl = "http://api.quizbank.example/jiaoshi/history_exercise_detail";

        } else {
            // Example: new_study with note and no teacher category returns the quizbank history
            // URL.
            quizbankUrl = "http://api.quizbank.example/quizbank/history_exercise_detail";
        }

        return quizbankUrl;
    }

    /**
     * Takes no argument and depends only on the login category: sydw_study is tested first, then
     * teacher, then the quizbank default.
     */
    public static String getAutoTraining() {
        String quizbankUrl = "";

        if ("sydw_study".equals(LoginModel.getExamCategory())) {
            quizbankUrl = "http://api.quizbank.example/institution/auto_training";
        } else if (TeacherCategoryHelp.isTeacherCategory()) {
            quizbankUrl = "http://api.quizbank.example/jiaoshi/auto_training";
        } else {
            quizbankUrl = "http://api.quizbank.example/quizbank/auto_training";
        }
        return quizbankUrl;
    }

    /**
     * Tests seven outcomes in order. The new_study-or-teacher institution branch must stay above
     * the plain institution branch, or those users would get mock/institution_submit. A mock name
     * reaches mock/submit under any category, because mock is not in the sydw_study list.
     */
    public static String submitPaper(String fromWhereCategory){
        String quizbankUrl = "";

        if ("sydw_study".equals(LoginModel.getExamCategory())
                && ("entire".equals(fromWhereCategory)
                        || "evaluate".equals(fromWhereCategory)
                        || "auto".equals(fromWhereCategory)
                        || "note".equals(fromWhereCategory)
                        || "sydw_study".equals(LoginModel.getExamCategory()) && "mock_practice".equals(fromWhereCategory)
                        || "error".equals(fromWhereCategory)
                        || "collect".equals(fromWhereCategory))) {
            quizbankUrl = "http://api.quizbank.example/institution/submit_paper";

        } else if (("new_study".equals(LoginModel.getExamCategory()) &&
                "institution".equals(fromWhereCategory)) || (TeacherCategoryHelp.isTeacherCategory() &&
                "institution".equals(fromWhereCategory))){
            quizbankUrl = "http://api.quizbank.example/papers/submit_paper";

        } else if ("mock".equals(fromWhereCategory)){
            quizbankUrl = "http://api.quizbank.example/mock/submit";

        } else if ("institution".equals(fromWhereCategory)){
            // Reached only when the category is neither new_study nor teacher, since those
            // institution cases returned above.
            quizbankUrl = "http://api.quizbank.example/mock/institution_submit";

        } else if(( "entire".equals(fromWhereCategory) && "new_study".equals(LoginModel.getExamCategory()))
                || "mock_practice".equals(fromWhereCategory) && "new_study".equals(LoginModel.getExamCategory())){
            // Same papers URL as the institution branch above, used here for new_study with entire
            // or mock_practice.
            quizbankUrl = "http://api.quizbank.example/papers/submit_paper";
        } else if(TeacherCategoryHelp.isTeacherCategory()){
            quizbankUrl = "http://api.quizbank.example/jiaoshi/submit";
        }
        else {
            // Example: sydw_study with a name outside its list and no teacher category ends here.
            quizbankUrl = "http://api.quizbank.example/quizbank/submit_paper";
        }
        return quizbankUrl;
    }

    /**
     * new_study or teacher users get the common paper detail, the same URL that
     * getNewMockPaperExercise returns; all others get the institution one.
     */
    public static String getInstitutionMockPaperExercise() {
        String quizbankUrl = "";
        if ("new_study".equals(LoginModel.getExamCategory()) || TeacherCategoryHelp.isTeacherCategory()) {
            quizbankUrl = "http://api.quizbank.example/mock/get_common_paper_detail";
        } else {
            quizbankUrl = "http://api.quizbank.example/mock/get_institution_paper_detail";
        }
        return quizbankUrl;
    }

    /**
     * This getter and the next five return a fixed URL, whatever the login category.
     */
    public static String getNewMockPaperExercise() {
        return "http://api.quizbank.example/mock/get_common_paper_detail";
    }

    public static String getMockPaperExercise() {
        return "http://api.quizbank.example/mock/get_paper_detail";
    }

    public static String getInstitutionMockExerciseDetail() {
        return "http://api.quizbank.example/mock/get_institution_report";
    }

    public static String getHistoryMockExerciseDetail() {
        return "http://api.quizbank.example/mock/get_mock_report";
    }

    /**
     * Same URL that submitPaper returns for the mock name.
     */
    public static String submitMockPaper() {
        return "http://api.quizbank.example/mock/submit";
    }

    public static String getNewMockExerciseDetail() {
        return "http://api.quizbank.example/mock/get_common_report";
    }

    /**
     * Uses the same three-way split as getAutoTraining: sydw_study, then teacher, then quizbank.
     */
    public static String getNoteQuestions() {
        if ("sydw_study".equals(LoginModel.getExamCategory())) {
            return "http://api.quizbank.example/institution/get_note_questions";
        } else if (TeacherCategoryHelp.isTeacherCategory()) {
            return "http://api.quizbank.example/jiaoshi/get_note_questions";
        } else {
            return "http://api.quizbank.example/quizbank/get_note_questions";
        }
    }
}
