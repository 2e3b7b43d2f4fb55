package com.jalralin.instashot.fragment.video;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.common.MediaClipManager;
import com.jalralin.instashot.filter.adjust.AdjustToolViewHolder;
import com.jalralin.instashot.filter.adjust.IntPair;
import com.jalralin.instashot.widget.HorizontalClipsHelper;
import com.jalralin.mvp.presenter.VideoPlayer;
import com.jalralin.mvp.presenter.VideoSpeedPresenter;
import com.jalralin.mvp.view.RenderHost;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * The filter panel as the editor's tools open it (menu 3) and VideoFilterPresenter closes it. Its
 * adjust tools work on the clip under edit: its volume and its speed, each on the slider under the
 * tools (0 to 100; for the speed 0.5x at 0, 1x at 50, 2x at 100); the bar above the tabs moves the
 * preview within the clip.
 */
public class VideoAdFragment extends VideoFilterFragment {
    private static final int TOOL_VOLUME = 0;
    private static final int TOOL_SPEED = 1;
    private static final IntPair[] ADJUST_TOOLS = {
            new IntPair(R.drawable.icon_adjust_volume, R.string.adjust_volume),
            new IntPair(R.drawable.icon_adjust_speed, R.string.adjust_speed)};

    /** The clip the adjust tools work on. */
    MediaClip volumeController;

    private SeekBar mAdjustSeekBar;
    private TextView mAdjustValue;
    private int mAdjustTool;
    private AdjustToolAdapter mToolAdapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mAdjustSeekBar = (SeekBar) view.findViewById(R.id.adjust_seekbar);
        mAdjustValue = (TextView) view.findViewById(R.id.adjust_value);
        mToolAdapter = new AdjustToolAdapter();
        RecyclerView toolList = (RecyclerView) view.findViewById(R.id.adjust_tool_list);
        toolList.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
        toolList.setAdapter(mToolAdapter);
        ((SeekBar) view.findViewById(R.id.filter_seekbar)).setOnSeekBarChangeListener(new VideoSeekBarListener(this));
        super.onViewCreated(view, savedInstanceState);
        volumeController = presenter().getCurrentClip();
        onAdjustToolSelected(TOOL_VOLUME);
    }

    private VideoPlayer player() {
        return ((RenderHost) getActivity().findViewById(R.id.video_player)).getPresenter();
    }

    private int clipIndex() {
        return MediaClipManager.getInstance(mContext).indexOfClip(volumeController);
    }

    @Override
    protected void onAdjustToolSelected(int tool) {
        if (tool < 0 || tool >= ADJUST_TOOLS.length || volumeController == null) {
            return;
        }
        mAdjustTool = tool;
        if (tool == TOOL_VOLUME) {
            mAdjustSeekBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));
            mAdjustSeekBar.setProgress(Math.round(volumeController.getVolume() * 100));
        } else {
            mAdjustSeekBar.setOnSeekBarChangeListener(new SpeedSeekBarListener(this));
            mAdjustSeekBar.setProgress(VideoSpeedPresenter.speedToProgress(volumeController.getSpeed()));
        }
        mToolAdapter.notifyDataSetChanged();
        updateControls();
    }

    /**
     * The preview goes to progress percent of the clip.
     */
    void seekTo(int progress) {
        if (volumeController == null) {
            return;
        }
        long position = MediaClipManager.getInstance(mContext).getClipOffset(clipIndex())
                + volumeController.getLength() * progress / 100;
        player().seekTo(position, true, true);
    }

    /**
     * The clip's speed from the slider: 0.5x to 1x on 0 to 50, 1x to 2x on 50 to 100.
     */
    void updateVideoSpeed(int progress) {
        if (volumeController == null) {
            return;
        }
        float speed = progress <= 50 ? 0.5f + progress / 100f : 1f + (progress - 50) / 50f;
        int index = clipIndex();
        MediaClipManager.getInstance(mContext).setClipSpeed(volumeController, speed);
        player().setClipSpeed(index, speed);
        HorizontalClipsHelper.getInstance().refreshClip(index);
        refresh();
    }

    /**
     * The player plays the clip at its volume, and the slider's value is shown.
     */
    void updateControls() {
        if (volumeController == null) {
            return;
        }
        player().setSpeed(volumeController.getVolume());
        mAdjustValue.setText(mAdjustTool == TOOL_VOLUME
                ? String.valueOf(Math.round(volumeController.getVolume() * 100))
                : String.format("%.1fx", volumeController.getSpeed()));
    }

    /**
     * One item per adjust tool, the chosen one in the accent colour.
     */
    private final class AdjustToolAdapter extends RecyclerView.Adapter<AdjustToolViewHolder> {
        @Override
        public AdjustToolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AdjustToolViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_adjust_tool_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(AdjustToolViewHolder holder, int position) {
            holder.bind(ADJUST_TOOLS[position].getFirst(), ADJUST_TOOLS[position].getSecond());
            holder.setTint(getResources().getColor(position == mAdjustTool
                    ? R.color.editor_accent : R.color.editor_text));
        }

        @Override
        public int getItemCount() {
            return ADJUST_TOOLS.length;
        }
    }
}
