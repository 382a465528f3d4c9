/*
 * ActiveAndroid model whose four public fields are stored in the columns room_id, course_id,
 * purchased_data and is_success.
 */
package com.mitevan.lib_course.offline.model.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

public class Offline extends Model {

    @Column(name = "room_id")
    public String room_id;

    @Column(name = "course_id")
    public int course_id;

    @Column(name = "purchased_data")
    public String purchased_data;

    @Column(name = "is_success")
    public int is_success;

}
