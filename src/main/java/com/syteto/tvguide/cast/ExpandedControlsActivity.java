package com.syteto.tvguide.cast;

import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

/**
 * The expanded controller that CastOptionsProvider names for casting notifications and sessions.
 */
public class ExpandedControlsActivity extends ExpandedControllerActivity {
}
