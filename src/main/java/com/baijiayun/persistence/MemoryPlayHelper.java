/*
 * Keeps an ordered list of play records, oldest first, in memory and saves the whole list through
 * SharedPrefManager under one key after each change. A single lazily created instance holds the
 * list. One of the init methods must run before any call that changes the list or before
 * setEnable(true), because they all use the preference manager. While disabled, add, update,
 * remove, removeAll and get return at once, and get returns null. Records that are nearly
 * finished, with duration minus pos at most lastN, are dropped instead of kept.
 */
package com.baijiayun.persistence;

import android.content.Context;

import com.baijiayun.persistence.model.PlayRecord;

import java.util.LinkedList;

public class MemoryPlayHelper {

    private static MemoryPlayHelper mInstance;
    private boolean enable;
    /**
     * Ordered from oldest to most recently added. The contains, remove and indexOf calls match
     * records by PlayRecord equality.
     */
    private LinkedList<PlayRecord> itemList = new LinkedList<>();
    private static final String MEMORY_PLAY_KEY = "MEMORY_PLAY";
    private static final String MEMORY_PLAY_CONFIG = "bjplayer_memory_play";

    private int maxNum = 100;
    /**
     * Uses the same units as a record's duration and pos. Any record with duration - pos <= lastN
     * counts as finished.
     */
    private int lastN = 5;
    private int saveInterval = 5;

    private SharedPrefManager sharedPreferenceManager;
    private boolean hasInit = false;

    private MemoryPlayHelper() {
    }

    public static MemoryPlayHelper getInstance() {
        if (mInstance == null) {
            mInstance = new MemoryPlayHelper();
        }
        return mInstance;
    }

    @Deprecated
    public void init(Context context, boolean enable) {
        init(context, MEMORY_PLAY_CONFIG, enable);
    }

    /**
     * Runs once: after the first call, later calls return at once even if they pass a different
     * enable value. It always uses the default config name.
     */
    public void initInternal(Context context, boolean enable) {
        if (hasInit) {
            return;
        }
        sharedPreferenceManager = new SharedPrefManager(context, MEMORY_PLAY_CONFIG);
        this.enable = enable;
        if (enable) {
            initData();
        }
        hasInit = true;
    }

    @Deprecated
    public void init(Context context, String configName, boolean enable) {
        sharedPreferenceManager = new SharedPrefManager(context, configName);
        this.enable = enable;
        if (enable) {
            initData();
        }
    }

    private void initData() {
        itemList.clear();
        // The loaded list replaces the current one. A null result leaves the list empty, because
        // it was just cleared.
        LinkedList<PlayRecord> items = sharedPreferenceManager.load(MEMORY_PLAY_KEY, PlayRecord.class);
        if (null == items)
            return;
        itemList = items;
    }

    public void add(PlayRecord item) {
        if (!enable)
            return;
        if (null == item)
            return;
        if (itemList.contains(item)) {
            itemList.remove(item);
            addLast(item);
        } else {
            // With maxNum 100 and 100 records, a new record removes the head, the least recently
            // added record, and is then appended, so the size stays at 100.
            if (itemList.size() >= maxNum) {
                itemList.removeFirst();
                addLast(item);
            } else {
                addLast(item);
            }
        }
        sharedPreferenceManager.save(MEMORY_PLAY_KEY, itemList);
    }

    private void addLast(PlayRecord item) {
        itemList.addLast(item);
    }

    public void update(PlayRecord item) {
        if (!enable)
            return;
        if (null == item)
            return;
        // With duration 100 and lastN 5: at pos 90, 10 remain, so an unlisted record is added; at
        // pos 97, 3 remain, so it is removed. A listed record with more than lastN left keeps its
        // place and the list is saved again.
        if (!itemList.contains(item) && item.duration - item.pos > lastN) {
            add(item);
            return;
        }
        if (item.duration - item.pos <= lastN) {
            remove(item);
            return;
        }
        sharedPreferenceManager.save(MEMORY_PLAY_KEY, itemList);
    }

    public void remove(PlayRecord item) {
        if (!enable)
            return;
        if (null == item)
            return;
        if (!itemList.contains(item)) {
            return;
        }
        itemList.remove(item);
        itemList.remove(item);
        sharedPreferenceManager.save(MEMORY_PLAY_KEY, itemList);
    }

    public void removeAll() {
        if (!enable)
            return;
        itemList.clear();
        sharedPreferenceManager.save(MEMORY_PLAY_KEY, itemList);
    }

    /**
     * Returns the stored element equal to the argument. That element can be a different instance
     * from the one passed in.
     */
    public PlayRecord get(PlayRecord item) {
        if (!enable)
            return null;
        if (!itemList.contains(item))
            return null;
        int index = itemList.indexOf(item);
        if (index < 0)
            return null;
        else if (index >= itemList.size())
            return null;
        return itemList.get(index);
    }

    private void test() {
        for (int i = 0; i < 100; i++)
            itemList.add(new PlayRecord(i * 1000, i * 10, 100));
        sharedPreferenceManager.save(MEMORY_PLAY_KEY, itemList);
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * Reloads the persisted list only when switching from disabled to enabled.
     */
    public void setEnable(boolean enable) {
        if (enable && !this.enable) {
            initData();
        }
        this.enable = enable;
    }

    /**
     * Sets lastN despite the method's name. The new value only affects later update calls.
     */
    public void removeLogWithTime(int lastN) {
        this.lastN = lastN;
    }

    public int getRemoveLogWithTime() {
        return this.lastN;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public int getSaveInterval() {
        return saveInterval;
    }

    public void setSaveInterval(int saveInterval) {
        this.saveInterval = saveInterval;
    }
}
