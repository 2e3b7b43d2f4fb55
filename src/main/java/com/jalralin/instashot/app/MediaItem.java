package com.jalralin.instashot.app;

import com.jalralin.dialog.TimeFormatter;

/**
 * A file found in the media library (type 0 image, 1 video, 2 audio). Two items are equal when
 * their paths are equal, whatever else they hold.
 */
public class MediaItem {
    private String path;
    private String name;
    private int type;
    private long dateModified;
    /**
     * In milliseconds.
     */
    private long duration;
    private String album;
    private String artist;
    private long albumId;
    /**
     * The MediaStore id, or null when the item was not read from MediaStore.
     */
    private Long id;
    private long trimStart;
    private long trimEnd;
    private boolean selected;

    public MediaItem() {
    }

    public MediaItem(String path, int type) {
        this.path = path;
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * The duration as shown on a thumbnail, e.g. "1:05".
     */
    public String getDurationText() {
        return TimeFormatter.formatTime(duration * 1000L);
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public Long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * The MediaStore id of a video, for its thumbnail; null for other items.
     */
    public Long getVideoId() {
        return type == 1 ? id : null;
    }

    public void setTrimStart(long trimStart) {
        this.trimStart = trimStart;
    }

    public void setTrimEnd(long trimEnd) {
        this.trimEnd = trimEnd;
    }

    /**
     * Where the thumbnail frame is taken: the start of the trimmed part.
     */
    public long getTimestamp() {
        return trimStart;
    }

    /**
     * Added to the path in the thumbnail cache key, so differently trimmed copies of one file
     * keep their own thumbnails.
     */
    public String getKeySuffix() {
        return trimStart > 0 ? "_" + trimStart : "";
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaItem)) {
            return false;
        }
        String otherPath = ((MediaItem) o).path;
        return path == null ? otherPath == null : path.equals(otherPath);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
