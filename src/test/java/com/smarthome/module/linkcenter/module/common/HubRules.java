package com.smarthome.module.linkcenter.module.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lib.DeviceWorld;
import com.mobile.myeye.data.DeviceManager;

import com.mobile.myeye.widget.MyListView;
import com.smarthome.module.linkcenter.module.smartbutton.ui.SmartButtonAddLinkageActivity;
import com.xm.xmsmarthome.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * What the hub rule tests share: the seeded hub, delivering SDK answers, laying a screen out and
 * finding a list row by its text.
 */
public class HubRules {
    public static final String HUB = "hub0000000000001";
    public static final String DOOR = "hubsub0000000110";
    public static final String CURTAIN = "hubsub0000000103";
    public static final String BUTTON = "hubsub0000000105";

    /** A fresh world with the hub as the device the app has open, as the hub list leaves it. */
    public static void openHub() {
        forgetEarlierScreens();
        DeviceWorld.reset();
        DeviceManager.getInstance().setCurrentDevId(HUB);
    }

    /**
     * Screens of an earlier test are never destroyed, and their presenters stay registered on the
     * app-wide EventBus (where sticky rule posts would reach them first): start from a new bus.
     * ButterKnife's click debouncing is app-wide too, and re-enabled by a post that an earlier
     * test's looper may have dropped.
     */
    public static void forgetEarlierScreens() {
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
    }

    /** The hub's stored rule list under a LinkCenterSuper name (or null). */
    public static JSONArray rules(String name) {
        return (JSONArray) DeviceWorld.get().configData(HUB, name);
    }

    /** The rule of that hub list whose field has that value, or null. */
    public static com.alibaba.fastjson.JSONObject rule(String name, String field, Object value) {
        JSONArray all = rules(name);
        for (int i = 0; all != null && i < all.size(); i++) {
            if (value.equals(all.getJSONObject(i).get(field))) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    /** Stores rules on the hub the way a set from the app leaves them. */
    public static void seed(String name, String jsonArray) {
        DeviceWorld.get().putConfig(HUB, name, JSON.parseArray(jsonArray));
    }

    /** The row of the list whose view tree shows a text starting with text, or null. */
    public static View row(Activity a, RecyclerView list, String text) {
        layout(a);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (shows(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The shared rule step: the picker a rule editor opened (for a result) lists the hub's
     * devices; the one named name is tapped and its setting page comes up. Returns the picker.
     */
    public static SmartButtonAddLinkageActivity pick(Activity editor, String name) {
        ShadowActivity.IntentForResult asked = shadowOf(editor).peekNextStartedActivityForResult();
        SmartButtonAddLinkageActivity picker = Robolectric.buildActivity(SmartButtonAddLinkageActivity.class,
                asked.intent).setup().get();
        idle();
        MyListView devices = picker.findViewById(R.id.device_lv);
        layout(picker);
        for (int i = 0; i < devices.getChildCount(); i++) {
            if (shows(devices.getChildAt(i), name)) {
                devices.performItemClick(devices.getChildAt(i), devices.getFirstVisiblePosition() + i, 0);
                idle();
                return picker;
            }
        }
        throw new AssertionError(name + " is not in the device list");
    }

    /** The rule step for an action: the curtain, set to the command of that radio button. */
    public static void chooseCurtain(Activity editor, int command) {
        Activity picker = pick(editor, "Curtain");
        picker.findViewById(command).performClick();
        picker.findViewById(R.id.btn_confirm).performClick();
        handBack(editor, picker);
    }

    /** Hands what a picker or setting screen finished with back to the screen that asked. */
    public static void handBack(Activity editor, Activity finished) {
        ShadowActivity.IntentForResult asked = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).receiveResult(asked.intent, shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        idle();
    }

    /** The fragment of that class the screen has added. */
    public static <F extends android.support.v4.app.Fragment> F fragment(android.support.v4.app.FragmentActivity a, Class<F> cls) {
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError(cls.getSimpleName() + " is not shown");
    }

    /** Taps the section title or row of a rule editor's list that shows text. */
    public static void tap(Activity a, String text) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        View row = row(a, list, text);
        if (row == null) {
            throw new AssertionError(text + " is not on the screen");
        }
        row.performClick();
        idle();
    }

    /** Starts the screen the given one asked for, as Android would. */
    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !cls.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " to start, got " + next);
        }
        T to = Robolectric.buildActivity(cls, next).setup().get();
        idle();
        return to;
    }
}
