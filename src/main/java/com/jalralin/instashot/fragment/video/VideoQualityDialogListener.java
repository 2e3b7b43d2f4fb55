/*
 * Handles a pick in the quality drop-down. It logs the pick, stores a changed quality index in
 * preferences under "videoQuality", recomputes the save size, resets the label and then shifts the
 * popup's horizontal offset.
 */
package com.jalralin.instashot.fragment.video;

import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.widget.DropDownPopup;
import com.jalralin.dialog.AnalyticsTracker;
import com.jalralin.dialog.AppUtils;

class VideoQualityDialogListener implements DropDownPopup.OnItemSelectedListener {

    final VideoQualityFragment fragment;

    VideoQualityDialogListener(VideoQualityFragment chooseVideoQualityDialogFragment) {
        this.fragment = chooseVideoQualityDialogFragment;
    }

    @Override
    public void onItemSelected(int i) {
        // An index past the end of qualityNames is only logged by number. The stored index and the
        // label stay as they were.
        if (i >= fragment.qualityNames.length) {
            AnalyticsTracker.trackEvent(fragment.context, "VideoEdit", "ChooseVideoDlg", "VideoQuality/" + i);
        } else {
            AnalyticsTracker.trackEvent(fragment.context, "VideoEdit", "ChooseVideoDlg", "VideoQuality/" + fragment.qualityNames[i]);
            // Picking the current quality again skips the preference write and the size update,
            // but the label is still reset.
            if (i != fragment.qualityIndex) {
                fragment.qualityIndex = i;
                AppSettings.getPreferences(fragment.context).edit().putInt("videoQuality", fragment.qualityIndex).apply();
                fragment.updateSaveSize();
            }
            fragment.mTextVideoQuality.setText(fragment.qualityNames[fragment.qualityIndex]);
        }
        // The offset is 23 dp converted to pixels plus the measured width of the size arrow icon.
        // For example, if dpToPx gives 46 and the icon measures 24 px, the offset is 70 px.
        fragment.qualityPopupListener.setHorizontalOffset(AppUtils.dpToPx(fragment.context, 23.0f) + fragment.mVideoSizeMore.getMeasuredWidth());
    }
}
