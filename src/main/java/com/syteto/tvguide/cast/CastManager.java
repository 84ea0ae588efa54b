/*
 * Wraps the Cast framework behind one object. with(context).build() tries to get the shared
 * CastContext and falls back to NullCastManager when that throws. A real manager keeps the
 * application context and looks up the current CastSession on every call instead of caching it. It
 * builds one RemotePlayer lazily; getRemotePlayer refreshes the player's client on each call, and
 * detach clears it.
 */
package com.syteto.tvguide.cast;

import android.content.Context;
import android.content.Intent;

import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.CastSession;

/**
 * The app's wrapper of the Cast framework. with(context).build() gives a NullCastManager where the
 * framework cannot start, for example without Play Services.
 */
public class CastManager {

    /**
     * When set, CastOptionsProvider hands these options to the framework instead of building its own.
     */
    static CastOptions castOptions;

    private Context context;
    private CastContext castContext;
    private RemotePlayer remotePlayer;

    /**
     * Leaves every field null; NullCastManager, a subclass, can chain only to this constructor
     * because the other one is private.
     */
    CastManager() {
    }

    private CastManager(Context context, CastContext castContext) {
        // The application context outlives any activity and is the context later used for
        // startActivity.
        this.context = context.getApplicationContext();
        this.castContext = castContext;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public CastManager build() {
            try {
                // getSharedInstance throws a RuntimeException when the framework cannot start;
                // catching it means build returns a manager instead of throwing.
                return new CastManager(context, CastContext.getSharedInstance(context));
            } catch (RuntimeException e) {
                return new NullCastManager();
            }
        }
    }

    public void attachButton(MediaRouteButton button) {
        CastButtonFactory.setUpMediaRouteButton(context, button);
    }

    private CastSession currentSession() {
        // Not cached: each call asks the session manager, so a session that started or ended since
        // the last call is seen.
        return castContext.getSessionManager().getCurrentCastSession();
    }

    public boolean isCasting() {
        CastSession session = currentSession();
        // A session that exists but is not connected counts as not casting.
        return session != null && session.isConnected();
    }

    /**
     * The player is built once; each call hands it the current session's client. Once a load is
     * under way, the expanded controller opens.
     */
    public RemotePlayer getRemotePlayer() {
        if (remotePlayer == null) {
            remotePlayer = new RemotePlayer(new RemotePlayer.StatusListener() {
                @Override
                public void onLoaded() {
                    Intent intent = new Intent(context, ExpandedControlsActivity.class);
                    // Starting an activity from an application context needs
                    // FLAG_ACTIVITY_NEW_TASK; without it startActivity can throw.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }
        CastSession session = currentSession();
        // With no current session the player's client becomes null.
        remotePlayer.setClient(session != null ? session.getRemoteMediaClient() : null);
        return remotePlayer;
    }

    /**
     * Drops the player's RemoteMediaClient but keeps the player, so the next getRemotePlayer
     * reuses it with a fresh client.
     */
    public void detach() {
        if (remotePlayer != null)
            remotePlayer.setClient(null);
    }

    public CastManager asCastManager() {
        return this;
    }
}
