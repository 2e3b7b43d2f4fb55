package com.jalralin.instashot.common;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.dialog.AppUtils;
import com.jalralin.instashot.InstashotApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class JNIUriInterface {
    private Uri uri = null;
    private InputStream inputStream = null;
    private BufferedInputStream bufferedStream = null;
    /**
     * Bytes consumed since the stream was opened, used as the current position.
     */
    private long readCount = 0;
    /**
     * Size from the last size query. The value -1000 means it has not been looked up yet, and
     * openStream resets it to that.
     */
    private long cachedSize = -1000;
    
    public int open(String uriString)
    {
        Logger.e("JNIUriInterface", "open uriString=" + uriString);
        int ret = -1;
        if (uriString.startsWith("inshot://")) {
            // The nine characters of the prefix are stripped before parsing.
            String realUriString = uriString.substring(9);
            Uri uri = Uri.parse(realUriString);
            if(uri != null)
            {
                this.uri = uri;
                boolean result = openStream();
                if(result)
                {
                    ret = 1;
                }
            }
        }
        return ret;
    }
    
    private boolean reOpen()
    {
        Logger.e("JNIUriInterface", "reOpen");
        // Closing first releases the old stream. openStream then resets readCount to 0, so later
        // skips count from the start.
        close();
        return openStream();
    }
    
    private boolean openStream()
    {
        cachedSize = -1000;
        readCount = 0;
        Logger.e("JNIUriInterface", "open");
        boolean isSuccess = false;
        try
        {
            inputStream = InstashotApplication.getContext().getContentResolver().openInputStream(uri);
            // Reads and skips go through this buffered wrapper, and close acts on it.
            bufferedStream = new BufferedInputStream(inputStream);
            isSuccess = true;
        }
        catch (FileNotFoundException e)
        {
            Logger.e("JNIUriInterface", "Open FileNotFoundException=" + AppUtils.stackTraceToString(e));
        }
        catch (Exception e)
        {
            Logger.e("JNIUriInterface", "Open Exception=" + AppUtils.stackTraceToString(e));
            e.printStackTrace();
        }
        return isSuccess;
    }
    
    /**
     * Returns the count from the buffered stream. It gives -1 at end of stream, on any error, or
     * when no stream is open. Only positive counts advance readCount.
     */
    public int read(byte[] buffer) {
        int count = -1;
        Logger.e("JNIUriInterface", "read");
        if (bufferedStream != null) {
            try {
                count = bufferedStream.read(buffer);
                if (count > 0) {
                    readCount += count;
                }
            } catch (IOException e) {
                Logger.e("JNIUriInterface", "Read IOException=" + AppUtils.stackTraceToString(e));
            } catch (Exception e) {
                Logger.e("JNIUriInterface", "Read Exception=" + AppUtils.stackTraceToString(e));
            }
        }
        return count;
    }
    
    public long seek(long pos, int whence)
    {
        Logger.e("JNIUriInterface", "seek");
        long retPos = -1;
        if(bufferedStream == null)
        {
            return retPos;
        }
        switch (whence) {
            // Absolute seek. A target past readCount skips the gap. A target at or before
            // readCount reopens the stream and skips pos bytes; for example, readCount 100 and pos
            // 40 reopen and skip 40. The returned readCount can fall short of pos when skip moves
            // fewer bytes.
            case 0:
                if(pos > readCount)
                {
                    try
                    {
                        long result = bufferedStream.skip(pos - readCount);
                        readCount = readCount + result;
                        return readCount;
                    }
                    catch (IOException e)
                    {
                        Logger.e("JNIUriInterface", "SEEK_SET IOException1=" + AppUtils.stackTraceToString(e));
                        return -1;
                    }
                    
                }
                else if(reOpen())
                {
                    try
                    {
                        long result = bufferedStream.skip(pos);
                        readCount = readCount + result;
                        return readCount;
                    }
                    catch (IOException e)
                    {
                        Logger.e("JNIUriInterface", "SEEK_SET IOException2=" + AppUtils.stackTraceToString(e));
                        return -1;
                    }
                    
                }
                // Reached only when reopening failed, which gives -1.
                break;
            case 1:
                // SEEK_CUR
                long targetPos = readCount + pos;
                if (pos < 0) {
                    if (targetPos >= 0) {
                        if(reOpen())
                        {
                            try {
                                long result = bufferedStream.skip(targetPos);
                                readCount = readCount + result;
                                return readCount;
                            } catch (IOException e) {
                                Logger.e("JNIUriInterface", "SEEK_CUR targetPos=" + targetPos + ", pos=" + pos);
                                Logger.e("JNIUriInterface", "SEEK_CUR IOException=" + AppUtils.stackTraceToString(e));
                                return -1;
                            }
                        }
                    }
                } else {
                    try {
                        long result = bufferedStream.skip(pos);
                        readCount = readCount + result;
                        return readCount;
                    } catch (IOException e) {
                        Logger.e("JNIUriInterface", "SEEK_CUR pos=" + pos + ", mReadCount="+readCount);
                        Logger.e("JNIUriInterface", "SEEK_CUR IOException=" + AppUtils.stackTraceToString(e));
                        return -1;
                    }
                }
                break;
            case 0x10000: // AVSEEK_SIZE
                long fileSize = -1;
                Cursor cursor = null;
                try {
                    if (cachedSize != -1000) {
                        return cachedSize;
                    }
                    if (uri.toString().startsWith("file:///")) {
                        String encodedPath = uri.getEncodedPath();
                        // The encoded path is decoded, so escaped characters match the real file
                        // name.
                        File file = new File(Uri.decode(encodedPath));
                        cachedSize = file.length();
                        return cachedSize;
                    }
                    cursor = InstashotApplication.getContext().getContentResolver().query(uri,
                            new String[] {
                                MediaStore.MediaColumns.SIZE
                            }, null, null, null);
                    if (cursor.getCount() != 1) {
                        cachedSize = -1;
                        return cachedSize;
                    }
                    cursor.moveToFirst();
                    fileSize = cursor.getLong(0);
                    cachedSize = fileSize;
                    return cachedSize;
                } catch(Exception e) {
                    Logger.e("JNIUriInterface", "SEEK_SIZE Exception=" + AppUtils.stackTraceToString(e));
                } finally {
                    // Closes the cursor on every return path of the size query.
                    if(cursor != null) {
                        cursor.close();
                    }
                }
                
                return -1;
            default:
                break;
        }
        return retPos;
    }
    
    /**
     * Returns 0 when the buffered stream closed or none was open, and -1 if closing threw.
     */
    public int close()
    {
        Logger.e("JNIUriInterface", "close");
        int retStatus = -1;
        try
        {
            if (bufferedStream != null)
            {
                bufferedStream.close();
            }
            retStatus = 0;
        }
        catch (IOException e)
        {
            Logger.e("JNIUriInterface", "close IOException=" + AppUtils.stackTraceToString(e));
        }
        return retStatus;
    }
    
}
