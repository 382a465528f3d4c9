/*
 * ActiveAndroid table of four free-text string columns; UserDAO reads and writes a single row of
 * it, the one whose Id is 1.
 */
package com.mitevan.lib_login.model.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "User")
public class User extends Model {

    /**
     * 用户信息
     */
    @Column(name = "user")
    public String user;

    /**
     * 用户考试信息
     */
    @Column(name = "exam")
    public String exam;

    /**
     * 用户机构考试信息
     */
    @Column(name = "institution_exam")
    public String institution_exam;

    @Column(name = "user_info")
    public String user_info;
}
