/*
 * Covers launch: what the app stores and shows once it reaches the home screen, and the update
 * check the splash screen makes. Each update test changes the server's update data before
 * SplashActivity is built, waits for the dialog, then presses a button. It then checks which
 * activity or store link is started.
 */
package com.syteto.tvguide;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.syteto.tvguide.Utils.AppUtils;
import com.syteto.tvguide.controller.AppController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartupTest extends AppTest {

    @Test
    public void launcherStoresLanguagesLoadsVariablesAndShowsHomeCategories() throws Exception {
        MainActivity main = startApp();

        SharedPreferences prefs = main.getSharedPreferences(AppUtils.PREF_NAME, Context.MODE_PRIVATE);
        // Turkish is the default language, and the whole language list is kept as one string in
        // the preferences.
        assertEquals("tr", prefs.getString("lang_code", null));
        assertTrue(prefs.getString("langarray", "").contains("English"));
        assertEquals("market://details?id=com.syteto.tvguide",
                AppController.getInstance().getHeaders().get("android_playstore_link"));
        assertEquals("TV Rehberi", MainActivity.headerTitle.getText().toString());
        // As rows() renders it, a home row reads as the category name, the see-all label and its
        // channel titles in order.
        assertEquals("Ulusal | Hepsini gör | Anadolu TV, Boğaz Kanal, Ege Televizyonu",
                rows(main, R.id.video_list_recycler).get(0));
        // the categories left off the home screen are not listed
        assertEquals(3, AppController.getInstance().getPrograms().size());
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void waitingUpdateShowsDialogWhoseSecondButtonGoesOn() throws Exception {
        // Version 1.1 is made newer than the app's own version, so an update is offered.
        // force_update is left as it is, and the dialog keeps its second button.
        server.data.getJSONObject("update").put("version", "1.1");
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("A new version of the app is out.", shadowOf(dialog).getMessage().toString());
        // Nothing is started while the dialog waits for a choice.
        assertNull(nextStarted());

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }

    @Test
    public void forcedUpdateOffersOnlyTheStore() throws Exception {
        server.data.getJSONObject("update").put("version", "2.0").put("force_update", "true");
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With force_update set to true the negative button is hidden, so the store is the only
        // way on. The positive button opens the market: link for the app's package.
        assertFalse(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent store = waitForStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.syteto.tvguide", store.getDataString());
    }

    @Test
    public void updateWithoutAStoreAppOpensTheStoresWebPage() throws Exception {
        server.data.getJSONObject("update").put("version", "2.0").put("force_update", "true");
        // A browser is registered only for the https store page. checkActivities makes
        // startActivity throw when no activity resolves an intent, so the market link fails and
        // the app has to open this web address instead.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.syteto.tvguide"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        // only the browser can be started: no app takes the market link
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(web.getDataString(), waitForStarted().getDataString());
    }

    /**
     * Reads the dialog's message through its Robolectric shadow.
     */
    private static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog dialog) {
        return org.robolectric.Shadows.shadowOf(dialog);
    }
}
