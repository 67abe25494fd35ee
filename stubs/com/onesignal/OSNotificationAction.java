// Plain stand-in for OneSignal's notification action: opened, or a button pressed.
package com.onesignal;

public class OSNotificationAction {

    public enum ActionType {
        Opened, ActionTaken
    }

    public ActionType type = ActionType.Opened;
    public String actionID;
}
