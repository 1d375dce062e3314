/*
 * Robolectric tests cover the hub's settings screen: the alarm mute and volume, push on or off,
 * and the push language. Each check reads the stored result back from DeviceWorld. setUp resets
 * DeviceWorld, makes HUB the current device in work mode 1, gives it a blank device info and
 * builds the activity. open taps a settings item, runs the looper and returns the fragment that
 * item showed, and hubConfig reads one named config of HUB.
 */
package com.smarthome.module.linkcenter.module.set.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSONObject;
import com.lib.DeviceWorld;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.myeye.data.DeviceManager;
import com.smarthome.module.linkcenter.activity.LinkCenterSetActivity;
import com.xm.xmsmarthome.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LinkCenterSetActivityTest {
    private static final String HUB = "hub0000000000001";
    private LinkCenterSetActivity settings;

    @Before
    public void setUp() {
        DeviceWorld.reset();
        DeviceManager.getInstance().setCurrentDevId(HUB);
        // The push tests rely on mode 1, and the last test shows that mode 2 hides the push item.
        DeviceManager.getInstance().workMode = 1;
        DeviceManager.getInstance().setDevInfo(new SDBDeviceInfo());
        settings = Robolectric.buildActivity(LinkCenterSetActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scans the shown fragments for the first instance of type and throws AssertionError with the
     * type's name when none is found, so a missing screen fails clearly.
     */
    private <F extends Fragment> F open(int item, Class<F> type) {
        settings.findViewById(item).performClick();
        idle();
        for (Fragment f : settings.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static JSONObject hubConfig(String name) {
        return (JSONObject) DeviceWorld.get().configData(HUB, name);
    }

    @Test
    public void mutesTheAlarmSoundAndSetsItsVolume() {
        SoundSettingsFragment sound = open(R.id.soundSettings, SoundSettingsFragment.class);
        assertFalse(sound.mCheckedImgMute.isChecked());
        // A freshly reset DeviceWorld gives the unmuted state and a volume of 50.
        assertEquals(50, sound.mSbBellSet.getProgress());

        sound.mCheckedImgMute.performClick();
        idle();
        assertEquals("set_success", ShadowToast.getTextOfLatestToast());
        assertEquals(1, hubConfig("LinkCenter.AudioMute").getIntValue("Mute"));

        SeekBar volume = sound.mSbBellSet;
        // The volume is saved when a drag ends, so the test calls the listener's start and stop
        // itself around setProgress, as a real touch would.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(volume).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(volume);
        volume.setProgress(80);
        drag.onStopTrackingTouch(volume);
        // The volume save is delayed, so the clock is moved on 300 ms before idle runs what is
        // queued; the config name "LinkCenter.AudioValume" is read as the hub stores it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        idle();
        assertEquals(80, hubConfig("LinkCenter.AudioValume").getIntValue("Volume"));
    }

    @Test
    public void switchesPushOnAndChangesThePushLanguage() {
        PushSetFragment push = open(R.id.msgPushSetItem, PushSetFragment.class);
        // English is shown at first, and choosing Chinese stores "SimpChinese" under
        // General.Location.
        assertTrue(push.mCheckedTxtEn.isChecked());

        push.mCheckedTxtCh.performClick();
        idle();
        assertEquals("save_s", ShadowToast.getTextOfLatestToast());
        assertEquals("SimpChinese", hubConfig("General.Location").getString("Language"));

        push.pushSwitch.performClick();
        idle();
        assertTrue(push.pushSwitch.isChecked());
        assertTrue(DeviceWorld.get().device(HUB).pushLinked);
    }

    @Test
    public void aSecondTapWhilePushIsSavingLeavesTheSwitchAsSaved() {
        PushSetFragment push = open(R.id.msgPushSetItem, PushSetFragment.class);
        boolean was = push.pushSwitch.isChecked();
        push.pushSwitch.performClick();
        // The second tap lands while the first save is still pending, and the result is a single
        // toggle both on screen and in pushLinked.
        push.pushSwitch.performClick();
        idle();
        assertEquals(!was, push.pushSwitch.isChecked());
        assertEquals(!was, DeviceWorld.get().device(HUB).pushLinked);

        // Back as it was: the saved switch state outlives the test.
        push.pushSwitch.performClick();
        push.pushSwitch.performClick();
        idle();
        assertEquals(was, push.pushSwitch.isChecked());
    }

    @Test
    public void aFailedSaveOfTheShownLanguageKeepsIt() {
        PushSetFragment push = open(R.id.msgPushSetItem, PushSetFragment.class);
        // An offline hub makes the save fail; tapping English, the language already shown, must
        // leave English checked and Chinese unchecked.
        DeviceWorld.get().device(HUB).online = false;
        push.mCheckedTxtEn.performClick();
        idle();
        assertTrue(push.mCheckedTxtEn.isChecked());
        assertFalse(push.mCheckedTxtCh.isChecked());
    }

    @Test
    public void pushSettingsAreHiddenOutsideNetworkMode() {
        // Set before a new activity is built, because the push item's visibility is read only when
        // the screen is created.
        DeviceManager.getInstance().workMode = 2;
        LinkCenterSetActivity local = Robolectric.buildActivity(LinkCenterSetActivity.class).setup().get();
        assertEquals(View.GONE, local.findViewById(R.id.msgPushSetItem).getVisibility());
    }
}
