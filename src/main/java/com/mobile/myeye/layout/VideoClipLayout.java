package com.mobile.myeye.layout;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.adapter.VideoClipAdapter;
import com.mobile.myeye.media.MediaReader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The trim strip of the video editor: a row of thumbnails, each standing for itemTime ms of the
 * video, with one blank cell in front and three after, and the areas the user selects on it.
 * A new area starts where the strip is scrolled to and is one thumbnail long. A tap on an area
 * chooses it (the listener hears true); dragging a chosen area's edge stretches it. The areas are
 * handed back in ms of the video.
 */
public class VideoClipLayout extends FrameLayout {

    /**
     * Length of the video one thumbnail stands for, in ms.
     */
    public float itemTime;

    private RecyclerView recyclerView;
    private VideoClipAdapter adapter;
    private int itemWidth;
    private final List<float[]> areas = new ArrayList<float[]>();
    private final List<View> areaViews = new ArrayList<View>();
    private int curChoice = -1;
    private int fixedArea = -1;
    private boolean needLoopChoice;
    private SelectionListener selectionListener;

    private volatile boolean paused;
    private volatile boolean released;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface SelectionListener {
        /**
         * chosen: an area is now chosen (true) or none is (false).
         */
        void onSelectAreaChanged(boolean chosen);
    }

    public VideoClipLayout(Context context) {
        this(context, null);
    }

