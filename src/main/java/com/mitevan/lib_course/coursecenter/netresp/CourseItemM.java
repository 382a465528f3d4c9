/*
 * Android Parcelable model of one course: many plain fields with accessors, plus a few derived
 * reads. ActivityM parses its start and end strings into Dates on first access and keeps them.
 * isHasPreviewCourse scans the classes list once and caches the answer in hasPreviewCourse. The
 * material-size helpers turn byte counts into MB. writeToParcel and the Parcel constructor move a
 * fixed subset of fields in one shared order, and CREATOR rebuilds through that constructor, so
 * the two must change together. ClassesBean, LectorsBean and IntroductionBean are plain beans held
 * in the three lists.
 */
package com.mitevan.lib_course.coursecenter.netresp;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.mitevan.lib_basic.Utils;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

/**
 * Implementing Parcelable lets instances be flattened into a Parcel, but only the fields listed in
 * writeToParcel survive that round trip.
 */
public class CourseItemM implements Parcelable {

    private int product_type;
    private int product_id;
    private String name;
    private String intro;

    private String start_time;// 开始上课时间
    private String end_time;
    private boolean can_purchase;//优惠券定金阶段、正常时间，是true;团定金支付后，非团的非定金人，是false
    private int course_hour;
    private boolean is_open;

    /**
     * Kept as a String, so any arithmetic on the price needs parsing by the caller.
     */
    private String price;
    private int limit;  // 报名人数上限
    private boolean is_purchased;
    private String deadline;
    private boolean is_limited;
    private int valid_order_num;

    private boolean need_address;   // 是否需要填写地址
    private boolean need_eeo;
    private boolean need_qq;
    private String qq;
    private String qq_key;

    private int cashback;
    private boolean can_invite;
    private String invite_code;

    private boolean is_booked;  // 是否已预约

    private int product_status; // 课程状态, 0: 待定, 1: 成团, 2: 未成团, 3: 营销活动进行中
    private int persons_num_status; // 0: 隐藏人数, 1: 显示人数
    private int persons_num;    // 课程已开课人数
    private int show_time_status;   // 0: 隐藏课程开始时间文案, 1: 显示
    private String show_time;   // 课程开始时间文案， "3月18日开课"
    private String can_purchase_time;   // 课程预约时间
    private String payment_type;    // controlled_class, undetermined, common
    private String pay_price;   // 增定就是: 定金; 团定就是: 团定金
    private String time_desc;   // 支付定金与尾款之间的间隔时间，在课程时间字段可用

    private String material; // pdf 地址
    /**
     * Treated as bytes by getYgMaterialSize, which divides by 1048576 (1024 * 1024) to get MB.
     */
    private long material_size;

    /**
     * Scanned by isHasPreviewCourse; replacing the list after that scan has cached an answer does
     * not change the cached answer.
     */
    private List<ClassesBean> classes;
    private List<LectorsBean> lectors;
    private List<IntroductionBean> introduction;
    private String agreement_url;

    private String agreement_title;

    private int agreement;  // 1: 专属协议
    private boolean sl_report;  // 是否是上岸开通的, false: 不是, true: 是

    /**
     * The Parcel constructor also leaves this at -1, because the field initializer runs before the
     * constructor body and the value is never parcelled.
     */
    private int hasPreviewCourse = -1;  // 是否有可试听课程, -1: 未计算, 0: 无, 1: 有

    private String description; // 课程编辑页的描述

    private boolean is_free; // 是否为免费课

    private String wechat_qrcode;   // 微信二维码
    private String wechat_signal;    // 微信号
    private int listen_num; // 听课人数
    private String qrcode_help; // 二维码帮助链接

    private ActivityM activity; // 营销活动

    public ActivityM getActivity() {
        return activity;
    }

    public void setActivity(ActivityM activity) {
        this.activity = activity;
    }

    /**
     * A non-static inner class, so every ActivityM needs an enclosing CourseItemM; code outside
     * must create it with outer.new ActivityM().
     */
    public class ActivityM {

        private int id;
        private String price;   // 团购价
        private int group_limit;
        private GroupInfoM group_info;
        private String activity_end_time;
        private String activity_start_time;

