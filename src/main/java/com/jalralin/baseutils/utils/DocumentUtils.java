/*
 * Wraps DocumentsContract checks for storage-access document URIs.
 */
package com.jalralin.baseutils.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;

public final class DocumentUtils {
    private DocumentUtils() {
    }

    public static boolean isDocumentUri(Context context, Uri uri) {
        // DocumentsContract needs API 19, so the SDK check comes first and gives false on older
        // systems.
        return Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri);
    }

    public static String getDocumentId(Uri uri) {
        return DocumentsContract.getDocumentId(uri);
    }
}
