/*
 * Background task that fills a VideoTimeSeekBar's thumbnail slots with frames grabbed from the
 * seek bar's video file. doInBackground opens an IjkThumbnailGrab on the owner; then, for each
 * slot without a bitmap, it grabs a frame at that slot's time, fits the frame to the thumbnail
 * size and rotation, stores it, and publishes the slot index. onProgressUpdate passes that index
 * to the owner's listener and schedules a redraw. onPostExecute and onCancelled both release the
 * grabber and clear the owner's field.
 */
package com.jalralin.instashot.widget;

import android.graphics.Bitmap;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.dialog.AppUtils;
import com.jalralin.graphicproc.graphicsitems.ItemAsyncTask;

import tv.danmaku.ijk.media.player.ijkgrab.IjkThumbnailGrab;

final class ThumbnailExtractTask extends ItemAsyncTask {
    final VideoTimeSeekBar owner;

    ThumbnailExtractTask(VideoTimeSeekBar seekBar) {
        this.owner = seekBar;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        IjkThumbnailGrab thumbnailGrab;
        boolean status = false;
        // Fails when the file path is empty or a grabber is already set on the owner, so a grabber
        // left over from an earlier run blocks a new one.
        if (initThumbnailGrab()) {
            // Cancellation is checked once here, before any slot is grabbed.
            if (isCancelled()) {
                Logger.e("VideoTimelineView", "extractThumbnailTask cancelled");
            } else {
                for (int i = 0; i < owner.thumbCount; i++) {
                    if (owner.getThumbnail(i) == null) {
                        // Frame width follows the aspect ratio at thumbHeight; for example ratio
                        // 1.5 with height 40 gives 60x40, and because the smaller side 40 is under
                        // 60, scale 1.5 makes the frame 90x60.
                        float frameWidth = owner.aspectRatio * owner.thumbHeight;
                        float frameHeight = owner.thumbHeight;
                        // Scale the grabbed frame up so its smaller side is at least 60
                        if (Math.min(frameWidth, frameHeight) < 60.0f) {
                            float min = 60.0f / Math.min(frameWidth, frameHeight);
                            frameHeight *= min;
                            frameWidth *= min;
                        }
                        thumbnailGrab = owner.thumbnailGrab;
                        long startTime = owner.getTimeAt(i);
                        // The grabber is asked for even dimensions, then fitBitmap sizes the frame
                        // to thumbWidth by thumbHeight and applies the rotation.
                        Bitmap sourceBitmap = HorizontalClipsHelper.fitBitmap(
                                thumbnailGrab.getFrameAtTime(startTime, AppUtils.roundToEvenInt(frameWidth), AppUtils.roundToEvenInt(frameHeight), 0),
                                owner.thumbWidth, owner.thumbHeight, owner.rotation);
                        // A missing frame skips both storing and publishing for that slot, and the
                        // loop moves on to the next slot.
                        if (sourceBitmap == null) {
                            continue;
                        }
                        owner.setThumbnail(i, sourceBitmap);
                    }
                    // Published for slots that already had a bitmap as well as for newly filled
                    // ones.
                    publishProgress(new Integer[]{i});
                }
                // Set to true even when some slots produced no frame.
                status = true;
            }
        } else {
            Logger.e("VideoTimelineView", "create ijkGrab failed");
        }
        return status;
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        try {
            if (owner.thumbnailGrab != null) {
                owner.thumbnailGrab.release();
                owner.thumbnailGrab = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.logException("VideoTimelineView", "onCancelled release mThumbnailGrab occur exception", ex);
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((Boolean) result);
        try {
            if (owner.thumbnailGrab != null) {
                owner.thumbnailGrab.release();
                owner.thumbnailGrab = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.logException("VideoTimelineView", "onPostExecute release mThumbnailGrab occur exception", ex);
        }
    }

    @Override
    protected final void onProgressUpdate(Object[] progress) {
        // A null or empty array is reported as -1; otherwise the first value, a slot index such as
        // 3, is passed on.
        Integer[] values = (Integer[]) progress;
        super.onProgressUpdate(values);
        if (owner.progressListener != null) {
            int percent;
            VideoTimeSeekBar videoTimeSeekBar = owner;
            if (values == null) {
                percent = -1;
            } else if (values.length > 0) {
                percent = values[0];
            } else {
                percent = -1;
            }
            videoTimeSeekBar.progressListener.onPositionChanged(percent);
        }
        // The redraw is scheduled even when there is no listener, so new thumbnails still appear.
        ViewCompat.postInvalidateOnAnimation(owner);
    }

    private boolean initThumbnailGrab() {
        boolean isInitSuccess = false;
        if (!TextUtils.isEmpty(owner.filePath) && owner.thumbnailGrab == null) {
            try {
                owner.thumbnailGrab = new IjkThumbnailGrab();
                // A negative result means the source could not be opened; the grabber is released
                // and cleared so that init reports failure.
                if (owner.thumbnailGrab.setDataSource(owner.filePath) < 0) {
                    owner.thumbnailGrab.release();
                    owner.thumbnailGrab = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Logger.logException("VideoTimelineView", "create ijkGrab failed, occur exception", ex);
                // The field is cleared before release, so even if release throws, no broken
                // grabber stays on the owner.
                IjkThumbnailGrab failedGrab = owner.thumbnailGrab;
                owner.thumbnailGrab = null;
                if (failedGrab != null) {
                    try {
                        failedGrab.release();
                    } catch (Exception releaseEx) {
                        releaseEx.printStackTrace();
                    }
                }
            }
            if (owner.thumbnailGrab != null) {
                isInitSuccess = true;
            }
        }
        return isInitSuccess;
    }
}
