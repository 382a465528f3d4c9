/*
 * Holds one knowledge-tree node: progress counters and a list of child nodes of the same type, so
 * a whole tree nests to whatever depth the data has.
 */
package com.mitevan.quizbank.common.tree;

import java.util.ArrayList;

/**
 * 树节点数据 (知识点树的一个节点及其子节点)
 */
public class TreeRespBean {

    private int id;
    private String name;
    private int done;
    private int total;
    private int level;
    private int right;
    /**
     * A long, unlike the int counters beside it.
     */
    private long duration;
    /**
     * Children are the same type, so code walking the tree recurses through this list; it may be
     * null on a node that has none.
     */
    private ArrayList<TreeRespBean> childs;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getDone() {
        return done;
    }

    public int getTotal() {
        return total;
    }

    public int getLevel() {
        return level;
    }

    public int getRight() {
        return right;
    }

    public long getDuration() {
        return duration;
    }

    public ArrayList<TreeRespBean> getChilds() {
        return childs;
    }
}
