/*
 * Connects a VideoCropFragment to eleven views from its layout. They are the cancel and apply
 * buttons, the replay and playback-control buttons, the crop ratio list, and an icon, a text and a
 * container each for rotate and flip. The constructor assigns the fragment's fields from the
 * source through the Butter Knife finder. unbind sets every one of them back to null, so the
 * fragment holds no views afterwards.
 */
package com.jalralin.instashot.fragment.video;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import videoeditor.videomaker.editorvideoforfriends.R;

public final class VideoCropUnbinder<T extends VideoCropFragment> implements Unbinder {
   protected T target;

   /**
    * Every lookup is required: a missing id or a view of the wrong class makes
    * findRequiredViewAsType throw, and fields assigned before the failing one stay set.
    */
   public VideoCropUnbinder(T target, Finder finder, Object source) {
      this.target = target;
      target.mVideoCropCancel = finder.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mVideoCropCancel'", ImageButton.class);
      target.mVideoCropApply = finder.findRequiredViewAsType(source, R.id.btn_apply, "field 'mVideoCropApply'", ImageButton.class);
      target.mBtnVideoReplay = finder.findRequiredViewAsType(source, R.id.btn_video_replay, "field 'mBtnVideoReplay'", ImageButton.class);
      target.mBtnVideoCtrl = finder.findRequiredViewAsType(source, R.id.btn_video_ctrl, "field 'mBtnVideoCtrl'", ImageButton.class);
      target.mCropRecyclerView = finder.findRequiredViewAsType(source, R.id.crop_recyclerView, "field 'mCropRecyclerView'", RecyclerView.class);
      target.mCropRotateIcon = finder.findRequiredViewAsType(source, R.id.crop_rotate_icon, "field 'mCropRotateIcon'", ImageView.class);
      target.mCropRotateText = finder.findRequiredViewAsType(source, R.id.crop_rotate_text, "field 'mCropRotateText'", TextView.class);
      target.mCropRotateLayout = finder.findRequiredViewAsType(source, R.id.crop_rotate_layout, "field 'mCropRotateLayout'", LinearLayout.class);
      target.mCropFlipIcon = finder.findRequiredViewAsType(source, R.id.crop_flip_icon, "field 'mCropFlipIcon'", ImageView.class);
      target.mCropFlipText = finder.findRequiredViewAsType(source, R.id.crop_flip_text, "field 'mCropFlipText'", TextView.class);
      target.mCropFlipLayout = finder.findRequiredViewAsType(source, R.id.crop_flip_layout, "field 'mCropFlipLayout'", LinearLayout.class);
   }

   @Override
   public final void unbind() {
      // The local copy lets the null check and the clearing act on one reference; a second unbind
      // finds target null and throws.
      T target = this.target;
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      }
      target.mVideoCropCancel = null;
      target.mVideoCropApply = null;
      target.mBtnVideoReplay = null;
      target.mBtnVideoCtrl = null;
      target.mCropRecyclerView = null;
      target.mCropRotateIcon = null;
      target.mCropRotateText = null;
      target.mCropRotateLayout = null;
      target.mCropFlipIcon = null;
      target.mCropFlipText = null;
      target.mCropFlipLayout = null;
      // Dropping target makes this binder single-use and releases the fragment.
      this.target = null;
   }
}
