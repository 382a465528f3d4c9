/*
 * Holds a mock-paper response: a response code and a nested paper with its name, notice, material
 * HTML and question list.
 */
package com.mitevan.quizbank.common.shenlunmock.netdata;

import java.util.List;

/**
 * 申论模拟卷整卷：须知、材料和题目
 */
public class SLMockPaperDetailResp {

    private int response_code;
    /**
     * May be null when the response has no paper, so callers check it before reading the fields
     * below.
     */
    private PaperDetail data;

    public int getResponse_code() {
        return response_code;
    }

    public PaperDetail getData() {
        return data;
    }

    public static class PaperDetail {

        private String paper_name;
        private String notice;
        private String information;
        /**
         * Holds the questions as SLMockQuestionM items; null when absent.
         */
        private List<SLMockQuestionM> questions;

        public String getPaper_name() {
            return paper_name;
        }

        public String getNotice() {
            return notice;
        }

        public String getInformation() {
            return information;
        }

        public List<SLMockQuestionM> getQuestions() {
            return questions;
        }
    }
}
