/*
 * Saves an EditorProject in the background and returns an int result code to the callback. First
 * it checks that every input file exists and starts a VideoEngine. It then reads the last
 * timestamp already in the file at project.musicPath so it can resume from there. Each remaining
 * clip is decoded frame by frame through an IjkVideoUpdater and encoded into the engine; the task
 * then waits for the registry's worker thread and muxes packets. forceRelease sets a volatile flag
 * that the encode and mux loops poll. Cleanup always runs on separate threads through
 * CleanupRunnable. Progress is reported as an only-increasing percent: 0–95 for encoding and
 * 95–100 for muxing.
 */
package com.jalralin.instashot.audio;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.jalralin.baseutils.utils.CrashReporter;
import com.jalralin.baseutils.utils.FileUtils;
import com.jalralin.baseutils.utils.Logger;
import com.jalralin.baseutils.utils.StackTraces;
import com.jalralin.dialog.EventLogger;
import com.jalralin.instashot.ProcessingException;
import com.jalralin.instashot.app.EncodeProgressStore;
import com.jalralin.instashot.app.ErrorCodes;
import com.jalralin.instashot.app.VideoServicePrefs;
import com.jalralin.instashot.render.AudioProcessor;
import com.jalralin.instashot.encode.MediaReader;
import com.jalralin.instashot.videoengine.ClipSettings;
import com.jalralin.instashot.videoengine.EditorProject;
import com.jalralin.instashot.videoengine.LogSink;
import com.jalralin.instashot.videoengine.VideoClip;
import com.jalralin.instashot.videoengine.VideoEditor;
import com.jalralin.instashot.videoengine.VideoEngine;
import com.jalralin.instashot.videoengine.VideoEngineException;
import com.jalralin.instashot.videoengine.analytics.AudioSaveLogger;
import com.jalralin.instashot.videoengine.analytics.VideoEncodeLogger;
import com.jalralin.instashot.videoengine.analytics.VideoSaveLogger;
import com.crashlytics.android.Crashlytics;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Timer;
import java.util.concurrent.TimeoutException;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.exceptions.IjkMediaException;

public final class EncodeTask extends AsyncTask<EditorProject, Integer, Integer> {
  /**
   * Package-private because CleanupRunnable and InitTimeoutTask read it.
   */
  Context context;
  private Handler handler;
  private EncodeCallback callback = null;
  /**
   * Holds a new updater per clip attempt; encodeClip or CleanupRunnable releases and clears it.
   */
  IjkVideoUpdater clipEncoder;
  VideoEngine engine;
  /**
   * Created at most once per task, on the first clip, and reused as the frame listener for every
   * later clip.
   */
  private AudioProcessor audioProcessor;
  private EditorProject project;
  private Timer timeoutTimer;
  Timer timer = null;
  /**
   * Highest whole percent delivered so far. Starting at -1 means a first report of 0 is still
   * delivered.
   */
  private int progress = -1;
  private long startTimeOffset;
  // Record start encoding timestamp.

  final Object lock = new Object();
  /**
   * It is volatile because forceRelease writes it from another thread while the background loops
   * read it.
   */
  private volatile boolean forceCancelled = false;  // Flag to force cancel encode task.
  /**
   * Time of the last progress increase; it stays -1 until the first one.
   */
  private long lastProgressTime = -1;

  @Override protected final Integer doInBackground(EditorProject... params) {
    return encodeInBackground(params);
  }

  @Override protected final void onPostExecute(Integer result) {
    super.onPostExecute(result);
    Logger.error("EncodeTask",
        "HW Video Saving result = " + ErrorCodes.getDescription(result));
    // Only result 5890 gets the extra hardware-save analytics and event. Cleanup is started again
    // here; the lock in CleanupRunnable keeps it from overlapping the run started in
    // encodeInBackground.
    if (result == 5890) {
      VideoEncodeLogger.logHwSave(ErrorCodes.getDescription(result), VideoEngine.getEncoderInfo());
      EventLogger.logEvent(context, "InvalidParamDesc");
    }
    releaseInBackground();
    if (callback != null) {
      callback.onFinished(result);
    }
  }

