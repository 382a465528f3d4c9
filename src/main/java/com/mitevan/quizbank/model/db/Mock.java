/*
 * ActiveAndroid table model that pairs a paper_id with an int date column.
 */
package com.mitevan.quizbank.model.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

public class Mock extends Model{

    @Column(name = "paper_id")
    public int paper_id;

    @Column(name = "date")
    public int date;

}
