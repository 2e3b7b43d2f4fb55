/*
 * Supplies album-art thumbnails and the app's bundled music tracks. As one shared ImageWorker with
 * a memory-only cache, it decodes art for a numeric album id from the media store album-art
 * content URI. It downsamples and scales that art to the requested size, falling back to a bundled
 * default image. Static helpers build the bundled track list by pairing FilterConstants.trackNames
 * with themeIconIds and copy each track's mp3 from assets when missing. Other helpers find items
 * in lists by type and name.
 */
package com.jalralin.dialog;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.jalralin.baseutils.utils.BitmapUtils;
import com.jalralin.baseutils.utils.StorageSpaceUtils;
import com.jalralin.instashot.InstashotApplication;
import com.jalralin.instashot.app.FilterConstants;
import com.jalralin.instashot.app.MusicItem;
import com.jalralin.shotgallery.cache.ImageCache;
import com.jalralin.shotgallery.cache.ImageWorker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import videoeditor.videomaker.editorvideoforfriends.R;

public final class LocalMusicProvider extends ImageWorker {
    /**
     * Shared by every decode and changed in place. decodeAlbumArt sets inJustDecodeBounds and
     * inSampleSize before each use.
     */
    private static final BitmapFactory.Options decodeOptions;
    private static final Uri ALBUM_ART_URI;
    private static final BitmapFactory.Options thumbDecodeOptions;
    private static LocalMusicProvider instance;
    /**
     * Icons paired by index with FilterConstants.trackNames. There are 15 entries, so at most 15
     * bundled items are built.
     */
    public static final int[] themeIconIds;
    private final int defaultThumbSize;
    private BitmapDrawable defaultAlbumArt;
    private final int thumbSize;

    static {
        decodeOptions = new BitmapFactory.Options();
        thumbDecodeOptions = new BitmapFactory.Options();
        ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        decodeOptions.inDither = true;
        thumbDecodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        thumbDecodeOptions.inDither = true;
        themeIconIds = new int[]{
                R.drawable.good_time, R.drawable.good_time,
                R.drawable.music_theme_icon_3, R.drawable.music_theme_icon_4,
                R.drawable.journey, R.drawable.journey,
                R.drawable.go_easy, R.drawable.go_easy,
                R.drawable.memory, R.drawable.music_theme_icon_10,
                R.drawable.music_theme_icon_10, R.drawable.this_is_life,
                R.drawable.silence_theme, R.drawable.happy_theme,
                R.drawable.to_the_space
        };
    }

