/*
 * Reports each stage of video saving: start, final outcome, timing, clip count, output size and
 * error codes. Each outcome method sends its result through both trackEventLogged and
 * trackEventAlert, first under VideoEdit/SaveResult. It then sends one alert carrying
 * AppSettings.getSaveTag(context), and a pair under VideoSaveHW or VideoSaveSW chosen by
 * hardwareCodec. Error paths consult ErrorCodes and VideoUtils to turn numeric codes into readable
 * text.
 */
package com.jalralin.instashot.ga;

import com.jalralin.dialog.AnalyticsTracker;
import com.jalralin.dialog.VideoUtils;
import com.jalralin.instashot.app.AppSettings;
import com.jalralin.instashot.app.ErrorCodes;
import com.jalralin.instashot.videoengine.EditorProject;

public final class SaveAnalytics extends BaseAnalytics {
    public static void logSaveError(int errorCode) {
        ErrorCodes.ErrorInfo errorInfo = ErrorCodes.getErrorInfo(errorCode);
        // Codes with no ErrorInfo entry are dropped silently. For known codes, category and action
        // come from the ErrorInfo and the label from getErrorMessage wrapped by createMessage.
        if (errorInfo != null) {
            String message = ErrorCodes.getErrorMessage(errorCode);
            AnalyticsTracker.trackEventFlow(context, errorInfo.category, errorInfo.action, createMessage(message));
        }
    }

    public static void logSaveFailedReason(int saveFailedCode) {
        // The same readable name from VideoUtils.getErrorName goes to trackEventLogged and then
        // trackEventFlow, both as VideoEdit/SaveFailedReason.
        AnalyticsTracker.trackEventLogged(context, "VideoEdit", "SaveFailedReason", VideoUtils.getErrorName(saveFailedCode));
        AnalyticsTracker.trackEventFlow(context, "VideoEdit", "SaveFailedReason", VideoUtils.getErrorName(saveFailedCode));
    }

    public static void logFailedWithoutNotification(boolean hardwareCodec) {
        // Unlike the other outcome methods, the save-tag alert here uses category SaveResult
        // rather than VideoSaveResult, so reports grouping by save tag see this outcome apart from
        // the rest.
        AnalyticsTracker.trackEventAlert(context, "SaveResult", AppSettings.getSaveTag(context), "FailedWithoutNotification");
        AnalyticsTracker.trackEventLogged(context, "VideoEdit", "SaveResult", "FailedWithoutNotification");
        // hardwareCodec picks which codec category also receives the outcome, which keeps
        // per-codec counts separate. The same branch recurs in each outcome method below.
        if (hardwareCodec) {
            AnalyticsTracker.trackEventLogged(context, "VideoSaveHW", "SaveResult", "FailedWithoutNotification");
            AnalyticsTracker.trackEventAlert(context, "VideoSaveHW", "SaveResult", "FailedWithoutNotification");
        } else {
            AnalyticsTracker.trackEventLogged(context, "VideoSaveSW", "SaveResult", "FailedWithoutNotification");
            AnalyticsTracker.trackEventAlert(context, "VideoSaveSW", "SaveResult", "FailedWithoutNotification");
        }
    }

    /**
     * Marks a save started from the editor by sending a logged VideoEdit/SaveVideo event, a
     * SaveVideo screen, a VideoSaveStart/Start event and an alert, in that order.
     */
    public static void logSaveVideo() {
        AnalyticsTracker.trackEventLogged(context, "VideoEdit", "SaveVideo", "Save");
        AnalyticsTracker.trackScreenOnly(context, "SaveVideo");
        AnalyticsTracker.trackEventLogged(context, "VideoSaveStart", "Start", "");
        AnalyticsTracker.trackEventAlert(context, "VideoEdit", "SaveVideo", "Save");
    }

    /**
     * Uses the same four steps as logSaveVideo, but with SaveInResultPage as the label, the screen
     * suffix and the start action, so the two entry points can be told apart.
     */
    public static void logSaveInResultPage() {
        AnalyticsTracker.trackEventLogged(context, "VideoEdit", "SaveVideo", "SaveInResultPage");
        AnalyticsTracker.trackScreenOnly(context, "SaveVideoInResultPage");
        AnalyticsTracker.trackEventLogged(context, "VideoSaveStart", "SaveInResultPage", "");
        AnalyticsTracker.trackEventAlert(context, "VideoEdit", "SaveVideo", "SaveInResultPage");
    }

