// Stand-in for ActiveAndroid: opens and closes the one database that the models and queries use.
package com.activeandroid;

public final class ActiveAndroid {

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Configuration configuration) {
        Cache.initialize(configuration);
    }

    public static synchronized void dispose() {
        Cache.dispose();
    }
}