  public EncodeTask(Context context, EncodeCallback callback) {
    this.context = context;
    this.callback = callback;
    // logSink is a field initializer, so it is already set when the constructor body passes it
    // here.
    com.jalralin.instashot.videoengine.Logger.setSink(logSink);
    EncodeWorkerRegistry.get(context);
  }

  /**
   * Forcibly releases the task.
   */
  public final void forceRelease() {
    Logger.error("EncodeTask", "forceRelease");
    // The flag is set before cleanup starts, so the mux loop, processClips and encodeClip stop at
    // their next check. It also makes muxMediaFile return 5120.
    forceCancelled = true;
    releaseInBackground();
    if (EncodeWorkerRegistry.get(context).getThread() != null) {
      if (EncodeWorkerRegistry.get(context).getThread().isAlive()) {
        AudioSaveLogger.logSaveAudioCancelled();
      }
    }
  }

  /**
   * Final step to output muxed streams into file.
   *
   * @param notifyProgress Whether to finish encoding before muxing.
   */
  private int muxMediaFile(boolean notifyProgress) {
    int ret = 0;
    long lastTimestamp = 0;
    // Returns 0 when muxing ends with EOFException and 5120 after a force cancel. It returns early
    // with a code when the file at musicPath cannot be opened or a mux error is fatal.
    if (engine == null || project == null) {
      // Returns 6144 before doing any work when there is no engine or project.
      return 6144;
    }
    long startTime = System.currentTimeMillis();
    try {
      if (project == null) {
        return 0;
      }
      // Only the fresh-encode path finishes encoding here. It persists the finished flag, which
      // encodeProject reads on a later run to go straight to muxing. Failures are only logged.
      if (notifyProgress) {
        try {
          engine.finishEncoding();
          VideoServicePrefs.setFinishedEncoding(context, true);
        } catch (Throwable e) {
          Logger.error("EncodeTask", StackTraces.getStackTrace(e));
        }
      }
      /* Audio test log */
      boolean audioError = false;
      // The file at musicPath is opened only as a check and closed at once in finally. Any failure
      // to open it returns 5644.
      MediaReader reader = null;
      try {
        reader = new MediaReader(project.musicPath);
        reader.open();
      } catch (IOException e) {
        e.printStackTrace();
        audioError = true;
      } catch (Exception e) {
        e.printStackTrace();
        Logger.error("EncodeTask", StackTraces.getStackTrace(e));
        audioError = true;
      } finally {
        if (reader != null) {
          reader.close();
        }
      }

      if (audioError) {
        return 5644;
      }
      // wait for audio encode finished.
      Thread audioThread = EncodeWorkerRegistry.get(context).getThread();
      // The join has no timeout, so muxing starts only after the worker thread ends. It is logged
      // when the thread was still running.
      if (audioThread != null) {
        if (audioThread.isAlive()) {
          AudioSaveLogger.logTakeLongerThanVideo();
          EventLogger.logEvent(context, EventLogger.EVENT_MUX_WAIT);
        }
        audioThread.join();
      }

      // Counts consecutive mux failures; each successful packet resets it to 0.
      int count = 0;
      // Only a cancel, a return or an exception leaves this loop. An EOFException is caught below
      // as the normal finish, with ret still 0.
      while (!forceCancelled) {
        try {
          lastTimestamp = engine.muxNextPacket();
          count = 0;
        } catch (VideoEngineException e) {
          ++count;
          Logger.error("EncodeTask", StackTraces.getStackTrace(e));
          int errorCode = e.getErrorCode();
          Logger.error("EncodeTask", "ErrorCode=" + e.getErrorCode()
              + ", ErrorDesc=" + e.getErrorMessage());
          VideoEncodeLogger.logMuxNativeFailed(errorCode, e.getErrorMessage());
          // These three codes disable hardware saving and are returned at once, without retrying.
          if (errorCode == 5645
              || errorCode == 5646
              || errorCode == 5647) {
            VideoServicePrefs.setSavingWithHardware(context, false);
            return errorCode;
          } else {
            // Other errors are tolerated three times in a row, and the fourth consecutive failure
            // ends muxing. That returns 5644 if progress is below 99, or 0 if 99 was already
            // reached. Either way, hardware saving is disabled.
            if (count > 3) {
              VideoServicePrefs.setSavingWithHardware(context, false);
              if (progress < 99) {
                ret = 5644;
              } else {
                Logger.error("EncodeTask", "Exception after 99% saved");
              }
              EventLogger.logEvent(context, "MuxException");
              return ret;
            }
          }
        }
        // Maps the mux position into 95–100. For example, lastTimestamp at half of durationUs
        // gives 95 + 2.5 = 97.5, delivered as 97. After a failed packet the old timestamp is
        // reported again, which sends nothing new.
        reportProgress(ProgressPhase.PHASE_MUX, (float) lastTimestamp / project.durationUs);
      }
    } catch (EOFException e) {
      Logger.error("EncodeTask", "Finished muxMediaFile");
    } catch (Throwable e) {
      Logger.error("EncodeTask", StackTraces.getStackTrace(e));
      // Any other throwable, including an interrupted join, gives 5643.
      ret = 5643;
    }
    long endTime = System.currentTimeMillis();
    Logger.error("EncodeTask", "muxMediaFile time:" + (endTime - startTime));

    if (!forceCancelled) {
      // Logs a short-output event when muxing stopped more than 1,000,000 before durationUs.
      if (lastTimestamp < project.durationUs - 1000000L) {
        Logger.error("EncodeTask", "muxMedia timestamp=" + lastTimestamp
            + ", TotalDuration=" + project.durationUs);
        EventLogger.logEvent(context, EventLogger.EVENT_MUX_TIMESTAMP_SHORT);
      }
    }
    // A force cancel overrides any other result with 5120.
    return forceCancelled ? 5120 : ret;
  }

