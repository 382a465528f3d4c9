/*
 * Holds one correction report for a paper: ids, score and timing fields, a ranking summary typed
 * by MeasureMockReportResp, and a list of per-question results. Each QuestionPointList entry
 * carries answer text, scores and comments as strings, an EndReview, a Feature with two lists of
 * Disadvantage items, and a list of PointStyle spans. The classes only hold data; the derived
 * values are isComposi, getQuestionTypeStr and PointStyle.getEnd. Each getter returns the stored
 * reference, so unset objects and lists come back null and unset numbers 0.
 */
package com.mitevan.quizbank.common.measure.bean;

import com.mitevan.quizbank.common.measure.netdata.MeasureMockReportResp;

import java.util.List;

/**
 * Getters and setters use the underscored field names as written, including ponit_list and
 * summary_avaliable_time, so callers must use those spellings.
 */
public class MeasureBidCorrectReportBean {
    private String advise_duration;
    /**
     * The ids are ints and read as 0 when never set, which cannot be told apart from a real 0 id.
     */
    private int exercise_id;
    private int mock_id;
    private int paper_id;
    private String paper_name;
    /**
     * One entry per question. It is null when never set, so check it before iterating.
     */
    private List<QuestionPointList> ponit_list;
    private int promote_course;
    private String promote_img;
    /**
     * Kept as a plain int with no check in this class; callers decide what its values mean.
     */
    private int response_code;
    /**
     * Score and the duration fields are strings, not numbers, so any arithmetic on them needs
     * parsing by the caller.
     */
    private String score;
    private String status;
    private String submitted_at;
    /**
     * The summary type is the nested MockRankBean of MeasureMockReportResp, so changes to that
     * class change what this report carries.
     */
    private MeasureMockReportResp.MockRankBean summary;
    private String summary_avaliable_time;
    private String total_duration;

    public String getAdvise_duration() {
        return advise_duration;
    }

    public int getExercise_id() {
        return exercise_id;
    }

    public int getMock_id() {
        return mock_id;
    }

    public int getPaper_id() {
        return paper_id;
    }

    public String getPaper_name() {
        return paper_name;
    }

    public List<QuestionPointList> getPonit_list() {
        return ponit_list;
    }

    public int getPromote_course() {
        return promote_course;
    }

    public String getPromote_img() {
        return promote_img;
    }

    public int getResponse_code() {
        return response_code;
    }

    public String getScore() {
        return score;
    }

    public String getStatus() {
        return status;
    }

    public String getSubmitted_at() {
        return submitted_at;
    }

    public MeasureMockReportResp.MockRankBean getSummary() {
        return summary;
    }

    public String getSummary_avaliable_time() {
        return summary_avaliable_time;
    }

    public String getTotal_duration() {
        return total_duration;
    }

    public void setAdvise_duration(String advise_duration) {
        this.advise_duration = advise_duration;
    }

    public void setExercise_id(int exercise_id) {
        this.exercise_id = exercise_id;
    }

    public void setMock_id(int mock_id) {
        this.mock_id = mock_id;
    }

    public void setPaper_id(int paper_id) {
        this.paper_id = paper_id;
    }

    public void setPaper_name(String paper_name) {
        this.paper_name = paper_name;
    }

    public void setPonit_list(List<QuestionPointList> ponit_list) {
        this.ponit_list = ponit_list;
    }

    public void setPromote_course(int promote_course) {
        this.promote_course = promote_course;
    }

