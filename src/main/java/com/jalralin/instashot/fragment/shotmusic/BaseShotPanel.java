package com.jalralin.instashot.fragment.shotmusic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalralin.instashot.adapter.BaseMusicAdapter;
import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.app.MediaItem;
import com.jalralin.instashot.fragment.video.BaseVideoFragment;
import com.jalralin.instashot.fragment.video.VideoAddMusicFragment;
import com.jalralin.model.StringPair;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * A page of the music picker: a list of music (the subclass sets recyclerView and adapter up in
 * onViewCreated). A tap selects a piece of music; its "use" button puts it on the editor's track
 * (an EventBus StringPair: title = the file, url = its name), keeps it with the recent music and
 * closes the picker. The open row hands over to another app's picker (request 4096, which the
 * editor takes).
 */
public abstract class BaseShotPanel extends Fragment implements BaseMusicAdapter.OnUseMusicListener {
    protected Context context;
    protected RecyclerView recyclerView;
    protected BaseMusicAdapter adapter;
    protected final RecyclerView.OnScrollListener scrollListener = new PanelScrollListener(this);

    protected abstract int getLayoutId();

    protected abstract String getPanelName();

    protected abstract void onVisibilityChanged(boolean visible);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * Runs after the subclass's onViewCreated made the adapter.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter.setOnUseMusicListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onVisibilityChanged(isVisibleToUser);
    }

    protected void selectItem(int position) {
        switch (adapter.getItemViewType(position)) {
            case BaseMusicAdapter.TYPE_OPEN_FROM:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("audio/*")
                        .addCategory(Intent.CATEGORY_OPENABLE);
                getActivity().startActivityForResult(intent, 4096);
                break;
            case BaseMusicAdapter.TYPE_MUSIC:
                adapter.setSelectedPosition(position);
                break;
        }
    }

    @Override
    public void onUseMusic(MediaItem item) {
        List<MediaItem> recent = AppSettings.getRecentItems(context);
        recent.remove(item);
        recent.add(0, item);
        AppSettings.setRecentItems(context, recent);

        StringPair music = new StringPair();
        music.title = item.getPath();
        music.url = item.getName();
        EventBus.getDefault().post(music);
        ((BaseVideoFragment) getParentFragment()).showFragment(VideoAddMusicFragment.class);
    }
}