  /**
   * Each call starts a new thread. Overlapping calls are serialized by the task's lock.
   */
  private void releaseInBackground() {
    Thread thread = new Thread(new CleanupRunnable(this));
    thread.start();
  }

  /**
   * The handler is used by encodeProject (message 8201) and by initClipEncoder, so set it before
   * the task executes.
   */
  public final void setHandler(Handler mHandler) {
    handler = mHandler;
    VideoEditor.setHandler(handler);
  }

  /**
   * Converts a phase fraction into a percent. ENCODE multiplies it by 95, MUX gives 95 plus 5
   * times it, FINISH multiplies by 100, and PREPARE passes it through unchanged. Only a strictly
   * higher whole percent reaches the callback. For example, a fraction of 0.421 gives 39.995,
   * which truncates to 39 and is dropped if 39 was already sent. Nothing at all happens when there
   * is no callback.
   */
  private void reportProgress(int index, float progress) {
    if (null != callback) {
      switch (index) {
        case ProgressPhase.PHASE_ENCODE:
          progress *= 95.0f;
          break;
        case ProgressPhase.PHASE_MUX:
          progress = 95.0f + 5.0f * progress;
          break;
        case ProgressPhase.PHASE_PREPARE:
          break;
        case ProgressPhase.PHASE_FINISH:
          progress *= 100.0f;
          break;
        default:
          break;
      }
      if ((int) progress > this.progress) {
        Logger.error("EncodeTask", "updateProgress:" + progress + "," + this.progress);
        this.progress = (int) progress;
        callback.onProgress(this.progress);
        EncodeProgressStore.setProgress(context, (int) progress);
        lastProgressTime = System.currentTimeMillis();
      } else {
        // If no progress
        long currentTime = System.currentTimeMillis();
        // Re-stores the unchanged percent after 20 s without an increase. Because lastProgressTime
        // starts at -1, this always happens before the first increase.
        if (currentTime - lastProgressTime > 20000) {
          EncodeProgressStore.setProgress(context, this.progress);
        }
      }
    }
  }

