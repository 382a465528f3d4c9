/*
 * Keeps one process-wide list of weakly held activities, so a purchase flow can later finish every
 * open page of a given class. Every method synchronizes on the single instance, and killActivity
 * also drops references whose activities were already collected.
 */
package com.mitevan.lib_course.coursecenter.model;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 购买流程中打开的页面（下单页、拼团详情页）；购买完成后按类关闭它们
 */
public class BuyActivityManager {

    /**
     * Created on the first getInstance call; the synchronized getter ensures only one instance is
     * made.
     */
    private static BuyActivityManager sInstance;

    private final List<WeakReference<Activity>> mActivities = new ArrayList<>();

    public static synchronized BuyActivityManager getInstance() {
        if (sInstance == null) {
            sInstance = new BuyActivityManager();
        }
        return sInstance;
    }

    /**
     * Duplicates are not checked. An activity added twice gets finish called once per entry.
     */
    public synchronized void addActivity(WeakReference<Activity> activity) {
        mActivities.add(activity);
    }

    /**
     * 关闭并移除该类的所有页面，已回收的引用一并移除
     */
    public synchronized void killActivity(Class<? extends Activity> cls) {
        Iterator<WeakReference<Activity>> iterator = mActivities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next().get();
            if (activity == null) {
                iterator.remove();
            } else if (activity.getClass() == cls) {
                activity.finish();
                iterator.remove();
            }
        }
    }
}
