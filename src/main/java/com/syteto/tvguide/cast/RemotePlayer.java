/*
 * Sends media to a cast receiver through a RemoteMediaClient supplied by setClient. After each
 * load it notifies a StatusListener once. Each non-preload load registers a fresh client listener
 * that calls onLoaded on the next status update and then unregisters itself. Without a client,
 * load returns false and sends nothing.
 */
package com.syteto.tvguide.cast;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class RemotePlayer {

    private RemoteMediaClient client;
    private StatusListener callback;

    interface StatusListener {
        void onLoaded();
    }

    RemotePlayer() {
    }

    RemotePlayer(StatusListener callback) {
        this.callback = callback;
    }

    private RemoteMediaClient.Listener createListener() {
        return new RemoteMediaClient.Listener() {
            @Override
            public void onStatusUpdated() {
                // Fires on the first status update after registration, which is not necessarily
                // the one caused by this load. Removing the listener keeps onLoaded to one call
                // per load.
                callback.onLoaded();
                client.removeListener(this);
            }

            @Override
            public void onMetadataUpdated() {

            }

            @Override
            public void onQueueStatusUpdated() {

            }

            @Override
            public void onPreloadStatusUpdated() {

            }

            @Override
            public void onSendingRemoteMediaRequest() {

            }

            @Override
            public void onAdBreakStatusUpdated() {

            }
        };
    }

    /**
     * Returns true once the request is handed to the client, not when the receiver finishes
     * loading. The preload flag only skips listener registration, and both public load methods
     * pass false.
     */
    private boolean loadInternal(MediaInfo mediaInfo, boolean autoPlay, long startPosition, boolean preload) {
        if (client == null)
            return false;

        if (!preload)
            client.addListener(createListener());
        client.load(mediaInfo, autoPlay, startPosition);
        return true;
    }

    void setClient(RemoteMediaClient client) {
        this.client = client;
    }

    public boolean load(MediaInfo item, boolean autoPlay, long startPosition) {
        return loadInternal(item, autoPlay, startPosition, false);
    }
    public boolean load(CastMediaItem item) {
        // Takes autoplay and startPosition from the item's package fields, which default to true
        // and 0.
        return load(item.toMediaInfo(), item.autoplay, item.startPosition);
    }
}
