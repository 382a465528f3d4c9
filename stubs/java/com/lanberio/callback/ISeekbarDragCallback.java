// Stand-in for the 多贝云 lesson SDK (com.lanberio): start and end of a seek bar drag.
package com.lanberio.callback;

public interface ISeekbarDragCallback {

    void startDrag();

    void endDrag();
}
