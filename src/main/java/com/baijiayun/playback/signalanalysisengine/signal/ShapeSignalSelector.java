/*
 * Turns shape messages from the playback stream into ShapeSignal objects kept in one list in
 * arrival order, which slice binary-searches by offset timestamp, so messages are expected in
 * ascending time order. doSelector is the only writer. On low-memory devices (shapeAddPrefer),
 * shape_append messages wait in a side buffer until an update, a delete or a new shape id releases
 * them. getAllShapes reads one document page's window through the forward-moving cursor from
 * SignalSelector. getAllShapesExcludeUselessShape resets that cursor, then drops what precedes the
 * last clear, deleted shapes and appends repeated by a later add.
 */
package com.baijiayun.playback.signalanalysisengine.signal;

import android.os.Build;
import android.text.TextUtils;

import com.baijiayun.playback.signalanalysisengine.SAELogger;
import com.baijiayun.playback.signalanalysisengine.signal.SignalSelector;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 获取画笔、图形信息
 */
public class ShapeSignalSelector extends SignalSelector {
    private final static String LP_ROOM_SERVER_SHAPE_ADD = "shape_add";
    private final static String LP_ROOM_SERVER_SHAPE_UPDATE = "shape_update";
    private final static String LP_ROOM_SERVER_SHAPE_APPEND = "shape_append";
    private final static String LP_ROOM_SERVER_SHAPE_DEL = "shape_del";
    private final static String LP_ROOM_SERVER_SHAPE_LASER = "shape_laser";

    /**
     * Signals visible to slice. They are appended in the order doSelector receives them and never
     * reordered.
     */
    private List<ShapeSignal> shapeSignals = new ArrayList<>();
    /**
     * Appends held back in shapeAddPrefer mode. slice and the getters cannot see them until they
     * are moved into shapeSignals.
     */
    private List<ShapeSignal> shapeAppendSignals = new ArrayList<>();

    private String currentShapeId; // 当前处理的图形id
    private static final int MAX_MEMORY_MB = 192;

    // 系统版本不高于LOLLIPOP或最大可用内存不超过MAX_MEMORY_MB时为true
    private boolean shapeAddPrefer;

