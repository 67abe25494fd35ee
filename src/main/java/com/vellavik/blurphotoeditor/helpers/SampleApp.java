/*
 * Application object that sets up process-wide services before any activity runs.
 * attachBaseContext installs MultiDex first. onCreate then gets the shared GoogleAnalytics
 * instance, creates a tracker from it, and initializes OneSignal with NotificationHandler for
 * opened notifications. The analytics instance is kept in a static field and the tracker in an
 * instance field.
 */
package com.vellavik.blurphotoeditor.helpers;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import java.io.Serializable;

import org.json.JSONObject;

public class SampleApp extends Application implements Serializable{
    private Tracker tracker;
    private static GoogleAnalytics analytics;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        analytics = GoogleAnalytics.getInstance(this);
        tracker = analytics.newTracker("UA-XXXXXXXX-X");
        tracker.a(true);
        tracker.c(true);
        tracker.b(true);

        OneSignal.init(this, "YOUR_GOOGLE_PROJECT_NUMBER", "YOUR_ONESIGNAL_APP_ID", new NotificationHandler());
        OneSignal.startInit(this).a(true);

    }

    /**
     * OneSignal calls this handler when a notification is tapped, and it only writes to the log.
     */
    private class NotificationHandler implements OneSignal.NotificationOpenedHandler {
        // This fires when a notification is opened by tapping on it.
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            OSNotificationAction.ActionType type = result.action.type;

            JSONObject data = result.notification.payload.additionalData;
            if (data != null) {
                // optString with a null fallback gives null when "customkey" is absent, and
                // nothing is logged then.
                String customKey = data.optString("customkey", null);
                if (customKey != null)
                    Log.i("OneSignalExample", "customkey set with value: " + customKey);
            }

            // ActionTaken is the case where a notification button was tapped, and that button's id
            // is logged.
            if (type == OSNotificationAction.ActionType.ActionTaken)
                Log.i("OneSignalExample", "Button pressed with id: " + result.action.actionID);
        }
    }

}