    /**
     * logSaveFailed, logCancelledBySharing, logSaveCancel, logSuccessNoSave and
     * logSuccessNoResultPage follow this exact shape with only the outcome text changed, making
     * four calls per run.
     */
    public static void logSaveSuccess(boolean hardwareCodec) {
        AnalyticsTracker.trackEventLogged(context, "VideoEdit", "SaveResult", "Success");
        AnalyticsTracker.trackEventAlert(context, "VideoSaveResult", AppSettings.getSaveTag(context), "Success");
        if (hardwareCodec) {
            AnalyticsTracker.trackEventLogged(context, "VideoSaveHW", "SaveResult", "Success");
            AnalyticsTracker.trackEventAlert(context, "VideoSaveHW", "SaveResult", "Success");
        } else {
            AnalyticsTracker.trackEventLogged(context, "VideoSaveSW", "SaveResult", "Success");
            AnalyticsTracker.trackEventAlert(context, "VideoSaveSW", "SaveResult", "Success");
        }
    }

    public static void logSaveFailed(boolean hardwareCodec) {
        AnalyticsTracker.trackEventLogged(context, "VideoEdit", "SaveResult", "Failed");
        AnalyticsTracker.trackEventAlert(context, "VideoSaveResult", AppSettings.getSaveTag(context), "Failed");
        if (hardwareCodec) {
            AnalyticsTracker.trackEventLogged(context, "VideoSaveHW", "SaveResult", "Failed");
            AnalyticsTracker.trackEventAlert(context, "VideoSaveHW", "SaveResult", "Failed");
        } else {
            AnalyticsTracker.trackEventLogged(context, "VideoSaveSW", "SaveResult", "Failed");
            AnalyticsTracker.trackEventAlert(context, "VideoSaveSW", "SaveResult", "Failed");
        }
    }

    public static void logCancelledBySharing(boolean hardwareCodec) {
        AnalyticsTracker.trackEventLogged(context, "VideoEdit", "SaveResult", "CancelledBySharing");
        AnalyticsTracker.trackEventAlert(context, "VideoSaveResult", AppSettings.getSaveTag(context), "CancelledBySharing");
        if (hardwareCodec) {
            AnalyticsTracker.trackEventLogged(context, "VideoSaveHW", "SaveResult", "CancelledBySharing");
            AnalyticsTracker.trackEventAlert(context, "VideoSaveHW", "SaveResult", "CancelledBySharing");
        } else {
            AnalyticsTracker.trackEventLogged(context, "VideoSaveSW", "SaveResult", "CancelledBySharing");
            AnalyticsTracker.trackEventAlert(context, "VideoSaveSW", "SaveResult", "CancelledBySharing");
        }
    }

    /**
     * Cancel is recorded as a separate outcome from CancelledBySharing, though both end in the
     * same per-codec branch.
     */
    public static void logSaveCancel(boolean hardwareCodec) {
        AnalyticsTracker.trackEventLogged(context, "VideoEdit", "SaveResult", "Cancel");
        AnalyticsTracker.trackEventAlert(context, "VideoSaveResult", AppSettings.getSaveTag(context), "Cancel");
        if (hardwareCodec) {
            AnalyticsTracker.trackEventLogged(context, "VideoSaveHW", "SaveResult", "Cancel");
            AnalyticsTracker.trackEventAlert(context, "VideoSaveHW", "SaveResult", "Cancel");
        } else {
            AnalyticsTracker.trackEventLogged(context, "VideoSaveSW", "SaveResult", "Cancel");
            AnalyticsTracker.trackEventAlert(context, "VideoSaveSW", "SaveResult", "Cancel");
        }
    }

    /**
     * saveTime and videoInfo pass unchanged, first to VideoSaveTime and then to VideoSaveTimeHW or
     * VideoSaveTimeSW. Only trackEventAlert is used, with no logged copy.
     */
    public static void logSaveTime(boolean hardwareCodec, String saveTime, String videoInfo) {
        AnalyticsTracker.trackEventAlert(context, "VideoSaveTime", saveTime, videoInfo);
        if (hardwareCodec) {
            AnalyticsTracker.trackEventAlert(context, "VideoSaveTimeHW", saveTime, videoInfo);
        } else {
            AnalyticsTracker.trackEventAlert(context, "VideoSaveTimeSW", saveTime, videoInfo);
        }
    }

