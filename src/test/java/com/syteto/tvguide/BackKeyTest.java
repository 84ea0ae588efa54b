/*
 * Checks where a Back key press leads from MainActivity's screens. Favourites and history return
 * to the all-videos list, the category screen and search return home, info returns to the category
 * screen, and Back on the home list ends the app. Each press runs inside exits, so an exit of the
 * process is reported rather than ending the test run.
 */
package com.syteto.tvguide;

import android.content.Intent;
import android.view.KeyEvent;

import com.syteto.tvguide.fragment.FavoritesFragment;
import com.syteto.tvguide.fragment.HistoryFragment;
import com.syteto.tvguide.fragment.HomeVideoListFragment;
import com.syteto.tvguide.fragment.InfoFragment;
import com.syteto.tvguide.fragment.SearchFragment;
import com.syteto.tvguide.fragment.VideoCategoryFragment;
import com.syteto.tvguide.fragment.ViewAllVideosFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BackKeyTest extends AppTest {

    private MainActivity main;

    /** Presses Back; tells whether the app ended its process. */
    private boolean back() throws Exception {
        // Only the ACTION_DOWN event is sent. The following waitFor round lets any fragment change
        // that the press posted take effect before the caller checks the screen.
        boolean exited = exits(() -> main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        waitFor(() -> true);
        return exited;
    }

    private void show(int button, Class<?> screen) throws Exception {
        main.findViewById(button).performClick();
        waitFor(() -> screen.isInstance(screen(main)));
    }

    @Test
    public void favouritesAndHistoryReturnToTheAllVideosListTheyWereOpenedFrom() throws Exception {
        main = startApp();
        openAllVideos(main, 0);

        show(R.id.ll_wishlist, FavoritesFragment.class);
        assertFalse(back());
        waitFor(() -> screen(main) instanceof ViewAllVideosFragment);

        show(R.id.ll_history, HistoryFragment.class);
        assertFalse(back());
        waitFor(() -> screen(main) instanceof ViewAllVideosFragment);
    }

    @Test
    public void categoryScreenAndSearchReturnHome() throws Exception {
        main = startApp();
        show(R.id.category_list_btn, VideoCategoryFragment.class);
        assertFalse(back());
        waitFor(() -> screen(main) instanceof HomeVideoListFragment);
        // The home list is marked by an empty currentFragmentName, the same value setUp starts
        // from.
        assertEquals("", MainActivity.currentFragmentName);

        show(R.id.ll_search, SearchFragment.class);
        assertFalse(back());
        waitFor(() -> screen(main) instanceof HomeVideoListFragment);
    }

    @Test
    public void infoOpenedFromTheCategoryScreenReturnsThere() throws Exception {
        main = startApp();
        show(R.id.category_list_btn, VideoCategoryFragment.class);
        show(R.id.ll_info, InfoFragment.class);

        assertFalse(back());
        waitFor(() -> screen(main) instanceof VideoCategoryFragment);
    }

    @Test
    public void backOnTheHomeListLeavesTheApp() throws Exception {
        main = startApp();
        // true means System.exit was called. The home-category intent and isFinishing show that
        // the activity was also sent to the launcher and closed.
        assertTrue(back());
        Intent home = nextStarted();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(main.isFinishing());
    }
}
