/*
 * Lets the user walk the folder tree and store one folder as the save path. showFolder rebuilds
 * the row list for a folder and records it as mCurrentFolder; a tap on any row shows the folder
 * named by that row's value, and the save button stores mCurrentFolder through AppSettings.
 */
package com.jalralin.instashot.widget;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalralin.instashot.BaseActivity;
import com.jalralin.instashot.adapter.FolderListAdapter;
import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.common.ClipTag;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import videoeditor.videomaker.editorvideoforfriends.R;

/**
 * Picks the save folder, starting at the current one. It lists the folders inside the shown
 * folder by name; below the storage root two rows come first, one folder up ("backupParent") and
 * back to the root ("b1"). "Save here" makes the shown folder the save folder.
 */
public class FolderSelector extends BaseActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener {
    private final List<ClipTag> mFolders = new ArrayList<>();
    private FolderListAdapter mAdapter;
    private TextView mPathText;
    /**
     * The external storage root's absolute path, compared as a string to decide whether the
     * navigation rows appear.
     */
    private String mRootPath;
    private File mCurrentFolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_folder);
        mRootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        mPathText = (TextView) findViewById(R.id.folder_path);
        mAdapter = new FolderListAdapter(this, mFolders);
        ListView listView = (ListView) findViewById(R.id.folder_list);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        findViewById(R.id.folder_cancel_btn).setOnClickListener(new FinishClickListener(this));
        findViewById(R.id.folder_save_btn).setOnClickListener(this);

        File folder = new File(AppSettings.getSavePath(this));
        // A saved path that is missing or is not a folder falls back to the root.
        showFolder(folder.isDirectory() ? folder : new File(mRootPath));
    }

    private void showFolder(File folder) {
        mCurrentFolder = folder;
        mPathText.setText(folder.getAbsolutePath());
        mFolders.clear();
        File[] files = folder.listFiles();
        // listFiles gives null when the folder can't be read; the list then holds only the
        // navigation rows, if there are any.
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory() && !file.isHidden()) {
                    mFolders.add(newTag(file.getName(), file.getAbsolutePath()));
                }
            }
        }
        // Sorted before the navigation rows go in, so they stay on top.
        Collections.sort(mFolders, new NameComparator(this));
        File parent = folder.getParentFile();
        if (!folder.getAbsolutePath().equals(mRootPath) && parent != null) {
            // Both are inserted at 0, so backupParent ends up as row 0 and b1 as row 1.
            mFolders.add(0, newTag("b1", mRootPath));
            mFolders.add(0, newTag("backupParent", parent.getAbsolutePath()));
        }
        mAdapter.notifyDataSetChanged();
    }

    private static ClipTag newTag(String key, String value) {
        ClipTag tag = new ClipTag();
        tag.key = key;
        tag.value = value;
        return tag;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each row's value is a full path, the navigation rows included, so this one call covers
        // every row.
        showFolder(new File(mFolders.get(position).value));
    }

    @Override
    public void onClick(View view) {
        // Only the save button uses this listener, and onCreate sets mCurrentFolder first, so it
        // is never null here.
        AppSettings.setSavePath(this, mCurrentFolder.getAbsolutePath());
        finish();
    }
}
