package com.mitevan.quizbank.common.teachercategory.network;

/**
 * Tags passed with requests so that each response can be matched to its call.
 */
public interface TeacherRespConstant {

    /**
     * 获取古粉信息
     */
    String GET_GUFEN_PAPERS = "GET_GUFEN_PAPERS";

    String GET_HISTORY_EXERCISE = "GET_HISTORY_EXERCISE";

    String GET_NOTE_HIERARCHY = "GET_NOTE_HIERARCHY";

}
