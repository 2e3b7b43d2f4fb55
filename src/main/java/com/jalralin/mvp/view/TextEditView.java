/*
 * Declares calls that open the font, color and alignment pickers, fill a font list of MediaItem,
 * refresh the text, set its size and bold state, and read the cursor position.
 */
package com.jalralin.mvp.view;

import java.util.List;

import com.jalralin.instashot.app.MediaItem;
import com.jalralin.mvp.presenter.VideoSwapPresenter;

/**
 * 字幕编辑视图
 */
public interface TextEditView extends BaseView<VideoSwapPresenter> {
    void showFontPicker();
    void showColorPicker();
    void showAlignPicker();

    void setFontList(List<MediaItem> items);

    void refreshText();
    int getTextCursor();

    void setTextSize(int position);

    void setTextBold(boolean isBold);
}
