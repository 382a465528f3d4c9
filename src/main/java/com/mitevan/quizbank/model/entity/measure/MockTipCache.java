/*
 * Plain bean for one cached mock entry, which the tip cache models turn into JSON. In lists, two
 * entries count as the same only when their mockId matches, through equals. Times are kept as
 * strings and parsed when they are checked; showNew and showToday start as false.
 */
package com.mitevan.quizbank.model.entity.measure;

import android.text.TextUtils;

public class MockTipCache {

    private String mockId;
    private String mockStartTime;
    private String mockEndTime;
    private boolean showNew = false;
    private boolean showToday = false;

    /**
     * 通过mockId判断是否重复
     */
    @Override
    public boolean equals(Object object) {
        // An entry with a null or empty id equals nothing, so using it as the argument of contains
        // finds nothing. Otherwise the argument is cast to MockTipCache and the two ids are
        // compared.
        if (TextUtils.isEmpty(mockId)) {
            return false;
        } else {
            return mockId.equals(((MockTipCache) object).getMockId());
        }
    }

    public String getMockEndTime() {
        return mockEndTime;
    }

    public String getMockId() {
        return mockId;
    }

    public String getMockStartTime() {
        return mockStartTime;
    }

    public boolean isShowNew() {
        return showNew;
    }

    public boolean isShowToday() {
        return showToday;
    }

    public void setMockEndTime(String mockEndTime) {
        this.mockEndTime = mockEndTime;
    }

    public void setMockId(String mockId) {
        this.mockId = mockId;
    }

    public void setMockStartTime(String mockStartTime) {
        this.mockStartTime = mockStartTime;
    }

    public void setShowNew(boolean showNew) {
        this.showNew = showNew;
    }

    public void setShowToday(boolean showToday) {
        this.showToday = showToday;
    }
}
