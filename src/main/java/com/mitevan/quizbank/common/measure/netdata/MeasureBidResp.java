/*
 * Holds an essay paper as a response code, a list of material texts and a list of QuestionM items.
 * Each QuestionM mixes read-only server fields (id, prompt, reference answer, word limits up and
 * down) with settable local answering state: the typed answer, timings and UI flags. Equality and
 * hashing use only id, so a cached question and a freshly fetched one match in lists and hash
 * collections.
 */
package com.mitevan.quizbank.common.measure.netdata;

import java.util.ArrayList;

/**
 * 申论试卷：材料和题目
 */
public class MeasureBidResp {

    private int response_code;
    private ArrayList<String> materials;
    private ArrayList<QuestionM> questions;

    public int getResponse_code() {
        return response_code;
    }

    public ArrayList<String> getMaterials() {
        return materials;
    }

    public void setMaterials(ArrayList<String> materials) {
        this.materials = materials;
    }

    public ArrayList<QuestionM> getQuestions() {
        return questions;
    }

    /**
     * Both setters replace the whole list reference without copying, so later changes to the
     * passed list show through the getter.
     */
    public void setQuestions(ArrayList<QuestionM> questions) {
        this.questions = questions;
    }

    public static class QuestionM {

        private int id;
        private String question;
        //参考答案
        private String answer;
        //作答字数上限和下限
        private int up;
        /**
         * No relation between up and down is checked here; both are read as given.
         */
        private int down;
        //用户作答，本地填写
        private String inputAnswer;
        //每题作答用时（秒），本地计时
        private long duration;
        //整卷用时（秒），缓存在第一题上
        private long totalTime;
        //以下是作答界面的本地状态
        private boolean showQuestion;
        private boolean foucus;
        private boolean userAnim;
        private boolean takePhotoRecognite;
        private boolean showRefAnswer;

        public int getId() {
            return id;
        }

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }

        public int getUp() {
            return up;
        }

        public int getDown() {
            return down;
        }

        public String getInputAnswer() {
            return inputAnswer;
        }

        public void setInputAnswer(String inputAnswer) {
            this.inputAnswer = inputAnswer;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public long getTotalTime() {
            return totalTime;
        }

        public void setTotalTime(long totalTime) {
            this.totalTime = totalTime;
        }

        public boolean isShowQuestion() {
            return showQuestion;
        }

        public void setShowQuestion(boolean showQuestion) {
            this.showQuestion = showQuestion;
        }

        public boolean isFoucus() {
            return foucus;
        }

        public void setFoucus(boolean foucus) {
            this.foucus = foucus;
        }

        public boolean isUserAnim() {
            return userAnim;
        }

        public void setUserAnim(boolean userAnim) {
            this.userAnim = userAnim;
        }

        public boolean isTakePhotoRecognite() {
            return takePhotoRecognite;
        }

        public void setTakePhotoRecognite(boolean takePhotoRecognite) {
            this.takePhotoRecognite = takePhotoRecognite;
        }

        public boolean isShowRefAnswer() {
            return showRefAnswer;
        }

        public void setShowRefAnswer(boolean showRefAnswer) {
            this.showRefAnswer = showRefAnswer;
        }

        //同一道题（缓存里取出的和新取到的）以 id 相认
        @Override
        public boolean equals(Object o) {
            // Only id is compared, so two copies that differ in inputAnswer, timings or flags
            // still count as equal. The instanceof test makes null give false and lets subclasses
            // match.
            return o instanceof QuestionM && ((QuestionM) o).id == id;
        }

        @Override
        public int hashCode() {
            // Returning id keeps hashing in line with equals: a question with id 42 always hashes
            // to 42, whichever copy it is.
            return id;
        }
    }
}
