/*
 * Shows a dimmed full-window overlay on the hosting Activity's decor view that repeats a bitmap
 * snapshot of an anchor view at its screen position, with a list of string options attached below
 * it when the anchor sits in the upper half of the screen, or above it otherwise. Callers set the
 * anchor and the options, then call show(), which captures the snapshot, adds the snapshot and
 * list as children, attaches the overlay and colors the rows shortly afterwards. Tapping a row
 * reports its position to the listener and dismisses. Tapping anywhere else on the overlay also
 * dismisses. dismiss() drops the snapshot, removes the children and detaches the overlay, so the
 * next show() rebuilds everything.
 */
package com.smarthome.module.linkcenter.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xm.xmsmarthome.R;

public class PopList extends RelativeLayout implements View.OnClickListener {
    /**
     * -1 means no row is highlighted; only setSelectItemPositon changes it, and only to an index
     * inside optionDatas.
     */
    private int selectedPosition = -1;
    private int themeColor;
    private ArrayAdapter<String> optionAdapter;

    private ListView optionList;
    private String[] optionDatas;

    private ImageView snapshotView;
    private OnItemSelectListener selectListener;
    private FrameLayout decorView;
    private Bitmap snapshotBitmap;

    private int screenHeight;
    /**
     * 0 means the list is below the snapshot and 1 means above; it is stored so a repeated layout
     * pass can reapply the same animation order.
     */
    private int direction;

    private boolean showing = false;

    public PopList(Context context) {
        super(context);
        init();
        createViews();
    }

    private void createViews() {
        //设置全屏点击监听事件
        this.setOnClickListener(this);

        snapshotView = new ImageView(getContext());
        snapshotView.setId(R.id.text);//R.id.text 只要是一个非0或者-1的int型的Id值就可以

        optionList = new ListView(getContext());
        optionList.getDivider();
        optionList.setBackgroundColor(getResources().getColor(android.R.color.background_light));

    }

