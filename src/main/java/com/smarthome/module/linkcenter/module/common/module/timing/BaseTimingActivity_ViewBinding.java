/*
 * Binds BaseTimingActivity to its layout. The one-argument constructor searches the activity
 * window's decor view, and the main constructor fills the list, add button and delete bar fields.
 * Clicks on the add button, the delete bar and the no-task view go to the activity's onClick
 * through debouncing listeners. unbind clears those fields and listeners and can run only once.
 */
package com.smarthome.module.linkcenter.module.common.module.timing;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smarthome.module.linkcenter.widget.LinkCenterBottomDelView;
import com.xm.xmsmarthome.R;

/**
 * 类名：BaseTimingActivity_ViewBinding
 * 用途：定时界面的监听器
 */
public class BaseTimingActivity_ViewBinding implements Unbinder {
    private BaseTimingActivity target;

    /**
     * These views are kept only so that unbind can remove their click listeners.
     */
    private View addTaskView;
    private View noTaskView;
    private View bottomDelView;

    public BaseTimingActivity_ViewBinding(BaseTimingActivity target) {
        // Searches the whole window view tree, so the activity's content must already be set
        // before binding.
        this(target, target.getWindow().getDecorView());
    }

    public BaseTimingActivity_ViewBinding(final BaseTimingActivity target, View source) {
        this.target = target;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);

        View view = Utils.findRequiredView(source, R.id.btn_add_task, "field 'mBtnAddTask' and method 'onClick'");
        target.mBtnAddTask = Utils.castView(view, R.id.btn_add_task, "field 'mBtnAddTask'", FloatingActionButton.class);
        addTaskView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.bottomDelView, "field 'mBottomDelView' and method 'onClick'");
        target.mBottomDelView = Utils.castView(view, R.id.bottomDelView, "field 'mBottomDelView'", LinkCenterBottomDelView.class);
        bottomDelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        // The no-task view is only a click target, and the activity holds no field for it.
        view = Utils.findRequiredView(source, R.id.txtNoTask, "method 'onClick'");
        noTaskView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        BaseTimingActivity target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mBtnAddTask = null;
        target.mBottomDelView = null;

        addTaskView.setOnClickListener(null);
        addTaskView = null;
        noTaskView.setOnClickListener(null);
        noTaskView = null;
        bottomDelView.setOnClickListener(null);
        bottomDelView = null;
    }
}
