/*
 * Serializable record of one person's exam sign-up. It holds personal details, province, job code
 * and name, the chosen position as joined name and id strings, the raw position option data and
 * the filter header titles. Each field except the header list is a String, and the plain accessors
 * store and return values exactly as given.
 */
package com.mitevan.lib_course.coursecenter.netresp;

import java.io.Serializable;
import java.util.List;

/**
 * 报名信息：个人信息、报考职位（job_detail 为名称、job_id 为 id，均以 "-" 连接）和职位选项数据
 */
public class ExamInfoBean implements Serializable {

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
     * removing a field can stop older serialized copies from reading back.
     */
    private String name;
    private String idCard;
    private String examNum;
    private String gender;
    private String province;
    private String provinceId;
    private String jobCode;
    private String jobName;
    private String job_detail;
    private String job_id;
    private String job_data;
    /**
     * Java serialization writes this list too, so it must hold a serializable list such as
     * ArrayList, or writing the bean throws NotSerializableException.
     */
    private List<String> headerList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getExamNum() {
        return examNum;
    }

    public void setExamNum(String examNum) {
        this.examNum = examNum;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getJobCode() {
        return jobCode;
    }

    public void setJobCode(String jobCode) {
        this.jobCode = jobCode;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getJob_detail() {
        return job_detail;
    }

    public void setJob_detail(String job_detail) {
        this.job_detail = job_detail;
    }

    public String getJob_id() {
        return job_id;
    }

    public void setJob_id(String job_id) {
        this.job_id = job_id;
    }

    public String getJob_data() {
        return job_data;
    }

    public void setJob_data(String job_data) {
        this.job_data = job_data;
    }

    public List<String> getHeaderList() {
        return headerList;
    }

    public void setHeaderList(List<String> headerList) {
        // The setter keeps the caller's list itself, not a copy, so later changes to that list
        // show up in this bean.
        this.headerList = headerList;
    }
}
