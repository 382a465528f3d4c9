/*
 * Holds a parsed coupon-list reply: a response code plus CouponListM entries, each carrying
 * validity times, amounts and three lists of course types, course groups and courses that limit
 * where it applies. CouponModel reads the list only when response_code is 1. Each entry builds its
 * own display text: the validity period through YaoguoDateUtils, and the restriction sentence by
 * joining the three lists.
 */
package com.mitevan.quizbank.common.inviterebate.bean;

import com.mitevan.lib_basic.YaoguoDateUtils;

import java.util.List;

public class CouponListBean {

    private int response_code;
    private List<CouponListM> list;

    public List<CouponListM> getList() {
        return list;
    }

    public int getResponse_code() {
        return response_code;
    }

    public void setList(List<CouponListM> list) {
        this.list = list;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }

    /**
     * One coupon. threshold and fee are kept as the strings received. All three restriction lists
     * must be non-null before getLimitDesc or isHasUseLimit is called, because both call size() on
     * each list.
     */
    public static class CouponListM {

        private String id;
        private String name;
        private String valid_start_time;
        private String valid_end_time;
        private String threshold;
        private String fee;
        private boolean limit_target;
        private List<String> course; // 限定的课程列表
        private List<String> course_group;
        private List<String> course_type;

        /**
         * Parses both stored time strings with YaoguoDateUtils.formatStr2Date, lets
         * getFormatForYearMonthDay render the range, and puts the validity label in front.
         */
        public String getCouponPeriod() {
            return "有效期：" + YaoguoDateUtils.getFormatForYearMonthDay(YaoguoDateUtils.formatStr2Date(getValid_start_time())
            , YaoguoDateUtils.formatStr2Date(getValid_end_time()));
        }

        public List<String> getCourse() {
            return course;
        }

        public List<String> getCourse_group() {
            return course_group;
        }

        public List<String> getCourse_type() {
            return course_type;
        }

        public String getFee() {
            return fee;
        }

        public String getId() {
            return id;
        }

        /**
         * 获取优惠券的限定项描述
         */
        public String getLimitDesc() {
            // Builds one sentence from three runs in a fixed order: course types, then course
            // groups, then courses. Within a run, items are joined by a full-width comma, and the
            // run ends with 可用. For types ["A","B"], groups ["G"] and courses [] the result is
            // 购买A，B可用，G可用. With all three lists empty it is just 购买.
            StringBuilder sb = new StringBuilder();
            sb.append("购买");
            for (int i = 0; i < course_type.size(); i++) {
                sb.append(course_type.get(i));
                if (i == course_type.size() - 1) {
                    sb.append("可用");
                } else {
                    sb.append("，");
                }
            }

            for (int i = 0; i < course_group.size(); i++) {
                // A comma separates this run from the one before only when course_type wrote
                // something, so no stray comma follows 购买 when course_type is empty.
                if (course_type.size() > 0 && i == 0) {
                    sb.append("，");
                }

                sb.append(course_group.get(i));
                if (i == course_group.size() - 1) {
                    sb.append("可用");
                } else {
                    sb.append("，");
                }
            }

            for (int i = 0; i < course.size(); i++) {
                // Same rule for the last run: a leading comma only if either earlier list was
                // non-empty.
                if ((course_type.size() > 0 || course_group.size() > 0) && i == 0) {
                    sb.append("，");
                }

                sb.append(course.get(i));
                if (i == course.size() - 1) {
                    sb.append("可用");
                } else {
                    sb.append("，");
                }
            }

            return sb.toString();
        }

        public String getName() {
            return name;
        }

        public String getThreshold() {
            return threshold;
        }

        public String getValid_end_time() {
            return valid_end_time;
        }

        public String getValid_start_time() {
            return valid_start_time;
        }

        /**
         * True only when all three restriction lists are empty, so the coupon has no type, group
         * or course restriction.
         */
        public boolean isHasUseLimit() {
            return getCourse_type().size() == 0 && getCourse_group().size() == 0 && getCourse().size() == 0;
        }

        public boolean isLimit_target() {
            return limit_target;
        }

        public void setCourse(List<String> course) {
            this.course = course;
        }

        public void setCourse_group(List<String> course_group) {
            this.course_group = course_group;
        }

        public void setCourse_type(List<String> course_type) {
            this.course_type = course_type;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLimit_target(boolean limit_target) {
            this.limit_target = limit_target;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setThreshold(String threshold) {
            this.threshold = threshold;
        }

        public void setValid_end_time(String valid_end_time) {
            this.valid_end_time = valid_end_time;
        }

        public void setValid_start_time(String valid_start_time) {
            this.valid_start_time = valid_start_time;
        }
    }
}