    public ShapeSignalSelector() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // maxMemory is in bytes, so dividing by 1 << 20 gives megabytes. A 256 MB heap yields
            // 256.0, which is above 192 and leaves shapeAddPrefer false; a 192 MB heap makes it
            // true.
            float maxMemory = (float) (Runtime.getRuntime().maxMemory() * 1.0 / (1 << 20));
            shapeAddPrefer = maxMemory <= MAX_MEMORY_MB;
        } else {
            shapeAddPrefer = true;
        }
    }

    /**
     * Returns null when the message has no shape object, and doSelector then returns false.
     * doc_id, page, shape.id and shape.number are read without checks, so a shape message lacking
     * one of them throws. index is optional and is left unset when absent.
     */
    private ShapeSignal constructShapeSignal(String type, int orgTimestamp, int offsetTimestamp, JsonObject object) {
        if (!object.has("shape")) {
            return null;
        }
        ShapeSignal shapeSignal = new ShapeSignal(object, orgTimestamp, type, offsetTimestamp);
        shapeSignal.setDocId(object.get("doc_id").getAsString());
        shapeSignal.setPage(object.get("page").getAsInt());

        JsonObject shape = object.get("shape").getAsJsonObject();
        shapeSignal.setShapeId(shape.get("id").getAsString());
        if (shape.has("index")) {
            shapeSignal.setIndex(shape.get("index").getAsInt());
        }
        shapeSignal.setNumber(shape.get("number").getAsString());
        return shapeSignal;
    }

    /**
     * 处理shape_append与shape_add重复的问题
     */
    private List<ShapeSignal> handleRedundantShapeAppend(List<ShapeSignal> signals) {
        // Works on a copy so the loop can keep indexing the original. For each shape_add it
        // removes the appends between the previous add and itself that share its number. Example:
        // [append n1, append n2, add n1, append n1] becomes [append n2, add n1, append n1],
        // because the last append has no later add.
        List<ShapeSignal> result = new ArrayList<>(signals);
        int preShapeAddIndex = -1;
        for (int i = 0; i < signals.size(); i++) {
            if (LP_ROOM_SERVER_SHAPE_ADD.equals(signals.get(i).getMessageType())) {
                for (int j = preShapeAddIndex + 1; j < i; j++) {
                    if (LP_ROOM_SERVER_SHAPE_APPEND.equals(signals.get(j).getMessageType()) && signals.get(i).getNumber().equals(signals.get(j).getNumber())) {
                        result.remove(signals.get(j));
                    }
                }
                preShapeAddIndex = i;
            }

        }
        return result;
    }

    /**
     * 处理删除掉不需要的图形问题
     */
    private List<ShapeSignal> handleShapeDel(List<ShapeSignal> signals) {
        for (int i = 0; i < signals.size(); i++) {
            ShapeSignal signal = signals.get(i);
            // Only a delete that names shapes is handled here; one with a null or empty id is a
            // clear and stays in place. Its id may list several shapes separated by commas, e.g.
            // "a,b".
            if (LP_ROOM_SERVER_SHAPE_DEL.equals(signal.getMessageType()) && signal.getShapeId() != null && !signal.getShapeId().equals("")) {
                List<String> shapeIdList = Arrays.asList(signal.getShapeId().split(","));
                List<ShapeSignal> result = new ArrayList<>(signals);
                result.remove(signal);
                // Only signals before the delete are dropped, so a shape drawn later with the same
                // id survives.
                for (int j = 0; j < i; j++) {
                    ShapeSignal removeSignal = signals.get(j);
                    if (shapeIdList.contains(removeSignal.getShapeId())) {
                        result.remove(removeSignal);
                    }
                }
                // The delete itself was removed, so recursing on the shorter list finds the next
                // targeted delete. The recursion goes one level per such delete and ends when none
                // remains.
                return handleShapeDel(result);
            }
        }
        return signals;
    }

    @Override
    public void clear() {
        shapeSignals.clear();
        shapeAppendSignals.clear();
        currentShapeId = "";
    }

    private void flushShapeAppendSignals() {
        // Called before an update or delete is stored, so the buffered appends land ahead of it
        // and shapeSignals keeps arrival order.
        shapeSignals.addAll(shapeAppendSignals);
        shapeAppendSignals.clear();
        currentShapeId = "";
    }

    /**
     *
     * @param type 消息类型
     * @param orgTimestamp 当前信令的相对时间
     * @param object 信令内容
     */
    @Override
    public boolean doSelector(String type, int orgTimestamp, JsonObject object) {
        int offsetTimestamp = -1001;
        if (object.has("offset_timestamp_ms")) {
            offsetTimestamp = object.get("offset_timestamp_ms").getAsInt();
        }

        ShapeSignal shapeSignal;
        switch (type) {
            case LP_ROOM_SERVER_SHAPE_ADD:
            case LP_ROOM_SERVER_SHAPE_APPEND:
                shapeSignal = constructShapeSignal(type, orgTimestamp, offsetTimestamp, object);
                // In this mode a shape_append is buffered under its shape id. The buffer reaches
                // shapeSignals only when an append with a different id, an update or a delete
                // arrives. A shape_add clears the buffer without writing it, and only the add is stored.
                if (shapeAddPrefer && shapeSignal != null) {
                    if (LP_ROOM_SERVER_SHAPE_APPEND.equals(type)) {
                        if (!TextUtils.isEmpty(currentShapeId) && !currentShapeId.equals(shapeSignal.getShapeId())) {
                            // 图形id变化时，将缓存的shape_append写入
                            shapeSignals.addAll(shapeAppendSignals);
                            shapeAppendSignals.clear();
                            shapeAppendSignals.add(shapeSignal);
                            currentShapeId = shapeSignal.getShapeId();
                        } else {
                            shapeAppendSignals.add(shapeSignal);
                            currentShapeId = shapeSignal.getShapeId();
                        }
                    } else {
                        shapeAppendSignals.clear();
                        currentShapeId = "";
                        shapeSignals.add(shapeSignal); // shape_add
                        SAELogger.log("shape shapeAdd" + shapeSignal.getShapeId());
                    }
                } else {
                    if (shapeSignal != null) {
                        shapeSignals.add(shapeSignal);
                    }
                }
                return shapeSignal != null;
            case LP_ROOM_SERVER_SHAPE_UPDATE:
                flushShapeAppendSignals();
                // Unlike adds, updates are stored without checking for a shape object and without
                // setting a shape id.
                shapeSignal = new ShapeSignal(object, orgTimestamp, type, offsetTimestamp);
                shapeSignal.setDocId(object.get("doc_id").getAsString());
                shapeSignal.setPage(object.get("page").getAsInt());
                shapeSignals.add(shapeSignal);
                return true;
            case LP_ROOM_SERVER_SHAPE_DEL:
                flushShapeAppendSignals();
                shapeSignal = new ShapeSignal(object, orgTimestamp, type, offsetTimestamp);
                shapeSignal.setDocId(object.get("doc_id").getAsString());
                shapeSignal.setPage(object.get("page").getAsInt());
                // A missing or JSON-null shape_id leaves the id null, which
                // getAllShapesExcludeUselessShape treats as a clear of the page.
                shapeSignal.setShapeId(object.has("shape_id") && !object.get("shape_id").isJsonNull() ? object.get("shape_id").getAsString() : null);
                shapeSignals.add(shapeSignal);
                return true;
            case LP_ROOM_SERVER_SHAPE_LASER:
                // 这个不用处理
                break;
        }
        return false;
    }

    /**
     * 获取指定文档页在时间段内的图形信号。
     */
    public List<? extends Signal> getAllShapes(String docId, int page, int start, int end) {
        // Uses the incremental search, so windows are expected to move forward between calls.
        // slice returns a fresh list, so removing entries here leaves shapeSignals untouched.
        List<? extends Signal> list = slice(start, end, false);
        Iterator<? extends Signal> iterator = list.iterator();
        while (iterator.hasNext()) {
            ShapeSignal shapeSignal = (ShapeSignal) iterator.next();
            if (!shapeSignal.getDocId().equals(docId) || shapeSignal.getPage() != page) {
                iterator.remove();
            }
        }
        return list;
    }

    /**
     * 获取指定文档页在时间段内的图形信号。
     * 过滤掉清空之前的笔迹、被删除的笔迹以及重复的shape_append
     */
    public List<? extends Signal> getAllShapesExcludeUselessShape(String docId, int page, int start, int end) {
        // reset=true searches the whole list and sets the shared cursor back to 0, so any window
        // can be requested regardless of earlier calls.
        List<? extends Signal> list = slice(start, end, true);
        Iterator<? extends Signal> iterator = list.iterator();
        while (iterator.hasNext()) {
            ShapeSignal shapeSignal = (ShapeSignal) iterator.next();
            if (!shapeSignal.getDocId().equals(docId) || shapeSignal.getPage() != page) {
                iterator.remove();
            }
        }

        // 找到最后一个不带shape_id的shape_del（清空），该指令之后sublist
        int targetIndex = -1;
        // Scans backwards so the most recent clear wins. A delete with a non-empty id is a
        // targeted delete and is skipped.
        for (int i = list.size() - 1; i >= 0; i--) {
            ShapeSignal signal = (ShapeSignal) list.get(i);
            if (!LP_ROOM_SERVER_SHAPE_DEL.equals(signal.getMessageType()) || (signal.getShapeId() != null && !signal.getShapeId().equals(""))) {
                continue;
            }
            targetIndex = i;
            break;
        }
        List<ShapeSignal> result;
        if (targetIndex == -1 || list.size() <= targetIndex) {
            result = (List<ShapeSignal>) list;
        } else {
            // Example: [add a, clear, add b, del b, append c] is cut to [add b, del b, append c],
            // which handleShapeDel then reduces to [append c].
            result = (List<ShapeSignal>) list.subList(targetIndex + 1, list.size());
        }

        return handleRedundantShapeAppend(handleShapeDel(result));
    }

    @Override
    public List<? extends Signal> slice(int tmin, int tmax, boolean reset) {
        int start;
        int end;
        if (reset) {
            // Both bounds are lower bounds, so the window holds tmin <= offset < tmax. Offsets
            // [0,5,5,9] with tmin 5 and tmax 9 give indices 1 and 3.
            start = SignalUtil.searchSignal(shapeSignals, tmin, false);
            end = SignalUtil.searchSignal(shapeSignals, tmax, false);
            binarySearchStartIndex = 0;
        } else {
            // This mode probes only from the previous end onward. A tmin earlier than that cursor
            // therefore yields the cursor position, apart from walking back over equal timestamps.
            // The new end becomes the next starting point.
            start = SignalUtil.searchSignal(shapeSignals, binarySearchStartIndex, tmin, false);
            end = SignalUtil.searchSignal(shapeSignals, binarySearchStartIndex, tmax, false);
            binarySearchStartIndex = end;
        }
        // SignalUtil.subList returns a view, so it is copied before callers filter it.
        return new ArrayList<>(SignalUtil.subList(shapeSignals, start, end));
    }
}
