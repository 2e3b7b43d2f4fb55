package com.jalralin.instashot.fragment.video;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralin.dialog.ViewUtils;
import com.jalralin.instashot.filter.FilterLoader;
import com.jalralin.instashot.filter.model.FilterInfo;
import com.jalralin.instashot.filter.ui.FilterClickSupport;
import com.jalralin.mvp.base.ActivityPresenter;
import com.jalralin.mvp.presenter.VideoFilterPresenter;
import com.jalralin.mvp.view.EffectView;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.a.c_2;
import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * The filter panel of the clip under edit, in two tabs: the filters of res/raw/filters.json (a
 * tap gives the clip that filter) and the adjust tools. Holding the compare button shows the clip
 * without its filter; apply keeps the choice, cancel gives the clip its filter back, and apply to
 * all (after a confirmation) gives every clip the chosen filter. The editor opens it as
 * VideoAdFragment, which adds the adjust tools.
 */
public abstract class VideoFilterFragment extends BaseVideoFragment implements EffectView {
    int mSelectedTab;
    TabLayout mTabLayout;
    RecyclerView mFilterList;
    RecyclerView mAdjustToolList;
    View mAdjustLayout;
    View mApplyAllButton;

    private List<FilterInfo> mFilters;
    private FilterAdapter mFilterAdapter;
    /** The id of the filter the clip has. */
    private int mFilterId;
    private Bitmap mPreview;
    private boolean mComparing;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_filter_layout;
    }

    @Override
    protected ActivityPresenter createPresenter() {
        return new VideoFilterPresenter();
    }

    protected VideoFilterPresenter presenter() {
        return (VideoFilterPresenter) mPresenter;
    }

    /**
     * An adjust tool was tapped.
     */
    protected abstract void onAdjustToolSelected(int tool);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mTabLayout = (TabLayout) view.findViewById(R.id.filter_tab_layout);
        mFilterList = (RecyclerView) view.findViewById(R.id.filter_list);
        mAdjustToolList = (RecyclerView) view.findViewById(R.id.adjust_tool_list);
        mAdjustLayout = view.findViewById(R.id.adjust_layout);
        mApplyAllButton = view.findViewById(R.id.filter_apply_all);

        mFilters = FilterLoader.loadFilters(mContext);
        mFilterAdapter = new FilterAdapter();
        mFilterList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mFilterList.setAdapter(mFilterAdapter);
        FilterClickSupport.from(mFilterList).setItemClickListener(FilterItemClickListener.create(this));
        FilterClickSupport.from(mAdjustToolList).setItemClickListener(FilterItemSelectListener.create(this));
        mFilterList.setOnTouchListener(OwnerTouchHandler.create(this));
        mAdjustToolList.setOnTouchListener(OwnerTouchHandler.create(this));

        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.filter_tab_filter));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.filter_tab_adjust));
        mTabLayout.addOnTabSelectedListener(new VideoTabSelectedListener(this));

        view.setOnTouchListener(BlockingTouchListener.getInstance());
        view.findViewById(R.id.filter_compare).setOnTouchListener(OwnerTouchListener.create(this));
        view.findViewById(R.id.btn_apply).setOnClickListener(OwnerPrimaryClickListener.create(this));
        view.findViewById(R.id.btn_cancel).setOnClickListener(OwnerSecondaryClickListener.create(this));
        mApplyAllButton.setOnClickListener(OwnerTertiaryClickListener.create(this));
        super.onViewCreated(view, savedInstanceState);
        updateTabContent();
        updateViews();
    }

    /**
     * Apply: the clip keeps the filter it has now.
     */
    void onPrimaryClick() {
        presenter().onApplyClicked();
    }

    /**
     * Cancel: the clip gets back the filter it had.
     */
    void onSecondaryClick() {
        presenter().onCancelClicked();
    }

    /**
     * Apply to all: asks first.
     */
    void onTertiaryClick() {
        FilterApplyToAllFragment dialog = new FilterApplyToAllFragment();
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), FilterApplyToAllFragment.class.getName());
    }

    /**
     * Every clip takes the chosen filter, and the panel closes.
     */
    void applyToAll() {
        presenter().onRemoveFilter();
    }

    /**
     * The tab's content shows.
     */
    void updateTabContent() {
        ViewUtils.setVisible(mFilterList, mSelectedTab == 0);
        ViewUtils.setVisible(mAdjustLayout, mSelectedTab != 0);
    }

    /**
     * Apply to all belongs to the filters; the chosen filter is marked.
     */
    void updateViews() {
        ViewUtils.setVisible(mApplyAllButton, mSelectedTab == 0);
        mFilterAdapter.notifyDataSetChanged();
    }

    private void selectFilter(int position) {
        if (position < 0 || position >= mFilters.size()) {
            return;
        }
        c_2 property = mFilters.get(position).getFilterProperty();
        presenter().processChangedFilterProperty(mFilterId, property);
        mFilterId = property.a();
        mFilterAdapter.notifyDataSetChanged();
    }

    /**
     * While the compare button is held the clip shows without its filter.
     */
    private boolean compare(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mComparing = true;
                presenter().processCompareFilter(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mComparing) {
                    mComparing = false;
                    presenter().processCompareFilter(false);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The panel takes the touches that land on it, so they don't reach the editor under it.
     */
    static boolean access$3100() {
        return true;
    }

    static boolean access$3200(VideoFilterFragment fragment, View view, MotionEvent event) {
        return fragment.compare(event);
    }

    /**
     * The lists don't take touches while the compare button is held.
     */
    static boolean access$3600(VideoFilterFragment fragment) {
        return fragment.mComparing;
    }

    static void access$4200(VideoFilterFragment fragment, RecyclerView recyclerView, int position) {
        fragment.selectFilter(position);
    }

    static void access$4300(VideoFilterFragment fragment, RecyclerView recyclerView, int position) {
        fragment.onAdjustToolSelected(position);
    }

    // EffectView

    /**
     * The clip has the filter of id position; the panel opens on tab progress.
     */
    @Override
    public void applyEffect(int position, int progress, c_2 instance, String filePath) {
        mFilterId = position;
        mSelectedTab = progress;
        TabLayout.Tab tab = mTabLayout.getTabAt(progress);
        if (tab != null) {
            tab.select();
        }
        updateTabContent();
        updateViews();
    }

    /**
     * The clip's frame, shown on each filter.
     */
    @Override
    public void showEffectPreview(int position, c_2 filter, Bitmap bitmap, String name) {
        mPreview = bitmap;
        mFilterAdapter.notifyDataSetChanged();
    }

    private static final class FilterHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView name;

        FilterHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.filter_thumbnail);
            name = (TextView) itemView.findViewById(R.id.filter_name);
        }
    }

    /**
     * One item per filter: the clip's frame and the filter's name, the clip's filter marked.
     */
    private final class FilterAdapter extends RecyclerView.Adapter<FilterHolder> {
        @Override
        public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FilterHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_filter_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(FilterHolder holder, int position) {
            FilterInfo info = mFilters.get(position);
            holder.name.setText(info.getName());
            holder.thumbnail.setImageBitmap(mPreview);
            holder.itemView.setSelected(info.getFilterProperty().a() == mFilterId);
        }

        @Override
        public int getItemCount() {
            return mFilters.size();
        }
    }
}