    /**
     * Thumbnails are kept in memory only. The default art is loaded once here so that decodeBitmap
     * can return it without decoding.
     */
    public LocalMusicProvider() {
        super(InstashotApplication.getAppContext());
        ImageCache.ImageCacheBuilder localBuilder = new ImageCache.ImageCacheBuilder(this.context, "thumbs");
        localBuilder.diskCacheEnabled = false;
        localBuilder.setDefaultMemCacheSize();
        setCacheParams(localBuilder);
        // Both sizes are 40 dp converted to pixels.
        thumbSize =AppUtils.dpToPx(InstashotApplication.getAppContext(), 40.0F);
        defaultThumbSize = thumbSize;
        defaultAlbumArt = (BitmapDrawable)InstashotApplication.getAppContext().getResources().getDrawable(R.drawable.img_album);
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public static LocalMusicProvider getInstance() {
        if (instance == null) {
            instance = new LocalMusicProvider();
        }
        return instance;
    }

    public final int getThumbSize() {
        return thumbSize;
    }

    public final int getDefaultThumbSize() {
        return defaultThumbSize;
    }

    public static boolean isBuiltIn(String paramName) {
        boolean found = false;
        for (String localName : FilterConstants.trackNames) {
            if (TextUtils.equals(localName, paramName)) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Builds one item per index, up to the shorter of the name and icon arrays. Resolving each
     * path can copy an asset to storage, and a path is null when storage is unavailable.
     */
    public static ArrayList<MusicItem> buildBuiltInList(Context paramContext) {
        ArrayList<MusicItem> localArrayList = new ArrayList<>();
        for (int i = 0; i < Math.min(FilterConstants.trackNames.length, themeIconIds.length); i++) {
            localArrayList.add(MusicItem.create(getTrackFilePath(paramContext, FilterConstants.trackNames[i]), FilterConstants.trackNames[i], "Video Maker", "", "", themeIconIds[i]));
        }
        return localArrayList;
    }

    /**
     * Cuts at the last dot: "a.b.mp3" gives "a.b" and ".mp3" gives "". A name with no dot, and a
     * null or empty input, come back unchanged.
     */
    public static String stripExtension(String paramString) {
        String str = paramString;
        if (!TextUtils.isEmpty(paramString)) {
            int k = paramString.lastIndexOf('.');
            str = paramString;
            if (k >= 0) {
                str = paramString;
                if (k < paramString.length()) {
                    str = paramString.substring(0, k);
                }
            }
        }
        return str;
    }

    /**
     * Items match on equal type and equal name, so this gives the same answer as indexOfItem
     * returning 0 or more.
     */
    public static boolean containsItem(List<MusicItem> paramList, MusicItem paramMusicItem) {
        boolean found = false;
        for (int i = 0; i < paramList.size(); i++) {
            MusicItem localMusicItem = paramList.get(i);
            if ((localMusicItem.getType() == paramMusicItem.getType()) && (TextUtils.equals(localMusicItem.getName(), paramMusicItem.getName()))) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Index of the first item with the same type and name, or -1 when none matches or the list is
     * empty.
     */
    public static int indexOfItem(List<MusicItem> paramList, MusicItem paramMusicItem) {
        int i = 0;
        for (; ; ) {
            if (i < paramList.size()) {
                MusicItem localMusicItem = paramList.get(i);
                if ((localMusicItem.getType() != paramMusicItem.getType()) || (!TextUtils.equals(localMusicItem.getName(), paramMusicItem.getName()))) {
                } else {
                    return i;
                }
            } else {
                return -1;
            }
            i += 1;
        }
    }

    @Override
    protected final Bitmap decodeBitmap(Object object, int width, int height) {
        Context context = InstashotApplication.getAppContext();
        // The cache key arrives as an object and its string form is parsed, so a non-numeric key
        // throws NumberFormatException.
        long id = Long.valueOf(String.valueOf(object));
        // An id of -1 returns the loaded default directly. Otherwise the album art is tried first;
        // if it yields nothing, the default is returned when BitmapUtils.isValid accepts it, else
        // null.
        if (id != -1 || defaultAlbumArt == null) {
            Bitmap bitmap = decodeAlbumArt(context, id, width, height);
            if (bitmap != null) {
                return bitmap;
            }
            if (!BitmapUtils.isValid(defaultAlbumArt)) {
                return null;
            }
        }
        return defaultAlbumArt.getBitmap();
    }

    /**
     * Reads the art through a file descriptor in two passes. The first reads bounds only, to
     * choose a power-of-two sample size; the second is the real decode.
     */
    private static Bitmap decodeAlbumArt(Context context, long albumId, int width, int height) {
        Bitmap bitmap = null;
        // The target width is one less than requested, so a successful result measures (width - 1)
        // by height.
        width = width - 1;
        int k = 1;
        ContentResolver contentResolver = context.getContentResolver();
        Uri localUri = ContentUris.withAppendedId(ALBUM_ART_URI, albumId);
        if (localUri != null) {
            ParcelFileDescriptor pfDescriptor = null;
            // Any failure, including missing art, makes the result null. The descriptor is closed
            // in finally either way.
            try {
                pfDescriptor = contentResolver.openFileDescriptor(localUri, "r");
                decodeOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeFileDescriptor(pfDescriptor.getFileDescriptor(), null, decodeOptions);
                // Halves both sides until either fits. Example: 1000x1000 art for a 99x100 target
                // checks 500, 250 and 125 with samples 1, 2 and 4; then 62 fits, so the sample is
                // 8 and the decode is 125x125.
                int i = decodeOptions.outWidth >> 1;
                int j = decodeOptions.outHeight >> 1;
                for (; ; ) {
                    if ((i <= width) || (j <= height)) {
                        break;
                    }
                    i >>= 1;
                    j >>= 1;
                    k <<= 1;
                }
                decodeOptions.inSampleSize = k;
                decodeOptions.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFileDescriptor(pfDescriptor.getFileDescriptor(), null, decodeOptions);
                if (bitmap == null) {
                } else {
                    // After the real decode the options hold the sampled size, which is then
                    // scaled to the exact target. The sampled bitmap is recycled only if scaling
                    // made a new one.
                    if ((decodeOptions.outWidth != width) || (decodeOptions.outHeight != height)) {
                        Bitmap localObject = Bitmap.createScaledBitmap(bitmap, width, height, true);
                        if (localObject != bitmap) {
                            bitmap.recycle();
                        }
                        bitmap = localObject;
                    }
                }
            } catch (FileNotFoundException e) {
                return null;
            } catch (Exception e) {
                return null;
            } finally {
                if (pfDescriptor != null) {
                    try {
                        pfDescriptor.close();
                    } catch (IOException localIOException2) {
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * The path is <sound directory>/<name>.mp3, and the asset of the same name is copied there
     * first when the file is absent. Returns null when storage is unavailable or the name is null.
     */
    public static String getTrackFilePath(Context paramContext, String paramString) {
        if ((StorageSpaceUtils.isStorageAvailable()) && (paramString != null)) {
            String str = AppUtils.getSoundDirectory(paramContext) + "/" + paramString + ".mp3";
            File localFile = new File(str);
            if (!localFile.exists()) {
                StorageSpaceUtils.copyAssetToFile(paramContext.getAssets(), localFile, paramString + ".mp3");
            }
            return localFile.getAbsolutePath();
        }
        return null;
    }
}
