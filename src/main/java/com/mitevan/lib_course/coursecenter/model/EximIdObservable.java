/*
 * Holds one career id string and notifies Observers when it changes. setCareerId stores the id and
 * notifies at once. setCareerIdSilent only stores it, and setSilentChanged later notifies
 * observers about whatever is currently stored.
 */
package com.mitevan.lib_course.coursecenter.model;

import java.util.Observable;

public class EximIdObservable extends Observable {

    public String mCareerId;

    public String getCareerId() {
        return mCareerId;
    }

    public void setCareerId(String careerId) {
        setChanged();
        mCareerId = careerId;
        notifyObservers();
    }

    public void setCareerIdSilent(String careerId) {
        mCareerId = careerId;
    }

    public void setSilentChanged() {
        setChanged();
        notifyObservers();
    }
}
