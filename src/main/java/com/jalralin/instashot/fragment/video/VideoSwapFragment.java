package com.jalralin.instashot.fragment.video;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.jalralin.baseutils.utils.ScreenUtils;
import com.jalralin.dialog.VideoThumbnailCache;
import com.jalralin.instashot.app.MediaItem;
import com.jalralin.dialog.AppUtils;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.common.MediaClipManager;
import com.jalralin.instashot.widget.CustomPopupWindow;
import com.jalralin.mvp.base.ActivityPresenter;
import com.jalralin.mvp.presenter.VideoSwapPresenter;
import com.jalralin.mvp.view.TextEditView;

import java.util.ArrayList;
import java.util.List;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * The clip list, opened by a tap on a clip of the editor's strip ("Key.Selected.Clip.Index"): one
 * row per clip, the selected one marked. A long press drags a row to another place, and the
 * timeline, the player and the strip follow; a tap on another row selects that clip, a tap on the
 * selected one closes the list. The buttons under the list work on the selected clip: trim and
 * speed open their panels, copy puts a copy after it, delete takes it out (while two or more are
 * left), volume opens a popup with the clip's volume.
 */
public class VideoSwapFragment extends BaseVideoFragment implements TextEditView,
        BaseQuickAdapter.OnItemClickListener, OnItemDragListener, SeekBar.OnSeekBarChangeListener {
    View mEditClipLayout;
    RecyclerView mRecyclerView;

    int mScreenWidth;
    View mAnchorView;
    CustomPopupWindow mPopup;

    private ClipAdapter mAdapter;
    private int mSelectedIndex;
    private int mDragFrom = -1;
    private TextView mVolumeText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_swap_layout;
    }

    @Override
    protected ActivityPresenter createPresenter() {
        return new VideoSwapPresenter();
    }

    private VideoSwapPresenter presenter() {
        return (VideoSwapPresenter) mPresenter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mScreenWidth = ScreenUtils.getScreenWidth(mContext);
        mSelectedIndex = getArguments() != null ? getArguments().getInt("Key.Selected.Clip.Index", 0) : 0;
        mAdapter = new ClipAdapter(new ArrayList<MediaItem>());
        mAdapter.setOnItemClickListener(this);
        ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemDragAndSwipeCallback(mAdapter));
        touchHelper.attachToRecyclerView(mRecyclerView);
        mAdapter.enableDragItem(touchHelper, 0, true);
        mAdapter.setOnItemDragListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(mAdapter);

        View.OnClickListener clickListener = SwapFragmentClickListener.create(this);
        for (int id : new int[]{R.id.btn_clip_trim, R.id.btn_clip_speed, R.id.btn_clip_volume,
                R.id.btn_clip_copy, R.id.btn_clip_delete}) {
            mEditClipLayout.findViewById(id).setOnClickListener(clickListener);
        }
        view.findViewById(R.id.btn_apply).setOnClickListener(SwapFragmentSecondClickListener.create(this));
        super.onViewCreated(view, savedInstanceState);
        setTextBold(presenter().getClipCount() >= 2);
    }

    @Override
    public void onPanelHidden() {
        showFontPicker();
    }

    /**
     * The buttons of the selected clip.
     */
    void handleViewClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_clip_trim) {
            presenter().onClickTrim();
        } else if (id == R.id.btn_clip_speed) {
            presenter().onClickSpeed();
        } else if (id == R.id.btn_clip_copy) {
            presenter().onDuplicateClip();
        } else if (id == R.id.btn_clip_delete) {
            presenter().onDeleteClip();
        } else if (id == R.id.btn_clip_volume) {
            showVolumePopup(view);
        }
    }

    /**
     * The apply button: the list closes (the popup first, if it is open).
     */
    void handleClick() {
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismissPopup();
        } else {
            showFragment(VideoSwapFragment.class);
        }
    }

    /**
     * Shows the volume of the selected clip above the volume button; once the popup's content is
     * measured, SwapLayoutListener puts it at the screen's end.
     */
    private void showVolumePopup(View anchor) {
        MediaClip clip = clipAt(mSelectedIndex);
        if (clip == null) {
            return;
        }
        View content = LayoutInflater.from(mContext).inflate(R.layout.popup_clip_volume_layout, null);
        SeekBar seekBar = (SeekBar) content.findViewById(R.id.clip_volume_seekbar);
        mVolumeText = (TextView) content.findViewById(R.id.clip_volume_text);
        int progress = Math.round(clip.getVolume() * 100);
        seekBar.setProgress(progress);
        mVolumeText.setText(String.valueOf(progress));
        seekBar.setOnSeekBarChangeListener(this);
        mAnchorView = anchor;
        mPopup = new CustomPopupWindow.Builder(mContext).setAnchorView(content).setDefaultAnimation().create();
        content.getViewTreeObserver().addOnGlobalLayoutListener(new SwapLayoutListener(this, content));
        mPopup.showAsDropDown(mAnchorView);
    }

    private MediaClip clipAt(int index) {
        return MediaClipManager.getInstance(mContext).getClip(index);
    }

    // SeekBar.OnSeekBarChangeListener: the volume popup

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            mVolumeText.setText(String.valueOf(progress));
            presenter().setClipVolume(progress, mSelectedIndex, false);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        presenter().setClipVolume(seekBar.getProgress(), mSelectedIndex, true);
    }

    // The list

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        presenter().onClipClick(mSelectedIndex, position);
    }

    @Override
    public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
        mDragFrom = pos;
    }

    /**
     * Each step of a drag moves the clip by one place, in the timeline and the player as in the
     * list; the selection stays on the clip it was on.
     */
    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
        presenter().moveClip(from, to);
        if (mSelectedIndex == from) {
            mSelectedIndex = to;
        } else if (mSelectedIndex == to) {
            mSelectedIndex = from;
        }
    }

    @Override
    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
        if (mDragFrom != pos) {
            mAdapter.notifyDataSetChanged();
        }
        mDragFrom = -1;
    }

    // The editor's strip follows the list

    /**
     * A copy was put at index.
     */
    @Override
    public void setClipAt(int index, MediaClip clip) {
        super.setClipAt(index, clip);
        MediaItem item = new MediaItem(AppUtils.uriToPath(clip.getSourceUri()), 1);
        item.setTrimStart(clip.getStartTime());
        item.setTrimEnd(clip.getEndTime());
        mAdapter.getData().add(index, item);
        mAdapter.notifyItemInserted(index);
    }

    /**
     * The clip at index was deleted.
     */
    @Override
    public void setDuration(int index) {
        super.setDuration(index);
        if (index >= 0 && index < mAdapter.getItemCount()) {
            mAdapter.remove(index);
        }
    }

    // TextEditView

    /**
     * An edit of the list starts: the volume popup goes.
     */
    @Override
    public void showFontPicker() {
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismissPopup();
        }
    }

    /**
     * The list changed: the editor's strip shows the selected clip.
     */
    @Override
    public void showColorPicker() {
        scrollTo(mSelectedIndex);
    }

    /**
     * The list shows the selected clip.
     */
    @Override
    public void showAlignPicker() {
        mAdapter.notifyDataSetChanged();
        mRecyclerView.scrollToPosition(mSelectedIndex);
    }

    @Override
    public void setFontList(List<MediaItem> items) {
        mAdapter.getData().clear();
        mAdapter.getData().addAll(items);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshText() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public int getTextCursor() {
        return mSelectedIndex;
    }

    /**
     * Selects the clip at position.
     */
    @Override
    public void setTextSize(int position) {
        mSelectedIndex = position;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Delete is offered while two or more clips are left.
     */
    @Override
    public void setTextBold(boolean isBold) {
        mEditClipLayout.findViewById(R.id.btn_clip_delete).setEnabled(isBold);
    }

    /**
     * One row per clip: its first frame and its place, the selected one framed.
     */
    private final class ClipAdapter extends BaseItemDraggableAdapter<MediaItem, BaseViewHolder> {
        ClipAdapter(List<MediaItem> data) {
            super(R.layout.item_swap_clip_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MediaItem item) {
            int position = helper.getAdapterPosition();
            ImageView thumbnail = helper.getView(R.id.swap_clip_thumbnail);
            TextView number = helper.getView(R.id.swap_clip_number);
            number.setText(String.valueOf(position + 1));
            helper.itemView.setSelected(position == mSelectedIndex);
            int size = getResources().getDimensionPixelSize(R.dimen.swap_clip_item_size);
            VideoThumbnailCache.getInstance().loadImage(item, thumbnail, size, size);
        }
    }
}
