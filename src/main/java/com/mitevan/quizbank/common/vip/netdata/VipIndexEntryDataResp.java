/*
 * Holds the entry data for the VIP home page: a membership flag plus nested classroom, exercise
 * and notification beans. The getters for the nested beans never return null. If a section is
 * absent, they return a new empty bean whose fields are null or 0. Callers can therefore chain
 * calls such as getExercises().getTotal() without null checks.
 */
package com.mitevan.quizbank.common.vip.netdata;

/**
 * VIP课首页入口数据（vip_index_entry_data）：会员标记、最近开课、待完成作业、未读通知
 */
public class VipIndexEntryDataResp {

    private int response_code;
    private boolean is_vip_member;
    private ClassroomBean classroom;
    private ExercisesBean exercises;
    private NotificationsBean notifications;

    public int getResponse_code() {
        return response_code;
    }

    public boolean isIs_vip_member() {
        return is_vip_member;
    }

    public ClassroomBean getClassroom() {
        // A fresh empty bean is made on every call while the field is null, so it is never stored.
        // Its start_time is null.
        return classroom == null ? new ClassroomBean() : classroom;
    }

    public ExercisesBean getExercises() {
        return exercises == null ? new ExercisesBean() : exercises;
    }

    public NotificationsBean getNotifications() {
        return notifications == null ? new NotificationsBean() : notifications;
    }

    public static class ClassroomBean {
        private String start_time;

        public String getStart_time() {
            return start_time;
        }
    }

    public static class ExercisesBean {
        private int total;
        private String end_time;

        public int getTotal() {
            return total;
        }

        public String getEnd_time() {
            return end_time;
        }
    }

    public static class NotificationsBean {
        private int unread_total;

        public int getUnread_total() {
            return unread_total;
        }
    }
}
