// Stand-in for the GeTui push SDK: a push tag.
package com.igexin.sdk;

public class Tag {

    private String mName;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }
}
