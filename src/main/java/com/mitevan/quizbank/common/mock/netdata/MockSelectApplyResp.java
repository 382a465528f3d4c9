/*
 * Parsed reply of the channel query: a response_code, two texts and a list of ChannelBean.
 * MockSelectApplyModel reads it only when response_code is 1. It then takes not_find_text as the
 * bottom tip, search_text as the hint, and channel_list as its select or search list.
 */
package com.mitevan.quizbank.common.mock.netdata;

import java.util.List;

public class MockSelectApplyResp {

    private int response_code;
    private String not_find_text;
    private String search_text;
    /**
     * Unlike the text getters, getChannel_list gives no empty fallback and can return null.
     */
    private List<ChannelBean> channel_list;

    public List<ChannelBean> getChannel_list() {
        return channel_list;
    }

    public String getNot_find_text() {
        return not_find_text == null ? "" : not_find_text;
    }

    public int getResponse_code() {
        return response_code;
    }
    public String getSearch_text() {
        return search_text == null ? "" : search_text;
    }

    public void setChannel_list(List<ChannelBean> channel_list) {
        this.channel_list = channel_list;
    }
    public void setNot_find_text(String not_find_text) {
        this.not_find_text = not_find_text;
    }
    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }
    public void setSearch_text(String search_text) {
        this.search_text = search_text;
    }
    /**
     * One selectable channel. getName returns "" for a missing name, which is what lets
     * MockSelectApplyModel.getChannelId call equals on it directly.
     */
    public class ChannelBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
