/*
 * Click listener that closes the FloatingActionMenu for any clicked view except the one with id
 * btn_add_video, which leaves the menu open.
 */
package com.jalralin.instashot.widget;

import android.view.View;

import videoeditor.videomaker.editorvideoforfriends.R;

final class MenuClickListener implements View.OnClickListener {
    final FloatingActionMenu menu;
    MenuClickListener(FloatingActionMenu menu) {
        this.menu = menu;
    }
    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_add_video) {
            menu.close();
        }
    }
}
