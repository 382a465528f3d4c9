// Stand-in for the 多贝云 lesson SDK (com.lanberio): the SDK's process-wide facts (the host app's package and version, memory in use).
package com.lanberio.common;

public class DBYHelper {

    /** The host app's package name and version name, set by whoever starts the SDK. */
    public static String packagename;
    public static String mVersionName;

    private static final DBYHelper INSTANCE = new DBYHelper();

    public static DBYHelper getInstance() {
        return INSTANCE;
    }

    /** Memory the Java heap uses now, in KB. */
    public int getMemUsed() {
        Runtime runtime = Runtime.getRuntime();
        return (int) ((runtime.totalMemory() - runtime.freeMemory()) / 1024);
    }
}
