/*
 * Multi-select media picker that builds a horizontal cart of clips on top of the shared
 * MediaClipManager list. Tapping a grid thumbnail validates it, and for a new pick it asks the
 * listener through onResult. addItem then puts the resulting clip into the cart, and selectPending
 * blocks further picks in between. Cart position i refers to manager clip beginIndex + i, so
 * restoreState must set beginIndex before the cart is used. folderItems remembers picks per
 * folder, mirroring each one between its own directory and the recent pseudo-folder so that both
 * show it as checked.
 */
package com.jalralin.shotgallery.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralin.baseutils.utils.BitmapUtils;
import com.jalralin.baseutils.utils.Logger;
import com.jalralin.dialog.AnalyticsTracker;
import com.jalralin.dialog.AppUtils;
import com.jalralin.dialog.EventBusManager;
import com.jalralin.dialog.FileUtils;
import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.app.MediaItem;
import com.jalralin.instashot.adapter.GalleryShopCartAdapter;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.common.MediaClipManager;
import com.jalralin.instashot.widget.GridViewWithHeaderAndFooter;
import com.jalralin.event.TakeVideoEvent;
import com.jalralin.shotgallery.browse.ImageGalleryAdapter;
import com.jalralin.shotgallery.browse.MediaWrapper;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.github.clans.fab.FloatingActionButton;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

import videoeditor.videomaker.editorvideoforfriends.R;

public class GalleryVideoMultiSelectGroupView extends com.jalralin.shotgallery.ui.GalleryBaseGroupView implements MediaClassifyListViewLayout.ClassifyCallback {

    protected View emptyHint;
    private MediaClassifyListViewLayout classifyLayout;
    private RecyclerView recyclerView;
    /**
     * App-wide clip list; clips below beginIndex were already there when this picker set its index
     * and are not shown in this cart.
     */
    MediaClipManager cartManager;
    GalleryShopCartAdapter cartAdapter;
    /**
     * Offset between cart positions and manager indexes: with beginIndex 3, cart entry 0 is
     * manager clip 3.
     */
    int beginIndex;
    private TextView hintText;
    private FloatingActionButton confirmButton;
    protected ImageView moreButton;
    /**
     * Set when a new pick is sent to the listener. While it is set, further new picks are ignored
     * until addItem or resetPending clears it.
     */
    private boolean selectPending;
    /**
     * Grid position of the pick awaiting its clip, or -1; addItem and discardPending read it and
     * reset it.
     */
    private int pendingPosition = -1;

    public GalleryVideoMultiSelectGroupView(Context context) {
        super(context);
    }

    public GalleryVideoMultiSelectGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryVideoMultiSelectGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected final void initView(Context context, AttributeSet attrs) {
        // cartManager is assigned only after this returns, so initViews, which runs inside it,
        // must not use cartManager.
        super.initView(context, attrs);

        cartManager = MediaClipManager.getInstance(context.getApplicationContext());
    }

    @Override
    protected final void initLayout() {
        // Read by the base initView right before it inflates the layout.
        layoutId= R.layout.image_grid_single_select_browse_layout;
    }

    @Override
    protected final void initViews(View view) {
        GridViewWithHeaderAndFooter gridView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.gridView);
        categoryView = view.findViewById(R.id.btn_gallery_category);
        titleView = (TextView) view.findViewById(R.id.photo_nav_title);
        moreButton = (ImageView) findViewById(R.id.btn_more_photos);
        classifyIconView = (ImageView) view.findViewById(R.id.btn_photo_classify_icon);
        classifyLayout = (MediaClassifyListViewLayout) view.findViewById(R.id.list_view_layout);
        emptyHint = view.findViewById(R.id.no_videos_hint);
        ImageView backButton = (ImageView) findViewById(R.id.icon_back);
        View shotButton = view.findViewById(R.id.fab_take_video);

        classifyIconView.setColorFilter(Color.WHITE);
        moreButton.setColorFilter(Color.WHITE);
        backButton.setColorFilter(Color.WHITE);

