/*
 * Stores login-related strings in the single User row whose Id is 1, using ActiveAndroid Select
 * and Update queries. Each save overload calls findById first. It then either inserts a new User
 * with only its own columns set, or updates just those columns on row 1, so columns it does not
 * name keep their stored values. Query failures are caught and printed, so callers get null or
 * nothing back rather than an exception.
 */
package com.mitevan.lib_login.model.db;

import com.activeandroid.query.Select;
import com.activeandroid.query.Update;

public class UserDAO {

    /**
     * Takes no id: it always selects the row with Id 1, and returns null both when that row is
     * absent and when the query throws.
     */
    public static User findById() {
        try {
            return new Select()
                    .from(User.class)
                    .where("Id = ?", 1)
                    .executeSingle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void insert(String user, String exam) {
        User dbUser = new User();
        dbUser.user = user;
        dbUser.exam = exam;
        // The columns not assigned here, institution_exam and user_info, are stored as null.
        dbUser.save();
    }

    public static void save(String user, String exam) {
        if (findById() != null) {
            update(user, exam);
        } else {
            insert(user, exam);
        }
    }

    /**
     * Touches only row 1; if that row does not exist, the update changes nothing and reports
     * nothing.
     */
    public static void update(String user, String exam) {
        try {
            new Update(User.class)
                    .set("user = ?, exam = ?", user, exam)
                    .where("Id = ?", 1)
                    .execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateExamInfo(String exam) {
        try {
            new Update(User.class)
                    .set("exam = ?", exam)
                    .where("Id = ?", 1)
                    .execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateUserInfo(String user) {
        try {
            new Update(User.class)
                    .set("user = ?", user)
                    .where("Id = ?", 1)
                    .execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void save(String user, String exam, String institutionExam) {
        if (findById() != null) {
            update(user, exam, institutionExam);
        } else {
            insert(user, exam, institutionExam);
        }
    }

    public static void insert(String user, String exam, String institutionExam) {
        User dbUser = new User();
        dbUser.user = user;
        dbUser.exam = exam;
        dbUser.institution_exam = institutionExam;
        dbUser.save();
    }

    public static void update(String user, String exam, String institutionExam) {
        try {
            new Update(User.class)
                    .set("user = ?, exam = ?, institution_exam = ?", user, exam, institutionExam)
                    .where("Id = ?", 1)
                    .execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes user_info, which is a different column from the user column set by updateUserInfo
     * despite the similar name.
     */
    public static void save(String userInfo) {
        if (findById() != null) {
            update(userInfo);
        } else {
            insert(userInfo);
        }
    }

    public static void insert(String userInfo) {
        User dbUser = new User();
        dbUser.user_info = userInfo;
        dbUser.save();
    }

    public static void update(String userInfo) {
        try {
            new Update(User.class)
                    .set("user_info = ?", userInfo)
                    .where("Id = ?", 1)
                    .execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
