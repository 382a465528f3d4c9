/*
 * Holds one group's state (id, size, remaining slots, status code, creation time string, member
 * list, and expired and offered flags) and derives two cached views from it. getYgFakeList pads
 * the member list with placeholder members up to the remaining count, and getYgGroupCreateTime
 * parses the creation time through Utils.stringToDate. Both caches are filled on first use and
 * nothing here clears them, so the setters they depend on must run before either getter is first
 * called.
 */
package com.mitevan.lib_course.coursecenter.netresp;

import com.mitevan.lib_basic.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GroupInfoM {
    private int group_id;
    private int group_num;
    private int residue_num;
    private int group_status;
    @SuppressWarnings("checkstyle:MemberName")
    private String group_create_time;
    private List<GroupInfoPersonM> list;
    private boolean expired;   //是否过期

    @SuppressWarnings("checkstyle:MemberName")
    private boolean is_offered;
    // 延迟初始化，用于存放 一个参与团购的虚拟用户
    private List<GroupInfoPersonM> ygFakeList;
    // 延迟初始化
    private Date ygGroupCreateTime;

    public int getGroupId() {
        return group_id;
    }

    public int getGroup_num() {
        return group_num;
    }

    public int getResidue_num() {
        return residue_num;
    }

    public int getGroup_status() {
        return group_status;
    }

    public String getGroup_create_time() {
        return group_create_time;
    }

    public List<GroupInfoPersonM> getList() {
        return list;
    }

    public boolean isExpired() {
        return expired;
    }

    public boolean isOffered() {
        return is_offered;
    }

    /**
     * On first call this copies list into a new ArrayList and appends residue_num members whose
     * not_real flag is true and whose other fields stay null; for example, 2 real members and a
     * residue_num of 3 give 5 entries, the last 3 of them placeholders. list must be set first,
     * since ArrayList.addAll throws NullPointerException on a null collection, and a zero or
     * negative residue_num adds no placeholders.
     */
    public List<GroupInfoPersonM> getYgFakeList() {
        if (ygFakeList == null) {
            ygFakeList = new ArrayList<>();
            ygFakeList.addAll(list);

            // 添加虚拟用户
            for (int i = 0; i < residue_num; i++) {
                GroupInfoPersonM m = new GroupInfoPersonM();
                m.setNot_real(true);
                ygFakeList.add(m);
            }
        }
        return ygFakeList;
    }

    public Date getYgGroupCreateTime() {
        // The parse is retried on each call for as long as the result is null; once a non-null
        // result is cached, a later change to group_create_time is not reflected.
        if (ygGroupCreateTime == null) {
            ygGroupCreateTime = Utils.stringToDate(group_create_time);
        }

        return ygGroupCreateTime;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public void setGroupId(int group_id) {
        this.group_id = group_id;
    }

    public void setGroup_num(int group_num) {
        this.group_num = group_num;
    }

    public void setResidue_num(int residue_num) {
        this.residue_num = residue_num;
    }

    public void setGroup_status(int group_status) {
        this.group_status = group_status;
    }

    public void setGroup_create_time(String group_create_time) {
        this.group_create_time = group_create_time;
    }

    public void setList(List<GroupInfoPersonM> list) {
        this.list = list;
    }

    public void setIs_offered(boolean is_offered) {
        this.is_offered = is_offered;
    }

    public static class GroupInfoPersonM {
        private String group_start_time;
        private String nickname;
        private boolean not_real;   //参团人是否是虚拟的
        private String avatar;

        public String getGroup_start_time() {
            return group_start_time;
        }

        public String getNickname() {
            return nickname;
        }

        public boolean isNot_real() {
            return not_real;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setGroup_start_time(String group_start_time) {
            this.group_start_time = group_start_time;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setNot_real(boolean not_real) {
            this.not_real = not_real;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
