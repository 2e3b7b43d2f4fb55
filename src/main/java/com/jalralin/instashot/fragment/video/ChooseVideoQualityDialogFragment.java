package com.jalralin.instashot.fragment.video;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalralin.dialog.AppUtils;
import com.jalralin.dialog.VideoUtils;
import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.common.MediaClipManager;
import com.jalralin.instashot.data.VideoSizes;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * The save dialog: recommended, high and normal quality, the last custom size, and "customize",
 * which opens CustomVideoSizeDialogFragment. Sizes are the short side of the output; the output
 * takes the canvas ratio of the timeline. A choice posts an IntRect (size, width, height, bit
 * rate) on the EventBus for the editor, which starts the save with it.
 */
public class ChooseVideoQualityDialogFragment extends BaseDialogFragment {
    /** Key of the last size saved through the customize dialog. */
    static final String PREF_CUSTOM_SIZE = "CustomVideoSize";
    private static final int RECOMMENDED_SIZE = 720;
    private static final int NORMAL_SIZE = 480;
    /** Bits per pixel of a second of video. */
    private static final int BITS_PER_PIXEL = 3;

    LinearLayout mBtnVqRecommended;
    LinearLayout mBtnVqHigh;
    LinearLayout mBtnVqNormal;
    LinearLayout mBtnVqCustom;
    int mVideoSize;
    int mVideoWidth;
    int mVideoHeight;
    int mBitRate;
    private Unbinder mUnbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_video_quality_layout, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // The other sizes are scaled from the largest one the device saves.
        mVideoSize = getMaxVideoSize(mContext);
        int[] size = getOutputSize(mContext, mVideoSize);
        mVideoWidth = size[0];
        mVideoHeight = size[1];
        mBitRate = getBitRate(mVideoWidth, mVideoHeight);
        setupButton(mBtnVqRecommended, R.id.text_vq_recommended, R.string.video_quality_recommended,
                Math.min(RECOMMENDED_SIZE, mVideoSize), 0);
        setupButton(mBtnVqHigh, R.id.text_vq_high, R.string.video_quality_high, mVideoSize, 1);
        setupButton(mBtnVqNormal, R.id.text_vq_normal, R.string.video_quality_normal,
                Math.min(NORMAL_SIZE, mVideoSize), 2);
        int customSize = AppSettings.getPreferences(mContext).getInt(PREF_CUSTOM_SIZE, -1);
        if (customSize > 0 && customSize <= mVideoSize) {
            setupButton(mBtnVqCustom, R.id.text_vq_custom, R.string.video_quality_custom, customSize, 3);
        } else {
            mBtnVqCustom.setVisibility(View.GONE);
        }
        return view;
    }

    private void setupButton(LinearLayout button, int textId, int nameId, int quality, int qualityIndex) {
        ((TextView) button.findViewById(textId)).setText(getString(nameId) + " " + quality + "P");
        button.setOnClickListener(new QualitySaveClickListener(this, quality, qualityIndex, (float) quality / mVideoSize));
    }

    /**
     * Customize: this dialog gives way to the custom size dialog.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.btn_vq_customize) {
            closeDialog();
            new CustomVideoSizeDialogFragment().show(mActivity.getSupportFragmentManager(),
                    CustomVideoSizeDialogFragment.class.getName());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    /**
     * The analytics label of a choice, e.g. "High/1080".
     */
    static String access$2400(int quality, int qualityIndex) {
        String[] names = {"Recommended", "High", "Normal", "Custom"};
        return names[qualityIndex] + "/" + quality;
    }

    /**
     * The largest of VideoSizes that the device's camcorder profile reaches, the smallest size
     * when it reaches none.
     */
    static int getMaxVideoSize(Context context) {
        int limit = VideoUtils.getMaxVideoResolution(context);
        for (int size : VideoSizes.sizes) {
            if (size <= limit) {
                return size;
            }
        }
        return VideoSizes.sizes[VideoSizes.sizes.length - 1];
    }

    /**
     * Width and height of the output whose short side is size, in the timeline's canvas ratio
     * (width over height); width a multiple of 16, height even, as the encoder takes them.
     */
    static int[] getOutputSize(Context context, int size) {
        double ratio = MediaClipManager.getInstance(context).getSpeed();
        if (ratio >= 1.0) {
            return new int[]{AppUtils.roundUpTo16(size * ratio), AppUtils.roundToEvenInt(size)};
        }
        return new int[]{AppUtils.roundUpTo16(size), AppUtils.roundToEvenInt(size / ratio)};
    }

    static int getBitRate(int width, int height) {
        return width * height * BITS_PER_PIXEL;
    }

    /**
     * The short side of the largest clip on the timeline, 0 when there is none.
     */
    static int getSourceVideoSize(Context context) {
        int size = 0;
        for (MediaClip clip : MediaClipManager.getInstance(context).getClipList()) {
            size = Math.max(size, Math.min(clip.getWidth(), clip.getHeight()));
        }
        return size;
    }

    /**
     * Megabytes of a file of this bit rate over the timeline, 128 kbit/s of sound added.
     */
    static float getFileSizeMb(Context context, int bitRate) {
        double seconds = MediaClipManager.getInstance(context).getTotalDuration() / 1000000.0;
        return (float) ((bitRate + 128000) * seconds / 8 / 1024 / 1024);
    }
}