        /**
         * These hold the parsed forms of the two time strings and are filled on first get. The
         * string setters do not clear them, so after setActivity_start_time the old Date is still
         * returned until setYgActivityStartDate(null) is called.
         */
        private Date ygActivityStartDate;
        private Date ygActivityEndDate;

        public int getId() {
            return id;
        }

        public String getPrice() {
            return price;
        }

        public int getGroup_limit() {
            return group_limit;
        }

        public GroupInfoM getGroup_info() {
            return group_info;
        }

        public String getActivity_end_time() {
            return activity_end_time;
        }

        public String getActivity_start_time() {
            return activity_start_time;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setGroup_limit(int group_limit) {
            this.group_limit = group_limit;
        }

        public void setGroup_info(GroupInfoM group_info) {
            this.group_info = group_info;
        }

        public void setActivity_end_time(String activity_end_time) {
            this.activity_end_time = activity_end_time;
        }

        public void setActivity_start_time(String activity_start_time) {
            this.activity_start_time = activity_start_time;
        }

        /**
         * Parses activity_start_time with Utils.stringToDate on the first call and caches the
         * result. If the parse gives null, nothing is cached and the next call parses again.
         */
        public Date getYgActivityStartDate() {
            if (ygActivityStartDate == null)
                ygActivityStartDate = Utils.stringToDate(activity_start_time);

            return ygActivityStartDate;
        }

        /**
         * Same lazy parse and cache as the start date, using activity_end_time.
         */
        public Date getYgActivityEndDate() {
            if (ygActivityEndDate == null)
                ygActivityEndDate = Utils.stringToDate(activity_end_time);

            return ygActivityEndDate;
        }

        /**
         * Lets callers preset a Date and skip parsing, or pass null to force the next get to parse
         * the string again.
         */
        public void setYgActivityEndDate(Date ygActivityEndDate) {
            this.ygActivityEndDate = ygActivityEndDate;
        }

        public void setYgActivityStartDate(Date ygActivityStartDate) {
            this.ygActivityStartDate = ygActivityStartDate;
        }

    }

    public String getWechat_qrcode() {
        return wechat_qrcode;
    }

    public String getWechat_signal() {
        return wechat_signal;
    }

    public int getListen_num() {
        return listen_num;
    }

    public String getQrcode_help() {
        return qrcode_help;
    }

    public void setWechat_qrcode(String wechat_qrcode) {
        this.wechat_qrcode = wechat_qrcode;
    }

    public void setWechat_signal(String wechat_signal) {
        this.wechat_signal = wechat_signal;
    }

    public void setListen_num(int listen_num) {
        this.listen_num = listen_num;
    }

    public void setQrcode_help(String qrcode_help) {
        this.qrcode_help = qrcode_help;
    }

    /**
     * Equivalent to is_free && (need_address || need_qq). is_free alone returns false; for
     * example, is_free=true with need_address=false and need_qq=true gives true, while both need
     * flags false gives false.
     */
    public boolean isFree() {
        return (need_address && is_free) || (need_qq && is_free);
    }

    /**
     * Writes only is_free, so isFree can still return false afterwards if neither need_address nor
     * need_qq is set.
     */
    public void setFree(boolean free) {
        is_free = free;
    }

    // 资料大小, 以 MB 为单位
    public long getYgMaterialSize() {
        // Integer division truncates: 3,000,000 bytes gives 2, and any size under 1048576 bytes
        // gives 0. A local copy is used so the field keeps its byte value.
        long material_size = this.material_size;
        if (material_size != 0)
            material_size = material_size / 1048576;

        return material_size;
    }

    public String getTime_desc() {
        return time_desc;
    }

