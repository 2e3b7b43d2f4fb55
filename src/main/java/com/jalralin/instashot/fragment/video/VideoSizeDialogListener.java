/*
 * Handles a pick in the video size drop-down. Each call logs a dismiss event. When a size popup
 * exists, it logs the chosen size and then either applies it or, for an index below maxSizeIndex,
 * shows a toast instead. An accepted index that differs from the current one is saved, up to index
 * 5 only, and the save size is recomputed before applyVideoSize runs.
 */
package com.jalralin.instashot.fragment.video;

import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.data.VideoSizes;
import com.jalralin.instashot.widget.DropDownPopup;
import com.jalralin.dialog.AnalyticsTracker;
import com.jalralin.dialog.AppUtils;
import com.jalralin.dialog.ReportLogger;
import com.jalralin.dialog.ToastUtils;

import videoeditor.videomaker.editorvideoforfriends.R;

class VideoSizeDialogListener implements DropDownPopup.OnItemSelectedListener {


    final VideoQualityFragment fragment;

    VideoSizeDialogListener(VideoQualityFragment chooseVideoQualityDialogFragment) {
        this.fragment = chooseVideoQualityDialogFragment;
    }

    @Override
    public void onItemSelected(int i) {
        ReportLogger.appendLog("VideoQualityFragment:ChooseVideoDlgDismissed");
        AnalyticsTracker.trackEvent(fragment.context, "VideoEdit", "ChooseVideoDlg", "Dismissed");
        // Without a size popup, nothing happens beyond the two dismiss logs.
        if (fragment.sizePopupListener != null) {
            // An out-of-range index is logged by number and changes nothing else.
            if (i >= VideoSizes.sizes.length) {
                ReportLogger.appendLog("VideoQualityFragmentVideoSize/" + i);
                AnalyticsTracker.trackEvent(fragment.context, "VideoEdit", "ChooseVideoDlg", "VideoSize/" + i);
            } else {
                ReportLogger.appendLog("VideoQualityFragmentVideoSize/" + VideoSizes.sizeNames[i]);
                AnalyticsTracker.trackEvent(fragment.context, "VideoEdit", "ChooseVideoDlg", "VideoSize/" + VideoSizes.sizeNames[i]);
                // For example, with maxSizeIndex 2, picking 3 is accepted while picking 1 falls to
                // the toast branch.
                if (i >= fragment.maxSizeIndex) {
                    if (i != fragment.sizeIndex) {
                        fragment.sizeIndex = i;
                        // Indexes above 5 are applied to the fragment but not written to settings.
                        if (fragment.sizeIndex <= 5) {
                            AppSettings.saveVideoSizeIndex(fragment.context, fragment.sizeIndex);
                        }
                        fragment.updateSaveSize();
                    }
                    // This runs even when the index is unchanged, so picking the current size
                    // again reapplies it.
                    fragment.applyVideoSize();
                } else if (fragment.isAdded()) {
                    // An index at or below maxAllowedIndex shows one message, and one between
                    // maxAllowedIndex and maxSizeIndex shows the other. For example, with
                    // maxAllowedIndex 0 and maxSizeIndex 2, index 0 gets the first message and
                    // index 1 the second.
                    if (i <= fragment.maxAllowedIndex) {
                        ToastUtils.showToast(fragment.activity, fragment.getString(R.string.too_high_output_video_resolution));
                    } else {
                        ToastUtils.showToast(fragment.activity, fragment.getString(R.string.resolution_too_high_hint));
                    }
                }
            }
            // The offset is 23 dp in pixels plus the size arrow's measured width, set after every
            // handled pick including rejected ones.
            fragment.sizePopupListener.setHorizontalOffset(AppUtils.dpToPx(fragment.context, 23.0f) + fragment.mVideoSizeMore.getMeasuredWidth());
        }
    }
}
