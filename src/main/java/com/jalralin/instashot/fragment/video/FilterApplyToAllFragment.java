package com.jalralin.instashot.fragment.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalralin.instashot.common.MediaClipManager;
import com.jalralin.instashot.widget.OverlayImageView;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * Asks whether the chosen filter goes on every clip, over a picture of the clips; OK gives it to
 * them (through the filter panel that opened it, its target), a tap beside the question closes it.
 */
public class FilterApplyToAllFragment extends BaseDialogFragment {
    OverlayImageView mImageApplyToAll;
    Button mOkBtn;
    private Unbinder mUnbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter_apply_to_all_layout, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        mImageApplyToAll.setClips(MediaClipManager.getInstance(mContext).getClipList(),
                getResources().getDimensionPixelSize(R.dimen.apply_to_all_thumbnail_size));
        View.OnClickListener listener = ApplyToAllClickListener.create(this);
        mOkBtn.setOnClickListener(listener);
        view.setOnClickListener(listener);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    static void access$1500(FilterApplyToAllFragment fragment, View view) {
        if (view == fragment.mOkBtn && fragment.getTargetFragment() instanceof VideoFilterFragment) {
            ((VideoFilterFragment) fragment.getTargetFragment()).applyToAll();
        }
        fragment.closeDialog();
    }
}
