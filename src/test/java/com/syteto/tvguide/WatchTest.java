/*
 * Checks what tapping a channel does. From a home row it opens the player with the channel's
 * details as extras and records the channel in history. An off-air channel only shows its message.
 * From the all-videos list the player is marked with the list's extra.
 */
package com.syteto.tvguide;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.syteto.tvguide.Activity.VideoPlayActivity;
import com.syteto.tvguide.Model.ChannelModel;
import com.syteto.tvguide.database.DatabaseHelper;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class WatchTest extends AppTest {

    /**
     * Taps the image of the channel at the given position in the nested list of a home row.
     * findViewByPosition returns null for an item that is not laid out, and the click would then
     * throw.
     */
    private static void tapHomeChannel(MainActivity main, int homeRow, int position) {
        RecyclerView channels = row(main, R.id.video_list_recycler, homeRow).findViewById(R.id.recycler_view_child);
        channels.getLayoutManager().findViewByPosition(position).findViewById(R.id.video_list_img).performClick();
    }

    @Test
    public void homeRowChannelIsCheckedRecordedAndPlayed() throws Exception {
        MainActivity main = startApp();
        tapHomeChannel(main, 0, 1);

        Intent play = waitForStarted();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("Boğaz Kanal", play.getStringExtra("video_title"));
        assertEquals(server.base() + "/live/bogaz.m3u8", play.getStringExtra("video_url"));
        assertEquals(server.base() + "/img/bogaz.png", play.getStringExtra("video_image"));
        assertEquals("102", play.getStringExtra("video_id"));
        assertEquals("Dizi ve film kanalı.", play.getStringExtra("video_description"));
        assertEquals("bogaz", play.getStringExtra("video_code"));
        assertEquals("hls", play.getStringExtra("player_name"));
        // Only the all-videos path sets videoall, as the last test shows.
        assertNull(play.getStringExtra("videoall"));

        List<ChannelModel> history = new DatabaseHelper(main).getHistory();
        assertEquals(1, history.size());
        assertEquals("102", history.get(0).getVideoId());
        assertEquals("Boğaz Kanal", history.get(0).getTitle());
    }

    @Test
    public void offAirChannelShowsItsMessageAndNoPlayer() throws Exception {
        MainActivity main = startApp();
        // Row 1, position 2 is the channel the server answers as off air, and its message comes
        // back as a toast.
        tapHomeChannel(main, 1, 2);

        waitFor(() -> "Yayın geçici olarak durduruldu.".equals(toast()));
        assertNull(nextStarted());
        // No player was started and no history entry was made, so a channel is recorded only when
        // it is played.
        assertTrue(new DatabaseHelper(main).getHistory().isEmpty());
    }

    @Test
    public void allVideosChannelOpensThePlayerMarkedForTheList() throws Exception {
        MainActivity main = startApp();
        openAllVideos(main, 0);
        Intent play = playFromAllVideos(main, 2);

        assertEquals("103", play.getStringExtra("video_id"));
        assertEquals(server.base() + "/vod/ege.mp4", play.getStringExtra("video_url"));
        assertEquals("VideoAll", play.getStringExtra("videoall"));
        assertEquals("103", new DatabaseHelper(main).getHistory().get(0).getVideoId());
    }
}
