/*
 * Runs the favourites tab against the app's database. Favourites are inserted through
 * DatabaseHelper after start and listed newest first. The tests cover a drag reorder driven
 * through DragSwipeCallback and written back to the table, deletion from the long-press menu, a
 * held finger opening only that menu, a rebuilt view not doubling its rows, and an off-air channel
 * being removed when tapped instead of played.
 */
package com.syteto.tvguide;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syteto.tvguide.Model.ProgramModel;
import com.syteto.tvguide.Utils.DragSwipeCallback;
import com.syteto.tvguide.adapter.ReorderableVideoAdapter;
import com.syteto.tvguide.database.DatabaseHelper;
import com.syteto.tvguide.fragment.FavoritesFragment;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class FavoritesTest extends AppTest {

    private MainActivity main;

    /** Starts the app with these favourites, added in this order, and opens their tab. */
    private void openFavorites(String... titlesAndIds) throws Exception {
        main = startApp();
        DatabaseHelper db = new DatabaseHelper(main);
        // Arguments are title and id pairs, so an odd count throws ArrayIndexOutOfBoundsException.
        // Every favourite shares the same url, code and player values.
        for (int i = 0; i < titlesAndIds.length; i += 2)
            db.insertWish(new ProgramModel(titlesAndIds[i], "url", "", titlesAndIds[i + 1], "", "code", "hls"));
        main.findViewById(R.id.ll_wishlist).performClick();
        waitFor(() -> screen(main) instanceof FavoritesFragment && !rows(main, R.id.fav_recycler).isEmpty());
    }

    private List<String> savedIds() {
        List<String> ids = new ArrayList<>();
        // The table's order, as getWishlist returns it, is the reverse of the newest-first order
        // the list shows.
        for (ProgramModel favorite : new DatabaseHelper(main).getWishlist()) ids.add(favorite.getVideoId());
        return ids;
    }

    private AlertDialog longPress(int position) {
        row(main, R.id.fav_recycler, position).findViewById(R.id.view_all_name).performLongClick();
        // getLatestAlertDialog returns the menu the long click opened; clickOnItem then picks an
        // entry by its index.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void rowsAreNewestFirstAndAReorderIsSaved() throws Exception {
        openFavorites("Anadolu TV", "101", "Haber Merkezi", "201", "Spor Arena", "301");
        assertEquals("[Spor Arena, Haber Merkezi, Anadolu TV]", rows(main, R.id.fav_recycler).toString());

        // Entry 0 turns on reordering, which shows each row's reorder handle.
        Shadows.shadowOf(longPress(0)).clickOnItem(0);
        waitFor(() -> row(main, R.id.fav_recycler, 0).findViewById(R.id.reorder).getVisibility() == View.VISIBLE);

        RecyclerView list = main.findViewById(R.id.fav_recycler);
        DragSwipeCallback drag = new DragSwipeCallback((ReorderableVideoAdapter) list.getAdapter());
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        // The holder moves with its item, so two moves carry the top row from position 0 to 2:
        // shown ids [301, 201, 101] become [201, 101, 301].
        drag.onMove(list, first, list.findViewHolderForAdapterPosition(1));
        drag.onMove(list, first, list.findViewHolderForAdapterPosition(2));
        drag.clearView(list, first);

        // the table is written back so that the newest-first list shows the new order
        waitFor(() -> savedIds().toString().equals("[301, 101, 201]"));
        main.findViewById(R.id.ll_wishlist).performClick();
        waitFor(() -> rows(main, R.id.fav_recycler).toString().equals("[Haber Merkezi, Anadolu TV, Spor Arena]"));
    }

    @Test
    public void longPressDeletesAFavourite() throws Exception {
        openFavorites("Anadolu TV", "101", "Haber Merkezi", "201");
        // Rows show ids [201, 101], so row 1 is 101; menu entry 1 deletes it and leaves [201].
        Shadows.shadowOf(longPress(1)).clickOnItem(1);

        assertEquals("[201]", savedIds().toString());
        waitFor(() -> rows(main, R.id.fav_recycler).toString().equals("[Haber Merkezi]"));
    }

    @Test
    public void fingerHeldOnARowOpensOnlyTheMenu() throws Exception {
        openFavorites("Anadolu TV", "101");
        View name = row(main, R.id.fav_recycler, 0).findViewById(R.id.view_all_name);
        long now = SystemClock.uptimeMillis();
        name.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // One second of looper time passes with the finger down, longer than the long-press
        // timeout, so the long press fires before the up event arrives.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        name.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));

        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        waitFor(() -> true);
        letRequestsLand();
        // The up event after a long press must not also count as a tap, so no player activity may
        // start.
        assertNull(nextStarted());
    }

    @Test
    public void rebuiltViewListsEachFavouriteOnce() throws Exception {
        openFavorites("Anadolu TV", "101", "Haber Merkezi", "201");
        rebuildView(main);
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.fav_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void rowTappedWhileAnEarlierOneIsCheckedPlaysItsOwnChannel() throws Exception {
        openFavorites("Anadolu TV", "101", "Haber Merkezi", "201", "Kapadokya TV", "104");
        // Shown newest first, row 0 is 104, which the server reports as off the air, and row 2 is
        // 101.
        row(main, R.id.fav_recycler, 0).findViewById(R.id.view_all_img).performClick();
        // the off-air answer for the first row is queued before the second tap
        Thread.sleep(300);
        row(main, R.id.fav_recycler, 2).findViewById(R.id.view_all_img).performClick();

        // 101 is played and only 104 is removed, so each answer was applied to the row it was
        // asked about.
        assertEquals("101", waitForStarted().getStringExtra("video_id"));
        assertEquals("[101, 201]", savedIds().toString());
    }

    @Test
    public void offAirFavouriteIsRemovedWhenTapped() throws Exception {
        openFavorites("Kapadokya TV", "104", "Anadolu TV", "101");
        // Rows show ids [101, 104], so row 1 is the off-air 104.
        row(main, R.id.fav_recycler, 1).findViewById(R.id.view_all_img).performClick();

        waitFor(() -> "Bu kanal şu anda yayında değil.".equals(toast()));
        assertEquals("[101]", savedIds().toString());
        waitFor(() -> rows(main, R.id.fav_recycler).toString().equals("[Anadolu TV]"));
        assertEquals(null, nextStarted());
    }
}
