/*
 * Drives the search screen. Queries that are too short are refused with a toast, matching channels
 * are listed and can be played, and cancel clears both the field and the results. Reaching the end
 * of the list fetches the next page. search() opens the screen only on its first call, then types
 * the query and submits it through the keyboard's search action.
 */
package com.syteto.tvguide;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.syteto.tvguide.Utils.AppUtils;
import com.syteto.tvguide.controller.AppController;
import com.syteto.tvguide.fragment.SearchFragment;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SearchTest extends AppTest {

    private MainActivity main;

    private void search(String query) throws Exception {
        // main also marks whether the search screen is already open, so later calls only replace
        // the text.
        if (main == null) {
            main = startApp();
            main.findViewById(R.id.ll_search).performClick();
            waitFor(() -> screen(main) instanceof SearchFragment && main.findViewById(R.id.editTextSearch) != null);
        }
        EditText input = main.findViewById(R.id.editTextSearch);
        input.setText(query);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void shortQueryIsRefusedWithoutARequest() throws Exception {
        search("ka");
        assertEquals("Aramak için en az 3 karakter yazın", toast());
        // Pending requests are let through first, so an empty list proves that no search was sent
        // rather than that one had not yet returned.
        letRequestsLand();
        assertTrue(AppController.getInstance().getVideoChildren().isEmpty());
    }

    @Test
    public void queryListsMatchingChannelsThatPlayAndCancelClears() throws Exception {
        search("kanal");
        waitFor(() -> rows(main, R.id.search_recyclerView).size() == 3);
        assertEquals("[Boğaz Kanal, Basket Kanal, Masal Kanal]", rows(main, R.id.search_recyclerView).toString());

        // Row 1 is Basket Kanal. Clicking its name view passes id 302 to the player.
        row(main, R.id.search_recyclerView, 1).findViewById(R.id.view_all_name).performClick();
        Intent play = waitForStarted();
        assertEquals("302", play.getStringExtra("video_id"));

        main.findViewById(R.id.cancel_click).performClick();
        assertEquals("", ((EditText) main.findViewById(R.id.editTextSearch)).getText().toString());
        assertTrue(AppController.getInstance().getVideoChildren().isEmpty());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        for (int i = 1; i <= 45; i++)
            server.data.getJSONArray("channels").put(new JSONObject().put("id", String.valueOf(900 + i))
                    .put("category", "9").put("name", "Deneme " + i).put("code", "deneme" + i)
                    .put("player", "hls").put("stream", "/live/deneme.m3u8").put("description", ""));
        search("deneme");
        // All 45 added channels match "deneme", but the first answer holds 40, which leaves five
        // for page 2.
        waitFor(() -> AppController.getInstance().getVideoChildren().size() == 40);

        // a finger drags the list, which then reaches its last row
        RecyclerView list = main.findViewById(R.id.search_recyclerView);
        waitFor(() -> list.getChildCount() > 0);
        long now = SystemClock.uptimeMillis();
        // The down and move events put the list into a drag before it jumps to position 39, the
        // last row of the first page.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 100, 200, 0));
        list.scrollToPosition(39);

        waitFor(() -> AppController.getInstance().getVideoChildren().size() == 45);
        assertEquals("2", AppUtils.currentPage);
        // Cancels the gesture so that no touch is left in progress.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_CANCEL, 100, 200, 0));
    }
}
