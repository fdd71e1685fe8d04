/*
 * How a game hears each permission answer: the fragment d calls one of these per requested name.
 */
package com.unity3d.player;

public interface IPermissionRequestCallbacks {
    void onPermissionGranted(String permission);

    void onPermissionDenied(String permission);

    void onPermissionDeniedAndDontAskAgain(String permission);
}
