/*
 * Declares an import screen on TimelineView: it shows a duration in milliseconds, a file name and
 * a preview clip, and has show and hide pairs for the cancel and importing states, a finish call,
 * and reports for save errors, save results with an EditorProject, error codes and loading. It
 * also exposes Resources, string lookup by id and a boolean duration check.
 */
package com.jalralin.mvp.view;

import android.content.res.Resources;

import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.videoengine.EditorProject;
import com.jalralin.mvp.presenter.VideoEditPresenter;

/**
 * 视频导入视图
 */
public interface ImportView extends TimelineView<VideoEditPresenter> {
    Resources getResources();

    void setDurationMs(long duration);

    void setFileName(String filePath);

    void showPreview(MediaClip mediaClip);

    boolean isWithinLimit(long duration);

    String getString(int id);

    void showCancel();

    void hideCancel();

    void showImporting();

    void hideImporting();

    void finishImport();

    void showSaveError(boolean success, String message, int duration);

    void showSaveResult(boolean success, EditorProject importProject);

    void showErrorCode(int errorCode);

    void showLoadingProgress(boolean show);
}
