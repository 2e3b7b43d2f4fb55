package com.jalralin.instashot.app;

/**
 * A piece of music offered in the music library.
 */
public class MusicItem {
    /**
     * A track that ships with the app.
     */
    public static final int TYPE_BUILT_IN = 0;

    private int type;
    private String path;
    private String name;
    private String artist;
    private String album;
    private String duration;
    private int iconResId;

    /**
     * A built-in track: its file, title, artist, album, duration text and cover icon.
     */
    public static MusicItem create(String path, String name, String artist, String album, String duration, int iconResId) {
        MusicItem item = new MusicItem();
        item.type = TYPE_BUILT_IN;
        item.path = path;
        item.name = name;
        item.artist = artist;
        item.album = album;
        item.duration = duration;
        item.iconResId = iconResId;
        return item;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
