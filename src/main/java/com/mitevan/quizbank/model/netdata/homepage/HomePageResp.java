/*
 * Holds the study home page entry data. It has an assessment, the daily practice and note entries,
 * per-region paper counts, a carousel and a hierarchy tree. It also has a has_comments flag and
 * several named entry points: mock with score estimation, score estimation alone, the institution
 * mock and the open class. Each nested class is a small read-only holder. InstitutionMock and
 * MockBean have the same shape but stay separate types, and MockBean is also reused by
 * CommonPaperResp. Nothing here validates values, so missing keys leave nulls that callers must
 * check.
 */
package com.mitevan.quizbank.model.netdata.homepage;

import com.mitevan.quizbank.common.tree.TreeRespBean;
import com.mitevan.quizbank.model.netdata.CarouselM;
import com.mitevan.quizbank.model.netdata.mock.GufenM;

import java.util.ArrayList;

/**
 * 学习首页入口数据（entry_data）
 */
public class HomePageResp {

    private int response_code;
    private AssessmentM assessment;
    /**
     * Typed with PaperM from this package, not CommonPaperResp.PaperM, so it holds the today and
     * note entries.
     */
    private PaperM paper;
    private ArrayList<Paper> paper_list;
    private ArrayList<CarouselM> carousel;
    /**
     * Tree nodes use the same bean as EvaluationResp.note_hierarchy.
     */
    private ArrayList<TreeRespBean> hierarchy;
    private boolean has_comments;
    private Mock_gufen mock_gufen;
    private GuFen gufen;
    private InstitutionMock institution_mock;
    private OpenClass openclass;

    public static class GuFen {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class InstitutionMock {
        private String name;
        /**
         * Kept as a single string, so callers must split on commas themselves; for example "12,15"
         * gives two mock ids.
         */
        private String papers;

        public String getName() {
            return name;
        }

        /**
         * 以逗号分隔的模考 id
         */
        public String getPapers() {
            return papers;
        }
    }

    public static class MockBean {
        private String name;
        /**
         * Same comma-separated form as InstitutionMock.papers; an empty or null string means the
         * caller gets no ids.
         */
        private String papers;

        public String getName() {
            return name;
        }

        /**
         * 以逗号分隔的模考 id
         */
        public String getPapers() {
            return papers;
        }
    }

    /**
     * Pairs a mock entry with a score-estimation entry, each null if the response omits it.
     */
    public static class Mock_gufen {
        private MockBean mock;
        private GufenM gufen;

        public MockBean getMock() {
            return mock;
        }

        public GufenM getGufen() {
            return gufen;
        }
    }

    public static class OpenClass {
        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * 一个地区的试卷，area_id 为 0 时是模拟实战
     */
    public static class Paper {
        /**
         * Value 0 marks the mock practice entry rather than a real region, so code that looks up
         * regions by id must treat 0 separately.
         */
        private int area_id;
        private String name;
        /**
         * The number of papers for this region.
         */
        private int count;

        public int getArea_id() {
            return area_id;
        }

        public String getName() {
            return name;
        }

        public int getCount() {
            return count;
        }
    }

    public int getResponse_code() {
        return response_code;
    }

    public AssessmentM getAssessment() {
        return assessment;
    }

    public PaperM getPaper() {
        return paper;
    }

    public ArrayList<Paper> getPaper_list() {
        return paper_list;
    }

    public ArrayList<CarouselM> getCarousel() {
        return carousel;
    }

    public ArrayList<TreeRespBean> getHierarchy() {
        return hierarchy;
    }

    public boolean isHas_comments() {
        return has_comments;
    }

    public Mock_gufen getMock_gufen() {
        return mock_gufen;
    }

    /**
     * Reads the gufen field; this is separate from the gufen inside mock_gufen.
     */
    public GuFen getGuFen() {
        return gufen;
    }

    public InstitutionMock getInstitution_mock() {
        return institution_mock;
    }

    public OpenClass getOpenclass() {
        return openclass;
    }
}
