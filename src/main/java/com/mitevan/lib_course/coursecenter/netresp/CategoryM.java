/*
 * Bean for a category entry: a name and icon URL, two product ids, an int target type with a
 * target URL, and an int text colour. All members are plain accessors with no validation, so unset
 * values read as null or 0.
 */
package com.mitevan.lib_course.coursecenter.netresp;

public class CategoryM {

    private String icon_url;
    private String name;
    private int product_class_id;
    private int product_id;
    private int target_type;
    private String target_url;
    private int text_color;

    public String getIcon_url() {
        return icon_url;
    }

    public String getName() {
        return name;
    }

    public int getProduct_class_id() {
        return product_class_id;
    }

    public int getProduct_id() {
        return product_id;
    }

    public int getTarget_type() {
        return target_type;
    }

    public String getTarget_url() {
        return target_url;
    }

    public int getText_color() {
        return text_color;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProduct_class_id(int product_class_id) {
        this.product_class_id = product_class_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public void setTarget_type(int target_type) {
        this.target_type = target_type;
    }

    public void setTarget_url(String target_url) {
        this.target_url = target_url;
    }

    /**
     * Writes the same text_color field as setText_color, so either name sets the colour.
     */
    public void setTest_color(int text_color) {
        this.text_color = text_color;
    }

    public void setText_color(int text_color) {
        this.text_color = text_color;
    }
}
