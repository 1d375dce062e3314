package com.mobile.myeye.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.mobile.myeye.adapter.ClipImageAdapter;
import com.mobile.myeye.entity.RecordEditInfo;
import com.mobile.myeye.listener.PositionListener;
import com.mobile.myeye.media.MediaReader;

import java.util.List;

/**
 * The film strip of the movie maker: the thumbnails of all chosen recordings in a row, one blank
 * cell in front. The preview runs the strip past the left edge in step with the play time and
 * reports that time (ms) to the play-state listener; dragging the strip pauses and reports the
 * dragged-to time to the seek listener; a tap plays or pauses.
 */
public class MakingRecordsLayout extends FrameLayout {

    /**
     * Length of all recordings together, in ms.
     */
    public long totalTime;
    /**
     * Length of the video one thumbnail stands for, in ms.
     */
    public float itemTime;

    private RecyclerView recyclerView;
    private List<RecordEditInfo> recordInfos;
    private int itemWidth;
    private PositionListener playStateListener;
    private SeekChangeListener seekListener;
    private long position;
    private boolean playing;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private static final int TICK = 100;

    public interface SeekChangeListener {
        void onSeekChanged(int progress, long totalTime);
    }

    public MakingRecordsLayout(Context context) {
        this(context, null);
    }

    public MakingRecordsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
        // Same cell width as ClipImageAdapter: a quarter of the screen.
        itemWidth = Math.max(1, screenWidth / 4);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        final GestureDetector tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (playing) {
                    pausePlayback();
                } else {
                    startPlayback();
                }
                return true;
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                tapDetector.onTouchEvent(e);
                return false;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    pausePlayback();
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Only the user's drags and flings seek; the preview's own scrolling is not reported back.
                if (view.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    position = Math.min(totalTime, (long) (view.computeHorizontalScrollOffset() * itemTime / itemWidth));
                    if (seekListener != null) {
                        seekListener.onSeekChanged((int) position, totalTime);
                    }
                }
            }
        });
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public void setRecordInfoList(List<RecordEditInfo> recordInfos) {
        this.recordInfos = recordInfos;
    }

    public void setAdapter(ClipImageAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setOnPlayStateChangeListener(PositionListener listener) {
        this.playStateListener = listener;
    }

    public void setOnSeekChangeListener(SeekChangeListener listener) {
        this.seekListener = listener;
    }

    /**
     * Checks that the recording the preview starts with can be read. Runs on the caller's thread.
     */
    public boolean loadSource(String path) {
        MediaReader reader = new MediaReader(path);
        boolean opened = reader.open(MediaReader.TRACK_VIDEO) && reader.getDuration() > 0;
        reader.release();
        return opened;
    }

    /**
     * The music was changed: the preview starts again from the beginning, with it.
     */
    public void reloadAudio() {
        pausePlayback();
        position = 0;
        recyclerView.scrollToPosition(0);
        startPlayback();
    }

    private void startPlayback() {
        if (totalTime <= 0 || itemTime <= 0) {
            return;
        }
        if (position >= totalTime) {
            position = 0;
        }
        playing = true;
        mHandler.removeCallbacks(tick);
        mHandler.postDelayed(tick, TICK);
    }

    public void pausePlayback() {
        playing = false;
        mHandler.removeCallbacks(tick);
    }

    public void releaseLayout() {
        pausePlayback();
        recyclerView.setAdapter(null);
        recordInfos = null;
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            position = Math.min(totalTime, position + TICK);
            int target = (int) (position * itemWidth / itemTime);
            recyclerView.scrollBy(target - recyclerView.computeHorizontalScrollOffset(), 0);
            if (playStateListener != null) {
                playStateListener.onPosition((int) position);
            }
            if (position >= totalTime) {
                playing = false;
            } else {
                mHandler.postDelayed(this, TICK);
            }
        }
    };
}
