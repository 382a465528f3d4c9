// Stand-in for the 多贝云 lesson SDK (com.lanberio): the slides of a recorded lesson: the current presentation and its pages.
package com.lanberio.bean;

public class PPTBean {

    private String uuid;
    private int totalPage;
    private int currentPage;

    public PPTBean(String uuid, int totalPage, int currentPage) {
        this.uuid = uuid;
        this.totalPage = totalPage;
        this.currentPage = currentPage;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }
}
