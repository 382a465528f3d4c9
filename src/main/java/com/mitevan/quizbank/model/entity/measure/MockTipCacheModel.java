/*
 * Keeps a JSON list of mock ids per exam category in shared preferences, matches it to the ids the
 * server sends, and works out which tip to show. compareSysData must run first: it loads the list
 * into the static field, adds and drops ids, and returns 0, 1 or 2. fillStartEndTime then copies
 * start and end times from the server's mock list, and setAllShowSts marks every entry as shown.
 * Both act only on the static list that compareSysData loaded.
 */
package com.mitevan.quizbank.model.entity.measure;

import android.text.TextUtils;

import com.mitevan.lib_basic.SharedUtil;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.quizbank.model.netdata.mock.MockPreResp;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

public class MockTipCacheModel {

    /**
     * The exam category from LoginModel is appended to this prefix, so each category keeps its own
     * stored list.
     */
    private static final String MOCK_DATA_CACHE = "mock_data_cache";

    /**
     * Loaded lazily by compareSysData; until then fillStartEndTime and setAllShowSts return
     * without doing anything.
     */
    private static List<MockTipCache> localMockList;
    private static int type;

    /**
     * Return codes of compareSysData: 1 means a mock is running now, 2 means an entry is not yet
     * marked shown, 0 means neither.
     */
    private static int MOCK_TIP_TYPE_SHOW_TODAY = 1;
    private static int MOCK_TIP_TYPE_SHOW_NEW = 2;
    private static int MOCK_TIP_TYPE_NONE = 0;

    /**
     * 服务器数据与缓存做对比
     * <p>
     * 1.全集内存在但服务器数据中不存在的数据删除
     * 2.服务器数据但在全集中不存在的数据添加
     */
    @SuppressWarnings("all")
    public static int compareSysData(String[] mockIds) {

        if (null == localMockList) {
            localMockList = getLocalMockList();
        }

        // Ids are wrapped so that list lookups use MockTipCache's id-based equals. The array is
        // walked from the end, so ["B","C"] gives [C, B].
        List<MockTipCache> tempSysMoclList = new ArrayList<>();
        for (int i = mockIds.length; i > 0; i--) {
            MockTipCache tempCache = new MockTipCache();
            tempCache.setMockId(mockIds[i - 1]);
            tempSysMoclList.add(tempCache);
        }

        boolean isChangeLocalMockList = false;

        // An empty cache takes every server id as is, and the change flag stays false, so nothing
        // is saved in this call.
        if (0 == localMockList.size()) {
            localMockList.addAll(tempSysMoclList);
        } else {
            // Example: local [A, B] and server [C, B]; C is appended, giving [A, B, C], and the
            // loop below then removes A, leaving [B, C].
            if (!localMockList.containsAll(tempSysMoclList)) { // 判断Local中是否没有Sys数据
                for (MockTipCache cache : tempSysMoclList) {
                    if (!localMockList.contains(cache)) {
                        localMockList.add(cache); // 不存在的添加
                    }
                }
                isChangeLocalMockList = true;
            }


            // Removing through the iterator keeps the walk valid while entries are deleted.
            ListIterator<MockTipCache> iterator = localMockList.listIterator();
            while (iterator.hasNext()) {
                if (!tempSysMoclList.contains(iterator.next())) { // 判断是否有多数据
                    iterator.remove();
                }
                isChangeLocalMockList = true;
            }
        }


        if (isChangeLocalMockList) { // 判断是否修改过localMockList
            saveLocalMockList(localMockList);
        }

        // The first entry whose window contains now sets 1 and stops the scan; otherwise any entry
        // not marked shown sets 2. Entries that come new from the server have no times, so they
        // can only give 2 until fillStartEndTime fills them.
        type = MOCK_TIP_TYPE_NONE;
        for (MockTipCache mockCache : localMockList) {
            String startTime = mockCache.getMockStartTime();
            String endTime = mockCache.getMockEndTime();

            Date startDate = Utils.stringToDate(startTime);
            Date endDate = Utils.stringToDate(endTime);

            if (isEffectiveDate(new Date(), startDate, endDate)) { // 首先判断是不是在模考期间
                type = MOCK_TIP_TYPE_SHOW_TODAY;
                break;
            } else if (!mockCache.isShowNew()) { // 然后判断是不是新出的模考
                type = MOCK_TIP_TYPE_SHOW_NEW;
                continue;
            }
        }

        return type;
    }


    /**
     * Each cached entry takes the start and end time of every server bean whose mock_id, as a
     * string, equals its id. If several beans match, the last one's times stay. The list is saved
     * only if there was a match.
     */
    public static void fillStartEndTime(List<MockPreResp.MockListBean> sysMockList) {
        if (null == localMockList || null == sysMockList)
            return;

        boolean isChange = false;

        for (int i = localMockList.size() - 1; i >= 0; i--) { // 倒序遍历
            MockTipCache mockTipCache = localMockList.get(i);
            String mockId = mockTipCache.getMockId();

            for (MockPreResp.MockListBean bean : sysMockList) {
                String mockStartTime = bean.getStart_time();
                String mockEndTime = bean.getEnd_time();
                String sysMockId = String.valueOf(bean.getMock_id());
                if (null != mockId && mockId.equals(sysMockId)) {
                    mockTipCache.setMockStartTime(mockStartTime);
                    mockTipCache.setMockEndTime(mockEndTime);

                    isChange = true;
                }
            }
        }

        if (isChange) {
            saveLocalMockList(localMockList);
        }
    }


    /**
     * Also sets the static field. If nothing is stored or parsing gives null, an empty list is
     * used so callers can add to it.
     */
    private static List<MockTipCache> getLocalMockList() {
        String localJson = SharedUtil.getString(MOCK_DATA_CACHE + LoginModel.getExamCategory());
        if (!TextUtils.isEmpty(localJson)) {
            localMockList = GsonManager.getModel(localJson, new TypeToken<List<MockTipCache>>() {
            }.getType());
        }

        if (null == localMockList) {
            localMockList = new ArrayList<>();
        }

        return localMockList;
    }

    /**
     * 保存localMockList
     */
    private static void saveLocalMockList(List<MockTipCache> localMockList) {
        String localListJson = GsonManager.modelToString(localMockList);
        SharedUtil.putData(MOCK_DATA_CACHE + LoginModel.getExamCategory(), localListJson);
    }

    /**
     * 判断今日时间是否在模考时间内
     *
     * @param curDate   当前时间
     * @param startDate 模考的开始时间
     * @param endDate   模考的结束时间
     */
    private static boolean isEffectiveDate(Date curDate, Date startDate, Date endDate) {
        if (curDate == null || startDate == null || endDate == null) {
            return false;
        }

        // Hitting the start or end millisecond exactly counts as inside; otherwise now must be
        // strictly between them, e.g. 10:00 against 09:00 to 11:00 gives true.
        if (curDate.getTime() == startDate.getTime()
                || curDate.getTime() == endDate.getTime()) {
            return true;
        }

        Calendar date = Calendar.getInstance();
        date.setTime(curDate);

        Calendar begin = Calendar.getInstance();
        begin.setTime(startDate);

        Calendar end = Calendar.getInstance();
        end.setTime(endDate);

        return date.after(begin) && date.before(end);
    }

    /**
     * The flag changes in memory only; it is stored the next time compareSysData or
     * fillStartEndTime saves the list.
     */
    public static void setAllShowSts() {
        if (localMockList == null) return;
        for (int i = localMockList.size() - 1; i >= 0; i--) {
            MockTipCache tipCache = localMockList.get(i);
            tipCache.setShowNew(true);
        }
    }
}
