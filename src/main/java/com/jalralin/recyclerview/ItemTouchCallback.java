package com.jalralin.recyclerview;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Bridges ItemTouchHelper gestures to an ItemActionListener. It remembers where a drag started and
 * its last target so the move can be reported once, on release.
 */
public final class ItemTouchCallback
    extends ItemTouchHelper.Callback {
    
    private final ItemActionListener listener;
    
    /**
     * -1 means "not set". Both positions must be set before onItemMoveFinished fires.
     */
    private int fromPosition = -1;
    
    private int toPosition = -1;
    
    public ItemTouchCallback(final ItemActionListener listener) {
        this.listener = listener;
    }
    
    @Override
    public final boolean isLongPressDragEnabled() {
        return true;
    }
    
    @Override
    public final boolean isItemViewSwipeEnabled() {
        return true;
    }
    
    @Override
    public final int getMovementFlags(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {
        // ItemTouchHelper flags: 12 is LEFT|RIGHT (4|8) for dragging, and 48 is START|END (16|32)
        // for swiping.
        return makeMovementFlags(12, 48);
    }
    
    @Override
    public final float getMoveThreshold(RecyclerView.ViewHolder viewHolder) {
        // An item must be dragged 20% of its size over another before a move is triggered.
        return 0.2f;
    }
    
    @Override
    public final boolean onMove(final RecyclerView recyclerView, final RecyclerView.ViewHolder from, final RecyclerView.ViewHolder to) {
        // Items only trade places with items of the same view type. Returning false leaves the
        // dragged item where it is.
        if (from != null && to != null && from.getItemViewType() == to.getItemViewType()) {
            this.toPosition = to.getAdapterPosition();
            this.listener.onItemMove(from.getAdapterPosition(), this.toPosition);
            return true;
        }
        return false;
    }
    
    @Override
    public final void onSwiped(final RecyclerView.ViewHolder viewHolder, int direction) {
        this.listener.onItemSwiped(viewHolder.getAdapterPosition());
    }
    
    @Override
    public final void onChildDraw(final Canvas canvas, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, float dX, float dY, final int actionState, final boolean isCurrentlyActive) {
        // Swiping (state 1) fades the item as it slides. For a 400 px wide item, dX = -100 gives
        // alpha 0.75.
        if (actionState == 1) {
            final float val = 1.0f - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(val);
            viewHolder.itemView.setTranslationX(dX);
        }
        else {
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }
    
    @Override
    public final void onSelectedChanged(final RecyclerView.ViewHolder viewHolder, final int actionState) {
        // Any non-idle state, drag or swipe, records the starting position.
        if (actionState != 0) {
            this.fromPosition = viewHolder.getAdapterPosition();
        }
        if (this.listener != null && viewHolder != null && actionState != 0) {
            this.listener.onItemSelected(viewHolder.getAdapterPosition());
        }
        // On return to idle (0) the finished move is reported once, then both positions reset so a
        // later gesture can't report it again.
        if (this.listener != null && this.fromPosition != -1 && this.toPosition != -1 && actionState == 0) {
            this.listener.onItemMoveFinished(this.fromPosition, this.toPosition);
            this.fromPosition = -1;
            this.toPosition = -1;
        }
        super.onSelectedChanged(viewHolder, actionState);
    }
    
    @Override
    public final void clearView(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {
        // Restores the alpha that swiping lowered, so a recycled view isn't left faded.
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setAlpha(1.0f);
    }
}
