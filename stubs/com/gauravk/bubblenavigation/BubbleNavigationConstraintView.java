/*
 * Extends LinearLayout, not ConstraintLayout as the library does, and reads no library attributes
 * from attrs.
 */
package com.gauravk.bubblenavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.gauravk.bubblenavigation.listener.BubbleNavigationChangeListener;

/**
 * Stand-in for the bubble navigation library's bar (no registry here serves the library): a row
 * of BubbleToggleView tabs; a tap marks that tab active, the others not, and reports it.
 */
public class BubbleNavigationConstraintView extends LinearLayout {

    public BubbleNavigationConstraintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigationChangeListener(final BubbleNavigationChangeListener listener) {
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int j = 0; j < getChildCount(); j++) {
                        if (getChildAt(j) instanceof BubbleToggleView)
                            ((BubbleToggleView) getChildAt(j)).setActive(j == index);
                    }
                    listener.onNavigationChanged(view, index);
                }
            });
        }
    }
}