        backButton.setOnClickListener(this);
        shotButton.setOnClickListener(this);
        categoryView.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        Configuration configuration = getContext().getResources().getConfiguration();
        // Large and extra-large screens get four columns, all others three.
        boolean isTabletDevice = ( configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
                || (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
        int numberOfColumns = isTabletDevice?4:3;
        adapter = new ImageGalleryAdapter(getContext(), classifyAdapter, numberOfColumns);

        // A thumbnail already in the cart selects its clip instead of toggling the selection
        adapter.setClickListener((clickedView, position) -> {
            MediaItem item = adapter.getMediaItem(position);
            int cartIndex = cartAdapter.indexOfItem(item);
            if (cartIndex < 0) {
                // Passes the clicked view's parent, so toggleItem's findViewById searches from
                // there for the GalleryImageView.
                toggleItem((View) clickedView.getParent(), position);
            } else {
                // cartIndex is relative to this cart; adding beginIndex gives the manager index,
                // e.g. cart entry 1 with beginIndex 2 is clip 3.
                MediaClip clip = cartManager.getClip(cartIndex + beginIndex);
                if (clip == null) {
                    toggleItem((View) clickedView.getParent(), position);
                } else {
                    cartManager.setCurrentClip(clip);
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            }
        });
        gridView.setNumColumns(numberOfColumns);
        View footerView = new View(getContext());
        // Adds 260 dp of blank space after the last grid row.
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(getContext(), 260.0F)));
        gridView.addFooterView(footerView);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        cartView = findViewById(R.id.video_gallery_shopping_cart);
        recyclerView = (RecyclerView) findViewById(R.id.gallery_recycler_view);
        hintText = (TextView) findViewById(R.id.gallery_hint_text);

        LinearLayoutManager cartLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(cartLayoutManager);

        // selectedItems is still the empty list from the base class here, so the cart starts
        // empty.
        setupCartAdapter(selectedItems);
        confirmButton = (FloatingActionButton) findViewById(R.id.video_gallery_confirm);
        confirmButton.setOnClickListener(this);
        updateHint();
    }

