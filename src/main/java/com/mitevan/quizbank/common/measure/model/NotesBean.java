/*
 * Holds a response code and a list of NoteBean records, each with an id, level, total count and
 * t_accu threshold. Neither class has setters or a constructor, so all values come in through
 * field-level parsing and are only read through getters.
 */
package com.mitevan.quizbank.common.measure.model;

import java.util.List;

/**
 * 用户全部考点的等级记录（模考交卷时据此计算考点等级变化）
 */
public class NotesBean {

    private int response_code;
    private List<NoteBean> notes;

    public int getResponse_code() {
        return response_code;
    }

    public List<NoteBean> getNotes() {
        return notes;
    }

    /**
     * 一个考点：当前等级、累计做题数与升级所需正确率 t_accu
     */
    public static class NoteBean {

        private int id;
        private int level;
        private int total;
        private double t_accu;

        public int getId() {
            return id;
        }

        public int getLevel() {
            return level;
        }

        public int getTotal() {
            return total;
        }

        public double getT_accu() {
            return t_accu;
        }
    }
}
