/*
 * Applies a chosen quality preset in ChooseVideoQualityDialogFragment: logs an analytics event,
 * rescales the fragment's size, width, height and bit rate in place, closes the dialog and posts
 * the results as an IntRect on the default EventBus. The fields change before the post, so the
 * posted values are the new ones.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.dialog.AnalyticsTracker;
import com.jalralin.dialog.AppUtils;
import com.jalralin.dialog.EventBusManager;
import com.jalralin.model.IntRect;

import org.greenrobot.eventbus.EventBus;

final class QualitySaveClickListener implements View.OnClickListener {
    final ChooseVideoQualityDialogFragment fragment;
    final int quality;
    final int qualityIndex;
    final float scale;

    QualitySaveClickListener(ChooseVideoQualityDialogFragment fragment, int quality, int qualityIndex, float scale) {
        this.fragment = fragment;
        this.quality = quality;
        this.qualityIndex = qualityIndex;
        this.scale = scale;
    }

    @Override
    public final void onClick(View view) {

        AnalyticsTracker.trackEventCategory(fragment.mContext, "VideoEdit", "Save/ChooseQuality",
                ChooseVideoQualityDialogFragment.access$2400(this.quality, this.qualityIndex));

        fragment.mVideoSize = AppUtils.roundUpTo16((double) quality);
        // Width and height are multiplied by scale before rounding, and the bit rate below by
        // scale squared: scale 0.5 turns a bit rate of 8000000 into 2000000.
        fragment.mVideoWidth = AppUtils.roundUpTo16(fragment.mVideoWidth * scale);
        fragment.mVideoHeight =  AppUtils.roundToEvenInt(fragment.mVideoHeight * scale);

        Logger.e("TesterLog-Save", "\u9009\u53d6\u4fdd\u5b58\u7684\u89c6\u9891\u5927\u5c0f\uff1a" + fragment.mVideoSize);

        // bit rate scales with the frame area
        fragment.mBitRate = (int) (fragment.mBitRate * (scale * scale));

        fragment.closeDialog();
        EventBusManager.getInstance();
        // The IntRect takes size, width, height and bit rate in that constructor order.
        IntRect intRect = new IntRect(fragment.mVideoSize, fragment.mVideoWidth, fragment.mVideoHeight, fragment.mBitRate);

        EventBus.getDefault().post(intRect);
    }
}
