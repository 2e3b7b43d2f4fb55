/*
 * Reads the device's audio library on an io thread, then hands it to BaseMusicAdapter on the main
 * thread as two lists: recently used music and everything else. AudioBrowser returns folders keyed
 * by name, and this adapter flattens them. setMusic runs once, after the constructor has returned,
 * or never if reading fails.
 */
package com.jalralin.instashot.adapter;

import android.content.Context;

import com.jalralin.instashot.app.MediaItem;
import com.jalralin.shotgallery.browse.AudioBrowser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The device's music: the MediaStore's audio by folder (AudioBrowser), with the music used
 * recently (its "/Recent" folder) first. The list is read off the main thread.
 */
public final class ShotMusicAdapter extends BaseMusicAdapter {
    /**
     * Compared by exact string equality against the folder keys AudioBrowser returns.
     */
    private static final String RECENT = "/Recent";

    public ShotMusicAdapter(final Context context) {
        super(context);
        Observable.fromCallable(new Callable<TreeMap<String, List<MediaItem>>>() {
            @Override
            public TreeMap<String, List<MediaItem>> call() {
                return new AudioBrowser().browse(context, null);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TreeMap<String, List<MediaItem>>>() {
                    @Override
                    public void accept(TreeMap<String, List<MediaItem>> folders) {
                        List<MediaItem> recent = new ArrayList<>();
                        List<MediaItem> library = new ArrayList<>();
                        // TreeMap iterates in sorted key order, so library clips are grouped by
                        // folder with folders in name order, e.g. "/A" before "/B".
                        for (Map.Entry<String, List<MediaItem>> folder : folders.entrySet()) {
                            (RECENT.equals(folder.getKey()) ? recent : library).addAll(folder.getValue());
                        }
                        // Runs on the main thread because of observeOn, so the base adapter can
                        // update its views here.
                        setMusic(recent, library);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        // The library could not be read; no music is set.
                    }
                });
    }
}
