/*
 * Builds a File from the path and hands it to the shared delete helper.
 */
package com.mitevan.lib_course.lanberio.utils;

import com.mitevan.lib_basic.Utils;

import java.io.File;

public class FileUtil {

    /**
     * 删除文件，目录连同其中内容一起删除
     */
    public static void deleteFile(String path) {
        Utils.deleteFile(new File(path));
    }
}
