// Stand-in for XRecyclerView: an adapter that moves or removes a row on a touch-helper gesture.
package com.jcodecraeer.xrecyclerview;

public interface ItemTouchHelperAdapter {

    void onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
