/*
 * Turns a typed short-side size into an output size and bit rate using the quality dialog's static
 * helpers. It shows the estimated file size on each edit and, on OK, stores the size and posts the
 * result. The range is fixed once per view, from the last entry of VideoSizes up to
 * getMaxVideoSize. getSize is the single gate that both the live estimate and OK pass through.
 */
package com.jalralin.instashot.fragment.video;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalralin.dialog.ToastUtils;
import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.data.VideoSizes;
import com.jalralin.model.IntRect;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * Saves at a size typed in, between the smallest of VideoSizes and the largest the device saves;
 * the file size that gives is shown as it is typed. OK keeps the size for the quality dialog's
 * custom row and posts the IntRect as a quality choice does.
 */
public class CustomVideoSizeDialogFragment extends BaseDialogFragment {
    EditText mVideoSizeEditText;
    TextView mVideoSizeRangeHint;
    Button mBtnOk;
    Button mBtnCancel;
    TextView mTextVideoFileSize;
    private Unbinder mUnbinder;
    /**
     * Inclusive bounds read by getSize; they are set in onCreateView before any text is set, so
     * the first watcher call already sees them.
     */
    private int mMinSize;
    private int mMaxSize;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_custom_video_size_layout, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        mMinSize = VideoSizes.sizes[VideoSizes.sizes.length - 1];
        mMaxSize = ChooseVideoQualityDialogFragment.getMaxVideoSize(mContext);
        mVideoSizeRangeHint.setText(getString(R.string.video_size_range_hint, mMinSize, mMaxSize));
        mVideoSizeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showFileSize();
            }
        });
        // Set after the watcher is attached, so this fires afterTextChanged and the file size for
        // the maximum is shown at once.
        mVideoSizeEditText.setText(String.valueOf(mMaxSize));
        mBtnCancel.setOnClickListener(new CancelCustomSizeClickListener(this));
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applySize();
            }
        });
        return view;
    }

    /** The typed size, -1 when it is no number in the range. */
    private int getSize() {
        try {
            // Surrounding spaces are trimmed. Empty text, a non-number or a value too large for
            // int throws NumberFormatException and yields -1, as does a number outside
            // mMinSize..mMaxSize, both ends included.
            int size = Integer.parseInt(mVideoSizeEditText.getText().toString().trim());
            return size >= mMinSize && size <= mMaxSize ? size : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void showFileSize() {
        int size = getSize();
        // An unusable entry clears the estimate rather than leaving the previous one on screen.
        if (size < 0) {
            mTextVideoFileSize.setText("");
            return;
        }
        // For example, an output of 1280x720 gives 1280*720*3 = 2,764,800 bit/s; getFileSizeMb
        // adds 128,000 for sound and converts that over the timeline's duration into megabytes.
        int[] output = ChooseVideoQualityDialogFragment.getOutputSize(mContext, size);
        float mb = ChooseVideoQualityDialogFragment.getFileSizeMb(mContext,
                ChooseVideoQualityDialogFragment.getBitRate(output[0], output[1]));
        mTextVideoFileSize.setText(getString(R.string.video_file_size, String.format(Locale.US, "%.1f", mb)));
    }

    private void applySize() {
        int size = getSize();
        // An invalid size keeps the dialog open and repeats the allowed range as a toast.
        if (size < 0) {
            ToastUtils.showToast(mContext, mVideoSizeRangeHint.getText().toString());
            return;
        }
        // Stored before closing so the quality dialog can offer it as its custom row, which it
        // lists while the size is positive and no larger than the device maximum.
        AppSettings.getPreferences(mContext).edit().putInt(ChooseVideoQualityDialogFragment.PREF_CUSTOM_SIZE, size).apply();
        int[] output = ChooseVideoQualityDialogFragment.getOutputSize(mContext, size);
        closeDialog();
        // Same IntRect layout as a quality choice: short side, width, height, bit rate.
        EventBus.getDefault().post(new IntRect(size, output[0], output[1],
                ChooseVideoQualityDialogFragment.getBitRate(output[0], output[1])));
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
