package com.xm.res;

import com.xm.xmsmarthome.R;

/**
 * The resource ids and styleables the code reads by name through this class; each points at R.
 */
public final class AppResources {

    private AppResources() {
    }

    public static final class id {
        public static final int skip_tv = R.id.skip_tv;
        public static final int welcome_iv = R.id.welcome_iv;
        public static final int avloadingIndicatorView = R.id.avloadingIndicatorView;
    }

    /**
     * Each array lists a view's attributes in the index order the view reads them (see
     * res/values/attrs.xml).
     */
    public static final class styleable {
        public static final int[] MultiWinLayout = R.styleable.MultiWinLayout;
        public static final int[] BatteryView = R.styleable.BatteryView;
        public static final int[] SelectRingItem = R.styleable.SelectRingItem;
        public static final int[] LinkCenterLineView = R.styleable.LinkCenterLineView;
        public static final int[] ChooseWeekTextView = R.styleable.ChooseWeekTextView;
        public static final int[] TimeEditView = R.styleable.TimeEditView;
        public static final int[] CommonMainLayout = R.styleable.CommonMainLayout;
        public static final int[] DevSetItem = R.styleable.DevSetItem;
    }
}