    public VideoClipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
        // Same cell width as VideoClipAdapter: a quarter of the screen.
        itemWidth = Math.max(1, screenWidth / 4);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                layoutAreas();
            }
        });
    }

    public void setAdapter(VideoClipAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    public void setOnChoiceSelectAreaListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Length of the whole strip in ms: the thumbnails without the four blank cells.
     */
    private float getTotalTime() {
        int count = adapter == null ? 0 : adapter.getItemCount() - 4;
        return Math.max(0, count) * itemTime;
    }

    /**
     * Strip time at the left edge of the view, from how far the strip is scrolled.
     */
    private float getScrollTime() {
        int offset = recyclerView.computeHorizontalScrollOffset();
        return Math.max(0, offset * itemTime / itemWidth);
    }

    private float timeToX(float time) {
        // The first cell is blank, so time 0 starts one cell in.
        return itemWidth + time * itemWidth / itemTime - recyclerView.computeHorizontalScrollOffset();
    }

    public void addSelectArea() {
        float total = getTotalTime();
        if (total <= 0 || itemTime <= 0) {
            return;
        }
        float start = Math.min(getScrollTime(), Math.max(0, total - itemTime));
        float end = Math.min(start + itemTime, total);
        areas.add(new float[]{start, end});
        View areaView = new View(getContext());
        areaView.setBackgroundColor(Color.argb(0x60, 0xff, 0x80, 0x00));
        areaView.setOnTouchListener(new AreaTouchListener());
        areaViews.add(areaView);
        addView(areaView);
        layoutAreas();
    }

    /**
     * Removes the chosen area, or the last one when none is chosen.
     */
    public void removeSelectArea() {
        int index = curChoice >= 0 && curChoice < areas.size() ? curChoice : areas.size() - 1;
        if (index < 0) {
            return;
        }
        areas.remove(index);
        removeView(areaViews.remove(index));
        if (fixedArea == index) {
            fixedArea = -1;
        } else if (fixedArea > index) {
            fixedArea--;
        }
        curChoice = -1;
        layoutAreas();
    }

    public int getSelecAreaCount() {
        return areas.size();
    }

    /**
     * {start, end} in ms of each area, in the order they were added.
     */
    public int[][] getAleaPosition() {
        int[][] positions = new int[areas.size()][2];
        for (int i = 0; i < areas.size(); i++) {
            positions[i][0] = Math.round(areas.get(i)[0]);
            positions[i][1] = Math.round(areas.get(i)[1]);
        }
        return positions;
    }

    public int getCurChoiceSelectViewPos() {
        return curChoice;
    }

    public void setCurChoiceSelectViewPos(int pos) {
        curChoice = pos < areas.size() ? pos : -1;
        layoutAreas();
    }

    /**
     * Confirms the area at pos: its edges stay where they are until it is chosen again.
     */
    public void setCanStretch(int pos) {
        fixedArea = pos;
    }

    /**
     * While true, a tap where areas overlap chooses the next of them in turn.
     */
    public void setNeedLoopChoice(boolean needLoopChoice) {
        this.needLoopChoice = needLoopChoice;
    }

    private void choose(int index) {
        curChoice = index;
        if (fixedArea == index) {
            fixedArea = -1;
        }
        needLoopChoice = true;
        layoutAreas();
        if (selectionListener != null) {
            selectionListener.onSelectAreaChanged(true);
        }
    }

    private void layoutAreas() {
        int height = recyclerView.getHeight() > 0 ? recyclerView.getHeight() : itemWidth * 9 / 16;
        for (int i = 0; i < areas.size(); i++) {
            View view = areaViews.get(i);
            LayoutParams lp = new LayoutParams(
                    Math.max(1, Math.round(timeToX(areas.get(i)[1]) - timeToX(areas.get(i)[0]))), height);
            lp.leftMargin = Math.round(timeToX(areas.get(i)[0]));
            view.setLayoutParams(lp);
            view.setAlpha(i == curChoice ? 1f : 0.5f);
        }
    }

    /**
     * A tap chooses the area under it; a drag near the chosen area's edge moves that edge.
     */
    private class AreaTouchListener implements OnTouchListener {
        private int edge;
        private float downX;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int index = areaViews.indexOf(v);
            if (index < 0) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    edge = 0;
                    if (index == curChoice && fixedArea != index) {
                        if (event.getX() < v.getWidth() / 4f) {
                            edge = -1;
                        } else if (event.getX() > v.getWidth() * 3 / 4f) {
                            edge = 1;
                        }
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (edge != 0) {
                        float delta = (event.getRawX() - downX) * itemTime / itemWidth;
                        downX = event.getRawX();
                        float[] area = areas.get(index);
                        if (edge < 0) {
                            area[0] = Math.max(0, Math.min(area[0] + delta, area[1] - 1));
                        } else {
                            area[1] = Math.min(getTotalTime(), Math.max(area[1] + delta, area[0] + 1));
                        }
                        layoutAreas();
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (edge == 0) {
                        choose(nextAreaAt(index));
                    }
                    return true;
                default:
                    return false;
            }
        }
    }

    /**
     * The tapped area, or with loop choice on and the chosen area overlapping it, the next area
     * that overlaps it too.
     */
    private int nextAreaAt(int index) {
        if (!needLoopChoice || curChoice != index) {
            return index;
        }
        float[] tapped = areas.get(index);
        for (int i = 1; i < areas.size(); i++) {
            int j = (index + i) % areas.size();
            if (areas.get(j)[0] < tapped[1] && areas.get(j)[1] > tapped[0]) {
                return j;
            }
        }
        return index;
    }

    /**
     * Writes one thumbnail per itemTime ms of the video into the temp capture directory as 1.jpg,
     * 2.jpg, ... (the names the adapter's list holds) and refreshes the strip after each. Runs on
     * the caller's thread; pause holds it, release stops it.
     */
    public void extractThumbnails(String path) {
        if (itemTime <= 0) {
            return;
        }
        File dir = new File(MyEyeApplication.tempCaptureDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        MediaReader reader = new MediaReader(path);
        if (!reader.open(MediaReader.TRACK_VIDEO)) {
            return;
        }
        int count = (int) Math.ceil(reader.getDuration() / itemTime);
        for (int i = 1; i <= count && !released; i++) {
            while (paused && !released) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    reader.release();
                    return;
                }
            }
            if (!reader.saveFrame((long) ((i - 0.5f) * itemTime), new File(dir, i + ".jpg"))) {
                continue;
            }
            final int position = i;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null && position < adapter.getItemCount()) {
                        adapter.notifyItemChanged(position);
                    }
                }
            });
        }
        reader.release();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void release() {
        released = true;
        mHandler.removeCallbacksAndMessages(null);
    }
}
