package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): 
 * the banner is a solid box with a word; a load reports onAdLoaded.
 */
public class AdView extends TextView {

    private AdListener listener;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Reklam");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.parseColor("#455A64"));
        setTextColor(Color.WHITE);
    }

    /**
     * The id is ignored.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Calls onAdLoaded at once and never fails, unlike the SDK's asynchronous load.
     */
    public void loadAd(AdRequest request) {
        if (listener != null)
            listener.onAdLoaded();
    }
}
