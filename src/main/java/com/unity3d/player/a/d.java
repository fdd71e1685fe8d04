/*
 * Headless fragment that requests the permissions stored under the "PermissionNames" argument when
 * created, routes each result to the callbacks, then removes itself. A
 * ModalWaitForPermissionResponse callback is called directly; any other is reached by posting b or
 * c to the looper of the thread that constructed the fragment.
 */
package com.unity3d.player.a;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.player.IPermissionRequestCallbacks;
import com.unity3d.player.UnityPermissions;

public class d extends Fragment {
    private final Activity b;
    final IPermissionRequestCallbacks a;
    private final Looper c;

    public d(Activity activityArg, IPermissionRequestCallbacks callbacksArg) {
        this.a = callbacksArg;
        this.b = activityArg;
        // Null when the constructing thread has no looper, and then the null checks below suppress
        // every callback.
        this.c = Looper.myLooper();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Must match the request code used in onCreate; other codes are ignored and leave the
        // fragment attached.
        if (requestCode == 96489) {
            if (permissions.length == 0) {
                // An empty result means the request was interrupted; treat all as denied
                if (!(this.a == null || this.b == null || this.c == null)) {
                    String[] permissionNames = getArguments().getStringArray("PermissionNames");
                    if (this.a instanceof UnityPermissions.ModalWaitForPermissionResponse) {
                        for (String permission : permissionNames) {
                            this.a.onPermissionDenied(permission);
                        }
                    } else {
                        new Handler(this.c).post(new b(this, permissionNames));
                    }
                }
            } else {
                // Bounded by both arrays, so a length mismatch never indexes past either one.
                for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                    if (!(this.a == null || this.b == null || this.c == null)) {
                        if (this.a instanceof UnityPermissions.ModalWaitForPermissionResponse) {
                            this.a.onPermissionGranted(permissions[i]);
                        } else {
                            String permission;
                            if (permissions[i] == null) {
                                permission = "<null>";
                            } else {
                                permission = permissions[i];
                            }
                            // The rationale flag is read now because c needs it below API 30 to
                            // tell don't-ask-again from plain denial.
                            new Handler(this.c).post(new c(this, this.a, permission, grantResults[i], this.b.shouldShowRequestPermissionRationale(permission)));
                        }
                    }
                }
            }
            // Reached from both branches, so the fragment is removed once its one request is
            // answered.
            FragmentManager fragmentManager = getActivity().getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(this);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(getArguments().getStringArray("PermissionNames"), 96489);
    }
}
