/*
 * Binary-search helpers over signal lists sorted by offset timestamp, which the selectors use to
 * turn a time window into index bounds and a bounded sublist. searchSignal0 finds the lower bound,
 * the first index whose timestamp is >= the key, and hands runs of equal timestamps to
 * findCloseValue. searchNearBySignal builds on the reverse-order variant to find the latest signal
 * at or before a time.
 */
package com.baijiayun.playback.signalanalysisengine.signal;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 信令相关工具
 */
public class SignalUtil {

    /**
     * 在list中找到timestamp的信令的index。
     * list需要按照timestamp升序排序。timestamp若不存在，返回若它存在而会得到的应当在的index。
     * 若timestamp不在整个list的timestamp范围之内，返回0或者list.size。
     *
     * @return 返回第一个timestamp <= 这个timestamp的index，若不存在返回0/逼近timestamp的index
     */
    public static int searchSignal(List<? extends Signal> list, int timestamp, boolean reverseOrder) {
        return searchSignal(list, 0, timestamp, reverseOrder);
    }

    /**
     * 在sortedList中找到timestamp的信令的index，会从startIndex开始找(不排除比startIndex更小的index)。
     * list需要按照timestamp升序排序，timestamp若不存在，返回若它存在而会得到的应当在的index。
     * 若timestamp不在整个list的timestamp范围之内，返回0或者list.size。
     *
     * @return 返回第一个timestamp <= 这个timestamp的index
     */
    public static int searchSignal(List<? extends Signal> sortedList, int startIndex, int timestamp, boolean reverseOrder) {
        return searchSignal0(sortedList, timestamp, startIndex, sortedList.size(), reverseOrder);
    }

    /**
     * @param low 最小索引
     * @param high 最大长度
     * @return 返回第一个timestamp <= 这个timestamp的index
     */
    private static int searchSignal0(List<? extends Signal> sortedList, int key, int low, int high, boolean reverseOrder) {
        // 可搜索的最大索引
        int searchableHigh = Math.min(sortedList.size() - 1, high - 1);
        while (low <= searchableHigh) {
            int mid = (low + searchableHigh) >>> 1;
            Signal midVal = sortedList.get(mid);

            if (midVal.getOffsetTimeStamp() > key) {
                searchableHigh = mid - 1;
            } else if (midVal.getOffsetTimeStamp() < key) {
                low = mid + 1;
            } else {
                return findCloseValue(sortedList, key, mid, reverseOrder);
            }
        }
        // When the key is absent, low is the insertion point: the first index with a larger
        // timestamp, or the list size when every timestamp is smaller.
        return low; // key not found.
    }

    /**
     *
     * @param key 目标信令timestamp
     * @param index 当前找到相同的信令的index
     * @return 最终index避免了相同信令在中间的误判
     */
    private static int findCloseValue(List<? extends Signal> sortedList, int key, int index, boolean reverseOrder) {
        // Forward order returns the first index of a run of equal timestamps. Reverse order
        // returns the index just past the run, or the last index if the run reaches the end.
        // Example: offsets [1,9,9,10] with key 9 give 1 forward and 3 in reverse.
        if (index == 0 && !reverseOrder) {
            return index;
        }
        // 避免找到相同的信号在中间的情况
        if (reverseOrder) {
            int lastIndex = sortedList.size() - 1;
            while (index < lastIndex && sortedList.get(index).getOffsetTimeStamp() == key) {
                index++;
            }
        } else {
            while (index >= 0 && sortedList.get(index).getOffsetTimeStamp() == key) {
                index--;
            }
            // The loop stops one position before the run, so step forward onto its first element.
            index++;
        }
        return index;
    }

    /**
     * Returns a view backed by list, not a copy. It is empty when the list is empty or start is
     * negative, after end, or past the last element; end is clamped to the size.
     */
    public static List<? extends Signal> subList(List<? extends Signal> list, int startIndex, int endIndex) {
        if (list == null || list.size() == 0) {
            return Collections.emptyList();
        }

        int start = startIndex;
        int end = endIndex;

        // 找不到对应信令
        if (start < 0) {
            return Collections.emptyList();
        }

        // 要开始的信令比指定timestamp时间大
        if (start > end) {
            return Collections.emptyList();
        }

        // 要开始的信令超出list范围
        if (start >= list.size()) {
            return Collections.emptyList();
        }

        if (end <= list.size()) {
            return list.subList(start, end);
        } else {
            return list.subList(start, list.size());
        }
    }

    /**
     * 在list中找到timestamp最逼近的信令，若找不到，则返回最逼近timestamp的index。
     */
    public static int searchNearBySignal(List<? extends Signal> list, int timestamp) {
        if (list == null) {
            return -1;
        }

        // 找到timestamp对应的list index
        int start = searchSignal(list, timestamp, true);

        // 找不到对应信令
        if (start <= 0) {
            return 0;
        }

        // 要开始的信令超出list范围
        if (start >= list.size()) {
            return list.size() - 1;
        }

        // Result: the last index with timestamp <= the given one, or 0 if there is none, even when
        // the first signal is later. Example: offsets [5,10,20] give 1 for both 12 and 10, 2 for
        // 25 and 0 for 3.
        while (start > 0 && list.get(start).getOffsetTimeStamp() > timestamp) {
            start--;
        }
        return start;
    }

    /**
     * Demo on ten signals with timestamps -1,-1,-1,1,9,9,10,12,19,19. Both bounds search for 20,
     * above every timestamp, so start and end are both 10 and the printed sublist is empty.
     */
    public static void main(String[] args) {
        List<Signal> signals = new ArrayList<>();

        JsonObject signal1 = new JsonObject();
        signal1.addProperty("key", "signal1");
        signals.add(new Signal(signal1, -1, "doc"));

        JsonObject signal2 = new JsonObject();
        signal2.addProperty("key", "signal2");
        signals.add(new Signal(signal2, -1, "doc"));

        JsonObject signal3 = new JsonObject();
        signal3.addProperty("key", "signal3");
        signals.add(new Signal(signal3, -1, "doc"));

        JsonObject signal4 = new JsonObject();
        signal4.addProperty("key", "signal4");
        signals.add(new Signal(signal4, 1, "doc"));

        JsonObject signal5 = new JsonObject();
        signal5.addProperty("key", "signal5");
        signals.add(new Signal(signal5, 9, "doc"));

        JsonObject signal6 = new JsonObject();
        signal6.addProperty("key", "signal6");
        signals.add(new Signal(signal6, 9, "doc"));

        JsonObject signal7 = new JsonObject();
        signal7.addProperty("key", "signal7");
        signals.add(new Signal(signal7, 10, "doc"));

        JsonObject signal8 = new JsonObject();
        signal8.addProperty("key", "signal8");
        signals.add(new Signal(signal8, 12, "doc"));

        JsonObject signal9 = new JsonObject();
        signal9.addProperty("key", "signal9");
        signals.add(new Signal(signal9, 19, "doc"));

        JsonObject signal10 = new JsonObject();
        signal10.addProperty("key", "signal10");
        signals.add(new Signal(signal10, 19, "doc"));

        int start = searchSignal(signals, 20, false);
        int end = searchSignal(signals, 20, false);

        List<? extends Signal> result = subList(signals, start, end);
        System.out.println("start " + start + ", end " + end);

        for (Signal signal : result) {
            System.out.println(signal.getSignal().toString());
        }
    }
}
