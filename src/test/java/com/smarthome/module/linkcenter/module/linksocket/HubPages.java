package com.smarthome.module.linkcenter.module.linksocket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lib.DeviceWorld;
import com.mobile.myeye.data.DeviceManager;
import com.smarthome.module.linkcenter.module.common.HubRules;
import com.smarthome.module.linkcenter.state.LinkCenterState;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * What the sub-device page tests share: the stand-in's hub, a page opened as the hub list opens
 * it, answers delivered, and a look at a sub-device as the hub keeps it.
 */
public class HubPages {
    public static final String HUB = "hub0000000000001";

    /** A fresh world and EventBus, the hub open, and the clock past the pages' 8 s request throttle. */
    public static void openHub() {
        OPEN.clear();
        HubRules.forgetEarlierScreens();
        DeviceWorld.reset();
        DeviceManager.getInstance().setCurrentDevId(HUB);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(9));
    }

    /** The intent LinkCenterDeviceListActivity starts for the sub-device (its state set as there). */
    public static Intent intent(Class<? extends Activity> page, String subSn) {
        JSONObject sub = sub(subSn);
        int model = sub.getIntValue("ModelType");
        LinkCenterState.getInstance().setSn(subSn);
        LinkCenterState.getInstance().setModelType(model);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), page)
                .putExtra("SubSN", subSn).putExtra("DevName", sub.getString("DevName"))
                .putExtra("ModelType", model).putExtra("SubDevType", model >> 16).putExtra("FormWhere", 1);
        if (model >> 16 == 104 || model >> 16 == 107) {
            intent.putExtra("LightBelt", "LightBelt");
        }
        return intent;
    }

    public static <T extends Activity> T open(Class<T> page, String subSn) {
        return open(page, intent(page, subSn));
    }

    public static <T extends Activity> T open(Class<T> page, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(page, intent).setup();
        OPEN.add(controller);
        idle();
        return controller.get();
    }

    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    /** Delivers what is due on the main looper; pages that finished are then destroyed, as Android does. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        for (Iterator<ActivityController<?>> it = OPEN.iterator(); it.hasNext(); ) {
            ActivityController<?> c = it.next();
            if (c.get().isFinishing()) {
                it.remove();
                c.pause().stop().destroy();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    /** Measures and lays the page out (lists and grids make their rows then). */
    public static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The sub-device as the hub keeps it. */
    public static JSONObject sub(String subSn) {
        for (Object o : DeviceWorld.get().device(HUB).subDevices) {
            if (subSn.equals(((JSONObject) o).getString("SubSN"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** What the hub stores under name for that sub-device (a set from the app), or under name alone. */
    public static Object stored(String name, String subSn) {
        Object data = DeviceWorld.get().configData(HUB, name + "#" + subSn);
        return data != null ? data : DeviceWorld.get().configData(HUB, name);
    }

    /** The first view under root that has a click listener and shows text (itself or a child). */
    public static View clickable(View root, String text) {
        if (root.hasOnClickListeners() && shows(root, text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = clickable(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    public static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
