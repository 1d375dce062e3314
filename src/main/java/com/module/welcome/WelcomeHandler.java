package com.module.welcome;

import O00000o0.O000000o.O00000Oo.O00000o_2;
import O00000o0.O000000o.O00000Oo.O0000OOo;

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
        O0000OOo.ᵎ(activity, "activity");
        O0000OOo.ᵎ(mView, "mView");
        this.activityRef = mView;
    }

    /**
     * Default-argument overload: when bit 2 of i is set, a new weak reference to activity replaces
     * the one passed in.
     */
    public WelcomeHandler(WelcomeActivity WelcomeActivity, WeakReference weakReference, int i, O00000o_2 constructorMarker) {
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
                    O0000OOo.o0o0OOOo();
                }
                WelcomeActivity.tryAutoLogin();
            } else if (num != null && num.intValue() == 2) {
                WelcomeActivity WelcomeActivity2 = (WelcomeActivity) this.activityRef.get();
                if (WelcomeActivity2 == null) {
                    O0000OOo.o0o0OOOo();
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
