// Stand-in for the Baijia video player SDK: runs a job off the main thread.
package com.baijiahulian.player.utils;

public class AsyncRunner {

    public interface AsyncCallback {
        void loadTailVideo();
    }

    public static void execute(final AsyncCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.loadTailVideo();
            }
        }, "AsyncRunner").start();
    }
}