    /**
     * SuccessNoSave and SuccessNoResultPage are distinct success variants; neither method also
     * sends a plain Success.
     */
    public static void logSuccessNoSave(boolean hardwareCodec) {
        AnalyticsTracker.trackEventLogged(context, "VideoEdit", "SaveResult", "SuccessNoSave");
        AnalyticsTracker.trackEventAlert(context, "VideoSaveResult", AppSettings.getSaveTag(context), "SuccessNoSave");
        if (hardwareCodec) {
            AnalyticsTracker.trackEventLogged(context, "VideoSaveHW", "SaveResult", "SuccessNoSave");
            AnalyticsTracker.trackEventAlert(context, "VideoSaveHW", "SaveResult", "SuccessNoSave");
        } else {
            AnalyticsTracker.trackEventLogged(context, "VideoSaveSW", "SaveResult", "SuccessNoSave");
            AnalyticsTracker.trackEventAlert(context, "VideoSaveSW", "SaveResult", "SuccessNoSave");
        }
    }

    public static void logSuccessNoResultPage(boolean hardwareCodec) {
        AnalyticsTracker.trackEventLogged(context, "VideoEdit", "SaveResult", "SuccessNoResultPage");
        AnalyticsTracker.trackEventAlert(context, "VideoSaveResult", AppSettings.getSaveTag(context), "SuccessNoResultPage");
        if (hardwareCodec) {
            AnalyticsTracker.trackEventLogged(context, "VideoSaveHW", "SaveResult", "SuccessNoResultPage");
            AnalyticsTracker.trackEventAlert(context, "VideoSaveHW", "SaveResult", "SuccessNoResultPage");
        } else {
            AnalyticsTracker.trackEventLogged(context, "VideoSaveSW", "SaveResult", "SuccessNoResultPage");
            AnalyticsTracker.trackEventAlert(context, "VideoSaveSW", "SaveResult", "SuccessNoResultPage");
        }
    }

    public static void logSavedClipNumbers(int clipSize) {
        // The count is sent as decimal text, both logged and as an alert; e.g. 3 clips gives "3".
        AnalyticsTracker.trackEventLogged(context, "VideoEdit", "SavedClipNumbers", Integer.toString(clipSize));
        AnalyticsTracker.trackEventAlert(context, "VideoEdit", "SavedClipNumbers", Integer.toString(clipSize));
    }

    public static void logFailedToJumpToResultPage(String outputFilePath) {
        // The output path is sent as given, with no createMessage wrapping.
        AnalyticsTracker.trackEventAlert(context, "VideoEdit", "FailedToJumpToResultPage", outputFilePath);
    }

    public static void logProgressWhileCancelling(int progress) {
        // The progress value is sent as decimal text, e.g. 42 becomes "42".
        AnalyticsTracker.trackEventAlert(context, "VideoEdit", "ProgressWhileCancelling", Integer.toString(progress));
    }

    /**
     * This method and the next use plain trackEvent under category SaveVideo, not the logged/alert
     * pairs used above.
     */
    public static void logSaveFreezed(int time) {
        AnalyticsTracker.trackEvent(context, "SaveVideo", "SaveFreezed", Integer.toString(time));
    }

    public static void logStopBeforeSendStartSavingMessage() {
        AnalyticsTracker.trackEvent(context, "SaveVideo", "logStopBeforeSendStartSavingMessage", "");
    }

    /**
     * The size and length of a finished save, e.g. "1280x720, 12s". Nothing is sent when the saved
     * project could not be read back.
     */
    public static void logSaveInfo(EditorProject project) {
        if (project != null) {
            // The duration in microseconds is divided by 1,000,000 with truncation, so 12,900,000
            // reports 12s.
            AnalyticsTracker.trackEventAlert(context, "VideoEdit", "SaveInfo",
                    project.videoWidth + "x" + project.videoHeight + ", " + project.durationUs / 1000000L + "s");
        }
    }
}
