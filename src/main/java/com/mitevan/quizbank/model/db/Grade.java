/*
 * ActiveAndroid table model whose annotated public fields map to columns and are stored through
 * the inherited Model methods. Here is_grade is an int column, unlike the boolean of that name in
 * GlobalSetting.
 */
package com.mitevan.quizbank.model.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

public class Grade extends Model{

    @Column(name = "app_version")
    public String app_version;

    @Column(name = "timestamp")
    public long timestamp;

    @Column(name = "is_grade")
    public int is_grade;

    @Column(name = "first_leave_evaluation")
    public String first_leave_evaluation;

    @Column(name = "first_leave_practicereport")
    public String first_leave_practicereport;

    @Column(name = "grade_timestamp")
    public long grade_timestamp;

}
