/*
 * Runs the history tab the same way FavoritesTest runs favourites. Channels are inserted through
 * DatabaseHelper and shown newest first. A tapped row must start VideoPlayActivity with that row's
 * own fields, or be removed with a toast when the server reports it off the air. A rebuilt view
 * must not list a channel twice.
 */
package com.syteto.tvguide;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.syteto.tvguide.Activity.VideoPlayActivity;
import com.syteto.tvguide.Model.ChannelModel;
import com.syteto.tvguide.database.DatabaseHelper;
import com.syteto.tvguide.fragment.HistoryFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class HistoryTest extends AppTest {

    private MainActivity main;

    /** Starts the app with these channels watched, in this order, and opens the history tab. */
    private void openHistory(String... ids) throws Exception {
        main = startApp();
        DatabaseHelper db = new DatabaseHelper(main);
        for (String id : ids)
            db.insertHistory(new ChannelModel("Kanal " + id, "url-" + id, "", id, "açıklama " + id, "code-" + id, "player-" + id));
        main.findViewById(R.id.ll_history).performClick();
        waitFor(() -> screen(main) instanceof HistoryFragment && !rows(main, R.id.history_recycler).isEmpty());
    }

    @Test
    public void tappedRowReplaysItsChannelWithItsOwnIdAndExtras() throws Exception {
        openHistory("101", "201");
        assertEquals("[Kanal 201, Kanal 101]", rows(main, R.id.history_recycler).toString());

        // Shown as [Kanal 201, Kanal 101], row 1 is id 101, and all six extras must come from it.
        row(main, R.id.history_recycler, 1).findViewById(R.id.view_all_name).performClick();
        Intent play = waitForStarted();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("Kanal 101", play.getStringExtra("video_title"));
        assertEquals("url-101", play.getStringExtra("video_url"));
        assertEquals("101", play.getStringExtra("video_id"));
        assertEquals("açıklama 101", play.getStringExtra("video_description"));
        assertEquals("code-101", play.getStringExtra("video_code"));
        assertEquals("player-101", play.getStringExtra("player_name"));
    }

    @Test
    public void rowTappedWhileAnEarlierOneIsCheckedPlaysItsOwnChannel() throws Exception {
        openHistory("101", "201", "104");
        // Shown as [104, 201, 101], the first tap is on 104 and the second on 101. Only 101 may
        // start, and 104 must leave the list.
        row(main, R.id.history_recycler, 0).findViewById(R.id.view_all_img).performClick();
        // the off-air answer for the first row is queued before the second tap
        Thread.sleep(300);
        row(main, R.id.history_recycler, 2).findViewById(R.id.view_all_img).performClick();

        assertEquals("101", waitForStarted().getStringExtra("video_id"));
        waitFor(() -> rows(main, R.id.history_recycler).toString().equals("[Kanal 201, Kanal 101]"));
    }

    @Test
    public void rebuiltViewListsEachChannelOnce() throws Exception {
        openHistory("101", "201");
        rebuildView(main);
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.history_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void offAirRowIsRemovedWhenItsImageIsTapped() throws Exception {
        openHistory("104", "101");
        // Shown as [Kanal 101, Kanal 104], row 1 is the off-air 104.
        row(main, R.id.history_recycler, 1).findViewById(R.id.view_all_img).performClick();

        waitFor(() -> "Bu kanal şu anda yayında değil.".equals(toast()));
        // Only 101 remains in the table, and no player starts for 104.
        assertEquals(1, new DatabaseHelper(main).getHistory().size());
        assertEquals("101", new DatabaseHelper(main).getHistory().get(0).getVideoId());
        waitFor(() -> rows(main, R.id.history_recycler).toString().equals("[Kanal 101]"));
        assertNull(nextStarted());
    }
}
