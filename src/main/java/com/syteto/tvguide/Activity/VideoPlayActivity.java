/*
 * Plays a channel's stream in a VideoView and keeps the title, the favourite button and the
 * playlist in step with whatever is playing. onCreate reads the extras and hands them to play,
 * which stores them in the fields that the favourite and description buttons read at click time.
 * Because of this, every later action refers to the channel now playing, not the one the activity
 * opened with. Picking a playlist row rewrites that channel's history row and calls play again
 * without restarting the activity. The static instance and inPictureInPicture fields expose the
 * running screen to other code.
 */
package com.syteto.tvguide.Activity;

import android.app.PictureInPictureParams;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syteto.tvguide.MainActivity;
import com.syteto.tvguide.Model.ChannelModel;
import com.syteto.tvguide.Model.ProgramModel;
import com.syteto.tvguide.Model.VideoChildModel;
import com.syteto.tvguide.R;
import com.syteto.tvguide.adapter.VideoPlayListAdapter;
import com.syteto.tvguide.controller.AppController;
import com.syteto.tvguide.database.DatabaseHelper;

import java.util.List;

/**
 * Plays one channel's stream. The extras are the ones the lists send: video_title, video_url,
 * video_image, video_id, video_description, video_code, player_name, and videoall from the
 * all-videos lists. The playlist under the player plays another channel in place.
 */
public class VideoPlayActivity extends AppCompatActivity {

    /**
     * Equal to the picture-in-picture mode of the player; null until a player has been created.
     */
    public static Boolean inPictureInPicture;
    /**
     * Set to the newest player in onCreate and read through getInstance.
     */
    private static VideoPlayActivity instance;

    VideoView videoView;
    TextView titleText;
    Button favoriteButton;
    /**
     * The first seven hold the details of the channel now playing, and play overwrites them
     * together; videoAll is read once in onCreate and decides where onBackPressed goes.
     */
    String title, url, image, id, description, code, player, videoAll;

    /**
     * Returns the player last stored by onCreate, or null before any player has been created.
     */
    public static synchronized VideoPlayActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        instance = this;
        // Each new player resets the flag to false, so a value left by an earlier player does not
        // carry over until the system reports a mode change.
        inPictureInPicture = false;

        Intent intent = getIntent();
        videoAll = intent.getStringExtra("videoall");
        videoView = findViewById(R.id.video_view);
        titleText = findViewById(R.id.video_title);
        favoriteButton = findViewById(R.id.favorite_btn);
        // play must run after the three views are found, since it writes the title, relabels the
        // favourite button and starts the video.
        play(intent.getStringExtra("video_title"), intent.getStringExtra("video_url"),
                intent.getStringExtra("video_image"), intent.getStringExtra("video_id"),
                intent.getStringExtra("video_description"), intent.getStringExtra("video_code"),
                intent.getStringExtra("player_name"));

        // Toggles the current id in the wishlist, then rereads the database to set the label
        // instead of flipping it locally, so the label matches the table.
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatabaseHelper helper = new DatabaseHelper(VideoPlayActivity.this);
                if (helper.isInWishlist(id)) {
                    helper.deleteWishItem(id);
                } else {
                    // The favourite is built from the fields play last stored, so it describes the
                    // channel now playing.
                    helper.insertWish(new ProgramModel(title, url, image, id, description, code, player));
                }
                showFavoriteState();
            }
        });

        findViewById(R.id.description_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WebDescActivity receives the code and id under the keys Video_code and Video_id,
                // spelled with a capital V, unlike the extras this activity reads.
                Intent details = new Intent(VideoPlayActivity.this, WebDescActivity.class);
                details.putExtra("video_description", description);
                details.putExtra("Video_code", code);
                details.putExtra("video_title", title);
                details.putExtra("Video_id", id);
                startActivity(details);
            }
        });

        final List<VideoChildModel> videos = AppController.getInstance().getFeaturedVideos();
        // The adapter is given the id the player opened with; playing another row here does not
        // pass the new id to it.
        final VideoPlayListAdapter adapter = new VideoPlayListAdapter(this, videos, id);
        adapter.setOnItemSelectListener(new VideoPlayListAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                VideoChildModel video = videos.get(position);
                // getId is an Integer, and String.valueOf turns it into the text id the history
                // table uses; for example 42 becomes "42", and a null id becomes the text "null".
                String videoId = String.valueOf(video.getId());
                DatabaseHelper helper = new DatabaseHelper(VideoPlayActivity.this);
                // Deleting any existing row for the id first leaves one history row per channel;
                // the insert then records it again with the current details.
                if (helper.isInHistory(videoId)) {
                    helper.deleteHistoryItem(videoId);
                }
                helper.insertHistory(new ChannelModel(video.getTitle(), video.getChannelUrl(),
                        video.getImageUrl(), videoId, video.getDescription(), video.getChannelCode(),
                        video.getPlayerName()));
                // Playing in place replaces the stored fields, so the favourite button and the
                // description page switch to the new channel.
                play(video.getTitle(), video.getChannelUrl(), video.getImageUrl(), videoId,
                        video.getDescription(), video.getChannelCode(), video.getPlayerName());
            }
        });
        RecyclerView playList = findViewById(R.id.playlist_recycler);
        playList.setLayoutManager(new LinearLayoutManager(this));
        playList.setAdapter(adapter);

        EditText filter = findViewById(R.id.playlist_filter);
        filter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change runs the adapter's filter with the whole current text, not just the
                // typed characters.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Stores the channel, relabels the favourite button for its id, then points the VideoView at
     * the URL and starts it; Uri.parse throws on a null url.
     */
    private void play(String title, String url, String image, String id, String description,
                      String code, String player) {
        this.title = title;
        this.url = url;
        this.image = image;
        this.id = id;
        this.description = description;
        this.code = code;
        this.player = player;
        titleText.setText(title);
        showFavoriteState();
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    private void showFavoriteState() {
        // Asks the wishlist about the current id and picks favorilerden_cikar when it is present,
        // favorilere_ekle otherwise.
        boolean favorite = new DatabaseHelper(this).isInWishlist(id);
        favoriteButton.setText(favorite ? R.string.favorilerden_cikar : R.string.favorilere_ekle);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Picture-in-picture needs API 26 (O); on older versions nothing is done here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            enterPictureInPictureMode(new PictureInPictureParams.Builder().build());
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        // Copies the system's reported mode into the static flag that other code reads.
        inPictureInPicture = isInPictureInPictureMode;
    }

    /**
     * A player opened from an all-videos list returns to that list in MainActivity.
     */
    @Override
    public void onBackPressed() {
        // Without videoall the player only finishes; with it, MainActivity is started with the
        // value under my_videoall. finish runs in both cases, so the player leaves the back stack.
        if (videoAll != null) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("my_videoall", videoAll);
            startActivity(intent);
        }
        finish();
    }
}
