/*
 * Draws its text with an icon font so a single character renders as an icon. The typeface is
 * loaded from the assets once and kept in a static field, so later instances reuse it without
 * reading the asset again.
 */
package com.syteto.tvguide.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Toolbar icon button: its text is one glyph of the icon font in the assets.
 */
public class CustomImageTextView extends AppCompatTextView {

    private static Typeface iconFont;

    public CustomImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the first view built loads the font; createFromAsset throws if the asset is
        // missing.
        if (iconFont == null)
            iconFont = Typeface.createFromAsset(context.getAssets(), "FontAwesome-4.1.0.otf");
        setTypeface(iconFont);
    }
}