    public void setTime_desc(String time_desc) {
        this.time_desc = time_desc;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    /**
     * Returns an int flag rather than a boolean: 1 when an unpurchased course has at least one
     * preview lesson, otherwise 0.
     */
    public int isHasPreviewCourse() {
        // A purchased course returns 0 before the cache is read or written, so buying a course
        // hides preview without losing the cached scan.
        if (is_purchased) {
            return 0;
        }

        // Scans only while the cache is -1; once it holds 0 or 1, later changes to classes are not
        // seen.
        if (hasPreviewCourse == -1) {
            List<ClassesBean> courseList = getClasses();
            // A null list returns 0 but leaves the cache at -1, so a list set later is still
            // scanned.
            if (courseList == null) {
                return 0;
            }

            // Defaults to 0 before the loop, so an empty list caches 0; the first preview lesson
            // found sets 1 and stops the loop.
            hasPreviewCourse = 0;

            for (ClassesBean classesBean : courseList) {
                if (classesBean.isPreview()) {
                    hasPreviewCourse = 1;
                    break;
                }
            }
        }

        return hasPreviewCourse;
    }

    public boolean isSl_report() {
        return sl_report;
    }

    public void setSl_report(boolean sl_report) {
        this.sl_report = sl_report;
    }

    public int getPersons_num_status() {
        return persons_num_status;
    }

    public void setPersons_num_status(int persons_num_status) {
        this.persons_num_status = persons_num_status;
    }

    public int getAgreement() {
        return agreement;
    }

    public void setAgreement(int agreement) {
        this.agreement = agreement;
    }

    public String getAgreement_title() {
        return agreement_title;
    }

    public void setAgreement_title(String agreement_title) {
        this.agreement_title = agreement_title;
    }

    public String getAgreement_url() {
        return agreement_url;
    }

    public void setAgreement_url(String agreement_url) {
        this.agreement_url = agreement_url;
    }

    public int getShow_time_status() {
        return show_time_status;
    }

    public void setShow_time_status(int show_time_status) {
        this.show_time_status = show_time_status;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public String getPay_price() {
        return pay_price;
    }

    public void setPay_price(String pay_price) {
        this.pay_price = pay_price;
    }

    public String getShow_time() {
        return show_time;
    }

    public void setShow_time(String show_time) {
        this.show_time = show_time;
    }

    public String getCan_purchase_time() {
        return can_purchase_time;
    }

    public void setCan_purchase_time(String can_purchase_time) {
        this.can_purchase_time = can_purchase_time;
    }

    public int getProduct_type() {
        return product_type;
    }

    public void setProduct_type(int product_type) {
        this.product_type = product_type;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public boolean isCan_purchase() {
        return can_purchase;
    }

    public void setCan_purchase(boolean can_purchase) {
        this.can_purchase = can_purchase;
    }

    public int getCourse_hour() {
        return course_hour;
    }

    public void setCourse_hour(int course_hour) {
        this.course_hour = course_hour;
    }

    public boolean isIs_open() {
        return is_open;
    }

    public void setIs_open(boolean is_open) {
        this.is_open = is_open;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public boolean isIs_purchased() {
        return is_purchased;
    }

    public void setIs_purchased(boolean is_purchased) {
        this.is_purchased = is_purchased;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public boolean isIs_limited() {
        return is_limited;
    }

    public void setIs_limited(boolean is_limited) {
        this.is_limited = is_limited;
    }

    public int getValid_order_num() {
        return valid_order_num;
    }

    public void setValid_order_num(int valid_order_num) {
        this.valid_order_num = valid_order_num;
    }

    public boolean isNeed_address() {
        return need_address;
    }

    public void setNeed_address(boolean need_address) {
        this.need_address = need_address;
    }

    public boolean isNeed_eeo() {
        return need_eeo;
    }

    public void setNeed_eeo(boolean need_eeo) {
        this.need_eeo = need_eeo;
    }

    public boolean isNeed_qq() {
        return need_qq;
    }

    public void setNeed_qq(boolean need_qq) {
        this.need_qq = need_qq;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getQq_key() {
        return qq_key;
    }

    public void setQq_key(String qq_key) {
        this.qq_key = qq_key;
    }

    public int getCashback() {
        return cashback;
    }

    public void setCashback(int cashback) {
        this.cashback = cashback;
    }

    public boolean isCan_invite() {
        return can_invite;
    }

    public void setCan_invite(boolean can_invite) {
        this.can_invite = can_invite;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public boolean isIs_booked() {
        return is_booked;
    }

    public void setIs_booked(boolean is_booked) {
        this.is_booked = is_booked;
    }

    public int getProduct_status() {
        return product_status;
    }

    public void setProduct_status(int product_status) {
        this.product_status = product_status;
    }

    public int getPersons_num() {
        return persons_num;
    }

    public void setPersons_num(int persons_num) {
        this.persons_num = persons_num;
    }

    public List<ClassesBean> getClasses() {
        return classes;
    }

    public void setClasses(List<ClassesBean> classes) {
        this.classes = classes;
    }

    public List<LectorsBean> getLectors() {
        return lectors;
    }

    public void setLectors(List<LectorsBean> lectors) {
        this.lectors = lectors;
    }

    public List<IntroductionBean> getIntroduction() {
        return introduction;
    }

    public void setIntroduction(List<IntroductionBean> introduction) {
        this.introduction = introduction;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so this is true only when material holds
     * at least one character.
     */
    public boolean isHasPdf(){
        return !TextUtils.isEmpty(material);
    }

    public long getMaterial_size() {
        return material_size;
    }

    public void setMaterial_size(long material_size) {
        this.material_size = material_size;
    }

    /**
     * Static nested class, so it can be created without a CourseItemM; each instance carries its
     * own material and size, separate from the course-level ones.
     */
    public static class ClassesBean {

        private String end_time;
        private int exercise_id;
        private String group;
        private int id;

        private boolean is_preview;

        private String lector;
        private String name;
        private String start_time;

        private boolean vod; // 是否有回放视频

        private String platform; // 上课平台

        private int test_id; // 节测id

        private boolean hide_time; // 是否隐藏具体日期

        private String status; // 回放状态

        private String material;
        private long material_size;

        /**
         * Filled only through its setter; nothing in this class derives it from group.
         */
        private String ygLastGroup;

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public int getExercise_id() {
            return exercise_id;
        }

        public void setExercise_id(int exercise_id) {
            this.exercise_id = exercise_id;
        }

        public String getGroup() {
            return group;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public boolean isPreview() {
            return is_preview;
        }

        public void setIs_preview(boolean is_preview) {
            this.is_preview = is_preview;
        }

        public String getLector() {
            return lector;
        }

        public void setLector(String lector) {
            this.lector = lector;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public boolean isVod() {
            return vod;
        }

        public void setVod(boolean vod) {
            this.vod = vod;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public int getTest_id() {
            return test_id;
        }

        public void setTest_id(int test_id) {
            this.test_id = test_id;
        }

        public boolean isHide_time() {
            return hide_time;
        }

        public void setHide_time(boolean hide_time) {
            this.hide_time = hide_time;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getMaterial() {
            return material;
        }

        public void setMaterial(String material) {
            this.material = material;
        }

        public long getMaterial_size() {
            return material_size;
        }

        public void setMaterial_size(long material_size) {
            this.material_size = material_size;
        }

        /**
         * Formats bytes as MB to two decimals using float division: 1572864 bytes gives "1.50". A
         * size of 0 returns the fixed string "0.01" instead of going through the formatter.
         */
        public String getYgMaterialSize() {
            if (material_size == 0)
                return "0.01";

            // DecimalFormat built from a pattern uses the default locale's symbols, so the decimal
            // separator can be a comma on some devices.
            DecimalFormat df = new DecimalFormat("0.00");

            return df.format(material_size / 1048576f);
        }

        /**
         * Returns the raw byte count, but 1 in place of 0, so callers never receive zero.
         */
        public long getYgMaterialSizeBit() {
            if (material_size == 0)
                return 1;

            return material_size;
        }

        public String getYgLastGroup() {
            return ygLastGroup;
        }

        public void setYgLastGroup(String ygLastGroup) {
            this.ygLastGroup = ygLastGroup;
        }
    }

    /**
     * introduction and rate_score have getters but no setters, so only deserialisation or
     * same-class code fills them.
     */
    public static class LectorsBean {

        private String avatar;
        private int id;
        private String introduction;
        private String name;
        private float rate_score;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public float getRate_score() {
            return rate_score;
        }
    }

    public static class IntroductionBean {

        private String c;
        private String i;
        private String t;

        public String getC() {
            return c;
        }

        public void setC(String c) {
            this.c = c;
        }

        public String getI() {
            return i;
        }

        public void setI(String i) {
            this.i = i;
        }

        public String getT() {
            return t;
        }

        public void setT(String t) {
            this.t = t;
        }
    }

    /**
     * The protected Parcel constructor removes Java's implicit default constructor, so this
     * explicit one keeps new CourseItemM() available.
     */
    public CourseItemM() {
    }


    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.product_type);
        dest.writeInt(this.product_id);
        dest.writeString(this.name);
        dest.writeString(this.intro);
        dest.writeString(this.start_time);
        dest.writeString(this.end_time);
        // Each boolean is stored as one byte, 1 for true and 0 for false.
        dest.writeByte(this.can_purchase ? (byte) 1 : (byte) 0);
        dest.writeInt(this.course_hour);
        dest.writeByte(this.is_open ? (byte) 1 : (byte) 0);
        dest.writeString(this.price);
        dest.writeInt(this.limit);
        dest.writeByte(this.is_purchased ? (byte) 1 : (byte) 0);
        dest.writeString(this.deadline);
        dest.writeByte(this.is_limited ? (byte) 1 : (byte) 0);
        dest.writeInt(this.valid_order_num);
        dest.writeByte(this.need_address ? (byte) 1 : (byte) 0);
        dest.writeByte(this.need_eeo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.need_qq ? (byte) 1 : (byte) 0);
        dest.writeString(this.qq);
        dest.writeString(this.qq_key);
        dest.writeInt(this.cashback);
        dest.writeByte(this.can_invite ? (byte) 1 : (byte) 0);
        dest.writeString(this.invite_code);
        dest.writeByte(this.is_booked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.product_status);
        dest.writeInt(this.persons_num_status);
        dest.writeInt(this.persons_num);
        dest.writeInt(this.show_time_status);
        dest.writeString(this.show_time);
        dest.writeString(this.can_purchase_time);
        dest.writeString(this.payment_type);
        dest.writeString(this.pay_price);
        dest.writeString(this.time_desc);
        dest.writeInt(this.agreement);
        // sl_report is the last value written; a new field must be appended after it here and read
        // at the same position in the constructor, or every later read shifts.
        dest.writeByte(this.sl_report ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the values in exactly the order writeToParcel wrote them; reading out of order would
     * silently put bytes into the wrong fields.
     */
    protected CourseItemM(Parcel in) {
        this.product_type = in.readInt();
        this.product_id = in.readInt();
        this.name = in.readString();
        this.intro = in.readString();
        this.start_time = in.readString();
        this.end_time = in.readString();
        // Any nonzero byte reads as true, matching the 1/0 encoding used on write.
        this.can_purchase = in.readByte() != 0;
        this.course_hour = in.readInt();
        this.is_open = in.readByte() != 0;
        this.price = in.readString();
        this.limit = in.readInt();
        this.is_purchased = in.readByte() != 0;
        this.deadline = in.readString();
        this.is_limited = in.readByte() != 0;
        this.valid_order_num = in.readInt();
        this.need_address = in.readByte() != 0;
        this.need_eeo = in.readByte() != 0;
        this.need_qq = in.readByte() != 0;
        this.qq = in.readString();
        this.qq_key = in.readString();
        this.cashback = in.readInt();
        this.can_invite = in.readByte() != 0;
        this.invite_code = in.readString();
        this.is_booked = in.readByte() != 0;
        this.product_status = in.readInt();
        this.persons_num_status = in.readInt();
        this.persons_num = in.readInt();
        this.show_time_status = in.readInt();
        this.show_time = in.readString();
        this.can_purchase_time = in.readString();
        this.payment_type = in.readString();
        this.pay_price = in.readString();
        this.time_desc = in.readString();
        this.agreement = in.readInt();
        this.sl_report = in.readByte() != 0;
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances; createFromParcel
     * delegates to the Parcel constructor.
     */
    public static final Creator<CourseItemM> CREATOR = new Creator<CourseItemM>() {
        @Override
        public CourseItemM createFromParcel(Parcel source) {
            return new CourseItemM(source);
        }

        @Override
        public CourseItemM[] newArray(int size) {
            return new CourseItemM[size];
        }
    };
}
