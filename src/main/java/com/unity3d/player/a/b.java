/*
 * Runnable posted to the requesting looper that forwards a denial for each stored permission name
 * to the fragment's callbacks.
 */
package com.unity3d.player.a;

class b implements Runnable
{
    final d b;
    final String[] a;

    b(d fragmentArg,
      String[] permissionNamesArg)
    {
        b = fragmentArg;
        a = permissionNamesArg;
    }

    @Override
    public void run()
    {
        // Report every requested permission as denied
        for (String permission : a) {
            b.a.onPermissionDenied(permission);
        }
    }
}