  private Integer encodeProject(final EditorProject project) {
    this.project = project;
    Logger.error("EncodeTask", "before doEncodeTest");

    Logger.error("EncodeTask", "before saveAudioToFile");

    int ret = 0;
    // The first clip whose file is missing stops the check, and 6403 is returned.
    for (VideoClip clipSettings : this.project.clips) {
      if (!FileUtils.exists(clipSettings.getFileInfo().getPath())) {
        Logger.error("EncodeTask",
            "InputFile " + clipSettings.getFileInfo().getPath() + " does not exist!");
        ret = 6403;
        break;
      }
    }
    if (ret != 0) {
      return ret;
    }

    // Check that every music file exists.
    for (ClipSettings audioSource : this.project.videoClips) {
      // Null entries and null paths are skipped; the first missing file gives 6404.
      if (audioSource != null) {
        if (audioSource.sourcePath != null) {
          if (!FileUtils.exists(audioSource.sourcePath)) {
            Logger.error("EncodeTask", "MusicFile "
                + audioSource.sourcePath + " does not exist!");
            ret = 6404;
            break;
          }
        }
      }
    }

    if (ret != 0) {
      return ret;
    }

    // Record when start encoding.
    EncodeWorkerRegistry.get(context).startSavingIfNeeded(project);
    startTimeOffset = -10 * 1000;

    timeoutTimer = new Timer();
    // InitTimeoutTask fires after 10 s unless encodeClip cancels the timer after writing frames
    // first.
    timeoutTimer.schedule(new InitTimeoutTask(this), 10 * 1000);

    Logger.error("EncodeTask", "before new VideoEngine");

    try {
      engine = new VideoEngine();
      boolean isHwCoderUsed = VideoServicePrefs.isHwEncoderEnabled(context);
      boolean isSwCoderUsed =
          context.getSharedPreferences("videoserviceonly",
              Context.MODE_PRIVATE).getBoolean("IsSoftwareEncoderUsed", false);
      engine.setHwEncoderEnabled(isHwCoderUsed && !isSwCoderUsed);
    } catch (Throwable throwable) {
      throwable.printStackTrace();
      // Any failure while constructing or configuring the engine returns 5385.
      return 5385;
    }

    Logger.error("EncodeTask", "before startEncodeWithAudio");
    int result = engine.startEncodeWithAudio(project);
    if (result != 0) {
      Logger.error("EncodeTask", "mVideoEngine startEncodeWithAudio returns "
          + result + " desc=" + ErrorCodes.getDescription(result));
      return result;
    }

    if (!engine.isHwEncoder()) {
      context
          .getSharedPreferences("videoserviceonly", Context.MODE_PRIVATE)
          .edit()
          .putBoolean("IsSoftwareEncoderUsed", true).apply();
      Logger.error("EncodeTask", "Create ffmpeg encoder");
    } else {
      Logger.error("EncodeTask", "Create HW encoder");
    }

    Logger.error("EncodeTask", "before getEncodedTimestamp");
    // Gives -1 when the output can't be read; a positive value has already advanced progress.
    final long lastEncodedOffset = readLastTimestamp();

    if (lastEncodedOffset < 0 && !engine.isHwEncoder()) {
      VideoEncodeLogger.logSoftwareEncoderUsed();
    }

    boolean isEncodeFinished = VideoServicePrefs.isFinishedEncoding(context);
    // The stored finished flag is trusted only when both the stored progress and the read offset
    // are positive; otherwise it is cleared and encoding runs again.
    boolean encodeProgressValid = EncodeProgressStore.getProgress(context) > 0
        && lastEncodedOffset > 0;
    if (!encodeProgressValid) {
      // If progress/lastEncodedOffset are invalid for some reason, have to
      // save again.
      VideoServicePrefs.setFinishedEncoding(context, false);
      isEncodeFinished = false;
      Logger.error("EncodeTask", "isEncodeFinished wrong");
    }

    Logger.error("EncodeTask", "isEncodeFinished=" + isEncodeFinished
        + ", LastProgress=" + EncodeProgressStore.getProgress(context));
    if (isEncodeFinished) {
      if (lastEncodedOffset < project.durationUs - 1000000L) {
        // Caught in encodeInBackground, which returns 5391 as the result.
        throw new ProcessingException(5391);
      }
    }

    if (isEncodeFinished) {
      // Already-encoded output skips clip processing and goes straight to muxing. The
      // muxfailedhassent preference makes logMuxNativeFailed2 fire at most once while it stays
      // set.
      Message msg = Message.obtain(handler, 8201);
      handler.sendMessage(msg);
      if (!context
          .getSharedPreferences("videoserviceonly", Context.MODE_PRIVATE)
          .getBoolean("muxfailedhassent", false)) {
        context
            .getSharedPreferences("videoserviceonly", Context.MODE_PRIVATE)
            .edit()
            .putBoolean("muxfailedhassent", true)
            .apply();
        int progress = EncodeProgressStore.getProgress(context);
        VideoEncodeLogger.logMuxNativeFailed2(progress);
      }
      return muxMediaFile(false);
    } else {
      // Encodes the clips from the resume offset, then finishes encoding and muxes.
      int ret2 = processClips(project, lastEncodedOffset);
      if (ret2 != 0) {
        return ret2;
      }
      return muxMediaFile(true);
    }
  }

