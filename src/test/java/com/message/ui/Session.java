package com.message.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.service.SquareUploadService;
import com.xm.xmsmarthome.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test set-up for the screens of the messages, the album and the square: the demo account logged
 * in the way the login page does it (its device list loaded, its name kept, account mode), a plain
 * host for the fragments the main page hosts, and what the screens show.
 */
public final class Session {
    public static final String CAM = "cam0000000000001";

    private Session() {
    }

    /** The text of today's date and the time given, as alarms carry it. */
    public static String today(String time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " " + time;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread's tasks due within ms from now. */
    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits (idling the main thread) until the app's worker threads have brought about done. */
    public static void until(BooleanSupplier done) {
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
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        } else if (root instanceof TextView && ((TextView) root).length() > 0) {
            out.add(((TextView) root).getText().toString());
        }
        return out;
    }

    /** The views of type under root, in layout order. */
    public static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    /** The row under list whose title (tv_title) is name. */
    public static View row(ViewGroup list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.tv_title)).getText())) {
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
        DeviceManager.getInstance().credentials[0] = "demo";
        DeviceManager.getInstance().credentials[1] = "demo1234";
        DeviceManager.getInstance().setWorkMode(1);
    }

    /** fragment shown full screen in a new activity, as the main page shows its tabs. */
    public static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return activity;
    }

    /** A recorded video shared through the upload service, as the video upload dialog starts it. */
    public static void shareVideo(String title) throws IOException {
        File video = new File(MyEyeApplication.getInstance().getVideoSavePath(), title + ".mp4");
        new FileOutputStream(video).close();
        Intent intent = new Intent(MyEyeApplication.getInstance(), SquareUploadService.class)
                .putExtra("uploadType", 2).putExtra("title", title).putExtra("location", "Beach")
                .putExtra("content", "At the sea").putExtra("video", video.getPath())
                .putExtra("img", video.getPath() + ".jpg");
        ServiceController<SquareUploadService> service = Robolectric.buildService(SquareUploadService.class, intent);
        service.create().startCommand(0, 1);
        idle();
        assertEquals("Vedio_Upload_Success", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
