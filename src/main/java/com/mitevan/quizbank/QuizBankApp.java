/*
 * Runs once per process before any activity. It stores itself as the static instance, sets up
 * ContextUtil and the shared preferences, initialises the basic library, the login module and the
 * downloader, then opens the database for the logged-in user.
 */
package com.mitevan.quizbank;

import android.app.Application;
import android.content.Context;

import com.liulishuo.filedownloader.FileDownloader;
import com.mitevan.lib_basic.ContextUtil;
import com.mitevan.lib_basic.LibBasicManager;
import com.mitevan.lib_login.model.business.LoginModel;

/**
 * 应用入口：在任何页面之前初始化基础库、登录模块和当前用户的数据库
 */
public class QuizBankApp extends Application {

    private static QuizBankApp instance;

    public static QuizBankApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ContextUtil.init(this);
        Globals.sharedPreferences = getSharedPreferences("quizbank", Context.MODE_PRIVATE);

        // 个推在 LibBasicManager 中初始化，LoginModel.initCid 读取它的 cid
        LibBasicManager.init(this, false);
        LoginModel.init(this);
        // 试卷下载的保存目录（PathUtil）要用它的应用上下文
        FileDownloader.setup(this);

        // With no one logged in, DEFAULT_DB_NAME takes the place of the user id.
        String userId = LoginModel.isLogin() ? LoginModel.getUserId() : LoginModel.DEFAULT_DB_NAME;
        LoginModel.setDatabase(userId, this);
    }
}
