/*
 * Tests the casting path. Without the cast framework, MainActivity holds a NullCastManager and
 * playVideo answers with toasts instead of casting. A CastMediaItem built for a URL reaches the
 * RemoteMediaClient given to a RemotePlayer as the MediaInfo it loads.
 */
package com.syteto.tvguide.cast;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.syteto.tvguide.AppTest;
import com.syteto.tvguide.MainActivity;
import com.syteto.tvguide.Model.VideoChildModel;
import com.syteto.tvguide.Utils.AppUtils;
import com.syteto.tvguide.controller.AppController;

import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.Mockito;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CastTest extends AppTest {

    @Test
    public void withoutTheCastFrameworkNothingIsCast() throws Exception {
        startApp();
        assertTrue(MainActivity.castManager instanceof NullCastManager);
        assertFalse(MainActivity.castManager.isCasting());

        // Channels 0 and 2 of the first home category give different toasts: the first names the
        // channel, the second refuses the stream.
        List<VideoChildModel> channels = AppController.getInstance().getPrograms().get(0).getVideos();
        MainActivity.playVideo(channels.get(0));
        assertEquals("Anadolu TV - Kanalını İzliyorsunuz", toast());
        MainActivity.playVideo(channels.get(2));
        assertEquals("Bu yayın yansıtılamıyor", toast());
    }

    @Test
    public void mediaItemCarriesItsMetadataToTheClientThePlayerWasGiven() {
        String url = "http://127.0.0.1/vod/ege.mp4";
        // The content type comes from AppUtils.getMimeType, which for this .mp4 address must yield
        // video/mp4, as checked below.
        CastMediaItem item = new CastMediaItem.CastMediaItemBuilder(url).withStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .withContentType(AppUtils.getMimeType(url)).withMetadataType(MediaMetadata.MEDIA_TYPE_MOVIE)
                .withTitle("Ege Televizyonu").withSubtitle("TV Rehberi").addImageUrl("http://127.0.0.1/img/ege.png").build();

        RemoteMediaClient client = Mockito.mock(RemoteMediaClient.class);
        RemotePlayer player = new RemotePlayer();
        // Before setClient there is no client, and load returns false instead of throwing.
        assertFalse(player.load(item));
        player.setClient(client);
        assertTrue(player.load(item));

        ArgumentCaptor<MediaInfo> loaded = ArgumentCaptor.forClass(MediaInfo.class);
        // RemoteMediaClient.load takes autoplay and the start position as its second and third
        // arguments, so the player must start playing at once from 0.
        Mockito.verify(client).load(loaded.capture(), Mockito.eq(true), Mockito.eq(0L));
        MediaInfo info = loaded.getValue();
        assertEquals(url, info.getContentId());
        assertEquals("video/mp4", info.getContentType());
        assertEquals(MediaInfo.STREAM_TYPE_BUFFERED, info.getStreamType());
        assertEquals("Ege Televizyonu", info.getMetadata().getString(MediaMetadata.KEY_TITLE));
        assertEquals("TV Rehberi", info.getMetadata().getString(MediaMetadata.KEY_SUBTITLE));
        assertEquals("http://127.0.0.1/img/ege.png", info.getMetadata().getImages().get(0).getUrl().toString());
    }
}
