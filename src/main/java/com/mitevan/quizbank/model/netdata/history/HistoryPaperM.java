/*
 * Holds one paper in the practice history. The status string is kept raw, so callers compare it
 * against literal values themselves; paper_type and hierarchy_id likewise come back unchanged.
 */
package com.mitevan.quizbank.model.netdata.history;

/**
 * 做题记录中的一份试卷，status 为 done 或 undone
 */
public class HistoryPaperM {

    private int paper_id;
    private int hierarchy_id;
    private String paper_type;
    private String name;
    private String status;
    private String date;

    public int getPaper_id() {
        return paper_id;
    }

    public int getHierarchy_id() {
        return hierarchy_id;
    }

    public String getPaper_type() {
        return paper_type;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }
}
