/*
 * Robolectric tests that drive a permission request end to end. Each test calls start, which
 * commits the request fragment and idles the main looper so the commit runs. The test then calls
 * onRequestPermissionsResult on that fragment directly and idles again to flush any posted
 * callbacks. Answers land in heard, so one list assertion checks both their kind and their order.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.unity3d.player.a.d;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UnityPermissionsTest {
    /**
     * JUnit builds a new test instance per test, so every test gets its own activity with an empty
     * fragment manager.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Each entry is the kind of answer followed by the name, e.g. "granted A", kept in arrival
     * order.
     */
    private final List<String> heard = new ArrayList<>();
    private final IPermissionRequestCallbacks callbacks = new IPermissionRequestCallbacks() {
        public void onPermissionGranted(String p) { heard.add("granted " + p); }
        public void onPermissionDenied(String p) { heard.add("denied " + p); }
        public void onPermissionDeniedAndDontAskAgain(String p) { heard.add("never " + p); }
    };

    /**
     * The transaction commit is asynchronous, so get(0) finds nothing until the looper has idled;
     * it assumes the request fragment is the only one added.
     */
    private d start(IPermissionRequestCallbacks c, String... names) {
        UnityPermissions.requestUserPermissions(activity, names, c);
        ShadowLooper.idleMainLooper();
        return (d) activity.getFragmentManager().getFragments().get(0);
    }

    @Test
    public void requestAsksSystemForTheGivenNames() {
        start(callbacks, "A", "B");
        // The system request is captured as an activity started for result, with the names under
        // EXTRA_REQUEST_PERMISSIONS_NAMES.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(96489, request.requestCode);
        assertEquals(Arrays.asList("A", "B"), Arrays.asList(request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
    }

    @Test
    public void answersArePostedToCallerLooperAndFragmentRemovesItself() {
        // Results 0 and -1 are PackageManager.PERMISSION_GRANTED and PERMISSION_DENIED.
        start(callbacks, "A", "B").onRequestPermissionsResult(96489, new String[] {"A", "B"}, new int[] {0, -1});
        // An empty list before idling shows the answers are posted to the looper, not called back
        // inline.
        assertTrue(heard.isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("granted A", "denied B"), heard);
        assertTrue(activity.getFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void denialWithoutRationaleBelowApi30IsDontAskAgain() {
        d fragment = start(callbacks, "A");
        // The finally block restores SDK_INT even if the call throws, so the lowered level cannot
        // leak into later tests in the same JVM.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        try {
            fragment.onRequestPermissionsResult(96489, new String[] {"A"}, new int[] {-1});
            ShadowLooper.idleMainLooper();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        assertEquals(Arrays.asList("never A"), heard);
    }

    @Test
    public void interruptedRequestDeniesEveryNameAndOtherCodesAreIgnored() {
        d fragment = start(callbacks, "A", "B");
        // A mismatched request code must produce no answers and leave the fragment attached.
        fragment.onRequestPermissionsResult(1, new String[] {"A"}, new int[] {0});
        ShadowLooper.idleMainLooper();
        assertTrue(heard.isEmpty());
        assertFalse(activity.getFragmentManager().getFragments().isEmpty());
        // Empty arrays with the matching code stand for an interrupted request, and every
        // requested name is expected back as denied.
        fragment.onRequestPermissionsResult(96489, new String[0], new int[0]);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("denied A", "denied B"), heard);
    }

    @Test
    public void modalWaitIsReleasedByAnAnswer() throws Exception {
        UnityPermissions.ModalWaitForPermissionResponse modal = new UnityPermissions.ModalWaitForPermissionResponse();
        d fragment = start(modal, "A");
        Thread waiter = new Thread(() -> {
            try {
                modal.waitForResponse();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        waiter.start();
        // The thread still being alive after 200 ms shows waitForResponse blocks until some answer
        // arrives.
        waiter.join(200);
        assertTrue(waiter.isAlive());
        fragment.onRequestPermissionsResult(96489, new String[] {"A"}, new int[] {-1});
        // The bounded join turns a missed release into a failed assertion instead of a hung test.
        waiter.join(5000);
        assertFalse(waiter.isAlive());
    }
}
