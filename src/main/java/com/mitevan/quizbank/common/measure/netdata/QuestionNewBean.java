/*
 * Models one question of a new-style paper. It has two groups of fields. The first group is
 * question data from the server: type, stem, options, answer, analysis, material, category, exam
 * point ids, and the site-wide Summary. The second group is layout and state fields that local
 * code fills in when it builds the question pager: whether the item is a description page, its
 * position, numbering and totals, and an all-right flag. Every field has a plain getter and setter
 * with no checks. allNotes reuses MeasureNewEntireResp.Notes, so the paper-level exam point list
 * can be attached to each question.
 */
package com.mitevan.quizbank.common.measure.netdata;

import java.util.List;

/**
 * 新版试卷的一道题；desc 为科目描述页，题号与总数由本地排题时填写
 */
public class QuestionNewBean {

    private int id;
    /**
     * Question type code from the server. Its values are not mapped in this class.
     */
    private int type;
    private String question;
    private List<String> options;
    private String answer;
    private String analysis;
    /**
     * The int material and material_content are kept apart: the first is a numeric marker, the
     * second is the text to show.
     */
    private int material;
    private String material_content;
    private int category;
    private String category_name;
    /**
     * Only exam point ids. allNotes carries the matching names and ratings when someone fills it
     * in.
     */
    private List<Integer> notes;
    private String subjective_material;
    private String subjective_answer;
    private Summary summary;
    private String first_note;
    private String source;
    /**
     * Plain flag with no logic attached here. Whatever sets it decides its meaning.
     */
    private boolean half;
    private int self_question_type;
    private String questionDirection;
    /**
     * True marks a subject description page rather than a real question. Screens checking this
     * should skip answer handling for such items.
     */
    private boolean desc;
    /**
     * Position of the description page in the local list. It is meaningful only when desc is true.
     */
    private int descPosition;
    /**
     * questionIndex, questionOrder and questionAmount are set locally when questions are arranged,
     * not parsed from the server. A question never laid out keeps 0 in each.
     */
    private int questionIndex;
    private int questionOrder;
    private int questionAmount;
    /**
     * Set locally. The getter returns false until some caller sets it.
     */
    private boolean ygAllRight;
    /**
     * Full exam point list (id, name, rating) shared from the paper, unlike notes, which is ids
     * only.
     */
    private List<MeasureNewEntireResp.Notes> allNotes;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public int getMaterial() {
        return material;
    }

    public void setMaterial(int material) {
        this.material = material;
    }

    public String getMaterial_content() {
        return material_content;
    }

    public void setMaterial_content(String material_content) {
        this.material_content = material_content;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public List<Integer> getNotes() {
        return notes;
    }

    public void setNotes(List<Integer> notes) {
        this.notes = notes;
    }

    public String getSubjective_material() {
        return subjective_material;
    }

    public void setSubjective_material(String subjective_material) {
        this.subjective_material = subjective_material;
    }

    public String getSubjective_answer() {
        return subjective_answer;
    }

    public void setSubjective_answer(String subjective_answer) {
        this.subjective_answer = subjective_answer;
    }

    public Summary getSummary() {
        return summary;
    }

    public void setSummary(Summary summary) {
        this.summary = summary;
    }

    public String getFirst_note() {
        return first_note;
    }

    public void setFirst_note(String first_note) {
        this.first_note = first_note;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isHalf() {
        return half;
    }

    public void setHalf(boolean half) {
        this.half = half;
    }

    public int getSelf_question_type() {
        return self_question_type;
    }

    public void setSelf_question_type(int self_question_type) {
        this.self_question_type = self_question_type;
    }

    public String getQuestionDirection() {
        return questionDirection;
    }

    public void setQuestionDirection(String questionDirection) {
        this.questionDirection = questionDirection;
    }

    public boolean isDesc() {
        return desc;
    }

    public void setDesc(boolean desc) {
        this.desc = desc;
    }

    public int getDescPosition() {
        return descPosition;
    }

    public void setDescPosition(int descPosition) {
        this.descPosition = descPosition;
    }

    public int getQuestionIndex() {
        return questionIndex;
    }

    public void setQuestionIndex(int questionIndex) {
        this.questionIndex = questionIndex;
    }

    public int getQuestionOrder() {
        return questionOrder;
    }

    public void setQuestionOrder(int questionOrder) {
        this.questionOrder = questionOrder;
    }

    public int getQuestionAmount() {
        return questionAmount;
    }

    public void setQuestionAmount(int questionAmount) {
        this.questionAmount = questionAmount;
    }

    public boolean isYgAllRight() {
        return ygAllRight;
    }

    public void setYgAllRight(boolean ygAllRight) {
        this.ygAllRight = ygAllRight;
    }

    public List<MeasureNewEntireResp.Notes> getAllNotes() {
        return allNotes;
    }

    public void setAllNotes(List<MeasureNewEntireResp.Notes> allNotes) {
        this.allNotes = allNotes;
    }

    /**
     * 作答缓存、划线记录都以题目 id 为键
     */
    public int getYgQuestionId() {
        return id;
    }

    /**
     * 全站统计：正确率（-1 为无数据）与易错项
     */
    public static class Summary {

        /**
         * -1 means no data. Check for it before turning the value into a percent, or "-100%" would
         * show.
         */
        private double accuracy;
        /**
         * Most-often-chosen wrong option as a server string. It may be null or empty when there is
         * no statistic.
         */
        private String fallible;

        public double getAccuracy() {
            return accuracy;
        }

        public String getFallible() {
            return fallible;
        }
    }
}
