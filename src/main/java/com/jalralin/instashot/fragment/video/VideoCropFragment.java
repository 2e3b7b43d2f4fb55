package com.jalralin.instashot.fragment.video;

import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalralin.baseutils.geometry.Size;
import com.jalralin.instashot.adapter.CropRatioItem;
import com.jalralin.instashot.app.AppContextHolder;
import com.jalralin.instashot.app.CropProperty;
import com.jalralin.instashot.crop.CropController;
import com.jalralin.instashot.crop.CropImageView;
import com.jalralin.mvp.base.ActivityPresenter;
import com.jalralin.mvp.presenter.VideoCropPresenter;
import com.jalralin.mvp.view.StickerView;

import java.util.List;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * The crop panel (tools menu 9): a crop frame over the preview, the crop ratios to give it a
 * shape, rotate and flip, and play controls. Apply gives the clip the crop; Cancel gives back the
 * clip as it was when the panel opened.
 *
 * The presenter's rotate(i) flips the clip and its mirror(i) turns it a quarter, so the flip
 * button calls rotate and the rotate button calls mirror. Its view calls, by their use:
 * getStickerHelper is the preview size, setStickerBounds places the crop frame,
 * setStickerSize gives it a ratio, setStickerIndex marks the chosen ratio, setStickerAlpha
 * scrolls the list to it, getStickerConfig reads the crop and setStickerColor sets the play
 * button's image.
 */
public class VideoCropFragment extends BaseVideoFragment implements StickerView, View.OnClickListener {
    ImageButton mVideoCropCancel;
    ImageButton mVideoCropApply;
    ImageButton mBtnVideoReplay;
    ImageButton mBtnVideoCtrl;
    RecyclerView mCropRecyclerView;
    ImageView mCropRotateIcon;
    TextView mCropRotateText;
    LinearLayout mCropRotateLayout;
    ImageView mCropFlipIcon;
    TextView mCropFlipText;
    LinearLayout mCropFlipLayout;

    List<CropRatioItem> mCropRatioItems;
    private CropRatioAdapter mAdapter;
    private int mSelectedIndex;
    private CropImageView mCropImageView;
    private CropController mCropController;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_crop_layout;
    }

    @Override
    protected ActivityPresenter createPresenter() {
        return new VideoCropPresenter();
    }

    private VideoCropPresenter presenter() {
        return (VideoCropPresenter) mPresenter;
    }

    /**
     * The list and the crop frame are set up before the presenter starts, which fills them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mCropRatioItems = CropRatioItem.createCropRatios(mContext);
        mAdapter = new CropRatioAdapter(mCropRatioItems);
        mCropRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mCropRecyclerView.setAdapter(mAdapter);
        new VideoCropViewHolder(this, mCropRecyclerView);

        mCropImageView = new CropImageView(mContext);
        mCropController = new CropController(mContext, mCropImageView);
        ViewGroup preview = (ViewGroup) getActivity().findViewById(R.id.preview_layout);
        preview.addView(mCropImageView, new FrameLayout.LayoutParams(0, 0, Gravity.CENTER));

        mVideoCropCancel.setOnClickListener(this);
        mVideoCropApply.setOnClickListener(this);
        mBtnVideoReplay.setOnClickListener(this);
        mBtnVideoCtrl.setOnClickListener(this);
        mCropRotateLayout.setOnClickListener(this);
        mCropFlipLayout.setOnClickListener(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPanelHidden() {
        if (mCropImageView.getParent() != null) {
            ((ViewGroup) mCropImageView.getParent()).removeView(mCropImageView);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mVideoCropCancel) {
            presenter().cancelCrop();
            showFragment(VideoCropFragment.class);
        } else if (view == mVideoCropApply) {
            if (presenter().applyCrop()) {
                showFragment(VideoCropFragment.class);
            }
        } else if (view == mBtnVideoReplay) {
            presenter().replay();
        } else if (view == mBtnVideoCtrl) {
            presenter().togglePlayback2();
        } else if (view == mCropRotateLayout) {
            presenter().mirror(mSelectedIndex);
        } else if (view == mCropFlipLayout) {
            presenter().rotate(mSelectedIndex);
        }
    }

    // StickerView

    @Override
    public void setStickerSize(int width, int height) {
        mCropController.changeRatio(width, height);
    }

    @Override
    public Size getStickerHelper() {
        return new Size(AppContextHolder.canvasRect.width(), AppContextHolder.canvasRect.height());
    }

    @Override
    public void setStickerIndex(int index) {
        mSelectedIndex = index;
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public CropProperty getStickerConfig() {
        return mCropController.getCropRect();
    }

    @Override
    public CropRatioItem getStickerAdapter(int position) {
        return mCropRatioItems.get(position);
    }

    /**
     * The crop frame takes the preview's size and a new frame: the given crop, or one of the
     * ratio (0:0 for any shape) in the middle.
     */
    @Override
    public void setStickerBounds(RectF crop, int ratioWidth, int ratioHeight, int width, int height) {
        mCropImageView.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
        mCropController.clearCrop();
        mCropController.setupCropHighlight(crop, width, height, ratioWidth, ratioHeight);
    }

    @Override
    public void setStickerColor(int resId) {
        mBtnVideoCtrl.setImageResource(resId);
    }

    @Override
    public void setStickerAlpha(int index) {
        mCropRecyclerView.scrollToPosition(index);
    }

    /**
     * A quarter turn changes the clip's frames in the strip.
     */
    @Override
    public void refreshStickers() {
        refresh();
    }

    /**
     * The crop ratios as tiles of their shape; the chosen one is marked.
     */
    private final class CropRatioAdapter extends BaseQuickAdapter<CropRatioItem, BaseViewHolder> {
        CropRatioAdapter(List<CropRatioItem> items) {
            super(R.layout.item_ratio_layout, items);
        }

        @Override
        protected void convert(BaseViewHolder helper, CropRatioItem item) {
            View tile = helper.getView(R.id.ratio_tile);
            ViewGroup.LayoutParams params = tile.getLayoutParams();
            params.width = item.getWidthPx();
            params.height = item.getHeightPx();
            tile.setLayoutParams(params);
            tile.setSelected(getData().indexOf(item) == mSelectedIndex);
            ((ImageView) helper.getView(R.id.ratio_icon)).setImageResource(item.getIconRes());
            ((TextView) helper.getView(R.id.ratio_label)).setText(item.getLabel());
        }
    }
}
