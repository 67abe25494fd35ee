// Plain stand-in for OneSignal's notification payload.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    /**
     * OneSignal's payload has more fields, such as title and body.
     */
    public JSONObject additionalData;
}
