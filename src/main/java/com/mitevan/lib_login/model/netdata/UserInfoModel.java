/*
 * Profile of the signed-in user as parsed from server JSON; each field name is also its key.
 * UserInfoActivity treats a non-empty weixin or weibo string as a bound account. Setters exist
 * only for avatar, mobile, qq, sno, the interview flag and the password token, so just those can
 * be changed after parsing. sno is a long, so the server must send it as a number.
 */
package com.mitevan.lib_login.model.netdata;

public class UserInfoModel {
    String user_id;
    String user_token;
    String nickname;
    String avatar;
    String mobile_num;
    String mail;
    String weibo;
    String weixin;
    String qq;
    String address;
    long sno;
    boolean enable_interview;
    boolean is_merged;
    String password_token;
    boolean password_changed;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_token() {
        return user_token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile_num() {
        return mobile_num;
    }

    public void setMobile_num(String mobile_num) {
        this.mobile_num = mobile_num;
    }

    public String getMail() {
        return mail;
    }

    public String getWeibo() {
        return weibo;
    }

    public String getWeixin() {
        return weixin;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getAddress() {
        return address;
    }

    public long getSno() {
        return sno;
    }

    public void setSno(long sno) {
        this.sno = sno;
    }

    public boolean isEnable_interview() {
        return enable_interview;
    }

    public void setEnable_interview(boolean enable_interview) {
        this.enable_interview = enable_interview;
    }

    public boolean isIs_merged() {
        return is_merged;
    }

    /**
     * The accessor is named passwordToken, but parsing follows the field name password_token.
     */
    public String getPasswordToken() {
        return password_token;
    }

    public void setPasswordToken(String passwordToken) {
        this.password_token = passwordToken;
    }

    public boolean isPasswordChanged() {
        return password_changed;
    }
}
