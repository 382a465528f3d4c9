/*
 * Sorts document events into DocSignal lists for added docs, page changes, page adds and full
 * document snapshots, and keeps the id and name pairs from those snapshots. doSelector routes each
 * event by its name. The "wb" event builds a whiteboard doc-add and a matching page change from
 * JSON templates, and doc_all_res builds a page change so that the snapshot's current page is also
 * found by time. getCurrentDoc and slice pick the page change near a time, getAllDocs(int) returns
 * the docs added up to a time, and getDocName and getFids merge several lists. clear resets all
 * lists and the whiteboard.
 */
package com.baijiayun.playback.signalanalysisengine.signal;

import android.text.TextUtils;

import com.baijiayun.playback.util.PBJsonUtils;
import com.baijiayun.playback.signalanalysisengine.signal.SignalSelector;
import com.baijiayun.videoplayer.alilog.AliYunLogHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class DocSignalSelector extends SignalSelector {
    private static final String LP_ROOM_SERVER_DOC_ADD_RES = "doc_add";
    private static final String LP_ROOM_SERVER_DOC_DEL_RES = "doc_del";
    private static final String LP_ROOM_SERVER_PAGE_CHANGE_RES = "page_change";
    private static final String LP_ROOM_SERVER_PAGE_ADD = "page_add";
    private static final String LP_ROOM_SERVER_PAGE_DEL = "page_del";
    private static final String LP_ROOM_SERVER_DOC_ALL_RES = "doc_all_res";

    private static final String LP_ROOM_SERVER_WHITE_BOARD = "wb";

    private List<DocSignal> docAddSignals;
    private List<DocSignal> docDelSignals;
    private List<DocSignal> pageChangeSignals;
    private List<DocSignal> allDocSignals;
    private List<DocSignal> pageAddSignal;

    /**
     * Id and name pairs read from each doc_list of doc_all_res events; getDocName looks here
     * first, and repeated snapshots append duplicate entries.
     */
    private List<DocListItem> docAllList;

    private List<DocSignal> pageDelSignal;

    /**
     * Set only by the "wb" event and also added to docAddSignals, so getAllDocs(int) has to drop
     * the second copy.
     */
    private DocSignal whiteBoardSignal;

    /**
     * Whiteboard doc-add template; doSelector replaces the three brace placeholders with the first
     * page's height, width and url and then parses the text with PBJsonUtils, so the placeholders
     * must stay spelled exactly this way.
     */
    private final String DOC_WHITE_BOARD = "{\n" +
            "  \"agent_id\": 0,\n" +
            "  \"agent_policy\": 3,\n" +
            "  \"doc\": {\n" +
            "    \"ext\": \".jpg\",\n" +
            "    \"id\": \"0\",\n" +
            "    \"name\": \"whiteboard\",\n" +
            "    \"page_info\": {\n" +
            "      \"height\": {board_url_height},\n" +
            "      \"is_doc\": false,\n" +
            "      \"total_pages\": 0,\n" +
            "      \"url\": \"{real_board_url}\",\n" +
            "      \"url_prefix\": \"{real_board_url}\",\n" +
            "      \"width\": {board_url_width}\n" +
            "    }\n" +
            "  },\n" +
            "  \"message_type\": \"doc_add\",\n" +
            "  \"offset_timestamp\": -1\n" +
            "}";

    /**
     * Fixed page change to page 0 of doc "0", stored alongside the whiteboard doc-add so page
     * lookups have a whiteboard entry.
     */
    private final String DOC_PAGE_CHANTE_WHITE_BOARD = "{\n" +
            "  \"agent_id\": 0,\n" +
            "  \"agent_policy\": 3,\n" +
            "  \"doc_id\": \"0\",\n" +
            "  \"message_type\": \"page_change\",\n" +
            "  \"offset_timestamp\": -1,\n" +
            "  \"page\": 0,\n" +
            "  \"user_id\": \"0\"\n" +
            "}";

    /**
     * Filled from a doc_all_res event's doc_id, page and offset_timestamp to build the page change
     * that goes with the snapshot.
     */
    private final String DOC_PAGE_CHANGE_TEMPLATE = "{\n" +
            "  \"agent_id\": 0,\n" +
            "  \"agent_policy\": 3,\n" +
            "  \"doc_id\": \"{doc_id}\",\n" +
            "  \"message_type\": \"page_change\",\n" +
            "  \"offset_timestamp\": {offset_timestamp},\n" +
            "  \"page\": {page},\n" +
            "  \"user_id\": \"0\"\n" +
            "}";

    private final String DOC_PAGE_ADD = "{\n" +
            "  \"agent_id\": 0,\n" +
            "  \"agent_policy\": 3,\n" +
            "  \"doc_id\": \"{doc_id}\",\n" +
            "  \"message_type\": \"page_add\",\n" +
            "  \"offset_timestamp\": {offset_timestamp},\n" +
            "  \"page_id\": {page_id}\n" +
            "}";

    private final String DOC_PAGE_DEL = "{\n" +
            "  \"agent_id\": 0,\n" +
            "  \"agent_policy\": 3,\n" +
            "  \"doc_id\": \"{doc_id}\",\n" +
            "  \"message_type\": \"page_del\",\n" +
            "  \"offset_timestamp\": {offset_timestamp},\n" +
            "  \"page_id\": {page_id}\n" +
            "}";

    public DocSignalSelector() {
        super();
        docAddSignals = new ArrayList<>();
        docDelSignals = new ArrayList<>();
        pageChangeSignals = new ArrayList<>();
        allDocSignals = new ArrayList<>();
        pageAddSignal = new ArrayList<>();
        pageDelSignal = new ArrayList<>();
        docAllList = new ArrayList<>();
    }

    /**
     * Resetting whiteBoardSignal matters because getAllDocs(int) would otherwise still put a
     * whiteboard from the old data at the front.
     */
    @Override
    public void clear() {
        docAddSignals.clear();
        docDelSignals.clear();
        allDocSignals.clear();
        pageAddSignal.clear();
        pageDelSignal.clear();
        pageChangeSignals.clear();
        docAllList.clear();
        whiteBoardSignal = null;
    }

    @Override
    public boolean doSelector(String event, int offSetTime, JsonObject jObj) {
        // A doc_add without a "doc" object is rejected; otherwise id and name are read from that
        // nested object and not from the top level.
        if (LP_ROOM_SERVER_DOC_ADD_RES.equals(event)) {
            if (!jObj.has("doc")) return false;
            DocSignal docSignal = new DocSignal(jObj, offSetTime, event);
            JsonObject jsonObject = jObj.get("doc").getAsJsonObject();
            docSignal.setDocId(jsonObject.get("id").getAsString());
            docSignal.setName(jsonObject.get("name").getAsString());
            docAddSignals.add(docSignal);
            return true;
        } else if (LP_ROOM_SERVER_DOC_DEL_RES.equals(event)) {
            // doc_del events are reported as not handled and nothing is stored.
            return false;
        } else if (LP_ROOM_SERVER_PAGE_CHANGE_RES.equals(event)) {
            // offset_timestamp_ms, page_id and step are optional and only set when present; doc_id
            // and page are always read.
            DocSignal docSignal = new DocSignal(jObj, offSetTime, event);
            if (jObj.has("offset_timestamp_ms")) {
                docSignal.setOffsetTimeStampMs(jObj.get("offset_timestamp_ms").getAsInt());
            }
            docSignal.setDocId(jObj.get("doc_id").getAsString());
            docSignal.setPage(jObj.get("page").getAsInt());
            if (jObj.has("page_id")) {
                docSignal.setPageId(jObj.get("page_id").getAsInt());
            }
            if (jObj.has("step")) {
                docSignal.setStep(jObj.get("step").getAsInt());
            }
            pageChangeSignals.add(docSignal);
            return true;
        } else if (LP_ROOM_SERVER_WHITE_BOARD.equals(event)) {
            // Only the first entry of doc.page_list is used for the whiteboard's size and url.
            JsonObject jsonObject = jObj.get("doc").getAsJsonObject();
            JsonArray pageList = jsonObject.get("page_list").getAsJsonArray();
            jsonObject = pageList.get(0).getAsJsonObject();

            int width = jsonObject.get("width").getAsInt();
            int height = jsonObject.get("height").getAsInt();
            String url = jsonObject.get("url").getAsString();

            JsonObject wbAddJObj = PBJsonUtils.toJsonObject(DOC_WHITE_BOARD.replace("{board_url_height}", String.valueOf(height))
                    .replace("{board_url_width}", String.valueOf(width))
                    .replace("{real_board_url}", url));
            // The whiteboard is stored as a doc_add with offset -1 and doc id "0", whatever
            // offSetTime the "wb" event carried.
            whiteBoardSignal = new DocSignal(wbAddJObj, -1, LP_ROOM_SERVER_DOC_ADD_RES);
            whiteBoardSignal.setDocId("0");
            whiteBoardSignal.setPage(0);
            docAddSignals.add(whiteBoardSignal);

            DocSignal whiteBoardPageChangeSignal = new DocSignal(PBJsonUtils.toJsonObject(DOC_PAGE_CHANTE_WHITE_BOARD),
                    -1,
                    LP_ROOM_SERVER_PAGE_CHANGE_RES);
            whiteBoardPageChangeSignal.setDocId("0");
            whiteBoardPageChangeSignal.setPage(0);
            pageChangeSignals.add(whiteBoardPageChangeSignal);
            return true;
        } else if (LP_ROOM_SERVER_DOC_ALL_RES.equals(event)) {
            // Each doc_list entry appends one DocListItem; the snapshot itself is kept in
            // allDocSignals with its doc_id, and getFids and getAllDocs() read it from there.
            DocSignal docInfo = new DocSignal(jObj, offSetTime, event);
            docInfo.setDocId(jObj.get("doc_id").getAsString());
            JsonArray list = jObj.get("doc_list").getAsJsonArray();
            for (JsonElement item : list ) {
                docAllList.add(new DocListItem(item.getAsJsonObject().get("id").getAsString(), item.getAsJsonObject().get("name").getAsString()));
            }

            allDocSignals.add(docInfo);

            // The page change takes its time from the snapshot's offset_timestamp field, not from
            // offSetTime. For example doc_id "abc", page 3 and offset_timestamp 120 give a
            // page_change to page 3 of "abc" at 120.
            String fakeDocPageChange = DOC_PAGE_CHANGE_TEMPLATE.replace("{doc_id}", jObj.get("doc_id").getAsString())
                    .replace("{page}", jObj.get("page").getAsString())
                    .replace("{offset_timestamp}", jObj.get("offset_timestamp").getAsString());
            DocSignal fakePageChange = new DocSignal(PBJsonUtils.toJsonObject(fakeDocPageChange), jObj.get("offset_timestamp").getAsInt(), LP_ROOM_SERVER_PAGE_CHANGE_RES);
            fakePageChange.setDocId(jObj.get("doc_id").getAsString());
            fakePageChange.setPage(jObj.get("page").getAsInt());
            if (jObj.has("offset_timestamp_ms")) {
                fakePageChange.setOffsetTimeStampMs(jObj.get("offset_timestamp_ms").getAsInt());
            }
            pageChangeSignals.add(fakePageChange);
            return true;
        } else if (LP_ROOM_SERVER_PAGE_ADD.equals(event)) {
            // page_add only records the doc id; getFids and getAllDocs() read it.
            DocSignal docSignal = new DocSignal(jObj, offSetTime, event);
            docSignal.setDocId(jObj.get("doc_id").getAsString());
            pageAddSignal.add(docSignal);
            return true;
        } else if (LP_ROOM_SERVER_PAGE_DEL.equals(event)) {
            // page_del is reported as handled although nothing is stored.
            return true;
        }
        return false;
    }

    /**
     * 增加白板的docSignal
     */
    public List<? extends Signal> getAllDocs(int previousTime) {
        // The whiteboard goes first, followed by the docAddSignals from index 0 up to the index
        // searched for previousTime.
        List<Signal> docSignals = new ArrayList<>();
        if (whiteBoardSignal != null) {
            docSignals.add(whiteBoardSignal);
        }
        int endIndex = SignalUtil.searchSignal(docAddSignals, previousTime, false);
        docSignals.addAll(SignalUtil.subList(docAddSignals, 0, endIndex));
        // The whiteboard also sits in docAddSignals, so lastIndexOf finds that later copy and it
        // is removed. For example [wb, docA, wb, docB] becomes [wb, docA, docB]. The null check
        // keeps anything from being removed when no whiteboard exists.
        int wbIndex = docSignals.lastIndexOf(whiteBoardSignal);
        if (whiteBoardSignal != null && wbIndex > 0) {
            docSignals.remove(wbIndex);
        }
        return docSignals;
    }

    public List<? extends Signal> getAllPageChange () {
        // A copy is returned, so callers that change the list leave pageChangeSignals untouched.
        return new ArrayList(pageChangeSignals);
    }

    public Signal getCurrentDoc(int timeOffset) {
        // If the searched index is not below the list size, as with an empty list, the offset,
        // index and size are logged and null is returned.
        int searchIndex = SignalUtil.searchNearBySignal(pageChangeSignals, timeOffset);
        if (pageChangeSignals.size() > searchIndex) {
            return pageChangeSignals.get(searchIndex);
        }else{
            AliYunLogHelper.getInstance().addErrorLogs("DocSignalSelector offset="+timeOffset
                    +", pageCountIndex="+searchIndex
                    +", pageChangeSignals.size="+pageChangeSignals.size());
        }
        return null;
    }

    public String getDocName(String id) {
        // Doc id "0" is the whiteboard's id, as set in doSelector.
        if (TextUtils.equals(id, "0")) {
            return "白板";
        }
        // Lookup order: snapshot names, then doc list signals from getAllDocs(), and finally the
        // id itself when nothing matches.
        for (DocListItem listItem : docAllList) {
            if (TextUtils.equals(id, listItem.docId)) {
                return listItem.docName;
            }
        }
        // The raw cast is needed because getAllDocs() is typed as List<? extends Signal>, although
        // it only holds DocSignals.
        for (DocSignal signal : (List<DocSignal>) (List) getAllDocs()) {
            if (TextUtils.equals(id, signal.getDocId())) {
                return signal.getName();
            }
        }
        return id;
    }

    public String getFids() {
        // LinkedHashSet removes duplicate ids while keeping their first-seen order: snapshots, doc
        // adds, page adds, then doc list items.
        Set<String> fidSet = new LinkedHashSet<>();
        for (DocSignal signal : allDocSignals) {
            fidSet.add(signal.getDocId());
        }
        for (DocSignal signal : docAddSignals) {
            fidSet.add(signal.getDocId());
        }
        for (DocSignal signal : pageAddSignal) {
            fidSet.add(signal.getDocId());
        }
        for (DocListItem item : docAllList) {
            fidSet.add(item.docId);
        }

        // Each id is followed by a comma, so ids "a", "b", "a" give "a,b," and no ids give an
        // empty string.
        StringBuilder result = new StringBuilder();
        for (String fid : fidSet) {
            result.append(fid);
            result.append(",");
        }
        return result.toString();
    }

    @Override
    public List<? extends Signal> slice(int previousTime, int timeOffset, boolean seekFlag) {
        int searchIndex;
        List<DocSignal> docSignals = new ArrayList<>();
        // previousTime and seekFlag are ignored; the result holds at most one page change, the one
        // near timeOffset, or is empty when the index is out of range.
        searchIndex = SignalUtil.searchNearBySignal(pageChangeSignals, timeOffset);
        if (pageChangeSignals.size() > searchIndex) {
            docSignals.add(pageChangeSignals.get(searchIndex));
        }
        return docSignals;
    }

    /**
     * The SerializedName annotations map JSON id and name for Gson; doSelector builds items
     * directly through the constructor.
     */
    public static class DocListItem {
        @SerializedName("id")
        public String docId;
        @SerializedName("name")
        public String docName;

        public DocListItem(String docId, String docName){
            this.docId = docId;
            this.docName = docName;
        }
    }

    public List<? extends Signal> getAllDocs () {
        // Concatenates snapshots, doc adds and page adds without any time filter and without
        // putting the whiteboard first, unlike getAllDocs(int).
        List<DocSignal> docSignals = new ArrayList<>();
        docSignals.addAll(allDocSignals);
        docSignals.addAll(docAddSignals);
        docSignals.addAll(pageAddSignal);
        return docSignals;
    }
}
