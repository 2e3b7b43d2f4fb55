package com.jalralin.recyclerview;

/**
 * Receives gestures from ItemTouchCallback as adapter positions. onItemMoveFinished gets the
 * drag's start and last target.
 */
public interface ItemActionListener
{
    void onItemSelected(final int p0);
    
    void onItemMoveFinished(final int p0, final int p1);
    
    boolean onItemMove(final int p0, final int p1);
    
    void onItemSwiped(final int p0);
}
