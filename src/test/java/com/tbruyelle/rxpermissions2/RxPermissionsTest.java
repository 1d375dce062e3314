package com.tbruyelle.rxpermissions2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RxPermissionsTest {

    @Test
    public void grantedAnswersAtOnceOthersAfterTheUsersAnswer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        final List<Boolean> all = new ArrayList<>();
        new RxPermissions(activity).request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) {
                all.add(granted);
            }
        });
        assertEquals(1, all.size());
        assertTrue(all.get(0));

        final List<Permission> each = new ArrayList<>();
        new RxPermissions(activity).requestEach(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission p) {
                        each.add(p);
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(each.isEmpty()); // waits for the user's answer
        RxPermissions.RequestFragment asker = (RxPermissions.RequestFragment) activity.getFragmentManager().getFragments().get(0);
        asker.onRequestPermissionsResult(asker.requestCode, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(2, each.size());
        assertTrue(each.get(0).granted);
        assertEquals(Manifest.permission.RECORD_AUDIO, each.get(1).name);
        assertFalse(each.get(1).granted);
    }
}
