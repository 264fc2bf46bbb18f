// Stand-in for RxPermissions' com.tbruyelle.rxpermissions3.RxPermissions (not served by any registry):
// asks the host activity for runtime permissions (ContextCompat.checkSelfPermission first; only the missing ones
// are requested, through an invisible RxPermissionsFragment) and emits the answers as rxjava3 Observables.
package com.tbruyelle.rxpermissions3;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;

public class RxPermissions {

    private static final String TAG = RxPermissions.class.getSimpleName();

    private final FragmentActivity mActivity;

    public RxPermissions(FragmentActivity activity) {
        mActivity = activity;
    }

    private RxPermissionsFragment fragment() {
        FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** One Permission per name, in the order given; already granted ones answer at once. */
    public Observable<Permission> requestEach(String... permissions) {
        List<Observable<Permission>> answers = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        RxPermissionsFragment fragment = null;
        for (String permission : permissions) {
            if (isGranted(permission)) {
                answers.add(Observable.just(new Permission(permission, true)));
            } else {
                if (fragment == null) {
                    fragment = fragment();
                }
                answers.add(fragment.subjectFor(permission));
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            fragment.requestPermissions(missing.toArray(new String[0]));
        }
        return Observable.concat(answers);
    }

    /** A single Permission for the whole set: granted only when every permission was granted. */
    public Observable<Permission> requestEachCombined(String... permissions) {
        return requestEach(permissions).toList().toObservable().map(list -> {
            StringBuilder names = new StringBuilder();
            boolean granted = true;
            for (Permission permission : list) {
                if (names.length() > 0) {
                    names.append(", ");
                }
                names.append(permission.name);
                granted &= permission.granted;
            }
            return new Permission(names.toString(), granted);
        });
    }
}
