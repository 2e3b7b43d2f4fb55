/*
 * A full-screen frame layout that slides a folder list down from above and back up, and reports
 * which folder was picked. setData builds a new FolderListAdapter with the loader given to
 * setConfig, so setConfig has to come first. show and hide run translationY animators. The
 * animator callbacks keep the showing and hiding flags while each slide runs, and the view turns
 * invisible only when the hide slide ends. Picking a row, or touching above or below the list,
 * calls hide; a picked row also hands its folder name and items to the ClassifyCallback.
 */
package com.jalralin.shotgallery.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.jalralin.dialog.AppUtils;
import com.jalralin.dialog.ViewUtils;
import com.jalralin.instashot.app.MediaItem;
import com.jalralin.shotgallery.browse.FolderListAdapter;
import com.jalralin.shotgallery.browse.GalleryImageLoader;

import java.util.List;
import java.util.TreeMap;

import videoeditor.videomaker.editorvideoforfriends.R;

public class MediaClassifyListViewLayout extends FrameLayout implements
        Animator.AnimatorListener,
        View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemClickListener {

    public interface ClassifyCallback {
        void onClassifySelected(String classify, List<MediaItem> mediaList);

        void onHidden();
    }

    private View listContainer;
    private ListView listView;
    private FolderListAdapter adapter;
    /**
     * Pixels the list travels, worked out once in the constructor: screen height minus status bar
     * minus 58dp. For example, with a 1920px screen, a 72px status bar and 58dp = 174px at density
     * 3, the value is 1674.
     */
    private int slideDistance;
    /**
     * shown is the requested state and flips as soon as show or hide is called. showing and hiding
     * are true only while the matching animator runs; onAnimationStart and onAnimationEnd set
     * them.
     */
    private boolean shown;
    private boolean showing;
    private boolean hiding;
    private ObjectAnimator hideAnimator;
    private ObjectAnimator showAnimator;
    private GalleryImageLoader config;
    private ClassifyCallback listener;

    public final void setListener(ClassifyCallback listener) {
        this.listener = listener;
    }

    public final void setConfig(GalleryImageLoader config) {
        this.config = config;
    }

    public MediaClassifyListViewLayout(Context context) {
        this(context, null);
    }

    public MediaClassifyListViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaClassifyListViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout starts invisible and stays so until show is called.
        ViewUtils.setVisible(this, false);
        listContainer = LayoutInflater.from(getContext())
                .inflate(R.layout.image_grid_gallery_listview, this, false);
        addView(listContainer);
        listView = (ListView) listContainer.findViewById(R.id.photo_list);
        listView.setOnItemClickListener(this);
        listContainer.setOnTouchListener(this);
        int screenHeight = AppUtils.getDisplayMetrics(getContext()).heightPixels;
        Context viewContext = getContext();
        // The status bar height is looked up by resource name in the android package. If no such
        // resource exists, the identifier is 0 and the bar counts as 0px.
        int statusbarResId = viewContext.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        int statusbarHeight = statusbarResId > 0
                ? viewContext.getResources().getDimensionPixelSize(statusbarResId) : 0;
        slideDistance = screenHeight - statusbarHeight
                - AppUtils.dpToPx(getContext(), 58.0f);
    }

    public final MediaClassifyListViewLayout setData(TreeMap<String, List<MediaItem>> map) {
        // Each call replaces the adapter, and the loader is read from config at this moment.
        adapter = new FolderListAdapter(getContext());
        adapter.setLoader(config);
        adapter.setFolders(map);
        listView.setAdapter(adapter);
        return this;
    }

    public final void show() {
        shown = true;
        // On Android, cancelling an animator also fires onAnimationEnd, which here makes the view
        // invisible. Visibility is therefore set back to true only after the cancel.
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        ViewUtils.setVisible(this, true);
        measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // Both animators are built lazily and reused, so their start and end values keep the
        // slideDistance computed in the constructor.
        if (showAnimator == null) {
            showAnimator = ObjectAnimator.ofFloat(this, "translationY", -slideDistance, 0f)
                    .setDuration(300);
            showAnimator.addListener(this);
        }
        // A show slide already in progress is not restarted. The click and touch listeners are
        // attached again because hide removes them.
        if (!showing) {
            showAnimator.start();
            listView.setOnItemClickListener(this);
            listContainer.setOnTouchListener(this);
        }
    }

    public final void hide() {
        shown = false;
        if (hideAnimator == null) {
            hideAnimator = ObjectAnimator.ofFloat(this, "translationY", 0f, -slideDistance)
                    .setDuration(300);
            hideAnimator.addListener(this);
        }
        if (!hiding) {
            hideAnimator.start();
            // The list stops reacting to taps while it slides away; show puts these listeners
            // back.
            listView.setOnItemClickListener(null);
            listContainer.setOnTouchListener(null);
            // onHidden fires when the hide slide starts, not when it ends.
            if (listener != null) {
                listener.onHidden();
            }
        }
    }

    /**
     * The touch y, taken relative to the touched container, is compared with the list's top on
     * screen and with its bottom in its parent. A touch above or below that range hides the layout
     * and is consumed; any other touch returns false, so the list handles it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float y = event.getY();
        int[] location = new int[2];
        listView.getLocationOnScreen(location);
        if (y < location[1] || y > listView.getBottom()) {
            hide();
            return true;
        }
        return false;
    }

    /**
     * hide runs first, so the listener gets onHidden before onClassifySelected. The folder name is
     * the adapter item's toString at the clicked position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        hide();
        if (listener != null) {
            String name = adapter.getItem(position).toString();
            List<MediaItem> mediaItems = adapter.getFolderItems(position);
            listener.onClassifySelected(name, mediaItems);
        }
    }

    @Override
    public void onClick(View v) {
        hide();
    }

    public final boolean isListShown() {
        return shown;
    }

    /**
     * Any animator other than hideAnimator is treated as the show animator here and in
     * onAnimationEnd.
     */
    @Override
    public void onAnimationStart(Animator animation) {
        if (animation == hideAnimator) {
            hiding = true;
        } else {
            showing = true;
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (animation == hideAnimator) {
            hiding = false;
            // The view becomes invisible only once the hide slide has finished, or after a cancel,
            // since cancel also ends the animator.
            ViewUtils.setVisible(this, false);
        } else {
            showing = false;
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
