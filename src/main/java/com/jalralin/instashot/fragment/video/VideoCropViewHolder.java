/*
 * Item-click handler for the crop ratio list. It looks up the CropRatioItem at the tapped position
 * in the fragment's mCropRatioItems and asks the fragment's presenter, cast to VideoCropPresenter,
 * to select that item along with its position.
 */
package com.jalralin.instashot.fragment.video;

import android.support.v7.widget.RecyclerView;

import com.jalralin.baseutils.utils.RecyclerItemClickListener;
import com.jalralin.instashot.adapter.CropRatioItem;
import com.jalralin.mvp.presenter.VideoCropPresenter;

final class VideoCropViewHolder extends RecyclerItemClickListener {
   final VideoCropFragment fragment;

   VideoCropViewHolder(VideoCropFragment fragment, RecyclerView recyclerView) {
      super(recyclerView);
      this.fragment = fragment;
   }

   @Override
   public final void onItemClick(int position) {
      CropRatioItem item = (CropRatioItem) this.fragment.mCropRatioItems.get(position);
      // A null entry at the position is ignored, so nothing is selected for it.
      if (item != null) {
         ((VideoCropPresenter) this.fragment.mPresenter).selectCropItem(item, position);
      }
   }
}
