/*
 * Checks what the notification-open handler logs under the tag "OneSignalExample". A result with a
 * "customkey" in its additional data and a pressed button gives exactly two lines, in order. A
 * result left at its defaults gives none.
 */
package com.vellavik.blurphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
public class PushTest {

    /**
     * Collects the logged messages for that tag in the order they were logged.
     */
    private static List<String> logged() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OneSignalExample")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void openedNotificationLogsItsKeyAndPressedButton() throws Exception {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification.payload.additionalData = new JSONObject("{\"customkey\": \"summer-sale\"}");
        result.action.type = OSNotificationAction.ActionType.ActionTaken;
        result.action.actionID = "open-offer";
        OneSignal.handleNotificationOpened(result);
        assertEquals(List.of("customkey set with value: summer-sale", "Button pressed with id: open-offer"), logged());
    }

    @Test
    public void plainNotificationLogsNothing() {
        // A default result's action type is Opened, and it carries no button id.
        OneSignal.handleNotificationOpened(new OSNotificationOpenResult());
        assertTrue(logged().isEmpty());
    }
}
