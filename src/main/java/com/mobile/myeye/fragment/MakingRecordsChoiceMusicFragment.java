/*
 * Builds the music choices: row 0 is "no music" with an empty path, and each other row points into
 * the music directory. The fragment keeps at most one MediaPlayer, for the chosen row. A pick
 * updates audioPath, reopens the player and tells the MusicChangeListener. The preview then drives
 * playback through updatePosition while it plays and updateSeek while it is dragged. player is
 * null whenever nothing can play, and each method that touches it checks for that first.
 */
package com.mobile.myeye.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lib.FunSDK;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.adapter.MusicChoiceAdapter;
import com.mobile.myeye.constant.StringResTables;
import com.mobile.myeye.entity.MakingRecordMusicInfo;
import com.xm.xmsmarthome.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Music tab of the movie maker: "no music" and the bundled music files (copied into the music
 * directory at start). The chosen music plays along with the preview, kept at the preview's time.
 */
public class MakingRecordsChoiceMusicFragment extends Fragment {

    private View mLayout;
    private MusicChoiceAdapter adapter;
    private List<MakingRecordMusicInfo> musicList;
    private MusicChangeListener musicChangeListener;
    /**
     * Starts empty, which matches row 0, the row selected when the view is built.
     */
    private String audioPath = "";
    private MediaPlayer player;

    public interface MusicChangeListener {
        void onMusicChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.fragment_making_records_choice_music, container, false);
        RecyclerView recyclerView = (RecyclerView) mLayout.findViewById(R.id.rv_music);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        musicList = new ArrayList<>();
        MakingRecordMusicInfo none = new MakingRecordMusicInfo();
        none.setLogo(R.drawable.ico);
        none.setName(FunSDK.TS("No_Music"));
        none.setPath("");
        musicList.add(none);
        for (String fileName : StringResTables.nMusicFileName) {
            MakingRecordMusicInfo music = new MakingRecordMusicInfo();
            music.setLogo(R.drawable.ico);
            // The shown name is the file name without its extension, passed through FunSDK.TS, so
            // "a.mp3" gives the translation of "a". Each name must contain a '.', or substring
            // gets -1 and throws.
            music.setName(FunSDK.TS(fileName.substring(0, fileName.lastIndexOf('.'))));
            // The file name is appended with no separator, so musicDir has to end with one.
            music.setPath(MyEyeApplication.musicDir + fileName);
            musicList.add(music);
        }
        adapter = new MusicChoiceAdapter(getActivity(), musicList, recyclerView);
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Nothing changes unless selectItem returns true.
                if (adapter.selectItem(position)) {
                    audioPath = musicList.get(position).getPath();
                    openMusic();
                    if (musicChangeListener != null) {
                        musicChangeListener.onMusicChanged();
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // Selecting row 0 directly skips the click listener, so no player opens and the listener
        // is not told.
        adapter.selectItem(0);
        return mLayout;
    }

    public void setMusicChangeListener(MusicChangeListener listener) {
        this.musicChangeListener = listener;
    }

    /**
     * The chosen music file, or "" for none.
     */
    public String getAudioPath() {
        return audioPath;
    }

    /**
     * The preview played on to position (ms): the music follows it, looping when it is shorter.
     */
    public void updatePosition(int position) {
        if (player == null) {
            return;
        }
        try {
            int duration = player.getDuration();
            // Wraps the preview time into the music's length: a 30000 ms track at position 75000
            // plays from 15000. A duration of 0 or less leaves the position as it is.
            int target = duration > 0 ? position % duration : position;
            if (!player.isPlaying()) {
                player.seekTo(target);
                player.start();
            } else if (Math.abs(player.getCurrentPosition() - target) > 500) {
                player.seekTo(target);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * The preview was dragged to progress (ms): the music pauses there.
     */
    public void updateSeek(int progress, long totalTime) {
        if (player == null) {
            return;
        }
        try {
            if (player.isPlaying()) {
                // Pausing here lets updatePosition seek and start again once the preview plays on.
                player.pause();
            }
            int duration = player.getDuration();
            player.seekTo(duration > 0 ? progress % duration : progress);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void openMusic() {
        // The old player is released first, so at most one exists at a time.
        releasePlayer();
        // No music, or a music file not copied yet: the preview stays silent.
        if (audioPath.length() == 0 || !new File(audioPath).exists()) {
            return;
        }
        try {
            player = new MediaPlayer();
            player.setDataSource(audioPath);
            // Looping repeats music that is shorter than the preview.
            player.setLooping(true);
            // prepare blocks until the file is ready, so the player can be sought and started
            // right after.
            player.prepare();
        } catch (Exception e) {
            // A music file that cannot be played only leaves the preview silent.
            e.printStackTrace();
            releasePlayer();
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onPause() {
        // The music stops while the page is paused; the next updatePosition call starts it again.
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }
}
