/*
 * Shared base for gallery panels that browse the device's media folder by folder. Construction
 * inflates the layout whose id the subclass sets in initLayout, picks a video or image MIME type
 * from the cache builder's mode, builds the thumbnail loader and then hands the inflated view to
 * initViews. startLoading launches a background browse that reports back through onResult.
 * showFolder fills the grid adapter from one folder's list and restores that folder's saved
 * selection from folderItems. onResume and onDestroy stop the browse, and onDestroy also closes
 * and drops the loader, so it has to be the last call.
 */
package com.jalralin.shotgallery.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalralin.dialog.FileUtils;
import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.app.MediaItem;
import com.jalralin.instashot.g.EventCallback;
import com.jalralin.shotgallery.browse.BrowseMediaLibraryThread;
import com.jalralin.shotgallery.browse.GalleryAdapter;
import com.jalralin.shotgallery.browse.GalleryImageLoader;
import com.jalralin.shotgallery.cache.ImageCache;
import com.jalralin.shotgallery.cache.MediaUtils;
import videoeditor.videomaker.editorvideoforfriends.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class GalleryBaseGroupView 
        extends 
        LinearLayout
        implements 
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        BrowseMediaLibraryThread.BrowseResultListener {
    protected TextView titleView;
    protected EventCallback listener;
    protected GalleryImageLoader classifyAdapter;
    protected GalleryAdapter adapter;
    protected View categoryView;
    protected ImageView classifyIconView;
    protected BrowseMediaLibraryThread loadTask;
    protected int iconSize;
    protected int gridWidth;
    protected View cartView;
    protected int layoutId;
    /**
     * Selected items per folder key, so that coming back to a folder can re-check them; a folder
     * without picks has no key.
     */
    protected Map<String, List<MediaItem>> folderItems = new HashMap<>();
    protected String mimeType;
    /**
     * Localized name of the recent-media pseudo-folder, read from resources in initView and
     * compared against folder keys.
     */
    protected String recentFolderName;
    protected List<MediaItem> selectedItems = new ArrayList<>();
    public GalleryBaseGroupView(Context context) {
        super(context);
        // Base field initializers such as folderItems and selectedItems have already run at this
        // point. A subclass's own field initializers run only after this constructor returns, so
        // they overwrite anything initViews stored in those fields.
        initView(context, null);
    }

    public GalleryBaseGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public GalleryBaseGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GalleryBaseGroupView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }
    protected void showFolder(String videoRootName, List<MediaItem> list) {
        String title = FileUtils.getFileName(videoRootName);
        titleView.setText(title);
        adapter.setItems(videoRootName, list);
        // Null when nothing has been picked in this folder yet.
        List<MediaItem> selectedItems = folderItems.get(videoRootName);
        adapter.selectItems(selectedItems);
        adapter.notifyDataSetChanged();
        // Stores the shown folder in the app settings.
        AppSettings.saveRecentFolder(getContext(), videoRootName);
    }

    public final void startLoading() {
        // Each call creates and starts a fresh browse thread, which reports the folder map back to
        // this view through onResult.
        loadTask = new BrowseMediaLibraryThread(getContext(), mimeType, this);
        loadTask.start();
        classifyAdapter.setPaused(false);
        adapter.notifyDataSetChanged();
        refreshItems();
    }

    public final void onResume() {
        if (loadTask != null) {
            loadTask.interrupt();
            loadTask = null;
        }
        classifyAdapter.pause();
        classifyAdapter.setPaused(true);
        classifyAdapter.resume();
    }

    public final void onDestroy() {
        if (loadTask != null) {
            loadTask.interrupt();
            loadTask = null;
        }
        classifyAdapter.cancelAll();
        classifyAdapter.close();
        // Nulled after closing, so startLoading or onResume called after this would dereference
        // null.
        classifyAdapter = null;
    }

    public final void setListener(EventCallback listener) {
        this.listener = listener;
    }

    protected void initView(Context context, AttributeSet attrs) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Must run before inflate, because this is where the subclass sets layoutId.
        initLayout();
        View view = layoutInflater.inflate(layoutId, this);
        gridWidth = MediaUtils.getThumbnailSizeForScreen(context);
        iconSize= getResources().getDimensionPixelSize(R.dimen.gallery_icon_size);

        if (ImageCache.ImageCacheBuilder.isVideoMode()) {
            mimeType = "video/*";
        } else {
            mimeType = "image/*";
        }
        classifyAdapter = new GalleryImageLoader(getContext(), TextUtils.equals(mimeType, "video/*"));
        recentFolderName = context.getResources().getString(videoeditor.videomaker.editorvideoforfriends.R.string.recent);

        // Runs last, so subclasses can rely on the loader, the sizes, mimeType and
        // recentFolderName already being set.
        initViews(view);
    }

    abstract void refreshItems();
    protected abstract void initViews(View view);
    protected abstract void initLayout();

    @Override
    public void onResult(TreeMap<String, List<MediaItem>> videoFolderMap) {

    }
}
