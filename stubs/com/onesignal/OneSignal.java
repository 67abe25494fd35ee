// Plain stand-in for the OneSignal push service: registers nothing, but keeps the handler given to
// init so that an opened notification can be handed to it.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static class Builder {
        // autoPromptLocation and the like: nothing to switch here
        public Builder a(boolean enabled) {
            return this;
        }
    }

    private static NotificationOpenedHandler openedHandler;

    public static void init(Context context, String googleProjectNumber, String appId, NotificationOpenedHandler handler) {
        openedHandler = handler;
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    // What the service does when the user opens a notification.
    public static void handleNotificationOpened(OSNotificationOpenResult result) {
        if (openedHandler != null) {
            openedHandler.notificationOpened(result);
        }
    }
}
