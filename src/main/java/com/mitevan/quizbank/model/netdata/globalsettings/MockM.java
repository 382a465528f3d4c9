/*
 * Holds a name string and a type string, exposed through getters only.
 */
package com.mitevan.quizbank.model.netdata.globalsettings;

public class MockM {

    String name;
    String type;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
