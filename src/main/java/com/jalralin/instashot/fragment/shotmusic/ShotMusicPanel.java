/*
 * Shows the music panel as a three-column grid of ShotMusicAdapter items and turns each tap into a
 * selection on the base panel. onViewCreated calls super.onViewCreated first, then fills the
 * inherited recyclerView and adapter fields. It also uses the inherited context and scrollListener
 * fields. Layout manager, adapter, click support and scroll listener are all attached to the list
 * found by id in the layout.
 */
package com.jalralin.instashot.fragment.shotmusic;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalralin.instashot.adapter.ShotMusicAdapter;
import com.jalralin.recyclerview.ItemClickSupport;

import videoeditor.videomaker.editorvideoforfriends.R;

public final class ShotMusicPanel extends BaseShotPanel implements ItemClickSupport.OnItemClickListener {
   @Override
   protected final int getLayoutId() {
      return R.layout.fragment_shot_music_layout;
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      this.recyclerView = (RecyclerView) view.findViewById(R.id.music_list_view);
      this.adapter = new ShotMusicAdapter(this.getContext());
      // Three columns per row; the layout manager is set before the adapter.
      this.recyclerView.setLayoutManager(new GridLayoutManager(this.context, 3));
      this.recyclerView.setAdapter(this.adapter);
      ItemClickSupport.get(this.recyclerView).setOnItemClickListener(this);
      this.recyclerView.addOnScrollListener(this.scrollListener);
   }

   /**
    * Visibility changes need no work in this panel.
    */
   @Override
   protected final void onVisibilityChanged(boolean visible) {
   }

   @Override
   protected final String getPanelName() {
      return "ShotMusicPanel";
   }

   @Override
   public final void onItemClick(int position) {
      // The adapter position from ItemClickSupport is passed unchanged to the inherited
      // selectItem.
      this.selectItem(position);
   }
}
