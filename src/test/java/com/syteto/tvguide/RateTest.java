/*
 * Checks that the AppRate prompt appears only once both the launch count and the days since
 * install have been reached.
 */
package com.syteto.tvguide;

import android.content.Context;

import org.junit.Test;

import java.lang.reflect.Field;

import hotchemi.android.rate.AppRate;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class RateTest extends AppTest {

    @Test
    public void rateDialogComesOnceTheLaunchesAndDaysHavePassed() throws Exception {
        // a new process: the rate prompt is made anew for this app
        Field singleton = AppRate.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        MainActivity main = startApp();
        // startApp is launch 1, so this loop brings the count to five, yet no dialog shows because
        // the install date is still recent.
        for (int launch = 2; launch <= 5; launch++) open(MainActivity.class, null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // four days after the install
        main.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).edit()
                .putLong("android_rate_install_date", System.currentTimeMillis() - 4L * 24 * 60 * 60 * 1000 - 1000).commit();
        // The install date is now four days and one second in the past, so the day condition holds
        // as well and this launch shows the dialog.
        open(MainActivity.class, null);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
