/*
 * Plain bean for an image URL with a show flag and a string target type and target URL. Every
 * member is a getter or setter with no checks, so unset strings read as null and the flag as
 * false.
 */
package com.mitevan.lib_course.coursecenter.netresp;

public class ADM {

    private String img_url;
    private boolean is_show;
    private String target_type;
    private String target_url;

    public String getImg_url() {
        return img_url;
    }

    public String getTarget_type() {
        return target_type;
    }

    public String getTarget_url() {
        return target_url;
    }

    public boolean isIs_show() {
        return is_show;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setIs_show(boolean is_show) {
        this.is_show = is_show;
    }

    public void setTarget_type(String target_type) {
        this.target_type = target_type;
    }

    public void setTarget_url(String target_url) {
        this.target_url = target_url;
    }
}
