package com.smarthome.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tab host whose tabs show fragments: setup(context, fragmentManager, containerId), then
 * addTab(spec, fragmentClass, args). A tab's fragment is tagged with the tab's tag and created
 * the first time the tab is shown. The layout holds a TabWidget with id android:id/tabs and a
 * FrameLayout with id android:id/tabcontent.
 */
public class FragmentTabHost extends android.support.v4.app.FragmentTabHost {

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
