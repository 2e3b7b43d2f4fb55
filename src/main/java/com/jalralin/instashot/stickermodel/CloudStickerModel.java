/*
 * An abstract sticker model base that gives subclasses a spanCount of 7 and a url field.
 */
package com.jalralin.instashot.stickermodel;

public abstract class CloudStickerModel extends BaseStickerModel
{
    protected int spanCount = 7;
    protected String url = "";
}
