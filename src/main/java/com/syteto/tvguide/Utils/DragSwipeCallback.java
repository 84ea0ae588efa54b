/*
 * Adapts ItemTouchHelper's callbacks to a two-method listener. Rows can be dragged in all four
 * directions but never swiped. Long-press dragging is off, so the owner must call
 * ItemTouchHelper.startDrag itself. Every onMove is passed to the listener and accepted, and
 * clearView reports the end of the gesture once the row is released.
 */
package com.syteto.tvguide.Utils;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag handling of the favourites list: a drag starts from the row's handle (startDrag), each move
 * is reported as onItemMoved and the end of the drag as onInteractionEnded.
 */
public class DragSwipeCallback extends ItemTouchHelper.Callback {

    public interface ItemMoveListener {
        void onItemMoved(int fromPosition, int toPosition);

        void onInteractionEnded();
    }

    private final ItemMoveListener listener;

    public DragSwipeCallback(ItemMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Allowing START and END as well as UP and DOWN lets rows move in a grid; the swipe flags
        // are 0, so onSwiped is never called.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        listener.onItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper that the move happened, so the listener must move
        // the item in its data and notify the adapter, or the rows and the data will disagree.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        listener.onInteractionEnded();
    }
}
