/*
 * Stand-in for RxPermissions2's com.tbruyelle.rxpermissions2.RxPermissions (the library is not
 * served here). It asks through Android's runtime permission check: permissions already held are
 * reported at once; the others are asked for with Activity.requestPermissions from a headless
 * fragment, and reported when the answer comes back.
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

/**
 * Unlike RxPermissions, which starts asking only when subscribed and keeps one fragment per
 * activity, each requestEach call here asks at once through a new fragment, and the returned
 * subject drops any result sent before a subscriber arrives.
 */
public class RxPermissions {
    static final String TAG = "RxPermissions";
    private static int nextRequestCode = 42;
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * RxPermissions reports every permission as granted below Android 6.0, but this stub always
     * asks the activity.
     */
    public boolean isGranted(String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Emits once: true when every permission is granted.
     */
    public Observable<Boolean> request(final String... permissions) {
        return requestEach(permissions).toList().toObservable().map(new Function<List<Permission>, Boolean>() {
            @Override
            public Boolean apply(List<Permission> results) {
                for (Permission p : results) {
                    if (!p.granted) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Emits one Permission per name, in the order given, then completes.
     */
    public Observable<Permission> requestEach(final String... permissions) {
        final List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (!isGranted(p)) {
                missing.add(p);
            }
        }
        // An empty permission list completes at once here, so request emits true, whereas
        // RxPermissions throws IllegalArgumentException when given no permissions.
        if (missing.isEmpty()) {
            List<Permission> all = new ArrayList<>();
            for (String p : permissions) {
                all.add(new Permission(p, true, false));
            }
            return Observable.fromIterable(all);
        }
        final PublishSubject<Permission> subject = PublishSubject.create();
        RequestFragment fragment = new RequestFragment();
        fragment.setup(this, permissions, missing.toArray(new String[0]), subject, nextRequestCode++);
        FragmentManager fm = activity.getFragmentManager();
        fm.beginTransaction().add(fragment, TAG + fragment.requestCode).commitAllowingStateLoss();
        return subject;
    }

    boolean shouldShowRationale(String permission) {
        return Build.VERSION.SDK_INT >= 23 && activity.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * Headless fragment that asks once it is attached and removes itself after the answer.
     */
    public static class RequestFragment extends Fragment {
        private RxPermissions owner;
        private String[] all;
        private String[] missing;
        private PublishSubject<Permission> subject;
        int requestCode;

        void setup(RxPermissions owner, String[] all, String[] missing, PublishSubject<Permission> subject, int requestCode) {
            this.owner = owner;
            this.all = all;
            this.missing = missing;
            this.subject = subject;
            this.requestCode = requestCode;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (missing != null) {
                requestPermissions(missing, requestCode);
            }
        }

        @Override
        public void onRequestPermissionsResult(int code, String[] names, int[] grantResults) {
            if (code != requestCode || owner == null) {
                return;
            }
            for (String p : all) {
                boolean granted = owner.isGranted(p);
                subject.onNext(new Permission(p, granted, !granted && owner.shouldShowRationale(p)));
            }
            subject.onComplete();
            owner = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