    /**
     * With zero cart entries, the confirm button is disabled and its listener detached. The hint
     * shows the selection text for 0 or 1 entries and switches to the reorder text from 2 entries
     * on.
     */
    final void updateHint() {
        int selectedCount = cartAdapter.getItemCount();
        if (selectedCount == 0) {
            confirmButton.setEnabled(false);
            confirmButton.setOnClickListener(null);
        } else {
            confirmButton.setEnabled(true);
            confirmButton.setOnClickListener(this);
        }
        if (selectedCount < 2) {
            hintText.setText(getResources().getString(R.string.select_videos_to_edit_hint));
        } else {
            hintText.setText(getResources().getString(R.string.swap_order_hint));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        toggleItem(view, position);
    }

    void toggleItem(View itemView, int position) {
        // Positions at or past the adapter's size are ignored.
        if (position >= adapter.getSize()) {
            return;
        }
        String videoName = getResources().getString(R.string.select_videos_limit_hint);
        // The 20-entry limit and the pending check apply only to new picks; deselecting skips
        // both.
        if (!adapter.isSelected(position)) {
            if (getSelectedCount() >= 20){
                AppUtils.runInBackground(getContext(), videoName);
                return;
            }
            if (selectPending) {
                return;
            }
            selectPending = true;
        }
        MediaItem thumbnailItem = adapter.getMediaItem(position);
        String path = thumbnailItem.getPath();
        String toastText = null;
        // Images must be valid image files, and videos need a non-empty path, an existing file and
        // a nonzero duration; a failure shows a message and releases the pending flag.
        if (TextUtils.equals("image/*", mimeType) && !BitmapUtils.isValidImageFile(path)) {
            toastText = getResources().getString(R.string.open_image_failed_hint);
        } else if (TextUtils.equals("video/*", mimeType) && (TextUtils.isEmpty(path) || !FileUtils.fileExists(path) || thumbnailItem.getDuration() == 0)) {
            toastText = getResources().getString(R.string.open_video_failed_hint);
        }
        if (!TextUtils.isEmpty(toastText)) {
            AppUtils.runInBackground(getContext(), toastText);
            selectPending = false;
            return;
        }
        MediaItem clickItem = adapter.getItemAt(position);
        if (clickItem == null) {
            return;
        }

        String imagePath = clickItem.getPath();
        if (!FileUtils.fileExists(imagePath)) {
            return;
        }

        if (listener == null) {
            return;
        }
        // Three separate selection states are flipped together: the adapter's selection, the
        // item's own flag and the cell's check mark. setChecked does not redraw, so
        // notifyDataSetChanged below forces it.
        adapter.toggleSelection(position);
        clickItem.setSelected(!clickItem.isSelected());
        GalleryImageView imageView = (GalleryImageView) itemView.findViewById(R.id.gallery_image_view);
        if(imageView != null){
            imageView.setChecked(!imageView.isChecked());
        }

        adapter.notifyDataSetChanged();

        String rootName = adapter.getFolder();
        List<MediaItem> mediaItemList = adapter.getSelectedItems();
        // Snapshots the current folder's picks so showFolder can restore them later.
        folderItems.put(rootName, mediaItemList);

        // An item already picked means this tap deselects it. If the cart has no entry for it, the
        // method stops here and the folder mirroring below is skipped.
        if(selectedItems.contains(clickItem))
        {
            selectedItems.remove(clickItem);
            int remIdx = cartAdapter.indexOfItem(clickItem);
            if (remIdx == -1) {
                return;
            }
            cartAdapter.remove(remIdx);
            updateHint();
            // The cart row is removed first so updateHint sees the new count; the manager index is
            // the cart index plus beginIndex.
            cartManager.removeClipAt(remIdx + beginIndex);
        }
        else
        {
            selectedItems.add(clickItem);
            // Remembered so addItem can look this grid item up again.
            pendingPosition = position;
            if(listener != null){
                Uri uri = AppUtils.pathToUri(imagePath);
                long duration = thumbnailItem.getDuration();
                // The flag is true for items of 180000 ms or more, so a 200000 ms video passes
                // true and a 179999 ms one passes false.
                listener.onResult(uri, duration >= 180 * 1000);
                Logger.e("GalleryVideoMultiSelectGroupView", "onItemClick: duration" + duration);
            }
        }

        // A pick made in the recent folder is also recorded under its parent directory's absolute
        // path. A pick made in any other folder is recorded under the recent folder name, so the
        // same path shows as checked in the other view. Deselecting removes it from that other
        // list.
        if (TextUtils.equals(rootName, recentFolderName)) {
            if(adapter.isSelected(position))
            {
                String folder = new File(imagePath).getParentFile().getAbsolutePath();
                // Stores a fresh MediaItem with duration 0; contains keeps out a second copy when
                // the list already holds an equal item.
                MediaItem mediaItem = new MediaItem(imagePath, 0);
                if(folderItems.get(folder) != null)
                {
                    List<MediaItem> items = folderItems.get(folder);
                    if(!items.contains(mediaItem)){
                        items.add(mediaItem);
                    }
                }
                else{
                    List<MediaItem> items = new ArrayList<>();
                    items.add(mediaItem);
                    folderItems.put(folder,items);
                }
            }
            else{
                removeFromFolderList(imagePath);
            }
        } else {
            if(adapter.isSelected(position))
            {
                String folder = recentFolderName;
                MediaItem mediaItem = new MediaItem(imagePath, 0);
                if(folderItems.get(folder) != null)
                {
                    List<MediaItem> items = folderItems.get(folder);
                    if(!items.contains(mediaItem)){
                        items.add(mediaItem);
                    }
                }
                else{
                    List<MediaItem> items = new ArrayList<>();
                    items.add(mediaItem);
                    folderItems.put(folder,items);
                }
            }
            else{
                removeFromCurrentFolder(imagePath);
            }
        }

    }

    /**
     * Removes the first item equal to a fresh MediaItem for this path from the list keyed by the
     * file's parent directory; a missing list or item changes nothing.
     */
    private void removeFromFolderList(String imagePath) {
        String folder = new File(imagePath).getParentFile().getAbsolutePath();

        if (folderItems.get(folder) != null) {
            List<MediaItem> items = folderItems.get(folder);
            MediaItem mediaItem = new MediaItem(imagePath, 0);
            int idx = items.indexOf(mediaItem);
            if (idx != -1) {
                items.remove(idx);
            }
        }
    }

    /**
     * Clears the pending flag so that new picks are accepted again without going through addItem.
     */
    public final void resetPending() {
        selectPending = false;
    }

    @Override
    protected final void showFolder(String videoRootName, List<MediaItem> list) {
        String title = FileUtils.getFileName(videoRootName);
        titleView.setText(title);
        adapter.setItems(videoRootName, list);
        List<MediaItem> selectedItems = folderItems.get(videoRootName);
        // When the recent folder has no stored picks, it collects every item stored under any
        // folder key that this list also contains, so picks made in directory folders show here as
        // checked.
        if (TextUtils.equals(videoRootName, recentFolderName) && selectedItems == null) {
            selectedItems = new ArrayList<>();
            for (List<MediaItem> items : folderItems.values()) {
                for (MediaItem item : items) {
                    if (list.contains(item)) {
                        selectedItems.add(item);
                    }
                }
            }
        }
        adapter.selectItems(selectedItems);
        adapter.notifyDataSetChanged();
    }

    @Override
    final void refreshItems(){
        LinkedList<MediaClip> clipList = cartManager.getClipList();
        // Walks from the end down to beginIndex, so removing an entry never shifts an index still
        // to be visited. Clips whose source file is gone leave the cart at i - beginIndex and the
        // list cartManager returned: with beginIndex 2, a missing clip 4 removes cart entry 2.
        for (int i = clipList.size() - 1; i >= beginIndex; i--) {
            MediaClip clip = clipList.get(i);
            if (!FileUtils.isUriFileExists(clip.getSourceUri())) {
                cartAdapter.remove(i - beginIndex);
                clipList.remove(clip);
            }
        }
        cartAdapter.notifyDataSetChanged();
    }

    /**
     * Same as removeFromFolderList, but on the recent folder's list.
     */
    private void removeFromCurrentFolder(String imagePath) {
        String folder = recentFolderName;

        if (folderItems.get(folder) != null) {
            List<MediaItem> items = folderItems.get(folder);
            MediaItem mediaItem = new MediaItem(imagePath, 0);
            int idx = items.indexOf(mediaItem);
            if (idx != -1) {
                items.remove(idx);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if(view == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.icon_back:
                Logger.e("GalleryVideoMultiSelectGroupView", "btn back");
                if(listener != null){
                    // Drops every clip added from beginIndex on before dismissing; without a
                    // listener the tap does nothing.
                    cartManager.removeClipsFrom(beginIndex);
                    listener.onDismiss();
                }
                break;
            case R.id.btn_gallery_category:
                if (classifyLayout.isListShown()) {
                    if (classifyLayout  != null && classifyLayout.isListShown()) {
                        classifyLayout.hide();
                    }
                } else {
                    Logger.e("TesterLog-Select Video", "showMediaClassifyDialog");
                    if (classifyLayout != null && !classifyLayout.isListShown()) {
                        // The icon turns to the less sign when the list opens, and onHidden turns
                        // it back.
                        classifyIconView.setImageResource(R.drawable.sign_less);
                        classifyLayout.show();
                    }
                }
                AnalyticsTracker.trackEventCategory(view.getContext(),"Gallery", "SwitchFolder", "");
                break;
            case R.id.btn_more_photos: {
                int selectedVideos = getSelectedCount();
                String limitVideos = getResources().getString(R.string.select_videos_limit_hint);
                // At 20 or more cart entries, only the limit message is shown.
                if (selectedVideos >= 20){
                    AppUtils.runInBackground(getContext(), limitVideos);
                } else {
                    if(listener != null){
                        listener.onFinish();
                    }
                }
                break;
            }
            case R.id.fab_take_video: {
                int selectedVideos = getSelectedCount();
                String limitVideos = getResources().getString(R.string.select_videos_limit_hint);
                if (selectedVideos >= 20){
                    AppUtils.runInBackground(getContext(), limitVideos);
                } else {
                    Logger.e("GalleryVideoMultiSelectGroupView", "shot video");
                    EventBusManager.getInstance();
                    // Posts a TakeVideoEvent on the default EventBus.
                    EventBus.getDefault().post(new TakeVideoEvent());
                }
                break;
            }
            case R.id.video_gallery_confirm: {
                if (cartAdapter.getItemCount() != 0) {
                    // Refreshes the manager's clips from beginIndex, then reports the start index
                    // and the entry count, e.g. 3 and 2 for two new clips after three earlier
                    // ones.
                    cartManager.refreshClipsFrom(beginIndex);
                    if (listener != null) {
                        listener.onProgress(beginIndex, cartAdapter.getItemCount());
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onResult(TreeMap<String, List<MediaItem>> videoFolderMap) {
        // With no folders, only the empty hint is shown and the category button is left as it was.
        if (videoFolderMap == null || videoFolderMap.isEmpty()) {
            emptyHint.setVisibility(View.VISIBLE);
            return;
        }
        emptyHint.setVisibility(View.GONE);
        classifyLayout.setConfig(classifyAdapter);
        classifyLayout.setData(videoFolderMap);
        classifyLayout.setListener(this);

        if (videoFolderMap.size() > 0) {
            SharedPreferences preferences = AppSettings.getPreferences(getContext());
            String rootName = preferences.getString("RecentVideoFolder", null);
            // Reopens the folder stored under RecentVideoFolder when the result still contains it;
            // otherwise it uses the first key in the map's sorted order.
            if (TextUtils.isEmpty(rootName) || !videoFolderMap.containsKey(rootName) ) {
                rootName = videoFolderMap.firstKey();
            }
            showFolder(rootName, videoFolderMap.get(rootName));
        }
        categoryView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onHidden() {
        classifyIconView.setImageResource(R.drawable.sign_more);
    }

    @Override
    public final void onClassifySelected(String folder, List<MediaItem> list) {
        Logger.e("GalleryVideoMultiSelectGroupView", "videoRootName " + folder);
        // Saves the outgoing folder's picks first, because showFolder replaces the adapter's
        // items.
        String videoRootName = adapter.getFolder();
        if(videoRootName != null)
        {
            folderItems.put(videoRootName,adapter.getSelectedItems());
        }
        classifyIconView.setImageResource(R.drawable.sign_more);
        final SharedPreferences preferences = AppSettings.getPreferences(getContext());
        preferences.edit().putString("RecentVideoFolder", folder).apply();
        showFolder(folder, list);
    }

    private int getSelectedCount(){
        // Counts cart entries, not selectedItems; returns 0 while the cart adapter does not exist
        // yet.
        return cartAdapter != null ? cartAdapter.getItemCount() : 0;
    }
    private void setupCartAdapter(List<MediaItem> itemList) {
        List<MediaWrapper> list = new ArrayList<>();
        for (MediaItem item: itemList) {
            list.add(new MediaWrapper(item));
        }
        cartAdapter = new GalleryShopCartAdapter(list);
        recyclerView.setAdapter(cartAdapter);

        ItemDragAndSwipeCallback callback = new ItemDragAndSwipeCallback(cartAdapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(recyclerView);
        // Dragging starts from the thumbnail_item child of each cart row.
        cartAdapter.enableDragItem(helper, R.id.thumbnail_item, true);
        cartAdapter.setOnItemDragListener(new DragListener(this));
        cartAdapter.setOnItemClickListener(GroupItemClickListener.create(this));
        // Removing a cart entry first unpicks it in the grid and folder lists, then removes its
        // clip from the manager by model, and finally drops the row and refreshes the hint.
        cartAdapter.setOnItemChildClickListener((quickAdapter, childView, position) -> {
            List<MediaWrapper> data = cartAdapter.getData();
            if (position < data.size()) {
                MediaWrapper wrapper = data.get(position);
                if (wrapper != null) {
                    removeSelected(wrapper.getItem());
                    cartManager.removeClip(wrapper.getModel());
                    cartAdapter.remove(position);
                    updateHint();
                }
            }
        });
    }

    final void onSelectedItemClick(int position) {
        // Maps the cart position to its manager clip, makes it current and then notifies the
        // listener's onCancel.
        MediaClip clip = cartManager.getClip(beginIndex + position);
        cartManager.setCurrentClip(clip);
        if (listener != null) {
            listener.onCancel();
        }
    }

    private boolean removeSelected(MediaItem clickItem) {
        // Clears a pick in selectedItems, in the grid selection at the item's last index and in
        // the mirrored folder list, chosen by which folder is showing; the cart is not touched. It
        // returns false only when the adapter has no item list, and then the folder lists stay
        // unchanged.
        String imagePath = clickItem.getPath();
        selectedItems.remove(clickItem);

        List<MediaItem> adapterItems = adapter.getItems();
        if (adapterItems == null) {
            return false;
        }
        if (adapterItems.contains(clickItem)) {
            int idx = adapterItems.lastIndexOf(clickItem);
            adapter.deselect(idx);
            adapter.notifyDataSetChanged();
        }
        if (TextUtils.equals(adapter.getFolder(), recentFolderName)) {
            removeFromFolderList(imagePath);
        } else {
            removeFromCurrentFolder(imagePath);
        }
        return true;
    }


    public final void removeItem(int position) {
        // position is a manager index, so with beginIndex 3, position 5 becomes cart entry 2, and
        // anything outside the cart is ignored; the manager itself is not changed here.
        int itemCount = position - beginIndex;
        if (itemCount < 0 || itemCount >= cartAdapter.getItemCount()) {
            return;
        }
        List<MediaWrapper> dataItems = cartAdapter.getData();

        if (itemCount < dataItems.size()) {
            MediaWrapper wrapper = dataItems.get(itemCount);
            if (wrapper != null) {
                removeSelected(wrapper.getItem());
            }
        }

        cartAdapter.remove(itemCount);
        updateHint();
    }

    public final void addItem(MediaClip mediaClip) {
        MediaItem item = null;
        // Prefers the grid item of the pending pick. When there is none or its position is out of
        // range, a bare MediaItem is built from the clip's file path.
        if (pendingPosition >= 0 && pendingPosition < adapter.getCount()) {
             item = adapter.getItemAt(pendingPosition);
        }
        if (item == null) {
            item = new MediaItem();
            item.setPath(mediaClip.getFileInfo().getPath());
        }
        cartAdapter.addData(new MediaWrapper(mediaClip, item));
        updateHint();
        // Scrolls to the newly appended last entry, then clears the pending state so the next pick
        // is accepted.
        recyclerView.smoothScrollToPosition(cartAdapter.getItemCount()-1);
        selectPending = false;
        pendingPosition = -1;
    }

    public final void refreshItem(int position){
        // Converts the manager index to a cart position.
        cartAdapter.notifyItemChanged(position - beginIndex);
    }

    public final void discardPending() {
        if (pendingPosition >= 0) {
            // Undoes the grid side of the pending pick: it is dropped from selectedItems,
            // deselected by path and by position, and the grid redraws.
            MediaItem pendingItem = adapter.getItemAt(pendingPosition);
            if (pendingItem != null) {
                selectedItems.remove(pendingItem);
                adapter.deselectPath(pendingItem.getPath());
                adapter.deselect(pendingPosition);
                adapter.notifyDataSetChanged();

                updateHint();
            }
            pendingPosition = -1;
        }
    }

    public final void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // On a fresh start, every clip already in the manager lies before this cart, so
            // beginIndex is the current count, e.g. 4 clips give beginIndex 4.
            beginIndex = cartManager.getClipCount();
        } else {
            beginIndex = savedInstanceState.getInt("GalleryBeginIndex");
            // After recreation, clips past the saved index are discarded, keeping the manager in
            // step with the cart, which initViews builds empty.
            cartManager.removeClipsFrom(beginIndex);
        }
    }

    public final void saveState(Bundle outState) {
        // Stored under GalleryBeginIndex, the key restoreState reads.
        outState.putInt("GalleryBeginIndex", beginIndex);
    }

    public final void releaseCart() {
        // Removes every clip from beginIndex on and leaves the earlier clips in the manager.
        cartManager.removeClipsFrom(beginIndex);
    }
}