  /**
   * Reads the last timestamp in the file at musicPath and returns it. Any exception falls through
   * to -1.
   */
  private long readLastTimestamp() {
    MediaReader reader = null;
    try {
      reader = new MediaReader(project.musicPath);
      reader.open();
      long lastTimestamp = reader.getLastTimestamp();

      if (lastTimestamp > 0) {
        reportProgress(ProgressPhase.PHASE_ENCODE, (float) lastTimestamp / project.durationUs);
      }

      Logger.error("EncodeTask", "lastTimestamp =" + lastTimestamp);
      return lastTimestamp;
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (reader != null) {
        reader.close();
      }
    }
    // No offset could be read, so -1 is returned.
    return -1;
  }

  /**
   * Cancel for the timeout timer.
   */
  final void cancelTimeoutTimer() {
    if (timeoutTimer != null) {
      timeoutTimer.cancel();
      timeoutTimer = null;
    }
  }

  /**
   * duration accumulates each clip's start on the output timeline, and clips ending at or before
   * startOffset are skipped. For example, with lengths 4,000,000 and 6,000,000 and startOffset
   * 5,000,000, the first clip is skipped, duration becomes 4,000,000, and the second clip starts
   * at clipOffset 1,000,000. Later clips start at 0.
   */
  private int processClips(EditorProject project, long startOffset) {
    long duration = 0;
    int ret = 0;
    for (int i = 0; i < project.clips.size(); i++) {
      VideoClip clip = project.clips.get(i);
      if (clip.getLength() + duration <= startOffset) {
        continue;
      }
      long clipOffset = 0;
      if (startOffset > 0) {
        if (duration <= startOffset) {
          clipOffset = startOffset - duration;
        }
      }
      // Repeats the same clip while encodeClip returns Integer.MIN_VALUE, with a fresh updater
      // each attempt. A cancel is checked at the top of each attempt.
      do {
        engine.makeCurrent();
        Logger.error("EncodeTask", "processClipWithIjkUpdater");
        if (forceCancelled) {
          return 5120;
        }

        engine.makeCurrent();
        ret = initClipEncoder(project, clip, clipOffset);
        if (ret == 0) {
          ret = encodeClip(clip, duration, clipOffset);
          if (ret == 0) {
            ret = 0;
          }
        }
      } while (ret == Integer.MIN_VALUE);
      // The first nonzero code stops the walk and is returned.
      if (ret != 0) {
        break;
      }
      duration += clip.getLength();
    }
    return ret;
  }

