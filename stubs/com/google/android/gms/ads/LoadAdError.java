package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): 
 * the error of a failed load.
 */
public class LoadAdError {
}
