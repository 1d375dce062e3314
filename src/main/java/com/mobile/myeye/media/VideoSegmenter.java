package com.mobile.myeye.media;

import com.mobile.myeye.MyEyeApplication;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Cuts several videos, one after the other, into segments of SEGMENT_TIME ms and writes one
 * thumbnail per segment into the temp capture directory. The thumbnails are numbered from 1 across
 * all sources in the order the sources were first added: 1.jpg .. n.jpg for the first, then on.
 * addSource makes a source the current one; the other calls work on the current source.
 */
public class VideoSegmenter {

    public static final int SEGMENT_TIME = 6000;

    /**
     * Segment count of every source added so far, in the order they were first added.
     */
    private final Map<String, Integer> segmentCounts = new LinkedHashMap<String, Integer>();
    private MediaReader reader;
    private String currentPath;
    private int duration;
    private volatile boolean aborted;

    public VideoSegmenter(String path) {
        addSource(path);
    }

    /**
     * Opens path as the current source. False when it cannot be read.
     */
    public synchronized boolean addSource(String path) {
        if (reader != null) {
            reader.release();
        }
        currentPath = path;
        reader = new MediaReader(path);
        boolean opened = reader.open(MediaReader.TRACK_VIDEO);
        duration = (int) reader.getDuration();
        if (!segmentCounts.containsKey(path)) {
            segmentCounts.put(path, getSegmentCount());
        }
        return opened;
    }

    public int getSourceDuration() {
        return duration;
    }

    /**
     * Segments of the current source: its duration in SEGMENT_TIME pieces, the last one shorter.
     */
    public int getSegmentCount() {
        int count = duration / SEGMENT_TIME;
        if (duration % SEGMENT_TIME != 0) {
            count++;
        }
        return count;
    }

    /**
     * Writes the first count thumbnails of the current source (fewer if it has fewer). True when
     * the source has at least count segments.
     */
    public boolean canFitSegment(int count) {
        writeThumbnails(0, Math.min(count, getSegmentCount()), SEGMENT_TIME);
        return getSegmentCount() >= count;
    }

    /**
     * Writes the thumbnails of the current source from segment first to its end.
     */
    public void ensureSegment(int first) {
        writeThumbnails(first, getSegmentCount(), SEGMENT_TIME);
    }

    /**
     * Writes every thumbnail of the current source, one per step ms.
     */
    public void appendSegment(int step) {
        writeThumbnails(0, getSegmentCount(), step);
    }

    public boolean isAborted() {
        return aborted;
    }

    public void cancel(boolean abort) {
        aborted = abort;
        if (reader != null) {
            reader.setCancelled(abort);
        }
    }

    public synchronized void release() {
        if (reader != null) {
            reader.release();
            reader = null;
        }
    }

    /**
     * Number given to the first thumbnail of the current source, less one.
     */
    private int firstNumber() {
        int number = 0;
        for (Map.Entry<String, Integer> entry : segmentCounts.entrySet()) {
            if (entry.getKey().equals(currentPath)) {
                break;
            }
            number += entry.getValue();
        }
        return number;
    }

    private synchronized void writeThumbnails(int from, int to, int step) {
        if (reader == null) {
            return;
        }
        File dir = new File(MyEyeApplication.tempCaptureDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        int base = firstNumber();
        for (int i = from; i < to && !aborted; i++) {
            // The frame from the middle of each segment, or of what is left of the last one.
            long time = Math.min((long) i * step + step / 2, Math.max(0, duration - 1));
            reader.saveFrame(time, new File(dir, (base + i + 1) + ".jpg"));
        }
    }
}
