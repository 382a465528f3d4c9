/*
 * Pairs a downloaded paper file with a checkbox flag used while the cache list is in delete mode.
 */
package com.mitevan.quizbank.common.measure.netdata;

import java.io.File;

/**
 * 一份已下载的试卷文件，以及它在删除模式下是否被选中
 */
public class PaperCacheBean {

    private File file;
    /**
     * Defaults to false and is only changed through the setter, so a new item starts unselected.
     */
    private boolean selectDel;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public boolean isSelectDel() {
        return selectDel;
    }

    public void setSelectDel(boolean selectDel) {
        this.selectDel = selectDel;
    }
}
