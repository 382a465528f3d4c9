/*
 * Holds the selected career id for observers. setCareerId stores and notifies at once, while
 * setCareerIdSilent stores quietly so that a later setSilentChanged announces it.
 */
package com.mitevan.quizbank.common.estimatescore.bean;

import java.util.Observable;

/**
 * CareerChoiceActivity 的被观察者. 通知 View 更新职类显示
 */
public class CareerIdObservable extends Observable {

    public String mCareerId;

    public String getCareerId() {
        return mCareerId;
    }

    public void setCareerId(String mCareerId) {
        // Without setChanged, notifyObservers in java.util.Observable does nothing.
        setChanged();
        this.mCareerId = mCareerId;
        notifyObservers();
    }

    public void setCareerIdSilent(String id) {
        mCareerId = id;
    }

    public void setSilentChanged() {
        setChanged();
        notifyObservers();
    }
}
