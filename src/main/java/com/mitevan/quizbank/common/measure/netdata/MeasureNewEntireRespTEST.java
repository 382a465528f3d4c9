/*
 * Holds a paper's id, name, duration, URL, response code, alert flag and submit-unlock value,
 * together with three lists: tab categories, materials and questions. Each field and each list is
 * set and read as a whole through plain accessors, with no checks or copying.
 */
package com.mitevan.quizbank.common.measure.netdata;

import com.mitevan.quizbank.common.measure.bean.MeasureTabBean;

import java.util.List;

public class MeasureNewEntireRespTEST {

    /**
     * Read and written only through getAa and setAa, and nothing here gives it a meaning.
     */
    private String aa;
    private int duration;
    private int id;
    private String name;
    private int response_code;
    private boolean show_alert;
    /**
     * An int rather than a boolean, so it can hold more than two values.
     */
    private int submit_unlock;
    private String url;

    /**
     * This list and the two below stay null until their setters run, so iterating them without a
     * null check fails on such an instance.
     */
    private List<MeasureTabBean> categorys;

    private List<MaterialNewBean> materials;

    private List<QuestionNewBean> questions;

    public String getAa() {
        return aa;
    }

    public List<MeasureTabBean> getCategorys() {
        return categorys;
    }

    public int getDuration() {
        return duration;
    }

    public int getId() {
        return id;
    }

    public List<MaterialNewBean> getMaterials() {
        return materials;
    }

    public String getName() {
        return name;
    }

    public List<QuestionNewBean> getQuestions() {
        return questions;
    }

    public int getResponse_code() {
        return response_code;
    }

    public int getSubmit_unlock() {
        return submit_unlock;
    }

    public String getUrl() {
        return url;
    }

    public boolean isShow_alert() {
        return show_alert;
    }

    public void setAa(String aa) {
        this.aa = aa;
    }

    public void setCategorys(List<MeasureTabBean> categorys) {
        this.categorys = categorys;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMaterials(List<MaterialNewBean> materials) {
        this.materials = materials;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuestions(List<QuestionNewBean> questions) {
        this.questions = questions;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }

    public void setShow_alert(boolean show_alert) {
        this.show_alert = show_alert;
    }

    public void setSubmit_unlock(int submit_unlock) {
        this.submit_unlock = submit_unlock;
    }

    public void setUrl(String url) {
        this.url = url;
    }


}
