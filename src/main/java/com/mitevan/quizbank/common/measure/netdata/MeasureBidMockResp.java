/*
 * Wraps a response code and one PaperDetailData holding the paper name, duration, download URL,
 * submit_unlock delay, material texts and questions. Every field has only a getter, so all values
 * come from parsing and none can be changed here.
 */
package com.mitevan.quizbank.common.measure.netdata;

import java.util.ArrayList;

/**
 * 申论模考试卷：试卷信息、材料和题目
 */
public class MeasureBidMockResp {

    private int response_code;
    private PaperDetailData data;

    public int getResponse_code() {
        return response_code;
    }

    public PaperDetailData getData() {
        return data;
    }

    public static class PaperDetailData {

        private String paper_name;
        private int duration;
        private String download_url;
        //开考多少秒后才可以交卷
        private int submit_unlock;
        private ArrayList<String> materials;
        /**
         * This reuses MeasureBidResp.QuestionM, so a question here counts as equal to one from
         * MeasureBidResp whenever their ids match.
         */
        private ArrayList<MeasureBidResp.QuestionM> questions;

        public String getPaper_name() {
            return paper_name;
        }

        public int getDuration() {
            return duration;
        }

        public String getDownload_url() {
            return download_url;
        }

        public int getSubmit_unlock() {
            return submit_unlock;
        }

        public ArrayList<String> getMaterials() {
            return materials;
        }

        public ArrayList<MeasureBidResp.QuestionM> getQuestions() {
            return questions;
        }
    }
}
