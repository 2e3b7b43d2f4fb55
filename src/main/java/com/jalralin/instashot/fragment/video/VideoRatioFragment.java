package com.jalralin.instashot.fragment.video;

import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalralin.dialog.EventBusManager;
import com.jalralin.dialog.ViewUtils;
import com.jalralin.instashot.adapter.AspectRatioItem;
import com.jalralin.instashot.widget.ColorSelectorBar;
import com.jalralin.model.FloatValue;
import com.jalralin.model.PointData;
import com.jalralin.mvp.base.ActivityPresenter;
import com.jalralin.mvp.presenter.VideoRatioPresenter;
import com.jalralin.mvp.view.ColorView;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * The canvas panel (tools menu 16): the ratio of the canvas, and what fills the canvas around the
 * clips (their own picture blurred, or a colour). A drag on the preview moves the clip, snapping
 * to the canvas's centre lines, which show while the clip is held on them; a pinch zooms it.
 *
 * The presenter's view calls, by their use: setColorAlpha is the canvas ratio now (-1 for the
 * clip's own), setColor scrolls the list to an item, setColorSelected marks blur as chosen,
 * setColorLocked and setColorVisible show the vertical and horizontal centre line, and
 * getColorIndex is the clip the panel was opened for.
 */
public class VideoRatioFragment extends BaseVideoFragment implements ColorView {
    AppCompatImageView mBtnApply;
    AppCompatImageView mBtnCancel;
    RecyclerView mCanvasRecyclerView;
    TabLayout mRatioTabs;
    ImageView mIconBlurBg;
    TextView mTextBlurBg;
    RelativeLayout mBtnBlurBg;
    ColorSelectorBar mColorSelectorBar;
    HorizontalScrollView mHsvBackground;
    LinearLayout mRatioBackgroundLayout;