  /**
   * The tracker starts at clipOffset and is given the clip's speed, its trimmed length and its
   * output offset. Each pass asks the updater to decode up to the tracker's buffer end, waits for
   * a frame, then advances to the updater's position and writes frames. The loop also ends when
   * the tracker finishes or the updater completes at the clip's end.
   */
  private int encodeClip(VideoClip clip, long duration, long clipOffset) {
    TimestampTracker tracker = new TimestampTracker();
    tracker.setStartTime(clipOffset);
    tracker.setSpeed(clip.getSpeed());
    tracker.setDuration(clip.getEndTime() - clip.getStartTime());
    tracker.setOffset(duration);

    int retryCount = 0;
    while (!forceCancelled) {
      // A successful wait resets retryCount, so the loop gives up after six consecutive timeouts.
      // Interrupts are logged but not counted.
      if (retryCount > 5 || tracker.isFinished()) {
        break;
      }

      try {
        if (clipEncoder.isCompleted()
            && tracker.advanceTo(clip.getEndTime() - clip.getStartTime())) {
          writeFrames(tracker);
          break;
        }
        long bufferEnd = tracker.getBufferEnd();
        clipEncoder.updateToTimestamp(bufferEnd);
        clipEncoder.awaitFrame();
        retryCount = 0;

        long newPosition = clipEncoder.getPosition();
        if (tracker.advanceTo(newPosition)) {
          writeFrames(tracker);
          // The first frames written cancel the init timer, so InitTimeoutTask does not fire.
          cancelTimeoutTimer();
        }
      } catch (InterruptedException e) {
        Logger.error("EncodeTask", StackTraces.getStackTrace(e));
        e.printStackTrace();
      } catch (TimeoutException e) {
        Logger.error("EncodeTask", "TimeoutException processedTimestamp=" + tracker.getCurrentTime());
        e.printStackTrace();
        ++retryCount;
        String msg = "processedTimestamp=" + tracker.getCurrentTime();
        EventLogger.logEvent("EncodeTask", msg);
      }
    }
    Logger.error("EncodeTask", "isCancelled =" + isCancelled());

    long processedTimestamp = tracker.getCurrentTime();
    // If translate time gap > 1S, log it
    if (!forceCancelled) {
      // Logs a mismatch when the processed position differs from duration plus the clip length by
      // more than 1,000,000.
      if (1000000L < Math.abs(processedTimestamp - duration - clip.getLength())) {
        int size = (int) ((processedTimestamp - clip.getLength()) / 1000000L);
        EventLogger.logEvent(context, EventLogger.EVENT_CLIP_LENGTH_MISMATCH);
        VideoSaveLogger.logSaveVideoClipNotFinished(size);
      }
    }

    if (processedTimestamp == clipOffset) {
      // Mark retry issues
      VideoSaveLogger.logRetryDoesNotWork(progress);
    }

    int ret = 0;
    // Returns 5390 only when all of these hold: the task is not cancelled, the updater is not
    // completed, more than 1,000,000 of the clip remains, and some progress past clipOffset was
    // made. For example, duration 4,000,000, length 6,000,000, clipOffset 1,000,000 and processed
    // 7,000,000 leave 3,000,000 remaining, which gives 5390.
    if (!forceCancelled && !clipEncoder.isCompleted()
        && clip.getLength() - (processedTimestamp - duration) > 1000000L
        && processedTimestamp - duration > clipOffset) {
      Logger.error("EncodeTask", "isForceCancel =" + forceCancelled
          + "," + clipOffset + ", " + processedTimestamp);
      ret = 5390;
    } else {
      clipEncoder.start();
      clipEncoder.release();
      clipEncoder = null;
      if (processedTimestamp != 0) {
        ret = 0;
      } else {
        // Nothing was processed; the caller retries this clip.
        ret = Integer.MIN_VALUE;
      }
    }
    return ret;
  }

  /**
   * Pending timestamps are encoded first, each with its overlays. Then the current video frame is
   * drawn. With sound, the updater renders before the engine is made current; when muted, the
   * engine is made current first.
   */
  private void writeFrames(TimestampTracker tracker) {
    if (!tracker.getPendingTimes().isEmpty()) {
      for (Long pendingTimestamp : tracker.getPendingTimes()) {
        engine.makeCurrent();
        clipEncoder.drawOverlays(pendingTimestamp);
        engine.encodeFrame(pendingTimestamp);
        // Progress uses the engine's total written timestamp over the whole project duration, so
        // the percent spans all clips.
        float totalWrittenTimestamp = (float) engine.getWrittenTimestamp() / project.durationUs;
        reportProgress(ProgressPhase.PHASE_ENCODE, totalWrittenTimestamp);
      }
    }

    if (project.muted) {
      engine.makeCurrent();
      clipEncoder.drawVideoFrame(tracker.getCurrentTime());
    } else {
      clipEncoder.renderFrame();
      clipEncoder.drawVideoFrame(tracker.getCurrentTime());
      engine.makeCurrent();
    }

    // Frames in a tracker gap are drawn but not encoded.
    if (!tracker.isInGap()) {
      clipEncoder.drawOverlays(tracker.getCurrentTime());
      int code = engine.encodeFrame(tracker.getCurrentTime());
      if (code != 0) {
        // This is not caught in encodeClip, so it ends the whole save. encodeInBackground returns
        // the engine's code.
        throw new ProcessingException(code);
      }

      if (tracker.getCurrentTime() < 1000000L) {
        Logger.error("EncodeTask", "Encode Frames " + tracker.getCurrentTime());
      }

      float totalWrittenTimestamp = (float) engine.getWrittenTimestamp() / project.durationUs;
      reportProgress(ProgressPhase.PHASE_ENCODE, totalWrittenTimestamp);
    }
  }

