/*
 * ActiveAndroid table model; each public field is stored in the column its annotation names, and
 * saving and loading come from Model.
 */
package com.mitevan.quizbank.model.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

public class GlobalSetting extends Model{

    @Column(name = "latest_notify")
    public int latest_notify;

    @Column(name = "is_grade")
    public boolean is_grade;

    @Column(name = "use_count")
    public int use_count;

    @Column(name = "content")
    public String content;

}
