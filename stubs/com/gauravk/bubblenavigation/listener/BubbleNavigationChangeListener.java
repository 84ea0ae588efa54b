package com.gauravk.bubblenavigation.listener;

import android.view.View;

/**
 * Stand-in for the bubble navigation library's listener (no registry here serves the library).
 */
public interface BubbleNavigationChangeListener {
    void onNavigationChanged(View view, int position);
}
