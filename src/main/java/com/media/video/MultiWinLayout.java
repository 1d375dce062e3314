/*
 * Lays out video players in a square grid of RelativeLayout cells and turns gestures on those
 * cells into selection, maximize and PTZ actions. setViewCount must run before setPlayers because
 * it builds wndGrid. Cell ids, row * gridSize + column, are the same indices used into players. A
 * single tap selects a cell and swaps its border drawable, and a double tap hides or shows every
 * other cell and its player. PTZ touches from GL and VR surfaces go to the selected RealPlayView,
 * and state changes are reported through MultiWinListener.
 */
package com.media.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.media.AbstractVideoPlayer;
import com.media.playback.RealPlayView;
import com.ui.media.VideoWndCtrl;
import com.video.opengl.GLSurfaceView20;
import com.xm.res.AppResources;
import com.xm.xmsmarthome.R;
import com.xmgl.vrsoft.VRSoftGLView;

import java.lang.reflect.Array;

public class MultiWinLayout extends LinearLayout implements VideoWndCtrl.ViewGestureListener, GLSurfaceView20.OnPtzTouchListener, VRSoftGLView.OnVrTouchListener {
    private RelativeLayout[][] wndGrid;
    /**
     * Cells per side, the integer square root of viewCount; gridColumns is always set to the same
     * value.
     */
    private int gridSize;
    private int gridColumns;
    private AbstractVideoPlayer[] players;
    private int viewCount;
    /**
     * True while one cell fills the layout, either because viewCount is 1 or after a double tap
     * maximized a cell.
     */
    private boolean maximized;
    private MultiWinListener multiWndListener;
    /**
     * Cell id of the selected window, or -1 when none is selected; setViewCount resets it.
     */
    private int selectedIndex;
    /**
     * Holds drawable resource ids: index 0 for a normal border and index 1 for a selected one.
     * Only the two-argument constructor fills them; the other constructors leave both at 0.
     */
    private int[] borderColors;

    public MultiWinLayout(Context context) {
        super(context);
        this.maximized = false;
        this.selectedIndex = -1;
        this.borderColors = new int[2];
    }