    int selectedRatioIndex;
    List<AspectRatioItem> ratioItems;
    int tabIndex;
    private RatioAdapter mAdapter;
    private View mVerticalGuide;
    private View mHorizontalGuide;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_ratio_layout;
    }

    @Override
    protected ActivityPresenter createPresenter() {
        return new VideoRatioPresenter();
    }

    private VideoRatioPresenter presenter() {
        return (VideoRatioPresenter) mPresenter;
    }

    /**
     * The lists, tabs and guides are set up before the presenter starts, which fills them; then
     * the presenter learns the canvas the editor shows.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ratioItems = AspectRatioItem.createAspectRatios(mContext);
        mAdapter = new RatioAdapter(ratioItems);
        mCanvasRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mCanvasRecyclerView.setAdapter(mAdapter);
        new RatioItemClickListener(this, mCanvasRecyclerView);

        mRatioTabs.addTab(mRatioTabs.newTab().setText(R.string.ratio_tab_canvas));
        mRatioTabs.addTab(mRatioTabs.newTab().setText(R.string.ratio_tab_background));
        mRatioTabs.addOnTabSelectedListener(new RatioTabSelectedListener(this));

        for (int i = 0; i < mColorSelectorBar.getChildCount(); i++) {
            View swatch = mColorSelectorBar.getChildAt(i);
            swatch.setOnClickListener(RatioClickListener.create(this, (ImageView) swatch));
        }

        ViewGroup preview = (ViewGroup) getActivity().findViewById(R.id.preview_layout);
        mVerticalGuide = addGuide(preview, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mHorizontalGuide = addGuide(preview, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        super.onViewCreated(view, savedInstanceState);
        Rect canvas = getVideoRect();
        presenter().setCanvasSize(canvas.width(), canvas.height());
        EventBusManager.getInstance().register(this);
    }

    /**
     * A thin line across the middle of the preview, hidden until the clip snaps to it.
     */
    private View addGuide(ViewGroup preview, int width, int height) {
        View guide = new View(mContext);
        guide.setBackgroundColor(getResources().getColor(R.color.editor_accent));
        guide.setMinimumWidth(2);
        guide.setMinimumHeight(2);
        guide.setVisibility(View.GONE);
        preview.addView(guide, new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
        return guide;
    }

    @Override
    public void onPanelHidden() {
        EventBusManager.getInstance().unregister(this);
        for (View guide : new View[]{mVerticalGuide, mHorizontalGuide}) {
            if (guide.getParent() != null) {
                ((ViewGroup) guide.getParent()).removeView(guide);
            }
        }
    }

    /**
     * A drag on the preview moves the clip; the end of the drag lets go of the centre lines.
     */
    @Subscribe
    public void onEvent(PointData point) {
        if (point.valid) {
            presenter().onTouchUp();
        } else {
            presenter().translateClip(point.x, point.y);
        }
    }

    /**
     * A pinch on the preview zooms the clip; its end lets go as a drag's end does.
     */
    @Subscribe
    public void onEvent(FloatValue scale) {
        if (scale.enabled) {
            presenter().onTouchUp();
        } else {
            presenter().scaleClip(scale.value);
        }
    }

    void onViewClicked(View view) {
        if (view == mBtnApply) {
            presenter().apply();
        } else if (view == mBtnCancel) {
            presenter().cancel();
        } else if (view == mBtnBlurBg) {
            presenter().setBlurEnabled(!mBtnBlurBg.isSelected());
        }
    }

    /**
     * A colour swatch was tapped: it becomes the background of every clip.
     */
    void switchWaterLayout(ImageView swatch) {
        for (int i = 0; i < mColorSelectorBar.getChildCount(); i++) {
            View child = mColorSelectorBar.getChildAt(i);
            child.setSelected(child == swatch);
        }
        presenter().setBackgroundColor((Integer) swatch.getTag());
    }

    void refreshRatioList() {
        mAdapter.notifyDataSetChanged();
    }

    void refreshRatioViews() {
        mCanvasRecyclerView.smoothScrollToPosition(selectedRatioIndex);
    }

    /**
     * Tab 0 shows the ratios, tab 1 the background; the new content fades in over the old.
     */
    void updateTabContent() {
        View show = tabIndex == 0 ? mCanvasRecyclerView : mRatioBackgroundLayout;
        View hide = tabIndex == 0 ? mRatioBackgroundLayout : mCanvasRecyclerView;
        ObjectAnimator animator = ObjectAnimator.ofFloat(show, "alpha", 0f, 1f).setDuration(200);
        animator.addListener(tabIndex == 0 ? new RatioAnimatorListener(this, show, hide)
                : new RatioAnimatorListener2(this, show, hide));
        animator.start();
    }

    // ColorView

    @Override
    public void setColorAlpha(float ratio) {
        selectedRatioIndex = AspectRatioItem.indexOfRatio(ratioItems, ratio);
        refreshRatioList();
    }

    @Override
    public void setColor(int index) {
        selectedRatioIndex = index;
        refreshRatioViews();
    }

    @Override
    public void setColorVisible(boolean visible) {
        ViewUtils.setVisible(mHorizontalGuide, visible);
    }

    @Override
    public void setColorLocked(boolean locked) {
        ViewUtils.setVisible(mVerticalGuide, locked);
    }

    @Override
    public void setColorSelected(boolean selected) {
        mBtnBlurBg.setSelected(selected);
        mIconBlurBg.setSelected(selected);
        mTextBlurBg.setSelected(selected);
        if (selected) {
            for (int i = 0; i < mColorSelectorBar.getChildCount(); i++) {
                mColorSelectorBar.getChildAt(i).setSelected(false);
            }
        }
    }

    @Override
    public int getColorIndex() {
        return getArguments() != null ? getArguments().getInt("Key.Selected.Clip.Index", 0) : 0;
    }

    /**
     * The canvas ratios as tiles of their shape; the chosen one is marked.
     */
    private final class RatioAdapter extends BaseQuickAdapter<AspectRatioItem, BaseViewHolder> {
        RatioAdapter(List<AspectRatioItem> items) {
            super(R.layout.item_ratio_layout, items);
        }

        @Override
        protected void convert(BaseViewHolder helper, AspectRatioItem item) {
            View tile = helper.getView(R.id.ratio_tile);
            ViewGroup.LayoutParams params = tile.getLayoutParams();
            params.width = item.getWidthPx();
            params.height = item.getHeightPx();
            tile.setLayoutParams(params);
            tile.setSelected(getData().indexOf(item) == selectedRatioIndex);
            ((ImageView) helper.getView(R.id.ratio_icon)).setImageResource(item.getIconRes());
            ((TextView) helper.getView(R.id.ratio_label)).setText(item.getLabel());
        }
    }
}
