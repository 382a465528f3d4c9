/*
 * Holds the teacher page endpoint URLs as interface constants. TeacherStudyIndexRequest implements
 * this interface and passes each URL through getFinalUrl before appending its query parameters.
 */
package com.mitevan.quizbank.common.teachercategory.network;

import com.mitevan.lib_basic.volley.ApiConstants;

public  interface TeacherRequestApi extends ApiConstants {


    /**
     * 获得模考数据
     */
    String GET_GUFEN_PAPERS = "http://quiz.example/jiaoshi/get_gufen_papers";



    String GET_HISTORY_EXERCISE = "http://quiz.example/jiaoshi/get_history_exercise";

    /**
     * 首页
     */
    String getEntryData = "http://quiz.example/jiaoshi/get_entry_data";


    String GET_NOTE_HIERARCHY = "http://quiz.example/jiaoshi/get_note_hierarchy";

}
