// Plain stand-in for the app's glue to the ad network that counts user actions: ads are not rebuilt, so nothing is counted.
package com.vellavik.blurphotoeditor.helpers;

import android.content.Context;

public class ActivityHelper {

    public static void onUserAction(Context context) {
    }
}