    public void setPromote_img(String promote_img) {
        this.promote_img = promote_img;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubmitted_at(String submitted_at) {
        this.submitted_at = submitted_at;
    }

    public void setSummary(MeasureMockReportResp.MockRankBean summary) {
        this.summary = summary;
    }

    public void setSummary_avaliable_time(String summary_avaliable_time) {
        this.summary_avaliable_time = summary_avaliable_time;
    }

    public void setTotal_duration(String total_duration) {
        this.total_duration = total_duration;
    }

    /**
     * Result for a single question. Scores come as pairs of earned and full value, all kept as
     * strings: format_score with format_full_score, structure_score with structure_full_score, and
     * total_score with total_fullscore.
     */
    public static class QuestionPointList {
        private String analysis;
        private String answer;
        /**
         * Comments are split by aspect into comment, format_commont, language_comment, and
         * structure_comment with its keywords. Each is a separate string and may be null.
         */
        private String comment;
        private String duration;
        /**
         * end_review and feature are nested objects that can be null independently of the string
         * fields.
         */
        private MeasureBidCorrectReportBean.EndReview end_review;
        private Feature feature;
        private String format_commont;
        private String format_full_score;
        private String format_score;
        private String language_comment;
        private String p_length;
        /**
         * Spans marked over the text; PointStyle.getEnd derives where each one ends.
         */
        private List<MeasureBidCorrectReportBean.PointStyle> position_style;
        private String question_analysis;
        private int question_id;
        /**
         * question_type picks the label in getQuestionTypeStr, while only review_type decides
         * isComposi; the two are independent here.
         */
        private int question_type;
        private String return_text;
        private int review_type;
        private String structure_comment;
        private String structure_full_score;
        private String structure_keywords;
        private String structure_score;
        private String text;
        private String total_fullscore;
        private String total_score;

        public String getAnalysis() {
            return analysis;
        }

        public String getAnswer() {
            return answer;
        }

        public String getComment() {
            return comment;
        }

        public String getDuration() {
            return duration;
        }

        public MeasureBidCorrectReportBean.EndReview getEnd_review() {
            return end_review;
        }

        public Feature getFeature() {
            return feature;
        }

        public String getFormat_commont() {
            return format_commont;
        }

        public String getFormat_full_score() {
            return format_full_score;
        }

        public String getFormat_score() {
            return format_score;
        }

        public String getLanguage_comment() {
            return language_comment;
        }

        public String getP_length() {
            return p_length;
        }

        /**
         * Returns the held list itself, so changes made by the caller show up in this bean.
         */
        public List<MeasureBidCorrectReportBean.PointStyle> getPosition_style() {
            return position_style;
        }

        public String getQuestion_analysis() {
            return question_analysis;
        }

        public int getQuestion_id() {
            return question_id;
        }

        public int getQuestion_type() {
            return question_type;
        }

        public String getReturn_text() {
            return return_text;
        }

        public int getReview_type() {
            return review_type;
        }

        public String getStructure_comment() {
            return structure_comment;
        }

        public String getStructure_full_score() {
            return structure_full_score;
        }

        public String getStructure_keywords() {
            return structure_keywords;
        }

        public String getStructure_score() {
            return structure_score;
        }

        public String getText() {
            return text;
        }

        public String getTotal_fullscore() {
            return total_fullscore;
        }

        public String getTotal_score() {
            return total_score;
        }

        public void setAnalysis(String analysis) {
            this.analysis = analysis;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        /**
         * Setters store the given object as is, with no copy or null check; every setter in these
         * classes behaves the same way.
         */
        public void setEnd_review(MeasureBidCorrectReportBean.EndReview end_review) {
            this.end_review = end_review;
        }

        public void setFeature(Feature feature) {
            this.feature = feature;
        }

        public void setFormat_commont(String format_commont) {
            this.format_commont = format_commont;
        }

        public void setFormat_full_score(String format_full_score) {
            this.format_full_score = format_full_score;
        }

        public void setFormat_score(String format_score) {
            this.format_score = format_score;
        }

        public void setLanguage_comment(String language_comment) {
            this.language_comment = language_comment;
        }

        public void setP_length(String p_length) {
            this.p_length = p_length;
        }

        public void setPosition_style(List<MeasureBidCorrectReportBean.PointStyle> position_style) {
            this.position_style = position_style;
        }

        public void setQuestion_analysis(String question_analysis) {
            this.question_analysis = question_analysis;
        }

        public void setQuestion_id(int question_id) {
            this.question_id = question_id;
        }

        public void setQuestion_type(int question_type) {
            this.question_type = question_type;
        }

        public void setReturn_text(String return_text) {
            this.return_text = return_text;
        }

        public void setReview_type(int review_type) {
            this.review_type = review_type;
        }

        public void setStructure_comment(String structure_comment) {
            this.structure_comment = structure_comment;
        }

        public void setStructure_full_score(String structure_full_score) {
            this.structure_full_score = structure_full_score;
        }

        public void setStructure_keywords(String structure_keywords) {
            this.structure_keywords = structure_keywords;
        }

        public void setStructure_score(String structure_score) {
            this.structure_score = structure_score;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTotal_fullscore(String total_fullscore) {
            this.total_fullscore = total_fullscore;
        }

        public void setTotal_score(String total_score) {
            this.total_score = total_score;
        }

        /**
         * True only when review_type is 3, whatever question_type holds. Review_type 3 with
         * question_type 1 gives true; review_type 1 with question_type 5 gives false.
         */
        public boolean isComposi() {
            return review_type == 3;
        }

        /**
         * Maps question_type 1 to 5 to its label. Any other value, including 0 when the field was
         * never set, yields an empty string, never null.
         */
        public String getQuestionTypeStr() {
            String typeStr = "";
            switch (question_type) {
                case 1:
                    typeStr = "概括归纳";
                    break;
                case 2:
                    typeStr = "综合分析";
                    break;
                case 3:
                    typeStr = "解决问题";
                    break;
                case 4:
                    typeStr = "应用公文";
                    break;
                case 5:
                    typeStr = "文章写作";
                    break;
            }
            return typeStr;
        }
    }

    /**
     * 点评风格
     */
    public static class PointStyle {
        /**
         * The one-letter fields are carried as received; only start and length take part in
         * getEnd.
         */
        private String c;
        private String d;
        private int length;
        private String n;
        /**
         * start and length together place the span. There is no end field; the end is always
         * computed.
         */
        private int start;
        private int y;

        public String getC() {
            return c;
        }

        public String getD() {
            return d;
        }

        /**
         * Returns start plus length: start 4 and length 3 give 7, the index just past the span
         * when read as a half-open range. The int addition wraps if the sum exceeds
         * Integer.MAX_VALUE.
         */
        public int getEnd() {
            return start + length;
        }

        public int getLength() {
            return length;
        }

        public String getN() {
            return n;
        }

        public int getStart() {
            return start;
        }

        public int getY() {
            return y;
        }

        public void setC(String c) {
            this.c = c;
        }

        public void setD(String d) {
            this.d = d;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public void setN(String n) {
            this.n = n;
        }

        /**
         * Any value is accepted, and a negative start or length flows into getEnd unchanged.
         */
        public void setStart(int start) {
            this.start = start;
        }

        public void setY(int y) {
            this.y = y;
        }
    }

    /**
     * 分问题总评
     */
    public static class EndReview {
        /**
         * Five independent strings with no derived values; any of them may be null if absent.
         */
        private String chief;
        private String issue;
        private String language;
        private String proof;
        private String title;

        public String getChief() {
            return chief;
        }

        public String getIssue() {
            return issue;
        }

        public String getLanguage() {
            return language;
        }

        public String getProof() {
            return proof;
        }

        public String getTitle() {
            return title;
        }

        public void setChief(String chief) {
            this.chief = chief;
        }

        public void setIssue(String issue) {
            this.issue = issue;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setProof(String proof) {
            this.proof = proof;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * 综合点评
     */
    public static class Feature {
        /**
         * Both lists use the Disadvantage type. Nothing in this class ties an item's own flags to
         * the list that holds it.
         */
        private List<Disadvantage> advantage;
        private List<Disadvantage> disadvantage;

        /**
         * Either list may be null when never set, so check it before looping.
         */
        public List<Disadvantage> getAdvantage() {
            return advantage;
        }

        public List<Disadvantage> getDisadvantage() {
            return disadvantage;
        }

        public void setAdvantage(List<Disadvantage> advantage) {
            this.advantage = advantage;
        }

        public void setDisadvantage(List<Disadvantage> disadvantage) {
            this.disadvantage = disadvantage;
        }
    }

    /**
     * 优势、 劣势
     */
    public static class Disadvantage {
        private String comment;
        /**
         * Three separate flags, not a single kind; nothing here stops several from being true or
         * all from being false.
         */
        private boolean isAdvantage;
        private boolean isDisadvantage;
        private boolean isQuestionAnalysis;
        private String point_name;
        /**
         * point_num is an int and reads 0 when absent.
         */
        private int point_num;

        public String getComment() {
            return comment;
        }

        public String getPoint_name() {
            return point_name;
        }

        public int getPoint_num() {
            return point_num;
        }

        /**
         * Boolean getters keep the is-prefix while the setters drop it: setAdvantage writes
         * isAdvantage, which is read back with isAdvantage().
         */
        public boolean isAdvantage() {
            return isAdvantage;
        }

        public boolean isDisadvantage() {
            return isDisadvantage;
        }

        public boolean isQuestionAnalysis() {
            return isQuestionAnalysis;
        }

        public void setAdvantage(boolean advantage) {
            isAdvantage = advantage;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setDisadvantage(boolean disadvantage) {
            isDisadvantage = disadvantage;
        }

        public void setPoint_name(String point_name) {
            this.point_name = point_name;
        }

        public void setPoint_num(int point_num) {
            this.point_num = point_num;
        }

        public void setQuestionAnalysis(boolean questionAnalysis) {
            isQuestionAnalysis = questionAnalysis;
        }
    }
}
