/*
 * Describes one mock the user took: practice and paper ids, name, score, share beaten, when it was
 * taken, and a PDF link. All values except mock_id are strings. Getters only.
 */
package com.mitevan.quizbank.common.mock.bean;

/**
 * [我参加的模考] 一次模考的成绩
 */
public class MockPracticeBean {

    private String id;  // 练习ID
    private int mock_id;
    private String paper_id;
    private String name;
    /**
     * Score and defeat are strings. Parse before comparing or computing; for example, "85.5" must
     * be parsed to sort correctly against "9".
     */
    private String score;
    private String defeat;  // 击败的百分比
    private String action_time;
    /**
     * May be empty when no PDF is offered. Check before starting a download.
     */
    private String download_url;  // 试卷 PDF

    public String getId() {
        return id;
    }

    public int getMock_id() {
        return mock_id;
    }

    public String getPaper_id() {
        return paper_id;
    }

    public String getName() {
        return name;
    }

    public String getScore() {
        return score;
    }

    public String getDefeat() {
        return defeat;
    }

    public String getAction_time() {
        return action_time;
    }

    public String getDownload_url() {
        return download_url;
    }
}
