package com.jalralin.instashot;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalralin.dialog.AppUtils;
import com.jalralin.dialog.DialogFactory;
import com.jalralin.dialog.FileUtils;

import java.util.ArrayList;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * Takes a video another app shares (or opens) with this one and opens it in the editor. When the
 * video cannot be read as a file, the report dialog says so; whichever way it is left
 * (ShareDialogProvider), the screen closes, first mailing the report if one was written.
 */
public class ShareEntryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (uri == null) {
            uri = intent.getData();
        }
        String path = uri != null ? AppUtils.getRealPathFromUri(this, uri) : null;
        if (path == null || !FileUtils.fileExists(path)) {
            DialogFactory.showReportErrorDialog(this, getString(R.string.open_video_failed_hint), 4096,
                    new ShareDialogProvider(this, uri));
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        startActivity(new Intent(this, VideoEditActivity.class)
                .putStringArrayListExtra(VideoEditActivity.KEY_FILE_PATHS, paths));
        finish();
    }

    /**
     * Leaves the report dialog: a written report goes out by mail with the shared uri.
     */
    static void access$1500(ShareEntryActivity activity, String uri, String report, String subject) {
        if (!TextUtils.isEmpty(report)) {
            AppUtils.shareFeedbackEmail(activity, report + "\n" + uri, subject);
        }
        activity.finish();
    }
}
