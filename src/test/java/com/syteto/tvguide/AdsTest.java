/*
 * Checks that server variables switch ads on. Each test edits the tr variables in the test
 * server's data before startApp, so the value is in place when the app starts. The second test
 * reaches MainActivity's private interstitialAd by reflection. It then counts how often the ad
 * opens across seven alternating switches between history and wishlist.
 */
package com.syteto.tvguide;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;

public class AdsTest extends AppTest {

    /**
     * Writes into the tr block of variables and must be called before startApp to take effect for
     * that run.
     */
    private void setVariable(String name, String value) throws Exception {
        server.data.getJSONObject("variables").getJSONObject("tr").put(name, value);
    }

    @Test
    public void bannerShowsWhenTheVariableSaysSo() throws Exception {
        // With reklamat set to 1, the banner view must be visible once the app has started.
        setVariable("reklamat", "1");
        MainActivity main = startApp();
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void interstitialShowsOnEveryThirdScreenSwitchAfterTheFirst() throws Exception {
        setVariable("reklamat_pop", "1");
        MainActivity main = startApp();

        // Reads the private field by name, so renaming interstitialAd in MainActivity makes
        // getDeclaredField throw NoSuchFieldException.
        Field field = MainActivity.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        final InterstitialAd ad = (InterstitialAd) field.get(main);
        // A one-element array lets the anonymous listener change the count, since captured locals
        // must be effectively final.
        final int[] shown = {0};
        // counts the shows; like the app's own listener, it loads the next ad on close
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                shown[0]++;
            }

            @Override
            public void onAdClosed() {
                ad.loadAd(new AdRequest.Builder().build());
            }
        });

        StringBuilder afterEachSwitch = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            // Even i clicks history and odd i clicks wishlist, so every click changes the screen.
            main.findViewById(i % 2 == 0 ? R.id.ll_history : R.id.ll_wishlist).performClick();
            // Counting the home list as switch 1, the clicks are switches 2 to 8; shows at
            // switches 4 and 7 give the digits 0,0,1,1,1,2,2.
            afterEachSwitch.append(shown[0]);
        }
        // the home list was the first switch
        assertEquals("0011122", afterEachSwitch.toString());
    }
}
