/*
 * Wraps exactly one of the two AdMob native formats: each constructor fills one ad field and nulls
 * the other, and load and the text getters pick whichever is non-null. The caller calls load,
 * waits for loadSuccess or loadFailed, then reads the text through the getters and the images
 * through getIconBitmap and getCoverBitmap. Calling release stops a pending listener call and
 * drops the bitmaps.
 */
package com.cc.promote.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * An AdMob native ad (app-install or content) whose images the ad returned as addresses: load()
 * fetches the icon, and the cover when asked, on a background thread, then tells the listener
 * from that thread. An ad without an icon still loads; a cover asked for and not fetched fails it.
 */
public final class CustomAdmobNativeAd {

    public interface CustomAdmobNativeAdListener {
        void loadSuccess(CustomAdmobNativeAd ad);

        void loadFailed(CustomAdmobNativeAd ad);
    }

    private final NativeAppInstallAd mAppInstallAd;
    private final NativeContentAd mContentAd;
    /**
     * Written by the loader thread and read or cleared from other threads, hence volatile.
     */
    private volatile Bitmap mIconBitmap;
    private volatile Bitmap mCoverBitmap;
    private volatile boolean mReleased;

    public CustomAdmobNativeAd(Context context, NativeAppInstallAd ad) {
        mAppInstallAd = ad;
        mContentAd = null;
    }

    public CustomAdmobNativeAd(Context context, NativeContentAd ad) {
        mAppInstallAd = null;
        mContentAd = ad;
    }

    public void load(CustomAdmobNativeAdListener listener) {
        load(false, listener);
    }

    public void load(final boolean loadCover, final CustomAdmobNativeAdListener listener) {
        // An app-install ad's icon comes from getIcon and a content ad's from getLogo; both assets
        // are picked on the calling thread before the thread starts.
        final NativeAd.Image icon = mAppInstallAd != null ? mAppInstallAd.getIcon() : mContentAd.getLogo();
        final NativeAd.Image cover = loadCover ? firstImage() : null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The icon is fetched but never decides the outcome, so a null icon still ends in
                // loadSuccess.
                mIconBitmap = fetch(icon);
                if (loadCover) {
                    mCoverBitmap = fetch(cover);
                }
                // After release no listener call is made, whatever the fetches returned.
                if (mReleased) {
                    return;
                }
                // Example: with loadCover true and an ad with no images, cover is null, fetch
                // returns null, and loadFailed follows; with loadCover false the result is always
                // loadSuccess.
                if (loadCover && mCoverBitmap == null) {
                    listener.loadFailed(CustomAdmobNativeAd.this);
                } else {
                    listener.loadSuccess(CustomAdmobNativeAd.this);
                }
            }
        }, "CustomAdmobNativeAd").start();
    }

    /**
     * This only sets the flag and clears the bitmaps; a loader thread already running keeps going
     * to its end.
     */
    public void release() {
        mReleased = true;
        mIconBitmap = null;
        mCoverBitmap = null;
    }

    public NativeAppInstallAd getAppInstallAd() {
        return mAppInstallAd;
    }

    public NativeContentAd getContentAd() {
        return mContentAd;
    }

    public CharSequence getHeadline() {
        return mAppInstallAd != null ? mAppInstallAd.getHeadline() : mContentAd.getHeadline();
    }

    public CharSequence getBody() {
        return mAppInstallAd != null ? mAppInstallAd.getBody() : mContentAd.getBody();
    }

    public CharSequence getCallToAction() {
        return mAppInstallAd != null ? mAppInstallAd.getCallToAction() : mContentAd.getCallToAction();
    }

    public Bitmap getIconBitmap() {
        return mIconBitmap;
    }

    public Bitmap getCoverBitmap() {
        return mCoverBitmap;
    }

    private NativeAd.Image firstImage() {
        List<NativeAd.Image> images = mAppInstallAd != null ? mAppInstallAd.getImages() : mContentAd.getImages();
        // A null list and an empty list both give null, which fetch turns into a null bitmap.
        return images == null || images.isEmpty() ? null : images.get(0);
    }

    /**
     * The image at the asset's address, or null when there is none or it cannot be fetched.
     */
    private static Bitmap fetch(NativeAd.Image image) {
        Uri uri = image != null ? image.getUri() : null;
        if (uri == null) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            // Allows up to 10 s to connect and 30 s per read, so a slow server holds the loader
            // thread and delays the result by that much.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            InputStream stream = connection.getInputStream();
            try {
                // decodeStream returns null for data that is not an image, which then counts the
                // same as a failed fetch.
                return BitmapFactory.decodeStream(stream);
            } finally {
                stream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
