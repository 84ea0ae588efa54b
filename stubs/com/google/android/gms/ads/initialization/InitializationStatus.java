package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): 
 * the status handed to the completion listener.
 */
public interface InitializationStatus {
}
