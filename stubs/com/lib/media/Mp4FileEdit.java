// Stands in for the vendor's native device SDK: its MP4 file editor (join clips with music, cut a
// clip). There is no codec here: a join writes the source files one after the other, a cut copies
// the file; progress and results come as answers (5901 join, 6900 cut: arg1 0..100 progress,
// 200 done, negative failure).
package com.lib.media;

import com.lib.DeviceWorld;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Mp4FileEdit {
    private static class Format {
        int user;
        String output;
        String audio;
        final List<String> sources = new ArrayList<>();
    }

    private static final Map<Integer, Format> formats = new HashMap<>();
    private static int nextHandle = 1;

    public static synchronized int CreateFormatFile(int user, String outputPath) {
        Format f = new Format();
        f.user = user;
        f.output = outputPath;
        formats.put(nextHandle, f);
        return nextHandle++;
    }

    public static synchronized void InsertSrcFile(int handle, String path, int index) {
        Format f = formats.get(handle);
        if (f != null) f.sources.add(Math.max(0, Math.min(index, f.sources.size())), path);
    }

    public static synchronized void SetAudioFile(int handle, String audioPath) {
        Format f = formats.get(handle);
        if (f != null) f.audio = audioPath;
    }

    public static synchronized void StartFormate(int handle) {
        Format f = formats.get(handle);
        if (f == null) return;
        boolean ok = DeviceWorld.joinFiles(f.sources, f.output);
        if (ok) {
            DeviceWorld.answerUser(f.user, 5901, 100, f.output, 0);
            DeviceWorld.answerUser(f.user, 5901, 200, f.output, 0);
        } else {
            DeviceWorld.answerUser(f.user, 5901, -1, f.output, 0);
        }
    }

    public static synchronized void CancelFormate(int handle) {
        formats.remove(handle);
    }

    public static synchronized void DestoryFormate(int handle) {
        formats.remove(handle);
    }

    /** Cuts [start, end] seconds of src into dst: 6900. */
    public static void SubFile(int user, String src, String dst, int start, int end, int timeout) {
        List<String> one = new ArrayList<>();
        one.add(src);
        boolean ok = end > start && DeviceWorld.joinFiles(one, dst);
        if (ok) {
            DeviceWorld.answerUser(user, 6900, 100, dst, 0);
            DeviceWorld.answerUser(user, 6900, 200, dst, 0);
        } else {
            DeviceWorld.answerUser(user, 6900, -1, dst, 0);
        }
    }
}
