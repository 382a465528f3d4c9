/*
 * Describes one course product (ids, type and status codes, name, time strings, price, counts,
 * purchase flags, lector names, a category, a pdf flag and an optional Act holding activity terms)
 * and lets it cross Android component boundaries as a Parcelable. writeToParcel flattens the
 * fields in a fixed order, and the Parcel constructor, which CREATOR calls, reads them back in
 * that same order. Any field added, removed or reordered must change both methods together, or
 * every later read gets the wrong value. Getters and setters pass values through unchanged.
 */
package com.mitevan.lib_course.coursecenter.netresp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ProductM implements Parcelable {
    private int product_type;
    @SuppressWarnings("checkstyle:MemberName")
    private int product_id;
    private int product_status;
    private int promote_status;
    private int listen_num; // 学习人数
    private String name;
    private String start_time;
    private String end_time;
    private int limit;
    private int persons_num_status;
    private int persons_num;
    private String price;
    private int course_hour;

    private boolean is_purchased;
    private boolean can_purchase;
    private String can_purchase_time;
    private int show_time_status;
    private String show_time;
    private List<String> lectors;
    private String time_desc;
    private String vod;
    private String course_category;
    /**
     * Holds the activity terms, or null when none were set; the parcel methods carry that null
     * across intact.
     */
    private Act act;
    private boolean has_pdf;

    /**
     * Act is an inner, non-static class, so each instance is tied to an enclosing ProductM: the
     * Parcel constructor builds one with new Act() inside this object, and code outside needs an
     * existing ProductM, as in product.new Act(). ProductM's parcel methods read and write Act's
     * private fields directly, which Java allows within the enclosing class.
     */
    public class Act {
        private String type;
        private String group_limit;
        private String activity_start_time;
        private String activity_end_time;
        private String price;

        public String getType() {
            return type;
        }

        public String getGroup_limit() {
            return group_limit;
        }

        public String getActivity_start_time() {
            return activity_start_time;
        }

        /**
         * Act's end-time getter is camel-cased while its setter keeps the underscore, so both
         * names must be used as they stand.
         */
        public String getActivityEndTime() {
            return activity_end_time;
        }

        public String getPrice() {
            return price;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setGroup_limit(String group_limit) {
            this.group_limit = group_limit;
        }

        public void setActivity_start_time(String activity_start_time) {
            this.activity_start_time = activity_start_time;
        }

        public void setActivity_end_time(String activity_end_time) {
            this.activity_end_time = activity_end_time;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }

    public Act getAct() {
        return act;
    }

    public void setAct(Act act) {
        this.act = act;
    }

    public int getProduct_id() {
        return product_id;
    }

    public String getName() {
        return name;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getPrice() {
        return price;
    }

    public int getProduct_type() {
        return product_type;
    }

    public int getProduct_status() {
        return product_status;
    }

    public int getPromote_status() {
        return promote_status;
    }

    public int getListen_num() {
        return listen_num;
    }

    public int getLimit() {
        return limit;
    }

    public int getPersons_num_status() {
        return persons_num_status;
    }

    public int getPersons_num() {
        return persons_num;
    }

    public int getCourse_hour() {
        return course_hour;
    }

    public boolean isCan_purchase() {
        return can_purchase;
    }

    public String getCan_purchase_time() {
        return can_purchase_time;
    }

    public int getShow_time_status() {
        return show_time_status;
    }

    public String getShow_time() {
        return show_time;
    }

    public List<String> getLectors() {
        return lectors;
    }

    public boolean isIs_purchased() {
        return is_purchased;
    }

    public String getTime_desc() {
        return time_desc;
    }

    public String getVod() {
        return vod;
    }

    public String getCourse_category() {
        return course_category;
    }

    public boolean isHasPdf() {
        return has_pdf;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProduct_type(int product_type) {
        this.product_type = product_type;
    }

    public void setProduct_status(int product_status) {
        this.product_status = product_status;
    }

    public void setPromote_status(int promote_status) {
        this.promote_status = promote_status;
    }

    public void setListen_num(int listen_num) {
        this.listen_num = listen_num;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setPersons_num_status(int persons_num_status) {
        this.persons_num_status = persons_num_status;
    }

    public void setPersons_num(int persons_num) {
        this.persons_num = persons_num;
    }

    public void setCourse_hour(int course_hour) {
        this.course_hour = course_hour;
    }

    public void setCan_purchase(boolean can_purchase) {
        this.can_purchase = can_purchase;
    }

    public void setCan_purchase_time(String can_purchase_time) {
        this.can_purchase_time = can_purchase_time;
    }

    public void setShow_time_status(int show_time_status) {
        this.show_time_status = show_time_status;
    }

    public void setShow_time(String show_time) {
        this.show_time = show_time;
    }

    public void setLectors(List<String> lectors) {
        this.lectors = lectors;
    }

    public void setTime_desc(String time_desc) {
        this.time_desc = time_desc;
    }

    public void setVod(String vod) {
        this.vod = vod;
    }

    public void setIs_purchased(boolean is_purchased) {
        this.is_purchased = is_purchased;
    }

    public void setCourse_category(String course_category) {
        this.course_category = course_category;
    }

    public void setHasPdf(boolean has_pdf) {
        this.has_pdf = has_pdf;
    }

    /**
     * Declaring the Parcel constructor removes the implicit no-argument one; without this, a
     * ProductM could only be built from a Parcel.
     */
    public ProductM() {

    }

    /**
     * Returns 0 because no field written here is a file descriptor, the only special content this
     * mask reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each value is written with the Parcel call matching its type, and flags is never
        // consulted. Strings may be null, since Parcel writes and reads back a null string as
        // null.
        dest.writeInt(this.product_type);
        dest.writeInt(this.product_id);
        dest.writeInt(this.product_status);
        dest.writeInt(this.promote_status);
        dest.writeInt(this.listen_num);
        dest.writeString(this.name);
        dest.writeString(this.start_time);
        dest.writeString(this.end_time);
        dest.writeInt(this.limit);
        dest.writeInt(this.persons_num_status);
        dest.writeInt(this.persons_num);
        dest.writeString(this.price);
        dest.writeInt(this.course_hour);
        // Each boolean is stored as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.is_purchased ? (byte) 1 : (byte) 0);
        dest.writeByte(this.can_purchase ? (byte) 1 : (byte) 0);
        dest.writeString(this.can_purchase_time);
        dest.writeInt(this.show_time_status);
        dest.writeString(this.show_time);
        // A null lectors list is written as a length of -1, which createStringArrayList on the
        // read side turns back into null rather than into an empty list.
        dest.writeStringList(this.lectors);
        dest.writeString(this.time_desc);
        dest.writeString(this.vod);
        dest.writeString(this.course_category);
        dest.writeByte(this.has_pdf ? (byte) 1 : (byte) 0);
        // A null act is written as a single 0 byte; otherwise 1 followed by its five strings.
        dest.writeByte(this.act != null ? (byte) 1 : (byte) 0);
        if (this.act != null) {
            dest.writeString(this.act.type);
            dest.writeString(this.act.group_limit);
            dest.writeString(this.act.activity_start_time);
            dest.writeString(this.act.activity_end_time);
            dest.writeString(this.act.price);
        }
    }

    /**
     * Fields are read in exactly the order writeToParcel wrote them. For example, swapping the
     * reads of name and start_time would put each string into the other field without any error,
     * and swapping an int read with a string read would shift every later read.
     */
    protected ProductM(Parcel in) {
        this.product_type = in.readInt();
        this.product_id = in.readInt();
        this.product_status = in.readInt();
        this.promote_status = in.readInt();
        this.listen_num = in.readInt();
        this.name = in.readString();
        this.start_time = in.readString();
        this.end_time = in.readString();
        this.limit = in.readInt();
        this.persons_num_status = in.readInt();
        this.persons_num = in.readInt();
        this.price = in.readString();
        this.course_hour = in.readInt();
        this.is_purchased = in.readByte() != 0;
        this.can_purchase = in.readByte() != 0;
        this.can_purchase_time = in.readString();
        this.show_time_status = in.readInt();
        this.show_time = in.readString();
        this.lectors = in.createStringArrayList();
        this.time_desc = in.readString();
        this.vod = in.readString();
        this.course_category = in.readString();
        this.has_pdf = in.readByte() != 0;
        // The presence byte written for act decides whether five more strings follow; reading them
        // unconditionally would consume data that is not there when act was null.
        if (in.readByte() != 0) {
            this.act = new Act();
            this.act.type = in.readString();
            this.act.group_limit = in.readString();
            this.act.activity_start_time = in.readString();
            this.act.activity_end_time = in.readString();
            this.act.price = in.readString();
        }
    }

    /**
     * Parcel-based code calls createFromParcel to rebuild a ProductM through the protected
     * constructor, and newArray to allocate a typed array whose slots all start as null.
     */
    public static final Creator<ProductM> CREATOR = new Creator<ProductM>() {
        @Override
        public ProductM createFromParcel(Parcel source) {
            return new ProductM(source);
        }

        @Override
        public ProductM[] newArray(int size) {
            return new ProductM[size];
        }
    };
}
