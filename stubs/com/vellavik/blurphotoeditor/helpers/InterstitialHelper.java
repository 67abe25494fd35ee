// Plain stand-in for the app's glue to the ad network's interstitials: ads are not rebuilt, so none is loaded.
package com.vellavik.blurphotoeditor.helpers;

import android.content.Context;
import android.view.View;

public class InterstitialHelper {

    public static void load(Context context, View rootView) {
    }
}
