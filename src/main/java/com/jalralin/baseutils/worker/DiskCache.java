package com.jalralin.baseutils.worker;

import android.graphics.Bitmap;

import com.jalralin.baseutils.cache.disk.FileNameHasher;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A bitmap cache in one directory, bounded by size. Each entry is a file named by
 * {@link FileNameHasher}; the least recently used entries are removed first. The order and sizes
 * survive restarts through a journal of "CLEAN name size", "READ name" and "REMOVE name" lines,
 * rewritten by {@link CommitCallable} once it holds too many stale lines.
 */
public final class DiskCache {
    private static final String JOURNAL_FILE = "journal";
    private static final String JOURNAL_FILE_TMP = "journal.tmp";
    private static final String CLEAN = "CLEAN";
    private static final String READ = "READ";
    private static final String REMOVE = "REMOVE";

    private final File directory;
    private final File journalFile;
    private final File journalFileTmp;
    private final long maxSize;
    private long size = 0;
    /**
     * File name to file size, in access order: the first entry is the least recently used.
     */
    private final LinkedHashMap<String, Long> entries = new LinkedHashMap<>(0, 0.75f, true);
    /**
     * Null once the cache is closed.
     */
    Writer journalWriter;
    private int redundantOpCount;
    private final ExecutorService executorService =
            new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private final CommitCallable cleanupCallable = new CommitCallable(this);

    private DiskCache(File directory, long maxSize) {
        this.directory = directory;
        this.journalFile = new File(directory, JOURNAL_FILE);
        this.journalFileTmp = new File(directory, JOURNAL_FILE_TMP);
        this.maxSize = maxSize;
    }

    /**
     * Opens the cache in the directory, reading its journal if there is one. A journal that can't
     * be read empties the directory.
     */
    public static DiskCache open(File directory, long maxSize) throws IOException {
        directory.mkdirs();
        DiskCache cache = new DiskCache(directory, maxSize);
        if (cache.journalFile.exists()) {
            try {
                cache.readJournal();
                cache.journalWriter = new BufferedWriter(new FileWriter(cache.journalFile, true));
                return cache;
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                File[] files = directory.listFiles();
                if (files != null) {
                    for (File file : files) {
                        file.delete();
                    }
                }
                cache.entries.clear();
                cache.size = 0;
            }
        }
        cache.rebuildJournal();
        return cache;
    }

    private void readJournal() throws IOException {
        int lineCount = 0;
        try (BufferedReader reader = new BufferedReader(new FileReader(journalFile))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split(" ");
                if (parts.length == 3 && CLEAN.equals(parts[0])) {
                    Long old = entries.put(parts[1], Long.parseLong(parts[2]));
                    size += Long.parseLong(parts[2]) - (old != null ? old : 0);
                } else if (parts.length == 2 && READ.equals(parts[0])) {
                    entries.get(parts[1]);
                } else if (parts.length == 2 && REMOVE.equals(parts[0])) {
                    Long old = entries.remove(parts[1]);
                    size -= old != null ? old : 0;
                } else {
                    throw new IOException("unexpected journal line: " + line);
                }
                lineCount++;
            }
        }
        redundantOpCount = lineCount - entries.size();
    }

    public synchronized boolean isClosed() {
        return journalWriter == null;
    }

    /**
     * Returns the file stored under the key, or null, and marks the entry as recently used.
     */
    public synchronized File get(String key) throws IOException {
        if (journalWriter == null) {
            return null;
        }
        String name = FileNameHasher.hash(key);
        if (entries.get(name) == null) {
            return null;
        }
        File file = new File(directory, name);
        if (!file.exists()) {
            remove(name);
            return null;
        }
        redundantOpCount++;
        journalWriter.write(READ + " " + name + "\n");
        if (journalRebuildRequired()) {
            executorService.submit(cleanupCallable);
        }
        return file;
    }

    /**
     * Stores the bitmap under the key, unless an entry is already there. Trims to the size limit
     * in the background.
     */
    public synchronized void put(String key, Bitmap bitmap, Bitmap.CompressFormat format, int quality) throws IOException {
        if (journalWriter == null) {
            return;
        }
        String name = FileNameHasher.hash(key);
        File file = new File(directory, name);
        if (entries.containsKey(name) && file.exists()) {
            return;
        }
        File tmp = new File(directory, name + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            if (!bitmap.compress(format, quality, out)) {
                throw new IOException("compress failed: " + key);
            }
        } catch (IOException e) {
            tmp.delete();
            throw e;
        }
        if (!tmp.renameTo(file)) {
            tmp.delete();
            throw new IOException("rename failed: " + file);
        }
        long length = file.length();
        Long old = entries.put(name, length);
        size += length - (old != null ? old : 0);
        if (old != null) {
            redundantOpCount++;
        }
        journalWriter.write(CLEAN + " " + name + " " + length + "\n");
        journalWriter.flush();
        if (size > maxSize || journalRebuildRequired()) {
            executorService.submit(cleanupCallable);
        }
    }

    private void remove(String name) throws IOException {
        Long length = entries.remove(name);
        if (length == null) {
            return;
        }
        new File(directory, name).delete();
        size -= length;
        redundantOpCount++;
        journalWriter.write(REMOVE + " " + name + "\n");
    }

    /**
     * Removes the least recently used entries until the total size is within the limit.
     */
    void trimToSize() throws IOException {
        while (size > maxSize) {
            Map.Entry<String, Long> eldest = entries.entrySet().iterator().next();
            remove(eldest.getKey());
        }
    }

    /**
     * The journal is rewritten once it holds at least 2000 stale lines and more stale lines than
     * entries.
     */
    boolean journalRebuildRequired() {
        return redundantOpCount >= 2000 && redundantOpCount >= entries.size();
    }

    /**
     * Writes a journal with one CLEAN line per entry, least recently used first, and replaces the
     * old one.
     */
    synchronized void rebuildJournal() throws IOException {
        if (journalWriter != null) {
            journalWriter.close();
        }
        try (Writer writer = new BufferedWriter(new FileWriter(journalFileTmp))) {
            for (Map.Entry<String, Long> entry : entries.entrySet()) {
                writer.write(CLEAN + " " + entry.getKey() + " " + entry.getValue() + "\n");
            }
        }
        if (!journalFileTmp.renameTo(journalFile)) {
            throw new IOException("rename failed: " + journalFile);
        }
        journalWriter = new BufferedWriter(new FileWriter(journalFile, true));
    }

    void resetRedundantOpCount() {
        redundantOpCount = 0;
    }

    public synchronized void flush() throws IOException {
        if (journalWriter == null) {
            return;
        }
        trimToSize();
        journalWriter.flush();
    }

    /**
     * Removes every entry and its file; the cache stays open.
     */
    public synchronized void clear() throws IOException {
        if (journalWriter == null) {
            return;
        }
        for (String name : entries.keySet()) {
            new File(directory, name).delete();
        }
        entries.clear();
        size = 0;
        rebuildJournal();
        resetRedundantOpCount();
    }

    public synchronized void close() throws IOException {
        if (journalWriter == null) {
            return;
        }
        trimToSize();
        journalWriter.close();
        journalWriter = null;
    }
}
