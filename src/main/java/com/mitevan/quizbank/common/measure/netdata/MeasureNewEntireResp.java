/*
 * A new-style whole paper: every field of MeasureNewEntireRespTEST plus the full list of exam
 * points the paper touches. Notes pairs each exam point id with a name and the user's rating.
 * QuestionNewBean.allNotes takes the same Notes type, so a paper's point list can be attached to
 * each question.
 */
package com.mitevan.quizbank.common.measure.netdata;

import java.util.List;

/**
 * 新版整卷：MeasureNewEntireRespTEST 的字段，加上试卷涉及的全部考点 notes
 */
public class MeasureNewEntireResp extends MeasureNewEntireRespTEST {

    /**
     * Has a setter, unlike most responses here, so the list can be replaced or filled in after
     * parsing.
     */
    private List<Notes> notes;

    public List<Notes> getNotes() {
        return notes;
    }

    public void setNotes(List<Notes> notes) {
        this.notes = notes;
    }

    /**
     * 考点：id、名称与用户在该考点的评级
     */
    public static class Notes {

        private int id;
        private String name;
        /**
         * The user's rating on this exam point, as sent by the server. No range is checked here.
         */
        private int rate;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getRate() {
            return rate;
        }
    }
}
