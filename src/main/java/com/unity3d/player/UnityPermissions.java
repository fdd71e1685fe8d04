/*
 * The start of a permission request: adds the headless fragment d, which asks the system for the
 * given names and hands each answer to the callbacks.
 */
package com.unity3d.player;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.unity3d.player.a.d;

public class UnityPermissions {
    // Called on the caller's own thread, whose looper receives the answers.
    public static void requestUserPermissions(Activity activity, String[] permissions, IPermissionRequestCallbacks callbacks) {
        d fragment = new d(activity, callbacks);
        Bundle bundle = new Bundle();
        bundle.putStringArray("PermissionNames", permissions);
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
        fragmentTransaction.add(fragment, null);
        fragmentTransaction.commit();
    }

    // Callbacks that a thread blocks on until d delivers any answer.
    public static class ModalWaitForPermissionResponse implements IPermissionRequestCallbacks {
        private boolean a;

        private synchronized void a() {
            this.a = true;
            notifyAll();
        }

        public synchronized void waitForResponse() throws InterruptedException {
            while (!this.a) {
                wait();
            }
        }

        @Override
        public void onPermissionGranted(String permission) {
            a();
        }

        @Override
        public void onPermissionDenied(String permission) {
            a();
        }

        @Override
        public void onPermissionDeniedAndDontAskAgain(String permission) {
            a();
        }
    }
}
