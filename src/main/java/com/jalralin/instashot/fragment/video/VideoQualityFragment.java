package com.jalralin.instashot.fragment.video;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalralin.dialog.AppUtils;
import com.jalralin.dialog.VideoUtils;
import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.data.VideoSizes;
import com.jalralin.instashot.fragment.utils.FragmentFactory;
import com.jalralin.instashot.widget.DropDownPopup;
import com.jalralin.instashot.widget.NumberRunningTextView;
import com.jalralin.model.IntRect;

import org.greenrobot.eventbus.EventBus;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * The save panel shown over the editor: a size out of VideoSizes and a quality (a factor on the
 * bit rate), with the file size they give; "compress" posts the IntRect (size, width, height, bit
 * rate) on the EventBus for the editor. Sizes the device cannot save, or above the clips' own,
 * are listed but refused with a hint. A tap beside the panel closes it.
 */
public class VideoQualityFragment extends Fragment {
    /** Bit rate factors of the qualities, in the order of R.array.video_quality_names. */
    private static final float[] QUALITY_FACTORS = {0.5f, 1.0f, 1.5f};

    RelativeLayout mVideoQualityLayout;
    TextView mTextVideoSize;
    ImageView mVideoSizeMore;
    RelativeLayout mBtnVideoSize;
    TextView mTextVideoQuality;
    ImageView mVideoQualityMore;
    RelativeLayout mBtnVideoQuality;
    Button mBtnCompress;
    NumberRunningTextView mTextVideoSaveSize;

    Context context;
    AppCompatActivity activity;
    DropDownPopup sizePopupListener;
    DropDownPopup qualityPopupListener;
    String[] qualityNames;
    int qualityIndex;
    int sizeIndex;
    /** Sizes before this index are refused. */
    int maxSizeIndex;
    /** Sizes up to this index are above what the device saves. */
    int maxAllowedIndex;
    int validColor;
    int invalidColor;
    private Unbinder mUnbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        activity = (AppCompatActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_quality_layout, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        view.setOnClickListener(new VideoQualityClickListener(this));
        mVideoQualityLayout.setOnClickListener(FragmentClickListener.create(this));
        // QualityItemColorizer gives validColor to the rows before maxSizeIndex, the refused ones.
        validColor = Color.GRAY;
        invalidColor = Color.WHITE;
        qualityNames = getResources().getStringArray(R.array.video_quality_names);

        int deviceMax = VideoUtils.getMaxVideoResolution(context);
        int sourceMax = ChooseVideoQualityDialogFragment.getSourceVideoSize(context);
        maxAllowedIndex = -1;
        maxSizeIndex = VideoSizes.sizes.length - 1;
        for (int i = VideoSizes.sizes.length - 1; i >= 0; i--) {
            if (VideoSizes.sizes[i] > deviceMax) {
                maxAllowedIndex = Math.max(maxAllowedIndex, i);
            } else if (sourceMax <= 0 || VideoSizes.sizes[i] <= sourceMax) {
                maxSizeIndex = i;
            }
        }
        sizeIndex = AppSettings.getVideoSizeIndex(context);
        if (sizeIndex < maxSizeIndex) {
            sizeIndex = maxSizeIndex;
        }
        qualityIndex = AppSettings.getPreferences(context).getInt("videoQuality", 1);
        if (qualityIndex < 0 || qualityIndex >= qualityNames.length) {
            qualityIndex = 1;
        }

        sizePopupListener = new DropDownPopup(context, mBtnVideoSize, VideoSizes.sizeNames);
        sizePopupListener.setOnItemSelectedListener(new VideoSizeDialogListener(this));
        sizePopupListener.setOnBindItemListener(new QualityItemColorizer(this));
        qualityPopupListener = new DropDownPopup(context, mBtnVideoQuality, qualityNames);
        qualityPopupListener.setOnItemSelectedListener(new VideoQualityDialogListener(this));
        int offset = AppUtils.dpToPx(context, 23.0f);
        sizePopupListener.setHorizontalOffset(offset);
        qualityPopupListener.setHorizontalOffset(offset);

        mTextVideoSaveSize.setSuffix(" MB");
        mTextVideoQuality.setText(qualityNames[qualityIndex]);
        applyVideoSize();
        updateSaveSize();
        return view;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_video_size:
                sizePopupListener.show();
                break;
            case R.id.btn_video_quality:
                qualityPopupListener.show();
                break;
            case R.id.btn_compress:
                int[] output = ChooseVideoQualityDialogFragment.getOutputSize(context, VideoSizes.sizes[sizeIndex]);
                int bitRate = getBitRate(output);
                closeFragment();
                EventBus.getDefault().post(new IntRect(VideoSizes.sizes[sizeIndex], output[0], output[1], bitRate));
                break;
        }
    }

    private int getBitRate(int[] output) {
        return (int) (ChooseVideoQualityDialogFragment.getBitRate(output[0], output[1]) * QUALITY_FACTORS[qualityIndex]);
    }

    /**
     * Shows the file size of the chosen size and quality.
     */
    void updateSaveSize() {
        int[] output = ChooseVideoQualityDialogFragment.getOutputSize(context, VideoSizes.sizes[sizeIndex]);
        mTextVideoSaveSize.setNumber(ChooseVideoQualityDialogFragment.getFileSizeMb(context, getBitRate(output)));
    }

    void applyVideoSize() {
        mTextVideoSize.setText(VideoSizes.sizeNames[sizeIndex]);
    }

    void closeFragment() {
        sizePopupListener.dismissPopup(0);
        qualityPopupListener.dismissPopup(0);
        FragmentFactory.removeFragment(activity, VideoQualityFragment.class);
    }

    /**
     * A tap on the panel outside its buttons closes an open list.
     */
    static void access$1500(VideoQualityFragment fragment, View view) {
        fragment.sizePopupListener.dismissPopup(0);
        fragment.qualityPopupListener.dismissPopup(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
