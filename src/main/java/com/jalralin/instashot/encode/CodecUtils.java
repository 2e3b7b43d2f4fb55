/*
 * Static helpers for the encoder: error-level logging behind a flag, a per-color-format workaround
 * code, a bitrate mode picked from encoder capabilities, a count of halvings for downscaling, and
 * rounding to an even integer. The methods do not call one another, apart from logging, and keep
 * no state beyond the two static flags.
 */
package com.jalralin.instashot.encode;

import android.media.MediaCodecInfo;
import android.os.Build;
import android.util.Log;

public final class CodecUtils {
    private static boolean encodeEnabled = true;
    private static boolean logEnabled = true;

    /**
     * Writes through Log.e, at error level, and only while logEnabled is true.
     */
    public static void logDebug(String tag, String message) {
        if (logEnabled) {
            Log.e(tag, message);
        }
    }

    /**
     * Maps a color format to a small code: 19 gives 1, 21 gives 2 on one hard-coded device name
     * (API 16 and up) and 3 elsewhere, and any other value gives 0.
     */
    public static int getDeviceWorkaround(int colorFormat) {
        switch (colorFormat) {
            case 19:
                return 1;
            case 21:
                boolean isHuaweiU9508;
                if (Build.VERSION.SDK_INT >= 16) {
                    // Either the model or the device string may match, compared
                    // case-insensitively.
                    isHuaweiU9508 = Build.MODEL.compareToIgnoreCase("HUAWEI U9508") == 0 || Build.DEVICE.compareToIgnoreCase("HUAWEI U9508") == 0;
                    if (isHuaweiU9508) {
                        isHuaweiU9508 = true;
                    } else {
                        isHuaweiU9508 = false;
                    }
                } else {
                    isHuaweiU9508 = false;
                }
                if (isHuaweiU9508) {
                    return 2;
                }
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Probes the encoder in the fixed preference order 0, 2, 1 (logged as CQ, CBR, VBR) and
     * returns the first supported mode. It returns -1 below API 21, for null codec info, for
     * missing capabilities, or when none of the three is supported.
     */
    public static int chooseBitrateMode(MediaCodecInfo mediaCodecInfo, String mimeType) {
        int i = -1;
        if (Build.VERSION.SDK_INT >= 21) {
            if (mediaCodecInfo != null) {
                MediaCodecInfo.CodecCapabilities capabilitiesForType = mediaCodecInfo.getCapabilitiesForType(mimeType);
                if (capabilitiesForType != null) {
                    MediaCodecInfo.EncoderCapabilities encoderCapabilities = capabilitiesForType.getEncoderCapabilities();
                    if (encoderCapabilities != null) {
                        if (encoderCapabilities.isBitrateModeSupported(0)) {
                            logDebug("Utils", "API-21, Choose bit mode:BITRATE_MODE_CQ");
                            i = 0;
                        } else if (encoderCapabilities.isBitrateModeSupported(2)) {
                            logDebug("Utils", "API-21, Choose bit mode:BITRATE_MODE_CBR");
                            i = 2;
                        } else if (encoderCapabilities.isBitrateModeSupported(1)) {
                            logDebug("Utils", "API-21, Choose bit mode:BITRATE_MODE_VBR");
                            i = 1;
                        } else {
                            logDebug("Utils", "API-21, Choose bit mode:BITRATE_MODE_DISABLE");
                        }
                    }
                }
            }
        } else {
            logDebug("Utils", "API < 21, Choose bit mode:BITRATE_MODE_DISABLE");
        }
        return i;
    }

    /**
     * Counts how many halvings of size stay above a threshold, which is targetSize itself or 75%
     * of it when targetSize is above 360. Example: size 1920 and target 720 give a threshold of
     * 540, so 960 counts, 480 stops, and the result is 1.
     */
    public static int computeInSampleSize(int size, int targetSize) {
        float f;
        if (targetSize > 360) {
            f = ((float) targetSize) * 0.75f;
        } else {
            f = (float) targetSize;
        }
        int halvings = 0;
        while (true) {
            size /= 2;
            if (((float) size) > f) {
                halvings++;
            } else {
                return halvings;
            }
        }
    }

    /**
     * Rounds to the nearest int, then adds the remainder mod 2 so that odd values move one step
     * away from zero: 4.6 rounds to 5 and returns 6, and -3.2 rounds to -3 and returns -4.
     */
    public static int roundToEven(double d) {
        int round = (int) Math.round(d);
        return (round % 2) + round;
    }
}
