package com.message.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.myeye.data.DeviceManager;

import org.robolectric.Robolectric;

/**
 * Test set-up for the screens of this area: the demo account logged in the way the login page
 * does it (its device list loaded, its name kept, account mode), and a plain host for the
 * fragments the main page hosts.
 */
public final class Session {

    private Session() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread's tasks due within ms from now. */
    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    /** Waits (idling the main thread) until the app's worker threads have brought about done. */
    public static void until(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    /** The texts of the shown text views under root, in layout order. */
    public static java.util.List<String> texts(android.view.View root) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (root == null || root.getVisibility() != android.view.View.VISIBLE) {
            return out;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        } else if (root instanceof android.widget.TextView && ((android.widget.TextView) root).length() > 0) {
            out.add(((android.widget.TextView) root).getText().toString());
        }
        return out;
    }

    /** The row under list whose title (tv_title) is name. */
    public static android.view.View row(android.view.ViewGroup list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View row = list.getChildAt(i);
            if (name.contentEquals(((android.widget.TextView) row.findViewById(com.xm.xmsmarthome.R.id.tv_title)).getText())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name + " in " + texts(list));
    }

    public static void logIn() {
        // The phone has been on a while: the app's refresh throttles count from boot.
        idleFor(60000);
        DeviceManager.instance = null;
        final int user = FunSDK.RegUser(new IFunSDKResult() {
            @Override
            public int OnFunSDKResult(Message msg, MsgContent ex) {
                if (msg.what == 5000 && msg.arg1 >= 0) {
                    SDBDeviceInfo.encodeType = msg.arg2;
                    DeviceManager.getInstance().parseDeviceList(ex.pData, "ALL");
                }
                return 0;
            }
        });
        FunSDK.SysGetDevList(user, "demo", "demo1234", 0);
        idle();
        FunSDK.UnRegUser(user);
        DeviceManager.getInstance().devPair[0] = "demo";
        DeviceManager.getInstance().devPair[1] = "demo1234";
        DeviceManager.getInstance().setWorkMode(1);
    }

    /** fragment shown full screen in a new activity, as the main page shows its tabs. */
    public static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return activity;
    }
}
