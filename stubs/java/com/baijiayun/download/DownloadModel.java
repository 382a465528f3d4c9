// Stand-in for the Baijia video player SDK: one download task's state (source, target file, progress, subtitles).
package com.baijiayun.download;

import com.baijiayun.download.constant.TaskStatus;
import com.baijiayun.videoplayer.bean.SubtitleItem;

import java.util.LinkedList;
import java.util.List;

public class DownloadModel {
    public long videoId;
    /** The source being downloaded now. */
    public String url;
    /** Sources to try, the one in use taken off while it is requested. */
    public LinkedList<String> availableCDN = new LinkedList<>();
    public String targetFolder;
    public String targetName;
    public List<SubtitleItem> subtitleItems;
    public TaskStatus status = TaskStatus.New;
    /** Bytes written to the target file so far. */
    public long downloadLength;
    public long totalLength;
    /** Bytes per second. */
    public long speed;
}
