/*
 * Shows music as one flat list of rows held in two parallel lists, one for each row's type and one
 * for its item. A subclass supplies the recent and library lists through setMusic, which rebuilds
 * the rows in a fixed order: the open-from row, an optional recent label with the recent music,
 * the library music, and an end hint. Only music rows are bound with data. Selection is a single
 * position; setSelectedPosition redraws the old row and the new one, and a selected row's use
 * button hands its item to the listener.
 */
package com.jalralin.instashot.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalralin.dialog.LocalMusicProvider;
import com.jalralin.dialog.ViewUtils;
import com.jalralin.instashot.app.MediaItem;

import java.util.ArrayList;
import java.util.List;

import butterknife.internal.Finder;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * A music list: a row that opens another app's picker, the music used recently under its label,
 * the music library, and a closing hint. A tap selects a piece of music and shows its "use"
 * button; "use" hands the music to the listener.
 */
public abstract class BaseMusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types, stored per row in mTypes and returned by getItemViewType.
     */
    public static final int TYPE_OPEN_FROM = 0;
    public static final int TYPE_RECENT = 1;
    public static final int TYPE_MUSIC = 2;
    public static final int TYPE_END_HINT = 3;

    public interface OnUseMusicListener {
        void onUseMusic(MediaItem item);
    }

    protected final Context mContext;
    private final LayoutInflater mInflater;
    /** One per row: its type, and its music for the music rows. */
    private final List<Integer> mTypes = new ArrayList<>();
    /**
     * Holds null for every row that is not music, at the same index as mTypes.
     */
    private final List<MediaItem> mItems = new ArrayList<>();
    /**
     * -1 means nothing is selected.
     */
    private int mSelectedPosition = -1;
    private OnUseMusicListener mListener;

    protected BaseMusicAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnUseMusicListener(OnUseMusicListener listener) {
        mListener = listener;
    }

    /**
     * The rows for this music; the recent label shows only when there is recent music.
     */
    protected final void setMusic(List<MediaItem> recent, List<MediaItem> library) {
        mTypes.clear();
        mItems.clear();
        // Positions refer to the old rows, so the selection is cleared along with them.
        mSelectedPosition = -1;
        addRow(TYPE_OPEN_FROM, null);
        // For example, 2 recent and 3 library items give rows 0 open-from, 1 recent label, 2–3
        // recent, 4–6 library and 7 end hint, a count of 8; with no recent music, the label is
        // left out too.
        if (!recent.isEmpty()) {
            addRow(TYPE_RECENT, null);
            for (MediaItem item : recent) {
                addRow(TYPE_MUSIC, item);
            }
        }
        for (MediaItem item : library) {
            addRow(TYPE_MUSIC, item);
        }
        addRow(TYPE_END_HINT, null);
        notifyDataSetChanged();
    }

    private void addRow(int type, MediaItem item) {
        mTypes.add(type);
        mItems.add(item);
    }

    public final MediaItem getItem(int position) {
        // Returns null for rows that are not music.
        return mItems.get(position);
    }

    public final void setSelectedPosition(int position) {
        int old = mSelectedPosition;
        mSelectedPosition = position;
        // The previous row is redrawn to clear its highlight; -1 means there was none to redraw.
        if (old >= 0) {
            notifyItemChanged(old);
        }
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return mTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mTypes.get(position);
    }

    /**
     * In a grid every row takes the whole width.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only a grid needs this; a linear layout already gives each row the full width.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // A span size equal to the span count puts each row alone on its line.
                    return manager.getSpanCount();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_OPEN_FROM:
                return new MusicOpenFromViewHolder(mInflater.inflate(R.layout.item_music_open_from_layout, parent, false));
            case TYPE_RECENT:
                return new MusicRecentViewHolder(mInflater.inflate(R.layout.item_music_recent_layout, parent, false));
            case TYPE_END_HINT:
                return new MusicEndHitViewHolder(mInflater.inflate(R.layout.item_music_end_hint_layout, parent, false));
            // Covers TYPE_MUSIC and any unknown type.
            default:
                return new MusicLibraryItemViewHolder(mInflater.inflate(R.layout.item_music_library_layout, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows that are not music show fixed content and need no binding.
        if (!(holder instanceof MusicLibraryItemViewHolder)) {
            return;
        }
        MusicLibraryItemViewHolder row = (MusicLibraryItemViewHolder) holder;
        final MediaItem item = mItems.get(position);
        boolean selected = position == mSelectedPosition;
        // A line above the first music under a label or the open row.
        ViewUtils.setVisible(row.mTopLine, getItemViewType(position - 1) != TYPE_MUSIC);
        row.mMusicNameTv.setText(item.getName());
        // For example, with no artist the line shows only the duration; otherwise it reads "artist
        // · duration".
        row.mMusicAuthorTv.setText(TextUtils.isEmpty(item.getArtist()) ? item.getDurationText()
                : item.getArtist() + " · " + item.getDurationText());
        LocalMusicProvider provider = LocalMusicProvider.getInstance();
        // The album cover is loaded by album id at the provider's square thumbnail size.
        provider.loadImage(item.getAlbumId(), row.mMusicIconIv, provider.getThumbSize(), provider.getThumbSize());
        row.mMusicStatusIv.setSelected(selected);
        row.mMusicLibLayout.setSelected(selected);
        // The use button appears only on the selected row.
        ViewUtils.setVisible(row.mMusicUseTv, selected);
        // A new listener is set on every bind and captures this row's item, so a recycled view
        // passes on its current item.
        row.mMusicUseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onUseMusic(item);
                }
            }
        });
    }

    public static final class MusicOpenFromViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mMusicOpenFrom;

        MusicOpenFromViewHolder(View view) {
            super(view);
            new MusicOpenFromViewHolderBinding<>(this, Finder.VIEW, view);
        }
    }

    public static final class MusicRecentViewHolder extends RecyclerView.ViewHolder {
        TextView mMusicRecent;

        MusicRecentViewHolder(View view) {
            super(view);
            new MusicRecentViewHolderBinding<>(this, Finder.VIEW, view);
        }
    }

    public static final class MusicLibraryItemViewHolder extends RecyclerView.ViewHolder {
        View mTopLine;
        LinearLayout mMusicLibLayout;
        ImageView mMusicIconIv;
        ImageView mMusicStatusIv;
        ImageView mMusicUseTv;
        TextView mMusicNameTv;
        TextView mMusicAuthorTv;
        View mLine;

        MusicLibraryItemViewHolder(View view) {
            super(view);
            new MusicLibraryItemViewHolderBinding<>(this, Finder.VIEW, view);
        }
    }

    public static final class MusicEndHitViewHolder extends RecyclerView.ViewHolder {
        View mEndHint;

        MusicEndHitViewHolder(View view) {
            super(view);
            new MusicEndHitViewHolderBinding<>(this, Finder.VIEW, view);
        }
    }

    /**
     * A tile of the app's own music (its cover, name and author).
     */
    public static final class MusicYouCutItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mMusicIconIvLayout;
        ImageView mMusicIconIv;
        ImageView mMusicStatusIv;
        TextView mMusicNameTv;
        TextView mMusicAuthorTv;

        MusicYouCutItemViewHolder(View view) {
            super(view);
            new MusicYouCutItemViewHolderBinding<>(this, Finder.VIEW, view);
        }
    }
}
