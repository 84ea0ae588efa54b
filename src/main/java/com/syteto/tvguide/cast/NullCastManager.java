/*
 * Inert CastManager. Attaching a button and detaching do nothing, isCasting is always false, and
 * getRemotePlayer returns the same NoOpRemotePlayer every time, so loads through it fail.
 */
package com.syteto.tvguide.cast;

import androidx.mediarouter.app.MediaRouteButton;

class NullCastManager extends CastManager {

    private RemotePlayer player = new NoOpRemotePlayer();

    @Override
    public void attachButton(MediaRouteButton button) {}

    @Override
    public boolean isCasting() {
        return false;
    }

    @Override
    public RemotePlayer getRemotePlayer() {
        return player;
    }

    @Override
    public void detach() {}

    @Override
    public CastManager asCastManager() {
        return this;
    }
}
