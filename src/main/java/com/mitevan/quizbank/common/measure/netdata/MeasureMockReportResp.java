/*
 * Describes the result of one practice or mock paper: which paper it was, the score, right and
 * total counts, time used, the answer to each question, and changes per exam point. The nested
 * MockRankBean adds the mock-only ranking summary. Each HistoryMockBean in that summary is one
 * earlier mock, used for the score trend. Every type here is read-only through getters.
 */
package com.mitevan.quizbank.common.measure.netdata;

import com.mitevan.quizbank.common.measure.bean.MeasureAnswerBean;
import com.mitevan.quizbank.common.measure.bean.MeasureNotesBean;

import java.util.List;

/**
 * 练习或模考的报告：得分、对题数、用时、各题答案、考点变化，以及模考的排名汇总
 */
public class MeasureMockReportResp {

    private int response_code;
    private int paper_id;
    private String paper_name;
    /**
     * A double, not an int, so partial points survive. A right_num/total_num ratio shows how much
     * was answered correctly, but it need not equal this score.
     */
    private double score;
    private int right_num;
    private int total_num;
    /**
     * Time spent on the paper. Its unit is whatever the server sends, because nothing here
     * converts it.
     */
    private int duration;
    /**
     * This flag comes from the server; nothing here derives it from right_num == total_num.
     */
    private boolean all_right;
    private List<MeasureAnswerBean> answers;
    /**
     * Per-exam-point level changes for this attempt, shown to the report view through
     * IMeasureReportBaseView.showNotes.
     */
    private List<MeasureNotesBean> notes;
    /**
     * Ranking block for mocks. Nothing here guarantees it is present for plain practice, so check
     * for null before reading it.
     */
    private MockRankBean summary;

    public int getResponse_code() {
        return response_code;
    }

    public int getPaper_id() {
        return paper_id;
    }

    public String getPaper_name() {
        return paper_name;
    }

    public double getScore() {
        return score;
    }

    public int getRight_num() {
        return right_num;
    }

    public int getTotal_num() {
        return total_num;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isAll_right() {
        return all_right;
    }

    public List<MeasureAnswerBean> getAnswers() {
        return answers;
    }

    public List<MeasureNotesBean> getNotes() {
        return notes;
    }

    public MockRankBean getSummary() {
        return summary;
    }

    /**
     * 模考汇总：最高分、平均分、击败比例、分数分布与历次成绩
     */
    public static class MockRankBean {

        private double top_score;
        private double avg_score;
        /**
         * Share of participants this user beat, as sent. No scaling to a percent happens here.
         */
        private double defeat;
        /**
         * Both flags only report a direction compared with the user's earlier result. The amount
         * of change is not carried.
         */
        private boolean defeat_up;
        private boolean score_up;
        /**
         * Score distribution as a list of integer counts. The bucket boundaries are not described
         * by this class.
         */
        private List<Integer> distribution;
        /**
         * Earlier mock results, one HistoryMockBean per past mock, each pairing the user's score
         * with that mock's average.
         */
        private List<HistoryMockBean> history_scores;
        /**
         * Status code of the ranking block, returned as is. Its meaning is not interpreted here.
         */
        private int status;

        public int getStatus() {
            return status;
        }

        public double getTop_score() {
            return top_score;
        }

        public double getAvg_score() {
            return avg_score;
        }

        public double getDefeat() {
            return defeat;
        }

        public boolean isDefeat_up() {
            return defeat_up;
        }

        public boolean isScore_up() {
            return score_up;
        }

        public List<Integer> getDistribution() {
            return distribution;
        }

        public List<HistoryMockBean> getHistory_scores() {
            return history_scores;
        }
    }

    /**
     * 一次历史模考：日期、本人得分与平均分
     */
    public static class HistoryMockBean {

        /**
         * Date of the earlier mock, kept as the server's string. It is not parsed here.
         */
        private String date;
        private double user_score;
        private double avg_score;

        public String getDate() {
            return date;
        }

        public double getUser_score() {
            return user_score;
        }

        public double getAvg_score() {
            return avg_score;
        }
    }
}
