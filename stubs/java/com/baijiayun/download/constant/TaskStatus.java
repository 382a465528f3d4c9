// Stand-in for the Baijia video player SDK: the states of a download task.
package com.baijiayun.download.constant;

public enum TaskStatus {
    New, Downloading, Pause, Error, Finish, Cancel
}
