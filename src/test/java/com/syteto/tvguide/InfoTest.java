/*
 * Checks the info tab's six rows and where each leads. Sharing and suggestions go through chooser
 * intents, while rating and other apps open store links. A page row opens InfoDetailActivity,
 * whose WebView loads that page's description from the API, and the contact row opens
 * ContactActivity.
 */
package com.syteto.tvguide;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.syteto.tvguide.Activity.ContactActivity;
import com.syteto.tvguide.Activity.InfoDetailActivity;
import com.syteto.tvguide.Utils.AppUtils;
import com.syteto.tvguide.fragment.InfoFragment;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * A 1000 dp tall screen lets all six rows be laid out at once, which rows needs because it counts
 * only attached row views.
 */
@Config(qualifiers = "h1000dp")
public class InfoTest extends AppTest {

    private MainActivity main;

    private void openInfo() throws Exception {
        main = startApp();
        main.findViewById(R.id.ll_info).performClick();
        waitFor(() -> screen(main) instanceof InfoFragment && rows(main, R.id.info_recylcer).size() == 6);
    }

    private Intent tapPage(int position) throws Exception {
        // waitForStarted consumes each started intent, so the next tap waits for a new one.
        row(main, R.id.info_recylcer, position).performClick();
        return waitForStarted();
    }

    @Test
    public void pagesShareSuggestAndLinkToTheStore() throws Exception {
        openInfo();
        assertEquals("[Uygulamayı paylaş, Öneri gönder, Uygulamayı değerlendir, Diğer uygulamalar, Gizlilik politikası, Hakkımızda]",
                rows(main, R.id.info_recylcer).toString());
        assertEquals("Ayarlar", MainActivity.headerTitle.getText().toString());

        // The started intent is a chooser; the share intent itself travels in its EXTRA_INTENT.
        Intent share = tapPage(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("market://details?id=com.syteto.tvguide", share.getStringExtra(Intent.EXTRA_TEXT));

        Intent mail = tapPage(1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"oneri@syteto.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        assertEquals("market://details?id=com.syteto.tvguide", tapPage(2).getDataString());
        assertEquals("market://search?q=pub:Syteto", tapPage(3).getDataString());
    }

    @Test
    public void otherPageOpensItsDescriptionAndContactRowTheForm() throws Exception {
        openInfo();
        Intent detail = tapPage(4);
        assertEquals(InfoDetailActivity.class.getName(), detail.getComponent().getClassName());

        // The intent the row started is used to build the activity, so the page gets exactly the
        // extras the row gave it.
        InfoDetailActivity page = open(InfoDetailActivity.class, detail);
        assertEquals("Gizlilik politikası", ((TextView) page.findViewById(R.id.info_header_txt)).getText().toString());
        // The loaded URL is API_URL plus the query for id 5, so the tapped row must pass its own
        // page id through.
        assertEquals(AppUtils.API_URL + "action_app=get_description&device=android&lang=tr&id=5&table=StaticPage",
                Shadows.shadowOf((WebView) page.findViewById(R.id.webview_desc)).getLastLoadedUrl());

        main.findViewById(R.id.contact_ll).performClick();
        assertEquals(ContactActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }
}