    private void init() {
        this.setBackgroundColor(Color.parseColor("#bb000000"));//PopList 设置半透明背景
        // The context must be an Activity or this cast throws; the decor view is the parent the
        // overlay is added to and removed from.
        decorView = (FrameLayout) ((Activity) getContext()).getWindow().getDecorView();
        // Uses the full display height, which splits the screen into the halves that decide
        // whether the list opens downward or upward.
        screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        themeColor = getResources().getColor(R.color.theme_blue);

        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#d7d7d7"));
        mPaint.setStrokeWidth(2);
    }

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }

    public void setOptionDatas(String[] datas) {
        this.optionDatas = datas;
        // Each row is inflated from item_pop_list with its text placed in txtName, which
        // updateItemColors looks up later; this must run before setSelectItemPositon, which reads
        // the array length.
        optionAdapter = new ArrayAdapter<>(getContext(), R.layout.item_pop_list, R.id.txtName, optionDatas);
        optionList.setAdapter(optionAdapter);
        optionList.setOnItemClickListener(onItemClickListener);
    }

    private View mAnchorView;

    /**
     * 设置快照的View
     */
    public void setAnchorView(View view) {
        this.mAnchorView = view;
    }

    /**
     * Turns on the anchor's drawing cache with a white background and returns the cached bitmap;
     * with no anchor set it throws NullPointerException.
     */
    private Bitmap getCopyView() {
        if (mAnchorView == null) {
            throw new NullPointerException("please setPopView!");
        } else {
            mAnchorView.invalidate();
            mAnchorView.setDrawingCacheBackgroundColor(getResources().getColor(android.R.color.white));
            mAnchorView.setDrawingCacheEnabled(true);
            return mAnchorView.getDrawingCache();
        }
    }

    /**
     * The order matters: layoutContent needs the anchor's screen position and snapshot before the
     * overlay is attached, and row coloring has to wait until the list has built its rows.
     */
    public void show() {
        showing = true;
        layoutContent();
        decorView.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // After about 100 ms the list has normally laid out its child rows; updateItemColors only
        // walks rows that exist at that moment.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                updateItemColors();
            }
        }, 100);
    }

    //设置默认选中的item
    public void setSelectItemPositon(int position) {
        if (position >= 0 && position < optionDatas.length) {
            this.selectedPosition = position;
        }
    }

    /**
     * 更新 Item 中的颜色
     */
    private void updateItemColors() {
        // Matches the child index against selectedPosition, e.g. selectedPosition 2 gives the
        // third child row themeColor and every other row the dark gray.
        for (int i = 0; i < optionList.getChildCount(); i++) {
            View itemView = optionList.getChildAt(i);
            if (itemView != null) {
                TextView textView = (TextView) itemView.findViewById(R.id.txtName);
                if (textView == null) continue;
                if (selectedPosition != -1 && selectedPosition == i) {
                    textView.setTextColor(themeColor);
                } else {
                    textView.setTextColor(Color.parseColor("#323232"));
                }
            }
        }
    }

    private void layoutContent() {
        prepareSnapshot();//设置显示内容
        // If children are still attached from an earlier layout, only the animation order is
        // reapplied and no views are added twice.
        View topChild = getChildAt(0);
        if (topChild != null) {
            applyDirection(direction);
            return;
        }
        int marginTop = getFirstChildMarginTop();
        LayoutParams snapshotParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LayoutParams listParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Example with screenHeight 1920: an anchor at y 600 is above 960, so the snapshot gets
        // top margin 600 and the list goes below; at y 1400 with a 120 px bitmap the bottom margin
        // is 1920 - 1400 - 120 = 400 and the list goes above.
        if (marginTop < screenHeight / 2) {
            //展示下方的
            snapshotParams.setMargins(0, marginTop, 0, 0);
            this.addView(snapshotView, snapshotParams);
            // The BELOW and ABOVE rules need a real id on snapshotView, which is why createViews
            // assigns one.
            listParams.addRule(BELOW, snapshotView.getId());
            this.addView(optionList, listParams);
            applyDirection(0);
        } else {
            //展示上方的
            snapshotParams.setMargins(0, 0, 0, screenHeight - marginTop - snapshotBitmap.getHeight());
            snapshotParams.addRule(ALIGN_PARENT_BOTTOM);
            this.addView(snapshotView, snapshotParams);
            listParams.addRule(ABOVE, snapshotView.getId());
            this.addView(optionList, listParams);
            applyDirection(1);
        }
    }

    private void prepareSnapshot() {
        if (snapshotView == null) {
            createViews();
        }
        // The bitmap is captured once and reused until dismiss clears it.
        if (snapshotBitmap == null) {
            snapshotBitmap = getCopyView();
        }
        snapshotView.setImageBitmap(snapshotBitmap);
    }

    private void applyDirection(int direction) {
        this.direction = direction;
        // Rows fade in starting next to the snapshot.
        optionList.setLayoutAnimation(createLayoutAnimation(direction == 0
                ? LayoutAnimationController.ORDER_NORMAL : LayoutAnimationController.ORDER_REVERSE));
    }

    private LayoutAnimationController createLayoutAnimation(int direction) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        animation.setDuration(250);
        LayoutAnimationController animationController = new LayoutAnimationController(animation);
        // Despite the parameter name, the value passed here is a LayoutAnimationController order
        // constant, so rows appear top-down or bottom-up.
        animationController.setOrder(direction);
        return animationController;
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        clear();
        this.removeAllViews();
        decorView.removeView(this);
        showing = false;
    }

    private void clear() {
        snapshotBitmap = null;
    }

    public void setOnPopListSelectListener(OnItemSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * The listener receives the adapter position before the overlay is dismissed.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (selectListener != null) {
                selectListener.onItemSelected(position);
            }
            PopList.this.dismiss();
        }
    };

    /**
     * Only taps on the overlay background arrive here; list rows handle their own clicks through
     * onItemClickListener.
     */
    @Override
    public void onClick(View v) {
        this.dismiss();
    }

    public interface OnItemSelectListener {
        void onItemSelected(int index);
    }

    /**
     * Returns the anchor's top y in screen coordinates; both the layout and the divider line use
     * this value.
     */
    private int getFirstChildMarginTop() {
        int[] location = new int[2];
        mAnchorView.getLocationOnScreen(location);
        return location[1];
    }

    private Paint mPaint;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Draws after the children so the divider sits on top of them; the y value, anchor top
        // plus anchor height, is the snapshot's bottom edge when the overlay fills the window from
        // y 0, and an anchor must be set.
        super.dispatchDraw(canvas);
        // 在快照 View 底部画一条分隔线
        canvas.drawLine(0, mAnchorView.getHeight() + getFirstChildMarginTop(), getWidth(), mAnchorView.getHeight() + getFirstChildMarginTop(), mPaint);
    }
}
