/*
 * Holds the global settings response. It carries a response code, a share link for the evaluation,
 * and a Carousel whose only list is the carousel for the written home page. PracticeOptions and
 * AnalysisOptions describe the gift course on the practice page and the note on the analysis page;
 * each has an id, a type and a title, plus a description and cover picture or a rich description.
 * All values are read-only, with no setters.
 */
package com.mitevan.quizbank.model.netdata.globalsettings;

import com.mitevan.quizbank.model.netdata.CarouselM;

import java.util.List;

/**
 * 全局设置
 */
public class GlobalSettingsResp {

    private int response_code;
    private Carousel carousel;
    private String evaluate_share_url;

    /**
     * 练习页赠送课程（practice_options）
     */
    public static class PracticeOptions {
        private int id;
        private int type;
        private String title;
        private String description;
        /**
         * A picture location kept as a raw string; nothing here checks or loads it.
         */
        private String cover_pic;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getCover_pic() {
            return cover_pic;
        }
    }

    /**
     * 解析页说明（analysis_options）
     */
    public static class AnalysisOptions {
        /**
         * Rich-text content; it can go through ParseManager with an image parser to split out
         * image markup.
         */
        private String rich_desc;
        private int id;
        private int type;
        private String title;

        public String getRich_desc() {
            return rich_desc;
        }

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * 各首页的轮播图，written 为笔试（申论）首页的
     */
    public static class Carousel {
        private List<CarouselM> written;

        public List<CarouselM> getWritten() {
            return written;
        }
    }

    public int getResponse_code() {
        return response_code;
    }

    public Carousel getCarousel() {
        return carousel;
    }

    /**
     * Returned as the raw string from the response, so callers must handle null or empty before
     * sharing.
     */
    public String getEvaluate_share_url() {
        return evaluate_share_url;
    }
}
