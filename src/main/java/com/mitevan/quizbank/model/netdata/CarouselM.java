/*
 * Carousel entry with an image URL and a target type and content; the two target getters turn null
 * into an empty string, so callers can compare them directly, while getImg_url can still return
 * null.
 */
package com.mitevan.quizbank.model.netdata;

public class CarouselM {

    private String img_url;
    private String target_content;
    private String target_type;

    public String getImg_url() {
        return img_url;
    }

    public String getTarget_content() {
        return target_content == null ? "" : target_content;
    }

    public String getTarget_type() {
        return target_type == null ? "" : target_type;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setTarget_content(String target_content) {
        this.target_content = target_content;
    }

    public void setTarget_type(String target_type) {
        this.target_type = target_type;
    }
}
