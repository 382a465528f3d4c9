/*
 * Connects RecyclerView swipe gestures to an ItemTouchHelperAdapter. Only a leftward swipe is
 * allowed. When an item is swiped away, its adapter position is passed to onItemDismiss. Drag
 * events would be forwarded to onItemMove, but the movement flags give no drag direction.
 */
package com.mitevan.lib_basic;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.ItemTouchHelperAdapter;

public class PdfItemTouchHelperCallback extends  ItemTouchHelper.Callback {

    /**
     * Receives every move and dismiss event and is expected to update its data and notify the
     * RecyclerView.
     */
    private ItemTouchHelperAdapter  mAdapter;
    public PdfItemTouchHelperCallback(ItemTouchHelperAdapter adapter){
        mAdapter = adapter;
    }
    /**
     * 设置滑动类型标记
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        //设置上下常用的标记
        //0:表明不支持上下拖动  ItemTouchHelper.UP | ItemTouchHelper.DOWN 表明支持上下拖动
        final int dragFlags = 0;
        //设置左右常用的标记
        //ItemTouchHelper.LEFT 表示往左滑动  ItemTouchHelper.RIGHT 表示往右滑动
        final int swipeFlags = ItemTouchHelper.LEFT;
        //最终返回 上下标记与左右标记
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    /**
     * 拖动的时候调用
     */

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder) {
        //mAdapter 交换 更新界面
        mAdapter.onItemMove(srcViewHolder.getAdapterPosition(), targetViewHolder.getAdapterPosition());
        // Returning true tells ItemTouchHelper that the adapter accepted the move.
        return true;
    }

    /**
     * 左右滑动的时候调用
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        //viewHolder.getAdapterPosition() 获取当前上下文item的索引 左右滑动 删除按钮
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());

    }
    /**
     * 是否可以左右滑动 删除按钮
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        // Swipes are accepted only in the directions from getMovementFlags, here only to the left.
        return true;
    }
    /**
     * 是否可以拖动  修改位置  如果为false则禁用长按
     */
    @Override
    public boolean isLongPressDragEnabled() {
        // Long-press drag is switched on, but with drag flags of zero no drag direction is
        // offered.
        return true;
    }



}
