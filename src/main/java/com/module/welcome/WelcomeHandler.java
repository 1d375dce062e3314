/*
 * Dispatches queued handler messages to a welcome activity held only through a weak reference, so
 * a pending message does not keep that activity reachable. Code 1 calls tryAutoLogin and code 2
 * calls countDown; a null message, any other code or a cleared reference does nothing.
 * removeTimerMessages drops both codes from the queue, so neither callback fires after it runs.
 */
package com.module.welcome;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class WelcomeHandler extends Handler {
    private final WeakReference<WelcomeActivity> activityRef;

    /**
     * Only mView is stored; activity is checked for null but not otherwise used.
     */
    public WelcomeHandler(WelcomeActivity activity, WeakReference<WelcomeActivity> mView) {
        super();
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(mView, "mView");
        this.activityRef = mView;
    }

    /**
     * Passes mask 2, so the four-argument overload wraps activity in a new weak reference in place
     * of the null.
     */
    public WelcomeHandler(WelcomeActivity activity) {
        this(activity, null, 2, null);
    }

    /**
     * Default-argument overload: when bit 2 of mask is set, a new weak reference to activity
     * replaces the one passed in.
     */
    public WelcomeHandler(WelcomeActivity activity, WeakReference reference, int mask, DefaultConstructorMarker constructorMarker) {
        this(activity, (mask & 2) != 0 ? new WeakReference(activity) : reference);
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Skips all work once the weak reference has been cleared.
        if (this.activityRef.get() != null) {
            // For a null message what stays null, which matches neither branch below.
            Integer what = null;
            if (message != null) {
                what = Integer.valueOf(message.what);
            }
            if (what != null && what.intValue() == 1) {
                WelcomeActivity activity = this.activityRef.get();
                if (activity == null) {
                    Intrinsics.throwNpe();
                }
                activity.tryAutoLogin();
            } else if (what != null && what.intValue() == 2) {
                WelcomeActivity activity = this.activityRef.get();
                if (activity == null) {
                    Intrinsics.throwNpe();
                }
                activity.countDown();
            }
        }
    }

    /**
     * Removes only pending messages with codes 1 and 2; any other codes stay queued.
     */
    public final void removeTimerMessages() {
        removeMessages(1);
        removeMessages(2);
    }
}
