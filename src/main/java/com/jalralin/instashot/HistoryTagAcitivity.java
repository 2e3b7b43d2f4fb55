package com.jalralin.instashot;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.jalralin.instashot.adapter.HistoryTagAdapter;
import com.jalralin.instashot.app.AppSettings;

import java.util.ArrayList;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * The hashtag history of the Instagram share (AppSettings.getRecentTags, newest first). A tapped
 * entry goes back to the caller as the result (EXTRA_TAG); back returns none.
 */
public class HistoryTagAcitivity extends BaseActivity {
    public static final String EXTRA_TAG = "Key.History.Tag";

    ArrayList<String> mHistoryTags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_tag);
        mHistoryTags = AppSettings.getRecentTags(this);
        ListView listView = (ListView) findViewById(R.id.history_tag_list);
        listView.setAdapter(new HistoryTagAdapter(this, mHistoryTags));
        listView.setOnItemClickListener(new HistoryTagItemClickListener(this));
        findViewById(R.id.history_tag_back).setOnClickListener(new HistoryTagClickListener(this));
    }

    /**
     * Returns tag to the caller, or no result for null, and closes.
     */
    static void access$2300(HistoryTagAcitivity activity, String tag) {
        if (tag != null) {
            activity.setResult(RESULT_OK, new Intent().putExtra(EXTRA_TAG, tag));
        }
        activity.finish();
    }
}
