/*
 * Describes one chat-message segment: a local JSON array file of records that carry
 * offset_timestamp, plus the first and last timestamps it covers. initOffset fills that range by
 * scanning the file but does not set isInit. MsgSignalFile only matches and loads segments whose
 * isInit is true, so the caller sets the flag through setIsInit.
 */
package com.baijiayun.playback.signalanalysisengine.file;

import com.baijiayun.playback.util.PBJsonUtils;
import com.google.gson.JsonObject;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class MsgFileSegment {
    /**
     * Both offsets are offset_timestamp values from the file, and endOffset is what MsgSignalFile
     * compares against when choosing a segment.
     */
    public int startOffset;
    public int endOffset;
    public String url;
    public File localFile;

    public boolean isInit;//是否初始化过


    /**
     * Reads the whole JSON array in localFile. startOffset ends up as the first element's
     * offset_timestamp and endOffset as the last one's. An empty array leaves both offsets unchanged.
     */
    public void initOffset() {
        JsonReader jsonReader = null;
        try {
            jsonReader = PBJsonUtils.gson.newJsonReader(new FileReader(localFile));
            jsonReader.beginArray();
            boolean isFirst = true;
            while (jsonReader.hasNext()) {

                JsonObject jsonObject = (JsonObject) TypeAdapters.JSON_ELEMENT.read(jsonReader);
                int currentOffset = jsonObject.get("offset_timestamp").getAsInt();
                endOffset = currentOffset;

                if (isFirst)
                    startOffset = currentOffset;
                isFirst = false;

            }
            jsonReader.endArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (jsonReader != null) {
                try {
                    jsonReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Until this is set to true, MsgSignalFile's lookup and loading skip this segment entirely.
     */
    public void setIsInit(boolean isInit) {
        this.isInit = isInit;
    }


    public MsgFileSegment() {

    }

    /**
     * For a range already known without reading the file; url stays null and isInit stays false.
     */
    public MsgFileSegment(int startOffset, int endOffset, File localFile) {
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.localFile = localFile;
    }


}
