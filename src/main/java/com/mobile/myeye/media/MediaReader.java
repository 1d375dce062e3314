package com.mobile.myeye.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads one local video file: its length in milliseconds and single frames. open/close take the
 * track to use (4: the video track). A reader that is cancelled is told so through isCancelled,
 * which long loops check to stop early.
 */
public class MediaReader {

    public static final int TRACK_VIDEO = 4;

    private final String path;
    private MediaMetadataRetriever retriever;
    private float duration;
    private volatile boolean cancelled;

    public MediaReader(String path) {
        this.path = path;
    }

    /**
     * False when the file cannot be read as a video; the duration then stays 0.
     */
    public synchronized boolean open(int track) {
        if (track != TRACK_VIDEO || path == null) {
            return false;
        }
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            String text = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = text == null ? 0 : Float.parseFloat(text);
            return true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            release();
            return false;
        }
    }

    public float getDuration() {
        return duration;
    }

    /**
     * The frame nearest to timeMs, or null when the reader is closed or has none there.
     */
    public synchronized Bitmap getFrame(long timeMs) {
        if (retriever == null || cancelled) {
            return null;
        }
        try {
            return retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the frame nearest to timeMs into file as a JPEG. False when there is no frame there
     * or the file cannot be written.
     */
    public boolean saveFrame(long timeMs, File file) {
        Bitmap frame = getFrame(timeMs);
        if (frame == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public synchronized void close(int track) {
        if (track == TRACK_VIDEO) {
            release();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public synchronized void release() {
        if (retriever != null) {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            retriever = null;
        }
    }
}
