package com.onesignal;

/**
 * Stand-in for the OneSignal push SDK (its served versions need the pre-AndroidX support library,
 * and the push service cannot be had here): 
 * an opened notification and the action taken on it.
 */
public class OSNotificationOpenResult {
    public OSNotification notification;
    public OSNotificationAction action;
}
