/*
 * Checks that picking a language in the picker dialog stores its code in the app preferences and
 * that the home list and the header values are then fetched again in that language.
 */
package com.syteto.tvguide;

import android.app.Dialog;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.syteto.tvguide.Utils.AppUtils;
import com.syteto.tvguide.controller.AppController;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

public class LanguageTest extends AppTest {

    @Test
    public void chosenLanguageIsSavedAndTheHomeListReloadedInIt() throws Exception {
        MainActivity main = startApp();
        main.findViewById(R.id.language_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView languages = dialog.findViewById(R.id.language_recyclerview);
        waitFor(() -> rowsOf(languages).size() == 2);
        assertEquals("[Türkçe, English]", rowsOf(languages).toString());

        tap(languages, 1);
        assertEquals("en", main.getSharedPreferences(AppUtils.PREF_NAME, Context.MODE_PRIVATE).getString("lang_code", null));
        // Row 1 of the picker is English, so the first home category's name and the language
        // parameter of the store link must both change.
        waitFor(() -> rows(main, R.id.video_list_recycler).get(0).startsWith("National | "));
        waitFor(() -> AppController.getInstance().getHeaders().get("android_playstore_link").endsWith("&hl=en"));
    }
}
