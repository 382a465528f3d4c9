/*
 * Holds the paper list for the new study home page. It carries a carousel, one page of papers with
 * download links, a mock entry and an open class entry. The mock field reuses
 * HomePageResp.MockBean, so changing that nested class also changes how this response is read.
 * OpenClass and PaperM here are separate nested types, distinct from the same-named types in
 * HomePageResp and the homepage package.
 */
package com.mitevan.quizbank.model.netdata.homepage;

import com.mitevan.quizbank.model.netdata.CarouselM;

import java.util.List;

/**
 * 新学习首页试卷列表（get_papers_list）
 */
public class CommonPaperResp {

    private int response_code;
    private List<CarouselM> carousel;
    private List<PaperM> list;
    private HomePageResp.MockBean mock;
    private OpenClass openclass;

    public static class OpenClass {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class PaperM {
        private int id;
        private String name;
        private String download_url;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Raw string from the response; a paper with no download link returns null.
         */
        public String getDownload_url() {
            return download_url;
        }
    }

    public int getResponse_code() {
        return response_code;
    }

    public List<CarouselM> getCarousel() {
        return carousel;
    }

    public List<PaperM> getList() {
        return list;
    }

    public HomePageResp.MockBean getMock() {
        return mock;
    }

    public OpenClass getOpenclass() {
        return openclass;
    }
}
