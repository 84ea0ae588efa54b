package com.onesignal;

/**
 * Stand-in for the OneSignal push SDK (its served versions need the pre-AndroidX support library,
 * and the push service cannot be had here): 
 * a notification with its payload.
 */
public class OSNotification {
    public OSNotificationPayload payload;
}
