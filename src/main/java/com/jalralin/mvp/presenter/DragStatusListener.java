/*
 * Only logs drag-state changes of the drag frame layout under the VideoEditPresenter tag, as Drag
 * for true and Drop for false; nothing else reacts here.
 */
package com.jalralin.mvp.presenter;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.baseutils.widget.DragFrameLayout;

final class DragStatusListener implements DragFrameLayout.DragStateListener {
    final VideoEditPresenter presenter;

    DragStatusListener(VideoEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onDragStateChanged(boolean z) {
        Logger.info("VideoEditPresenter", String.format("VideoPlay drag status: %s", z ? "Drag" : "Drop"));
    }
}
