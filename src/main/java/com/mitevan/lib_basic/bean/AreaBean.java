package com.mitevan.lib_basic.bean;

/**
 * One area of the category reply. It is handed on as JSON and read back as an exam info (id,
 * name).
 */
public class AreaBean {

    private int id;
    private String name;
}
