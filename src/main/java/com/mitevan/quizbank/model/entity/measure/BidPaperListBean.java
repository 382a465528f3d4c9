/*
 * Holds the decoded result of the regional essay paper list: a response code, an alert flag and
 * the papers. Each paper has an id, a name and a flag for automatic review. There are no setters
 * or constructors, so every field keeps its Java default (0, false or null) unless a JSON mapper
 * fills it.
 */
package com.mitevan.quizbank.model.entity.measure;

import java.util.List;

/**
 * 地区申论试卷列表（get_bid_paper_list）
 */
public class BidPaperListBean {

    private int response_code;
    private boolean show_alert;
    private List<BidPaperM> papers;

    /**
     * 一份申论试卷，autoreview 为 true 时可以智能批改
     */
    public static class BidPaperM {
        private int id;
        private String name;
        private boolean autoreview;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean getAutoreview() {
            return autoreview;
        }
    }

    public int getResponse_code() {
        return response_code;
    }

    /**
     * 批改次数不足时是否先提示
     */
    public boolean isShow_alert() {
        return show_alert;
    }

    public List<BidPaperM> getPapers() {
        return papers;
    }
}
