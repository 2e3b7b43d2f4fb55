/*
 * Shows a failure message with the numeric code taken from its arguments and logs that the dialog
 * was shown; the code must come through newInstance.
 */
package com.jalralin.instashot.fragment.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalralin.instashot.ga.ImportAnalytics;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * Tells that a picked video could not be imported, with the error code as the info code; Yes
 * closes it.
 */
public class ImportVideoFailedFragment extends BaseDialogFragment {
    public static final String KEY_ERROR_CODE = "Key.Error.Code";

    TextView mImportFailedTitle;
    TextView mImportFailedContent;
    Button mBtnYes;
    private Unbinder mUnbinder;

    /**
     * Arguments, unlike fields, are restored by the framework when the fragment is recreated, so
     * the code survives that.
     */
    public static ImportVideoFailedFragment newInstance(int errorCode) {
        Bundle args = new Bundle();
        args.putInt(KEY_ERROR_CODE, errorCode);
        ImportVideoFailedFragment fragment = new ImportVideoFailedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_import_video_failed_layout, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // getArguments() is null unless the fragment came from newInstance, so this line requires
        // that factory; a missing key reads as 0.
        mImportFailedContent.setText(getString(R.string.import_video_failed_content) + "\n"
                + getString(R.string.info_code) + " " + getArguments().getInt(KEY_ERROR_CODE));
        mBtnYes.setOnClickListener(new ImportFailedClickListener(this));
        // Logged on each view creation, so a recreated view counts again.
        ImportAnalytics.logShowImportFailedDialog();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views once the view hierarchy is destroyed.
        mUnbinder.unbind();
    }
}
