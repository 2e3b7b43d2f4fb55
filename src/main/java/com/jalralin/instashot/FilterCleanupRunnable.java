/*
 * Deletes leftover files from several app folders in one pass, and each pass picks its files with
 * its own filename filter.
 */
package com.jalralin.instashot;

import android.content.Context;

import com.jalralin.dialog.AppUtils;
import com.jalralin.dialog.FileUtils;
import com.jalralin.instashot.app.AppSettings;

final class FilterCleanupRunnable implements Runnable {
    final MainActivity activity;

    FilterCleanupRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Context context = this.activity.getApplicationContext();
        FileUtils.deleteFilesInDir(context, AppUtils.getLogDirectory(context), new FilterDirZipFilter(this), false);
        // The hidden filter folder is made to exist before it is emptied; with a null filter,
        // every file in it is deleted.
        String appPath = AppSettings.getSavePath(context) + "/.filter";
        FileUtils.ensureDirectory(appPath);
        FileUtils.deleteFilesInDir(context, appPath, null, false);
        // The save folder is scanned twice: here for filter images, and on the last line for
        // temporary videos.
        FileUtils.deleteFilesInDir(context, AppSettings.getSavePath(context), new FilterImageFilter(this), true);
        FileUtils.deleteFilesInDir(context, AppUtils.getSoundDirectory(context), new TempFileFilter(this), true);
        FileUtils.deleteFilesInDir(context, AppUtils.getCrashDirectory(context), new DumpFileFilter(this), false);
        FileUtils.deleteFilesInDir(context, AppSettings.getSavePath(context), new TempVideoFileFilter(this), false);
    }
}
