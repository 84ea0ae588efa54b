/*
 * Supplies the Cast framework's options. The receiver application id comes from a string resource.
 * The media notification has rewind, play toggle, forward and stop-casting buttons, and both it
 * and the expanded controller open ExpandedControlsActivity. If CastManager already holds options,
 * those are returned unchanged and nothing here is built.
 */
package com.syteto.tvguide.cast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.MediaIntentReceiver;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.syteto.tvguide.R;

import java.util.Arrays;
import java.util.List;

public class CastOptionsProvider implements OptionsProvider {

    private List<String> createButtonActions() {
        return Arrays.asList(MediaIntentReceiver.ACTION_REWIND,
                MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK,
                MediaIntentReceiver.ACTION_FORWARD,
                MediaIntentReceiver.ACTION_STOP_CASTING);
    }

    @Override
    public CastOptions getCastOptions(Context appContext) {
        // A non-null cached value short-circuits the whole method, so edits below have no effect
        // while it is set.
        if (CastManager.castOptions != null)
            return CastManager.castOptions;
        // Order matters: the compact indices refer to positions in this list, so 1 is the play
        // toggle and 3 is stop casting. Reordering the list changes which buttons the compact view
        // shows.
        final List<String> buttonActions = createButtonActions();
        // Indices of the actions shown in the compact notification view
        final int[] compactButtonActionsIndices = new int[]{1, 3};
        final NotificationOptions notificationOptions =
                new NotificationOptions.Builder()
                        .setActions(buttonActions, compactButtonActionsIndices)
                        .setTargetActivityClassName(ExpandedControlsActivity.class.getName())
                        .build();
        final CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
                .setNotificationOptions(notificationOptions)
                .setExpandedControllerActivityClassName(ExpandedControlsActivity.class.getName())
                .build();

        return new CastOptions.Builder()
                .setReceiverApplicationId(appContext.getString(R.string.app_id))
                .setCastMediaOptions(mediaOptions)
                .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context appContext) {
        // Supplies no extra session providers.
        return null;
    }

}
