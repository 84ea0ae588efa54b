/*
 * Exercises the player screen opened from the all-videos list of the first home category. It
 * covers the stream the player is given, the favourite toggle stored through DatabaseHelper, the
 * description page, the in-player playlist filter and the way back. openPlayer must run first in
 * each test, because it sets the main and player fields that playing() and the assertions read.
 */
package com.syteto.tvguide;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.syteto.tvguide.Activity.VideoPlayActivity;
import com.syteto.tvguide.Activity.WebDescActivity;
import com.syteto.tvguide.Model.ProgramModel;
import com.syteto.tvguide.Utils.AppUtils;
import com.syteto.tvguide.database.DatabaseHelper;
import com.syteto.tvguide.fragment.ViewAllVideosFragment;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PlayerTest extends AppTest {

    /**
     * Both are null until openPlayer runs, and JUnit builds a new instance for every test.
     */
    private VideoPlayActivity player;
    private MainActivity main;

    /** The player of the first channel of the first home category, opened from its list. */
    private VideoPlayActivity openPlayer() throws Exception {
        main = startApp();
        openAllVideos(main, 0);
        // Position 0 of the all-videos list is the category's first channel, id 101. The intent
        // its click starts is opened as the player and kept for playing().
        player = open(VideoPlayActivity.class, playFromAllVideos(main, 0));
        return player;
    }

    /**
     * Reads the URI the VideoView was last given from its Robolectric shadow, so the stream that
     * was set can be checked even though nothing plays.
     */
    private String playing() {
        return Shadows.shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoURIString();
    }

    @Test
    public void playsTheStreamAndTogglesTheFavourite() throws Exception {
        openPlayer();
        assertEquals(server.base() + "/live/anadolu.m3u8", playing());
        assertEquals("Anadolu TV", ((TextView) player.findViewById(R.id.video_title)).getText().toString());

        Button favorite = player.findViewById(R.id.favorite_btn);
        assertEquals("Favorilere ekle", favorite.getText().toString());
        favorite.performClick();
        // A new DatabaseHelper reads back what the click wrote, so every field of the channel must
        // survive the round trip through the wishlist table.
        List<ProgramModel> wishlist = new DatabaseHelper(player).getWishlist();
        assertEquals(1, wishlist.size());
        ProgramModel saved = wishlist.get(0);
        assertEquals("Anadolu TV", saved.getTitle());
        assertEquals(server.base() + "/live/anadolu.m3u8", saved.getVideoUrl());
        assertEquals(server.base() + "/img/anadolu.png", saved.getImageUrl());
        assertEquals("101", saved.getVideoId());
        assertEquals("anadolu", saved.getVideoCode());
        assertEquals("hls", saved.getPlayerName());
        assertEquals("Favorilerden çıkar", favorite.getText().toString());

        // A second click removes that same entry and restores the first label, so the button
        // toggles one stored row.
        favorite.performClick();
        assertTrue(new DatabaseHelper(player).getWishlist().isEmpty());
        assertEquals("Favorilere ekle", favorite.getText().toString());
    }

    @Test
    public void descriptionButtonOpensTheChannelPage() throws Exception {
        openPlayer();
        player.findViewById(R.id.description_btn).performClick();
        Intent description = waitForStarted();
        assertEquals(WebDescActivity.class.getName(), description.getComponent().getClassName());
        assertEquals("Anadolu'nun ulusal kanalı.", description.getStringExtra("video_description"));
        assertEquals("anadolu", description.getStringExtra("Video_code"));
        assertEquals("Anadolu TV", description.getStringExtra("video_title"));
        assertEquals("101", description.getStringExtra("Video_id"));

        WebDescActivity page = open(WebDescActivity.class, description);
        // The page's URL is built from id 101 with table=Product and lang=tr, the language the app
        // starts in.
        assertEquals(AppUtils.API_URL + "action_app=get_description&device=android&lang=tr&id=101&table=Product",
                Shadows.shadowOf((android.webkit.WebView) page.findViewById(R.id.webviewdescription)).getLastLoadedUrl());
    }

    @Test
    public void playlistFilterAndChoicePlayAnotherChannelInPlace() throws Exception {
        openPlayer();
        ((EditText) player.findViewById(R.id.playlist_filter)).setText("ege");
        // The filter is matched without regard to case, because "ege" finds "Ege Televizyonu". It
        // is awaited because the list changes only after the text does.
        waitFor(() -> rows(player, R.id.playlist_recycler).toString().equals("[Ege Televizyonu]"));

        row(player, R.id.playlist_recycler, 0).performClick();
        waitFor(() -> playing().equals(server.base() + "/vod/ege.mp4"));
        assertEquals("Ege Televizyonu", ((TextView) player.findViewById(R.id.video_title)).getText().toString());
        // Index 1 is the second recorded play, id 103, which follows the channel first opened from
        // the list.
        assertEquals("103", new DatabaseHelper(player).getHistory().get(1).getVideoId());
    }

    @Test
    public void backReturnsToTheAllVideosList() throws Exception {
        openPlayer();
        player.onBackPressed();
        Intent back = waitForStarted();
        // Back starts MainActivity with the my_videoall extra instead of just finishing, so the
        // list screen is shown again rather than home.
        assertEquals("VideoAll", back.getStringExtra("my_videoall"));
        assertTrue(player.isFinishing());

        MainActivity list = open(MainActivity.class, back);
        waitFor(() -> screen(list) instanceof ViewAllVideosFragment && !rows(list, R.id.view_all_recycler).isEmpty());
    }
}
