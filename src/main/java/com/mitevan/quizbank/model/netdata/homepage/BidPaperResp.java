/*
 * Holds a response code, a tip flag, two counters, a paper list and two nested groups: an Entry
 * that wraps a Mock_gufen, and an OpenClass. Each top-level field has a plain getter and setter,
 * so the object can be built and changed field by field. Paper and mock items reuse types nested
 * in HomePageResp rather than declaring their own, so changes to those types reach this class.
 */
package com.mitevan.quizbank.model.netdata.homepage;

import com.mitevan.quizbank.model.netdata.mock.GufenM;

import java.util.List;

public class BidPaperResp {

    private int response_code;
    private boolean tip;
    private Entry entry;
    private OpenClass openclass;
    private int date_num;
    private int correct_num;
    private List<HomePageResp.Paper> papers;

    /**
     * Wrapper whose only content is a Mock_gufen, reached as getEntry().getMock_gufen(); either
     * step returns null when nothing was set.
     */
    public static class Entry {
        private Mock_gufen mock_gufen;

        public Mock_gufen getMock_gufen() {
            return mock_gufen;
        }

        public void setMock_gufen(Mock_gufen mock_gufen) {
            this.mock_gufen = mock_gufen;
        }
    }

    /**
     * Groups two HomePageResp.MockBean values and a GufenM; shenlun_mock is read and written
     * through getShenlunMock and setShenlunMock, whose names drop the underscore.
     */
    public static class Mock_gufen {
        private HomePageResp.MockBean mock;
        private HomePageResp.MockBean shenlun_mock;
        private GufenM gufen;

        public HomePageResp.MockBean getMock() {
            return mock;
        }

        public HomePageResp.MockBean getShenlunMock() {
            return shenlun_mock;
        }

        public GufenM getGufen() {
            return gufen;
        }

        public void setMock(HomePageResp.MockBean mock) {
            this.mock = mock;
        }

        public void setShenlunMock(HomePageResp.MockBean shenlun_mock) {
            this.shenlun_mock = shenlun_mock;
        }

        public void setGufen(GufenM gufen) {
            this.gufen = gufen;
        }
    }

    /**
     * Only name can be read; id has neither getter nor setter, and no setter exists for name
     * either.
     */
    public static class OpenClass {
        private int id;
        private String name;

        public String getName() {
            return name;
        }
    }

    public int getResponse_code() {
        return response_code;
    }

    public boolean isTip() {
        return tip;
    }

    public Entry getEntry() {
        return entry;
    }

    public OpenClass getOpenclass() {
        return openclass;
    }

    public int getDate_num() {
        return date_num;
    }

    public int getCorrect_num() {
        return correct_num;
    }

    public List<HomePageResp.Paper> getPapers() {
        return papers;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }

    public void setTip(boolean tip) {
        this.tip = tip;
    }

    public void setEntry(Entry entry) {
        this.entry = entry;
    }

    public void setOpenclass(OpenClass openclass) {
        this.openclass = openclass;
    }

    public void setDate_num(int date_num) {
        this.date_num = date_num;
    }

    public void setCorrect_num(int correct_num) {
        this.correct_num = correct_num;
    }

    public void setPapers(List<HomePageResp.Paper> papers) {
        this.papers = papers;
    }


}
