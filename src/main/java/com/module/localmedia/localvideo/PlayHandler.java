/*
 * Hides a video player's controls four seconds after a timer tick, posting both steps as messages
 * on one handler. startTimer clears any pending hide and sends a tick, and handleMessage answers
 * the tick by scheduling the hide. stopTimer drops both messages. The activity is held through a
 * weak reference, so a queued hide does nothing once the activity is gone.
 */
package com.module.localmedia.localvideo;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PlayHandler extends Handler {
   public static final HandlerCompanion companion;
   private static int MSG_TIMER_TICK = 100;
   private static int MSG_HIDE_CONTROLS = 101;
   private final WeakReference<LocalFishPlayActivity> activityRef;

   static {
      companion = new HandlerCompanion(null);
   }

   public PlayHandler(LocalFishPlayActivity activity, WeakReference<LocalFishPlayActivity> reference) {
      super();
      this.activityRef = reference;
   }

   // Default-argument constructor: when bit 2 of the mask is set, the activity itself is wrapped in a new reference.
   public PlayHandler(LocalFishPlayActivity activity, WeakReference reference, int mask, DefaultConstructorMarker marker) {
      this(activity, (mask & 2) != 0 ? new WeakReference(activity) : reference);
   }

   /**
    * A tick only schedules the hide and does no other work. A hide calls hideControls on the
    * activity if the reference still resolves. A null message or any other code falls through both
    * branches.
    */
   @Override
   public void handleMessage(Message message) {
      super.handleMessage(message);
      Integer what;
      if (message != null) {
         what = message.what;
      } else {
         what = null;
      }

      int expected = MSG_TIMER_TICK;
      if (what != null && what == expected) {
         this.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 4000L);
      } else {
         expected = MSG_HIDE_CONTROLS;
         if (what != null && what == expected) {
            LocalFishPlayActivity activity = this.activityRef.get();
            if (activity != null) {
               activity.hideControls();
            }
         }
      }
   }

   /**
    * Each call restarts the countdown. For example, a call made 3 s into a countdown removes the
    * hide due at 4 s, and the new tick schedules a hide 4 s from now.
    */
   public final void startTimer() {
      this.removeMessages(MSG_HIDE_CONTROLS);
      this.sendEmptyMessage(MSG_TIMER_TICK);
   }

   public final void stopTimer() {
      this.removeMessages(MSG_HIDE_CONTROLS);
      this.removeMessages(MSG_TIMER_TICK);
   }

   public static final class HandlerCompanion {
      private HandlerCompanion() {
      }

      public HandlerCompanion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
