/*
 * Player that ignores its input: both load overloads return false and send nothing.
 */
package com.syteto.tvguide.cast;

import com.google.android.gms.cast.MediaInfo;

class NoOpRemotePlayer extends RemotePlayer {
    @Override
    public boolean load(MediaInfo mediaInfo, boolean autoPlay, long startPosition) {
        return false;
    }

    @Override
    public boolean load(CastMediaItem item) {
        return false;
    }
}
