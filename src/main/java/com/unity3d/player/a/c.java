/*
 * Runnable that delivers one permission result to the callbacks on the posting looper, picking
 * granted, denied or denied-and-don't-ask-again from the stored result and rationale flag.
 */
package com.unity3d.player.a;

import android.content.pm.PackageManager;
import android.os.Build;

import com.unity3d.player.IPermissionRequestCallbacks;

class c implements Runnable {
    private boolean d;
    private String b;
    private int c;
    private IPermissionRequestCallbacks a;

    c(d instance, IPermissionRequestCallbacks iPermissionRequestCallbacksArg, String permissionArg, int grantResultArg, boolean showRationaleArg) {
        this.a = iPermissionRequestCallbacksArg;
        this.b = permissionArg;
        this.c = grantResultArg;
        this.d = showRationaleArg;
    }

    @Override
    public void run() {
        if (this.c == PackageManager.PERMISSION_DENIED) {
            // Below API 30, a denial with no rationale to show is reported as don't-ask-again; a
            // result other than -1 or 0 reports nothing.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                if (!this.d) {
                    this.a.onPermissionDeniedAndDontAskAgain(this.b);
                    return;
                }
            }
            this.a.onPermissionDenied(this.b);
        } else if (this.c == PackageManager.PERMISSION_GRANTED) {
            this.a.onPermissionGranted(this.b);
        }
    }
}