  /**
   * Initialize clip util.
   *
   * @return Return int to indicate processing result.
   */
  private int initClipEncoder(EditorProject project, VideoClip clip, long position) {
    int ret = 0;
    try {
      clipEncoder = new IjkVideoUpdater();
      // Alternate mode is used when the engine is not using the hardware encoder.
      clipEncoder.setAlternateMode(!engine.isHwEncoder());
      clipEncoder.setClipInfo(clip);
      clipEncoder.prepare(context, handler);
      clipEncoder.setSize(project.videoWidth, project.videoHeight);

      // Initialize AudioProcessor
      if (this.audioProcessor == null && project.overlays != null) {
        audioProcessor = new AudioProcessor(context);
        audioProcessor.setAlternateMode(!engine.isHwEncoder());
        audioProcessor.setSource(project.overlays);
        AudioProcessor.initialize();
        audioProcessor.begin();
        audioProcessor.setSize(project.videoWidth, project.videoHeight);
      }

      // The listener is null when the project has no overlays.
      clipEncoder.setFrameListener(this.audioProcessor);
      // Divides position by 1000 and seeks to at least 1. For example, 1,500,000 seeks to 1500,
      // and 0 seeks to 1.
      clipEncoder.seekTo(Math.max(position / 1000, 1));
    } catch (IOException e) {
      e.printStackTrace();
      // IOException gives 5145 and IjkMediaException gives 5146; any other exception propagates to
      // encodeInBackground.
      ret = 5145;
    } catch (IjkMediaException e) {
      e.printStackTrace();
      ret = 5146;
    }
    return ret;
  }

  @Override protected final void onPreExecute() {
    super.onPreExecute();
    tv.danmaku.ijk.media.player.a.a_2.b();
    IjkMediaPlayer.a(new ErrorLogListener(this));
  }

  private Integer encodeInBackground(EditorProject[] _projects) {
    Logger.error("EncodeTask", "HWVideoSave Start");
    try {
      if (callback != null) {
        // onStart is called on the background thread.
        callback.onStart();
      }
      if (_projects == null || _projects[0] == null) {
        // Only the first project is used; a missing one gives 5384.
        return 5384;
      }

      return encodeProject(_projects[0]);
    } catch (ProcessingException e) {
      // Carries codes thrown deeper down, such as 5391 or a failed encodeFrame code.
      return e.getErrorCode();
    } catch (Throwable t) {
      Logger.error("EncodeTask", "SaveThrowable:\n" + StackTraces.getStackTrace(t));

      if (t.getMessage() != null && t.getMessage().contains("eglMakeCurrent")) {
        CrashReporter.report(context, new Exception("eglMakeCurrent failed"), false, false);
      }

      Crashlytics.logException(t);
      t.printStackTrace();
      // Every other throwable is logged and reported, with eglMakeCurrent failures reported
      // separately, and 5386 is returned.
      return 5386;
    } finally {
      // Cleanup starts whatever the outcome, before onPostExecute starts it again.
      releaseInBackground();
    }
  }

  /**
   * Phase ids that reportProgress uses to scale a fraction into a percent.
   */
  static final class ProgressPhase {
    public static final int PHASE_ENCODE = 0x01;
    public static final int PHASE_PREPARE = 0x02;
    public static final int PHASE_MUX = 0x03;
    public static final int PHASE_FINISH = 0x04;
  }

  private LogSink logSink = new EncodeLogListener(this);
}
