// Stands in for the vendor's native device SDK: its MP4 file editor (join clips with music, cut a
// clip). There is no codec here: a join writes the source files one after the other, then the
// chosen music file; a cut copies the bytes of the range asked, in proportion to the file's length
// as the media framework reads it; progress and results come as answers (5901 join, 6900 cut:
// arg1 0..100 progress, 200 done, negative failure).
package com.lib.media;

import android.media.MediaMetadataRetriever;

import com.lib.DeviceWorld;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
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
        List<String> files = new ArrayList<>(f.sources);
        if (f.audio != null && !f.audio.isEmpty()) files.add(f.audio);
        boolean ok = DeviceWorld.joinFiles(files, f.output);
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

    /** Cuts [start, end] ms of src into dst: 6900. */
    public static void SubFile(int user, String src, String dst, int start, int end, int timeout) {
        boolean ok;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(src);
            long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            retriever.release();
            byte[] all = Files.readAllBytes(new File(src).toPath());
            int from = (int) (all.length * Math.min(start, duration) / duration);
            int to = (int) (all.length * Math.min(end, duration) / duration);
            ok = to > from;
            if (ok) Files.write(new File(dst).toPath(), Arrays.copyOfRange(all, from, to));
        } catch (Exception e) {
            ok = false;
        }
        if (ok) {
            DeviceWorld.answerUser(user, 6900, 100, dst, 0);
            DeviceWorld.answerUser(user, 6900, 200, dst, 0);
        } else {
            DeviceWorld.answerUser(user, 6900, -1, dst, 0);
        }
    }
}
