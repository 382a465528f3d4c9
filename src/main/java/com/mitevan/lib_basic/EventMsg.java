/*
 * EventBus payload whose code is fixed at construction; its id is set afterwards through a
 * chainable setter and defaults to 0.
 */
package com.mitevan.lib_basic;

/**
 * EventBus消息：code区分事件，id带上相关的数据id
 */
public class EventMsg {

    private int code;
    private int id;

    public EventMsg(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public int getId() {
        return id;
    }

    public EventMsg setId(int id) {
        this.id = id;
        return this;
    }
}
