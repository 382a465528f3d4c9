/*
 * Reads and writes the single `GlobalSetting` row with id 1 through ActiveAndroid queries. `save`
 * stores the latest notification id. `getGlobalSettingsResp` parses the cached JSON content with
 * Gson.
 */
package com.mitevan.quizbank.dao;

import com.activeandroid.query.Select;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.quizbank.model.db.GlobalSetting;
import com.mitevan.quizbank.model.netdata.globalsettings.GlobalSettingsResp;

/**
 * 本地数据库中的全局设置（一行）：最近一条已看过的通知，以及缓存的全局设置内容
 */
public class GlobalSettingDAO {

    /**
     * Always looks up id 1. A query failure is printed and treated the same as a missing row, so
     * callers see null.
     */
    private static GlobalSetting findById() {
        try {
            return new Select()
                    .from(GlobalSetting.class)
                    .where("Id = ?", 1)
                    .executeSingle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 记下最近一条通知的 id
     */
    public static void save(int latestNotify) {
        GlobalSetting globalSetting = findById();
        // When no row exists, a new one is created; only `latest_notify` is set on it, so
        // `content` starts empty.
        if (globalSetting == null)
            globalSetting = new GlobalSetting();
        globalSetting.latest_notify = latestNotify;
        globalSetting.save();
    }

    /**
     * 缓存的全局设置，没有缓存或解析不了时为 null
     */
    public static GlobalSettingsResp getGlobalSettingsResp() {
        GlobalSetting globalSetting = findById();
        if (globalSetting == null || globalSetting.content == null)
            return null;
        // Whatever `GsonManager` returns for content it cannot parse is passed straight to the
        // caller.
        return GsonManager.getModel(globalSetting.content, GlobalSettingsResp.class);
    }
}
