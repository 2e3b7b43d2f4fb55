/*
 * Mapping step that runs on the io scheduler and turns a local file path into a filled
 * VideoFileInfo through VideoEditor.getVideoInfo. Any failure throws a ProcessingException, which
 * ends the chain in InitErrorConsumer.
 */
package com.jalralin.mvp.presenter;

import io.reactivex.functions.Function;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.instashot.ProcessingException;
import com.jalralin.instashot.videoengine.VideoEditor;
import com.jalralin.instashot.videoengine.VideoFileInfo;

final class LoadVideoInfoFunction implements Function<Object, Object> {

  private final VideoPreviewPresenter presenter;

  LoadVideoInfoFunction(VideoPreviewPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public Object apply(Object item) throws Exception {
    String localPath = (String) item;
    VideoFileInfo videoFileInfo = new VideoFileInfo();
    videoFileInfo.setPath(localPath);
    Logger.error("VideoPreviewPresenter", "localPathMapVideoFileInfo: getVideoInfo start");
    int result = VideoEditor.getVideoInfo(presenter.context, localPath, videoFileInfo);
    // Only a return value of 1 counts as success; any other value becomes the exception's error
    // code.
    if (result != 1) {
      Logger.error("VideoPreviewPresenter", "localPathMapVideoFileInfo failed: get video info failed");
      throw new ProcessingException(result, "GetVideoInfo Failed");
    }
    // Rejects the file when isHorizontalFlip() is false, either dimension is not positive, or
    // duration times 1000 is below 500 (a duration of 0.4 gives 400). This exception carries
    // result, which is 1 here.
    if (!videoFileInfo.isHorizontalFlip() || videoFileInfo.getWidth() <= 0
        || videoFileInfo.getHeight() <= 0 || videoFileInfo.getDuration() * 1000.0 < 500.0) {
      Logger.error("VideoPreviewPresenter", "localPathMapVideoFileInfo failed: Wrong video file");
      throw new ProcessingException(result, "Wrong video file");
    }
    Logger.error("VideoPreviewPresenter", "localPathMapVideoFileInfo: getVideoInfo ok");
    return videoFileInfo;
  }
}
