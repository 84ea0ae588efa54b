/*
 * Application subclass that serves as a process-wide holder. onCreate records the singleton,
 * registers push handlers with OneSignal and tries to update the security provider and set up TLS
 * 1.2. Screens reach it through getInstance. They share one lazily created Volley RequestQueue,
 * in-memory lists of programs, channels, categories and videos, and a static header map. The lists
 * and map are returned by reference, so callers change the shared copies. Requests added through
 * either addToRequestQueue overload are tagged, and Volley can cancel requests by tag.
 */
package com.syteto.tvguide.controller;

import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.multidex.MultiDex;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.syteto.tvguide.Model.CategoryModel;
import com.syteto.tvguide.Model.VideoChildModel;
import com.syteto.tvguide.Model.VideoGroupModel;
import com.syteto.tvguide.R;
import com.syteto.tvguide.SplashActivity;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class AppController extends Application {

    /**
     * Default tag for queued requests, which is the simple class name "AppController".
     */
    public static final String TAG = AppController.class.getSimpleName();

    /**
     * Built on first use by either getRequestQueue overload; after that the same queue is returned
     * whatever context is passed.
     */
    private RequestQueue requestQueue;
    /**
     * Set in onCreate, so it stays null until the system creates the application.
     */
    private static AppController instance;

    /**
     * Static and shared by every caller of getHeaders; it starts empty and is filled only by code
     * that changes the returned map.
     */
    private static Map<String, String> headers = new HashMap<>();

    /**
     * These lists start empty and are handed out by reference; with no setters, data gets in only
     * by callers adding to the returned list.
     */
    private ArrayList<VideoGroupModel> programs = new ArrayList<>();
    private ArrayList<VideoChildModel> featuredVideos = new ArrayList<>();
    private ArrayList<VideoChildModel> videoChildren = new ArrayList<>();
    private ArrayList<CategoryModel> categories = new ArrayList<>();
    private ArrayList<VideoGroupModel> channels = new ArrayList<>();

    /**
     * Runs when a push arrives; it only logs the notification ID and, when the extra data carries
     * "customkey", that key's value.
     */
    private class NotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {


        @Override
        public void notificationReceived(OSNotification notification) {
            OSNotificationPayload notificationPayload = notification.payload;
            JSONObject payload = notificationPayload.additionalData;
            String notificationID = notificationPayload.notificationID;


            Log.e("OneSignalExample", "NotificationID received: " + notificationID);

            String customKey;

            if (payload != null) {
                // optString with a null fallback gives null when the key is missing, so the log
                // line below is skipped.
                customKey = payload.optString("customkey", null);
                if (customKey != null)
                    Log.e("OneSignalExample", "customkey set with value: " + customKey);
            }
        }
    }

    class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
        // This fires when a notification is opened by tapping on it.
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            OSNotification notification = result.notification;
            OSNotificationAction action = result.action;

            JSONObject data = result.notification.payload.additionalData;

            String customKey;

            // NEW_TASK is required because the activity is started from the application context
            // rather than an activity; REORDER_TO_FRONT brings an existing SplashActivity forward
            // instead of stacking a new one.
            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);


            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // FLAG_ONE_SHOT lets this pending intent fire once; request code 0 means every call
            // targets the same slot.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                    intent, PendingIntent.FLAG_ONE_SHOT);

            Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // Rebuilds a local notification from the tapped push's title and body, so tapping it
            // opens SplashActivity and auto-cancel removes it.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext())
                    .setContentTitle(result.notification.payload.title)
                    .setSmallIcon(R.drawable.turkiye)
                    .setContentText(result.notification.payload.body)
                    .setAutoCancel(true)
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setContentIntent(pendingIntent)
                    .setSound(defaultSound);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            {

                // The ID is fixed at 0, so each new post replaces the previous one rather than
                // adding another.
                notificationManager.notify(0, notificationBuilder.build());
            }



            if (data != null) {
                customKey = data.optString("customkey", null);
                if (customKey != null)
                    Log.e("OneSignalExample", "customkey set with value: " + customKey);
            }

            // ActionTaken means a button on the notification was pressed rather than its body;
            // actionID names that button.
            if (action.type == OSNotificationAction.ActionType.ActionTaken)
                Log.e("OneSignalExample", "Button pressed with id: " + action.actionID);

            Log.e("OneSignalExample", "ExampleNotificationOpenedHandler");
        }
    }

    /**
     * The context is used only when the queue does not exist yet.
     */
    public RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }

        return requestQueue;
    }

    public ArrayList<CategoryModel> getCategories() {

        return categories;
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static synchronized AppController getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        // Uses the no-argument getter, which builds the queue from the application context.
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req, String tag, Context context) {
        // A null or empty tag falls back to TAG; for example, addToRequestQueue(req, "", ctx) tags
        // the request "AppController".
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);

        getRequestQueue(context).add(req);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Runs after super.attachBaseContext so secondary dex files are loaded before other
        // classes are needed.
        MultiDex.install(this);
    }


    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    public ArrayList<VideoChildModel> getVideoChildren() {
        return videoChildren;
    }

    public Map<String, String> getHeaders() {

        return headers;
    }

    public ArrayList<VideoGroupModel> getChannels() {

        return channels;
    }

    public ArrayList<VideoGroupModel> getPrograms() {
        return programs;
    }

    public ArrayList<VideoChildModel> getFeaturedVideos() {
        return featuredVideos;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // OneSignal Initialization
     OneSignal.Builder builder = OneSignal.startInit(this);
        // Pushes that arrive while the app is in the foreground still appear as system
        // notifications.
        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        builder.setNotificationOpenedHandler(new AppController.NotificationOpenedHandler());
        builder.setNotificationReceivedHandler(new AppController.NotificationReceivedHandler());
        // Starts OneSignal with the display option and both handlers configured above.
        builder.init();



        try {
            // Updates the platform security provider through Google Play services; the catches
            // below only print the stack trace, so startup continues if this fails.
            ProviderInstaller.installIfNeeded(getApplicationContext());
            // The context is initialized with default key managers, trust managers and random
            // source, and the engine it creates is not stored.
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, null, null);
            sslContext.createSSLEngine();

        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

    }
}
