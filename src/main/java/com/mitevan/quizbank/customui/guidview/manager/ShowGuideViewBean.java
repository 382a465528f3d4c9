/*
 * Plain data holder for one guide entry: its type, container id, target view, mask opacity and
 * component list. It has no logic. Getters return the stored objects as they are, so the list is
 * shared with whoever set it.
 */
package com.mitevan.quizbank.customui.guidview.manager;

import android.view.View;

import com.mitevan.quizbank.customui.guidview.basic.Component;

import java.util.List;

/**
 * ShowGuideViewManager 排队显示的一个引导
 */
public class ShowGuideViewBean {

    private String type;
    private int containerId;
    private View targetView;
    /**
     * Stored without any range check.
     */
    private int alpha;
    private List<Component> componentList;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public View getTargetView() {
        return targetView;
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public List<Component> getComponentList() {
        return componentList;
    }

    public void setComponentList(List<Component> componentList) {
        this.componentList = componentList;
    }
}
