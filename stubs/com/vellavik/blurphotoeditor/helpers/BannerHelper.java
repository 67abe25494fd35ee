// Plain stand-in for the app's glue to the ad network's banners: ads are not rebuilt, so no banner is shown.
package com.vellavik.blurphotoeditor.helpers;

import android.content.Context;
import android.view.View;

public class BannerHelper {

    public static void show(Context context, View rootView) {
    }

    public static void showInLayout(Context context, View rootView, int layoutId) {
    }

    public static void loadBanner(Context context, View rootView, int layoutId) {
    }
}