    public MultiWinLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.maximized = false;
        this.selectedIndex = -1;
        this.borderColors = new int[2];
        // Missing attributes fall back to the wnd_margin_normal and wnd_margin_selected drawables.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, AppResources.styleable.MultiWinLayout);
        this.borderColors[0] = obtainStyledAttributes.getResourceId(0, R.drawable.wnd_margin_normal);
        this.borderColors[1] = obtainStyledAttributes.getResourceId(1, R.drawable.wnd_margin_selected);
        obtainStyledAttributes.recycle();
    }

    public MultiWinLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.maximized = false;
        this.selectedIndex = -1;
        this.borderColors = new int[2];
    }

    @SuppressLint({"NewApi"})
    public MultiWinLayout(Context context, AttributeSet attributeSet, int defStyle, int defStyleRes) {
        super(context, attributeSet, defStyle, defStyleRes);
        this.maximized = false;
        this.selectedIndex = -1;
        this.borderColors = new int[2];
    }

    public void setViewCount(int count) {
        // Old rows and their cells are removed first, so each call rebuilds the grid from scratch
        // and clears whatever views were attached to the old cells.
        removeAllWindows();
        this.selectedIndex = -1;
        this.viewCount = count;
        // A single view starts maximized, so its cell gets no border and single taps never select
        // it.
        this.maximized = this.viewCount == 1;
        // Counts that are not squares are rounded down: 5 gives gridSize 2, so four cells are
        // built while viewCount stays 5, and 0 builds no cells at all.
        this.gridSize = (int) Math.sqrt(this.viewCount);
        this.gridColumns = this.gridSize;
        this.wndGrid = (RelativeLayout[][]) Array.newInstance(RelativeLayout.class, this.gridSize, this.gridColumns);
        setOrientation(VERTICAL);
        // Every row and every cell has weight 1 out of a sum of gridSize, so all cells share the
        // space equally.
        setWeightSum(this.gridSize);
        LayoutParams row;
        LayoutParams cell;
        for (int rowIndex = 0; rowIndex < this.gridSize; rowIndex++) {
            row = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(HORIZONTAL);
            linearLayout.setWeightSum(this.gridColumns);
            row.weight = 1.0f;
            for (int j = 0; j < this.gridColumns; j++) {
                cell = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                cell.weight = 1.0f;
                this.wndGrid[rowIndex][j] = new RelativeLayout(getContext());
                // For example, row 1, column 0 of a 2 by 2 grid gets id 2. Other methods decode it
                // back with / gridSize and % gridColumns and use it as the index into players.
                this.wndGrid[rowIndex][j].setId((this.gridSize * rowIndex) + j);
                if (!this.maximized) {
                    this.wndGrid[rowIndex][j].setBackgroundResource(R.drawable.wnd_margin_normal);
                }
                linearLayout.addView(this.wndGrid[rowIndex][j], cell);
            }
            addView(linearLayout, row);
        }
    }

    private void removeAllWindows() {
        // Each direct child is a row LinearLayout built by setViewCount, so its cells are cleared
        // before the rows are removed.
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup viewGroup = (ViewGroup) getChildAt(i);
            if (viewGroup != null) {
                viewGroup.removeAllViews();
            }
        }

        removeAllViews();
    }

    /**
     * Returns false only for a null array. Player i is attached to cell i, up to the smaller of
     * the cell count and the array length. players[0] is read afterwards, so the array must not be
     * empty.
     */
    public boolean setPlayers(AbstractVideoPlayer[] abstractVideoPlayers) {
        boolean attached = false;
        int position = 0;
        if (abstractVideoPlayers != null) {
            this.players = abstractVideoPlayers;
            // Position p goes to row p / gridSize and column p % gridColumns. With four cells and
            // six players, only the first four are attached.
            while (position < this.gridSize * this.gridColumns && position < abstractVideoPlayers.length) {
                abstractVideoPlayers[position].attachTo(this.wndGrid[position / this.gridSize][position % this.gridColumns]);
                abstractVideoPlayers[position].setOnViewSimpleGestureListener(this);
                position++;
            }
            // Zoom callbacks are wired only for window 0 of player 0, and only when the layout is
            // already maximized, which means a single view.
            if (((this.players[0].getVideoWndCtrl().getWndSurface(0) instanceof GLSurfaceView20) || (this.players[0].getVideoWndCtrl().getWndSurface(0) instanceof VRSoftGLView)) && this.maximized) {
                this.players[0].setOnZoomListener(0, this);
            }
            attached = true;
        }
        return attached;
    }

    public int getSelectedId() {
        // Reports 0 when nothing is selected, so callers cannot tell no selection apart from cell
        // 0.
        return this.selectedIndex < 0 ? 0 : this.selectedIndex;
    }

    /**
     * Every cell needs a matching entry in players, because the player for row r and column c is
     * read as players[r * gridSize + c].
     */
    private void setOthersVisibility(View view, int visibility) {
        for (int row = 0; row < getChildCount(); row++) {
            // id is the row that holds view. That row stays visible while the other rows take the
            // new visibility, so the one remaining cell keeps its row in the layout.
            int id = view.getId() / this.gridSize;
            ViewGroup child = (ViewGroup) getChildAt(row);
            if (child != null) {
                for (int column = 0; column < child.getChildCount(); column++) {
                    View childAt = child.getChildAt(column);
                    // Each cell other than view is shown or hidden, and its player gets showView
                    // or hideView to match.
                    if (childAt.getId() != view.getId()) {
                        childAt.setVisibility(visibility);
                        if (visibility == View.VISIBLE) {
                            this.players[(this.gridSize * row) + column].showView();
                        } else {
                            this.players[(this.gridSize * row) + column].hideView();
                        }
                    }
                }
                if (row != id) {
                    child.setVisibility(visibility);
                }
            }
        }
    }

    @Override
    public boolean singleTapUp(View view, MotionEvent motionEvent) {
        // Taps on the cell that is already selected are ignored, and so are all taps while a cell
        // is maximized.
        if (!(this.selectedIndex == view.getId() || this.maximized)) {
            // The new cell gets the selected border and is reported first; the previous cell then
            // gets the normal border back and is reported as deselected.
            view.setBackgroundResource(this.borderColors[1]);
            if (this.multiWndListener != null) {
                this.multiWndListener.onWndSelected(view.getId(), true);
            }
            if (this.selectedIndex >= 0) {
                this.wndGrid[this.selectedIndex / this.gridSize][this.selectedIndex % this.gridColumns].setBackgroundResource(this.borderColors[0]);
                if (this.multiWndListener != null) {
                    this.multiWndListener.onWndSelected(this.selectedIndex, false);
                }
            }
            this.selectedIndex = view.getId();
            if (((this.players[view.getId()].getVideoWndCtrl().getWndSurface(view.getId()) instanceof GLSurfaceView20) || (this.players[view.getId()].getVideoWndCtrl().getWndSurface(view.getId()) instanceof VRSoftGLView)) && this.maximized) {
                this.players[view.getId()].setOnZoomListener(0, this);
            }
        }

        return false;
    }

    @Override
    public void longPress(View view, MotionEvent motionEvent) {
    }

    @Override
    public boolean down(View view, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean doubleTap(View view, MotionEvent motionEvent) {
        boolean handled = false;
        // Maximize is toggled only when there is more than one view; otherwise only the listener
        // sees the tap.
        if (this.viewCount > 1) {
            // Restoring gives the cell the selected border again and shows every other cell, row
            // and player.
            if (this.maximized) {
                this.wndGrid[view.getId() / this.gridSize][view.getId() % this.gridColumns].setBackgroundResource(R.drawable.wnd_margin_selected);
                setOthersVisibility(view, View.VISIBLE);
                this.maximized = false;
                if (this.multiWndListener != null) {
                    this.multiWndListener.onWndMaximized(view.getId(), false);
                }
            } else if (this.players[view.getId()].getState(0) == 0) {
                this.wndGrid[view.getId() / this.gridSize][view.getId() % this.gridColumns].setBackgroundResource(0);
                setOthersVisibility(view, View.GONE);
                this.maximized = true;
                if (this.multiWndListener != null) {
                    this.multiWndListener.onWndMaximized(view.getId(), true);
                }
                // On a GL or VR surface, this layout is registered as the zoom listener for window
                // 0 of the maximized player.
                if (((this.players[view.getId()].getVideoWndCtrl().getWndSurface(view.getId()) instanceof GLSurfaceView20) || (this.players[view.getId()].getVideoWndCtrl().getWndSurface(view.getId()) instanceof VRSoftGLView)) && this.maximized) {
                    this.players[view.getId()].setOnZoomListener(0, this);
                }
            }
        }
        // The listener's onWndTouch supplies the result; with no listener, false is returned even
        // when the maximize state changed.
        return this.multiWndListener == null ? handled : this.multiWndListener.onWndTouch(this, motionEvent);
    }

    @Override
    public boolean doubleTapEvent(View view, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean singleTapConfirmed(View view, MotionEvent motionEvent) {
        // A confirmed single tap is passed on as onWndLongPress, and only while a cell is
        // maximized.
        if (this.multiWndListener != null && this.maximized) {
            this.multiWndListener.onWndLongPress(this, motionEvent);
        }
        return false;
    }

    @Override
    public boolean fling(View view, MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        return false;
    }

    @Override
    public boolean scroll(View view, MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        return false;
    }

    public void setOnMultiWndListener(MultiWinListener multiWinListener) {
        this.multiWndListener = multiWinListener;
    }

    @Override
    public void onTouchStateChanged(boolean z, boolean z2) {
    }

    @Override
    public void onZoom(float zoom, float scale) {
    }

    @Override
    public void onPtzTouch(float zoom, View view, MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        // Touches drive PTZ only at zoom 1.0, and only on a RealPlayView. The target is the
        // selected player, or player 0 if none is selected.
        if (zoom == 1.0d) {
            int index = this.selectedIndex >= 0 ? this.selectedIndex : 0;
            if (this.players[index] instanceof RealPlayView) {
                RealPlayView realPlayView = (RealPlayView) this.players[index];
                // DOWN, MOVE and UP become the PTZ gesture start, move and end with the touch
                // coordinates; any other action, such as CANCEL, is dropped.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        realPlayView.getPtz().onGestureStart(true, x, y);
                        break;
                    case MotionEvent.ACTION_UP:
                        realPlayView.getPtz().onGestureEnd(true, x, y);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        realPlayView.getPtz().onGestureMove(true, x, y);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onVrZoomChanged(float zoom, float scale) {
    }

    @Override
    public void onVrPtzTouch(float zoom, View view, MotionEvent motionEvent) {
        // VR surfaces share the same PTZ handling and the same zoom-1.0 condition.
        onPtzTouch(zoom, view, motionEvent);
    }

    /**
     * onWndSelected fires with true for the newly selected cell and then with false for the
     * previous one. onWndMaximized reports each toggle made by a double tap.
     */
    public interface MultiWinListener {
        boolean onWndTouch(View view, MotionEvent motionEvent);

        boolean onWndLongPress(View view, MotionEvent motionEvent);

        void onWndMaximized(int wndIndex, boolean maximized);

        boolean onWndSelected(int wndIndex, boolean selected);
    }
}
