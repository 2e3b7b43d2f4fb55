/*
 * Turns RecyclerItemTouchListener's two-argument click callback into a one-argument one: the final
 * override drops the view holder and passes the position to the abstract onItemClick(int).
 */
package com.jalralin.baseutils.utils;

import android.support.v7.widget.RecyclerView;

import com.jalralin.dialog.RecyclerItemTouchListener;

/**
 * A RecyclerItemTouchListener whose subclasses get only the tapped position.
 */
public abstract class RecyclerItemClickListener extends RecyclerItemTouchListener {

    public RecyclerItemClickListener(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public abstract void onItemClick(int position);

    @Override
    public final void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
        onItemClick(position);
    }
}
