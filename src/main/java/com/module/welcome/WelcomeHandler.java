package com.module.welcome;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Routes welcome-screen timer messages to the activity through a weak reference, so queued
 * messages do not keep the activity alive.
 */
public final class WelcomeHandler extends Handler {
    private final WeakReference<WelcomeActivity> activityRef;

    public WelcomeHandler(WelcomeActivity activity, WeakReference<WelcomeActivity> mView) {
        super();
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(mView, "mView");
        this.activityRef = mView;
    }

    public WelcomeHandler(WelcomeActivity activity) {
        this(activity, null, 2, null);
    }

    /**
     * Default-argument overload: when bit 2 of i is set, a new weak reference to activity replaces
     * the one passed in.
     */
    public WelcomeHandler(WelcomeActivity WelcomeActivity, WeakReference weakReference, int i, DefaultConstructorMarker constructorMarker) {
        this(WelcomeActivity, (i & 2) != 0 ? new WeakReference(WelcomeActivity) : weakReference);
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Messages that arrive after the activity is gone are dropped; what 1 runs tryAutoLogin,
        // what 2 runs countDown, others are ignored.
        if (this.activityRef.get() != null) {
            Integer num = null;
            if (message != null) {
                num = Integer.valueOf(message.what);
            }
            if (num != null && num.intValue() == 1) {
                WelcomeActivity WelcomeActivity = (WelcomeActivity) this.activityRef.get();
                if (WelcomeActivity == null) {
                    Intrinsics.throwNpe();
                }
                WelcomeActivity.tryAutoLogin();
            } else if (num != null && num.intValue() == 2) {
                WelcomeActivity WelcomeActivity2 = (WelcomeActivity) this.activityRef.get();
                if (WelcomeActivity2 == null) {
                    Intrinsics.throwNpe();
                }
                WelcomeActivity2.countDown();
            }
        }
    }

    /**
     * Cancels both message kinds the handler acts on.
     */
    public final void removeTimerMessages() {
        removeMessages(1);
        removeMessages(2);
    }
}
