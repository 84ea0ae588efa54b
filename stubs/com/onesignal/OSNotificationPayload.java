/*
 * Keeps fewer fields than the SDK's payload.
 */
package com.onesignal;

import org.json.JSONObject;

/**
 * Stand-in for the OneSignal push SDK (its served versions need the pre-AndroidX support library,
 * and the push service cannot be had here): 
 * what a notification carries.
 */
public class OSNotificationPayload {
    public String notificationID;
    public String title;
    public String body;
    public JSONObject additionalData;
}
