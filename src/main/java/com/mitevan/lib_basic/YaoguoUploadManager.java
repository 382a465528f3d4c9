/*
 * Provides a static `init` for file uploads whose body is empty, so calling it returns at once.
 */
package com.mitevan.lib_basic;

/**
 * 文件上传服务。上传服务不在，初始化不做事
 */
public class YaoguoUploadManager {

    public static void init() {
    }
}
