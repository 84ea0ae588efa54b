/*
 * Only text in fixed colours, without the library's icon or animation.
 */
package com.gauravk.bubblenavigation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the bubble navigation library's tab (no registry here serves the library): a word,
 * dark on an amber bubble when active, light grey on the bar when not.
 */
public class BubbleToggleView extends TextView {

    public BubbleToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setActive(false);
    }

    public void setActive(boolean active) {
        setBackgroundColor(active ? Color.parseColor("#FFA100") : Color.TRANSPARENT);
        setTextColor(active ? Color.parseColor("#121B24") : Color.parseColor("#B0BEC5"));
    }
}
