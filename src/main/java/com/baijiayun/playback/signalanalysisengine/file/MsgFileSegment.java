package com.baijiayun.playback.signalanalysisengine.file;

import com.baijiayun.playback.util.PBJsonUtils;
import com.google.gson.JsonObject;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class MsgFileSegment {
    public int startOffset;
    public int endOffset;
    public String url;
    public File localFile;

    public boolean isInit;//是否初始化过


    /**
     * Reads the whole JSON array in localFile. endOffset ends up as the last element's
     * offset_timestamp. An empty array leaves both offsets unchanged.
     */
    public void initOffset() {
        JsonReader jsonReader = null;
        try {
            jsonReader = PBJsonUtils.gson.newJsonReader(new FileReader(localFile));
            jsonReader.beginArray();
            while (jsonReader.hasNext()) {

                JsonObject jsonObject = (JsonObject) TypeAdapters.JSON_ELEMENT.read(jsonReader);
                int currentOffset = jsonObject.get("offset_timestamp").getAsInt();
                endOffset = currentOffset;

                // startOffset is replaced only while it is below -1, so a value of -1 or more set
                // beforehand is kept.
                if (startOffset < -1)
                    startOffset = currentOffset;

            }
            jsonReader.endArray();
        } catch (IOException e) {
            // Read errors are printed and swallowed, and the offsets keep whatever was read before
            // the failure.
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

    public void setIsInit(boolean isInit) {
        this.isInit = isInit;
    }


    public MsgFileSegment() {

    }

    public MsgFileSegment(int startOffset, int endOffset, File localFile) {
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.localFile = localFile;
    }


}
