/*
 * Lets ItemTouchHelper drag items in any direction while leaving every rule to the list's adapter,
 * which is looked up again on each call. getMovementFlags allows a drag only where the adapter's
 * canDrag agrees, canDropOver applies the same check to the target, and onMove passes both
 * positions to onItemMove. Swiping is disabled, and with long-press dragging off, a drag starts
 * only when code calls startDrag.
 */
package com.calbedor.myrb.view.subscribe;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 频道拖动排序:拖动由适配器在长按时调用 ItemTouchHelper.startDrag 开始,
 * 能否拖动、能否放到目标位置以及移动本身都交给实现了 {@link OnItemMoveListener} 的适配器
 */
public class ItemDragHelperCallback extends ItemTouchHelper.Callback {

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // An adapter that does not implement OnItemMoveListener gets no movement at all.
        OnItemMoveListener listener = getListener(recyclerView);
        if (listener == null || !listener.canDrag(viewHolder.getAdapterPosition())) {
            return makeMovementFlags(0, 0);
        }
        // Drag is allowed in all four directions; the swipe flags stay 0.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        OnItemMoveListener listener = getListener(recyclerView);
        return listener != null && listener.canDrag(target.getAdapterPosition());
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        OnItemMoveListener listener = getListener(recyclerView);
        // The adapter's result tells ItemTouchHelper whether the move actually happened.
        return listener != null && listener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    /**
     * Left empty because the swipe flags are 0 and swiping is disabled.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /**
     * 拖动只由长按开始
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    private OnItemMoveListener getListener(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        return adapter instanceof OnItemMoveListener ? (OnItemMoveListener) adapter : null;
    }

    /**
     * 由适配器实现的拖动规则
     */
    public interface OnItemMoveListener {
        /**
         * @return 该位置的项能否拖动(也用于判断能否放到该位置)
         */
        boolean canDrag(int position);

        /**
         * 把 fromPosition 的项移到 toPosition
         *
         * @return 是否移动了
         */
        boolean onItemMove(int fromPosition, int toPosition);
    }
}
