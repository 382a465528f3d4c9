/*
 * One objective question as parsed from the server, plus fields filled locally to place it in the
 * flat list the practice report builds. The id and type are read under either of two keys but
 * written under the first, so a bean serialized for the analysis screen keeps them when parsed
 * again. Description pages are instances too, marked by ygDesc, with only category_name and
 * ygDescPosition set and the id left 0.
 */
package com.mitevan.quizbank.common.measure.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 客观题一道题；yg 开头的字段由本地排题时填写（序号、总数、科目描述页）
 */
public class MeasureQuestionBean {

    /**
     * Parsed from "ygQuestionId" or "id" and always written as "ygQuestionId"; answers are matched
     * to questions by this value.
     */
    @SerializedName(value = "ygQuestionId", alternate = {"id"})
    private int ygQuestionId;
    /**
     * Parsed from "questionType" or "type" and written as "questionType".
     */
    @SerializedName(value = "questionType", alternate = {"type"})
    private int questionType;
    private String question;
    /**
     * Options come either as this list or as the separate option_a to option_d fields; the
     * separate fields have no setters.
     */
    private List<String> options;
    private String answer;
    private String analysis;
    private String material;
    private String source;
    private int category_id;
    private String category_name;
    private List<Integer> note_ids;
    private boolean is_collected;
    private boolean subjective;
    /**
     * Position in the flat list, including description pages.
     */
    private int ygQuestionIndex;
    /**
     * 1-based number among real questions only; description pages keep 0.
     */
    private int ygQuestionOrder;
    /**
     * Total number of real questions, the same for every real question in one list.
     */
    private int ygQuestionAmount;
    /**
     * True for the description page inserted before each category's questions.
     */
    private boolean ygDesc;
    /**
     * The category's index in the server list, which counts skipped categories too.
     */
    private int ygDescPosition;
    private boolean ygAllRight;
    private String option_a;
    private String option_b;
    private String option_c;
    private String option_d;

    public int getYgQuestionId() {
        return ygQuestionId;
    }

    public void setYgQuestionId(int ygQuestionId) {
        this.ygQuestionId = ygQuestionId;
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public List<String> getOptions() {
        return options;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public List<Integer> getNote_ids() {
        return note_ids;
    }

    public void setNote_ids(List<Integer> note_ids) {
        this.note_ids = note_ids;
    }

    public boolean is_collected() {
        return is_collected;
    }

    public void setIs_collected(boolean is_collected) {
        this.is_collected = is_collected;
    }

    public boolean isSubjective() {
        return subjective;
    }

    public void setSubjective(boolean subjective) {
        this.subjective = subjective;
    }

    public int getYgQuestionIndex() {
        return ygQuestionIndex;
    }

    public void setYgQuestionIndex(int ygQuestionIndex) {
        this.ygQuestionIndex = ygQuestionIndex;
    }

    public int getYgQuestionOrder() {
        return ygQuestionOrder;
    }

    public void setYgQuestionOrder(int ygQuestionOrder) {
        this.ygQuestionOrder = ygQuestionOrder;
    }

    public int getYgQuestionAmount() {
        return ygQuestionAmount;
    }

    public void setYgQuestionAmount(int ygQuestionAmount) {
        this.ygQuestionAmount = ygQuestionAmount;
    }

    public boolean isYgDesc() {
        return ygDesc;
    }

    public void setYgDesc(boolean ygDesc) {
        this.ygDesc = ygDesc;
    }

    public int getYgDescPosition() {
        return ygDescPosition;
    }

    public void setYgDescPosition(int ygDescPosition) {
        this.ygDescPosition = ygDescPosition;
    }

    public boolean isYgAllRight() {
        return ygAllRight;
    }

    public void setYgAllRight(boolean ygAllRight) {
        this.ygAllRight = ygAllRight;
    }

    public String getOption_a() {
        return option_a;
    }

    public String getOption_b() {
        return option_b;
    }

    public String getOption_c() {
        return option_c;
    }

    public String getOption_d() {
        return option_d;
    }
}
