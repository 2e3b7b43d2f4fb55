/*
 * Handles the copy-and-share button of the tags dialog: it closes the dialog, rejects text with
 * too many hashtags, and copies the text with an "#inshot " prefix to the clipboard. It then moves
 * the unprefixed text to the front of the recent-tags list, saves that list to preferences and
 * forwards the click to the caller's listener when one is set. The list is the same instance that
 * showTagsDialog loaded, so these edits are also visible there.
 */
package com.jalralin.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.baseutils.utils.ObjectSerializer;
import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.widget.HashtagCounter;

import java.io.IOException;
import java.util.ArrayList;

import videoeditor.videomaker.editorvideoforfriends.R;

final class CopyShareClickListener implements View.OnClickListener {
    final Dialog dialog;
    final EditText text;
    final HashtagCounter tagHelper;
    final Activity activity;
    final ArrayList tags;
    final View.OnClickListener listener;

    CopyShareClickListener(Dialog dialog, EditText text, HashtagCounter tagHelper, Activity activity, ArrayList tags,
            View.OnClickListener listener) {
        this.dialog = dialog;
        this.text = text;
        this.tagHelper = tagHelper;
        this.activity = activity;
        this.tags = tags;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        String tags;
        this.dialog.dismiss();
        Logger.e("TesterLog-Share", "点击拷贝并分享按钮");
        String t = this.text.getText().toString();
        int tagsNum = HashtagCounter.countHashtags(t);
        // More than 29 means 30 or more hashtags. The dialog is already dismissed, so only the
        // toast shows, and nothing is copied, saved or forwarded.
        if (this.tagHelper != null && tagsNum > 29) {
            Toast.makeText(this.activity, this.activity.getString(R.string.max_hash_tags_num), Toast.LENGTH_SHORT).show();
        } else {
            // Example: "#sun #fun" becomes "#inshot #sun #fun". Text that already contains
            // "#inshot" anywhere is copied as it is.
            if (t == null || t.contains("#inshot")) {
                tags = t;
            } else {
                tags = "#inshot " + t;
            }
            if (!(tags == null || tags.equals(""))) {
                ClipboardManager clipb = (ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(null, tags);
                if (clip != null) {
                    clipb.setPrimaryClip(clip);
                }
            }
            // History keeps the unprefixed text, newest first, capped at 30 entries. A new entry
            // pushes out the oldest, and a duplicate is moved to the front instead of being added
            // twice.
            if (!this.tags.contains(t)) {
                this.tags.add(0, t);
                if (this.tags.size() > 30) {
                    this.tags.remove(this.tags.size() - 1);
                }
            } else {
                this.tags.remove(t);
                this.tags.add(0, t);
            }
            if (this.tags != null) {
                // A serialization failure is only printed, and the caller's listener still runs
                // afterwards.
                try {
                    String serialized = ObjectSerializer.serialize(this.tags);
                    AppSettings.getPreferences(this.activity).edit()
                            .putString("recentTagsForMoreLikes", serialized).apply();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (this.listener != null) {
                this.listener.onClick(v);
            }
        }
    }
}
