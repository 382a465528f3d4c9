package com.valsafen.dbysdk;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.valsafen.dbysdk";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 20621;
    public static final String VERSION_NAME = "_2.6.2.1";
    public static final String BUILD_TIME = "20200617182909";
    public static final String GIT_COMMIT = "91a2433b5e9adbc2e51f8966d4aac2f8b91ca1d0";
    public static final boolean DEBUG_LOG = false;
}
