package com.onesignal;

/**
 * Stand-in for the OneSignal push SDK (its served versions need the pre-AndroidX support library,
 * and the push service cannot be had here): 
 * the action taken on a notification.
 */
public class OSNotificationAction {

    public enum ActionType {
        Opened, ActionTaken
    }

    public ActionType type;
    public String actionID;
}
