// Stand-in for the 多贝云 lesson SDK (com.lanberio): showing and hiding a video view by its id.
package com.lanberio.callback;

public interface VideoCallback {

    void showvideo(int id);

    void hidenVideo(int id);
}
