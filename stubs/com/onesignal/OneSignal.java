package com.onesignal;

import android.content.Context;

/**
 * Stand-in for the OneSignal push SDK (its served versions need the pre-AndroidX support library,
 * and the push service cannot be had here): 
 * init() keeps the handlers; no push arrives.
 */
public class OneSignal {

    public enum OSInFocusDisplayOption {
        None, InAppAlert, Notification
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    static Builder builder;

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        OSInFocusDisplayOption displayOption;
        NotificationOpenedHandler openedHandler;
        NotificationReceivedHandler receivedHandler;

        /**
         * The option is only stored; nothing is displayed.
         */
        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            this.displayOption = displayOption;
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.openedHandler = handler;
            return this;
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            this.receivedHandler = handler;
            return this;
        }

        /**
         * Registers nothing with the push service, unlike the SDK, so neither handler ever runs.
         */
        public void init() {
            builder = this;
        }
    }
}
