/*
 * Holds a course-report detail response: a status code, an audio string, notes text, a list of
 * class image strings, extension text and a plan string, all read-only.
 */
package com.mitevan.lib_course.coursecenter.netresp;

import java.util.List;

/**
 * 课程报告详情响应：音频、本节内容、课堂图片、课程延展和课程设计
 */
public class ReportDetailResp {

    private int response_code;
    private String audio;
    private String core_notes;
    /**
     * The image list is returned as held, not copied, and is null when it was never set.
     */
    private List<String> class_images;
    private String extend_package;
    private String plan_diagram;

    public int getResponse_code() {
        return response_code;
    }

    public String getAudio() {
        return audio;
    }

    public String getCore_notes() {
        return core_notes;
    }

    public List<String> getClass_images() {
        return class_images;
    }

    public String getExtend_package() {
        return extend_package;
    }

    public String getPlan_diagram() {
        return plan_diagram;
    }
}
