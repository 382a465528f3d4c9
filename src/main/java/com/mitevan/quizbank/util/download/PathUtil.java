/*
 * Builds the folders used for downloaded courses and exam papers from the default save root and
 * the logged-in user's data. Exam paths take the form root/quizBank/exam/userId/examCategory/sub/.
 * The sub-folder comes from the login sub-category in the no-argument overload, or from a mapped
 * category name in the other. The isFileExists overloads check a folder plus name, or a full path.
 */
package com.mitevan.quizbank.util.download;

import android.text.TextUtils;

import com.mitevan.lib_login.model.business.LoginModel;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;

/**
 * 试卷下载路径处理类
 */

public class PathUtil {

    /**
     * 获取课程下载路径
     *
     * @param courseId 课程id
     * @param lessonId 课时id
     */
    public static String getCourseFilePath(int courseId, int lessonId) {
        // Layout: root/quizBank/course/userId/courseId/lessonId/, with the root from
        // FileDownloadUtils.getDefaultSaveRootPath().
        return FileDownloadUtils.getDefaultSaveRootPath() + "/quizBank/course/" +
                LoginModel.getUserId() + "/" + courseId + "/" +
                lessonId + "/";
    }

    /**
     * 获取当前考试分类的试卷下载路径
     */
    public static String getExamFilePath() {

        String currentCategory = LoginModel.getExamCategory();

        StringBuilder path = new StringBuilder();
        path.append(FileDownloadUtils.getDefaultSaveRootPath())
                .append("/quizBank/exam/")
                .append(LoginModel.getUserId())
                .append("/")
                .append(LoginModel.getExamCategory()).append("/");

        // Example: current category "gwy_study" with a written category containing "gwy_study_bid"
        // gives .../gwy_study/gwy_study_bid/. When nothing matches, no sub-folder is added and the
        // path ends in two slashes.
        if ("gwy_study".equals(currentCategory)) {
            if (LoginModel.getWrittenExamCategory().contains("gwy_study_bid")) {
                path.append("gwy_study_bid");
            } else if (LoginModel.getWrittenExamCategory().contains("gwy_study_measure")) {
                path.append("gwy_study_measure");
            }
        } else if ("sydw_study".equals(currentCategory)) {
            path.append(LoginModel.getSYDWExamCategory());
        } else if ("new_study".equals(currentCategory)) {
            path.append(LoginModel.getNewExamCategory());
        }

        return path.append("/").toString();
    }

    public static String getExamFilePath(String category) {
        StringBuilder path = new StringBuilder();

        path.append(FileDownloadUtils.getDefaultSaveRootPath())
                .append("/quizBank/exam/")
                .append(LoginModel.getUserId())
                .append("/")
                .append(LoginModel.getExamCategory())
                .append("/");

        // Several names share one folder, for example "招警" and "公检法招警" both map to 公检法招警. "行测" and
        // "申论" map to the gwy_study_measure and gwy_study_bid folders used by the no-argument
        // overload. Any other name adds no sub-folder.
        if ("公基".equals(category) || "职测".equals(category)
                || "综合应用".equals(category) || "军队文职".equals(category)) {
            path.append(category);
        } else if ("招警".equals(category) || "公检法招警".equals(category)) {
            path.append("公检法招警");
        } else if ("法检".equals(category) || "公检法法检".equals(category)) {
            path.append("公检法法检");
        } else if ("行测".equals(category)) {
            path.append("gwy_study_measure");
        } else if ("申论".equals(category)) {
            path.append("gwy_study_bid");
        }

        return path.append("/").toString();
    }

    /**
     * 判断试卷是否已下载
     *
     * @param path     文件目录路径
     * @param fileName 文件名称
     * @return 返回boolean
     */
    public static boolean isFileExists(String path, String fileName) {
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(path)) {
            return false;
        }

        // Slashes are stripped from the name and it is joined without a separator, so path must
        // end with '/', as this class's paths do. Example: ".../a/" plus "x/y.pdf" gives
        // ".../a/xy.pdf".
        String filePathName = path + fileName.replace("/", "");
        File file = new File(filePathName);
        return file.exists();
    }

    /**
     * 判断试卷是否已下载
     *
     * @param fileUrl 文件的路径
     * @return 返回boolean
     */
    public static boolean isFileExists(String fileUrl) {
        if (TextUtils.isEmpty(fileUrl)) {
            return false;
        }
        // fileUrl is used directly as a full file path.
        File file = new File(fileUrl);
        return file.exists();
    }

}
