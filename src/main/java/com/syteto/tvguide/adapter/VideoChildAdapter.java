/*
 * Shows a channel's videos as thumbnail rows and plays one when its title or image is tapped. Each
 * tap first asks the server for the product status. An unavailable video only shows the server's
 * message. An available one gets its history entry replaced and is then either sent to
 * MainActivity's cast session or opened in VideoPlayActivity through openVideo. Rows are read by
 * the position captured at bind time, both when binding and again when the server answers.
 */
package com.syteto.tvguide.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.syteto.tvguide.Activity.VideoPlayActivity;
import com.syteto.tvguide.MainActivity;
import com.syteto.tvguide.Model.ChannelModel;
import com.syteto.tvguide.Model.VideoChildModel;
import com.syteto.tvguide.R;
import com.syteto.tvguide.Utils.AppUtils;
import com.syteto.tvguide.controller.AppController;
import com.syteto.tvguide.database.DatabaseHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import es.dmoral.toasty.Toasty;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoChildAdapter extends RecyclerView.Adapter<VideoChildAdapter.VideoChildHolder> {

    /**
     * Response handlers index into this list with the bind-time position when the server answers,
     * so that position must still be valid then.
     */
    List<VideoChildModel> videos;
    Context context;

    public VideoChildAdapter(Context context,List<VideoChildModel> videos) {
        this.videos=videos;
        this.context=context;

    }

    @Override
    public VideoChildHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_item, parent, false);

        AppController.getInstance().getHeaders();
        return new VideoChildHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoChildHolder holder,  int position) {

        holder.title.setText(videos.get(position).getTitle());
        // Only spaces are escaped, so "a b.jpg" becomes "a%20b.jpg". getImageUrl() must not return
        // null.
        String url = videos.get(position).getImageUrl().replaceAll(" ", "%20");

        // An empty URL shows the bundled drawable without a network load. Otherwise that drawable
        // covers loading and failure.
        if(url.equals("")) {
            holder.thumbnail.setImageResource(R.drawable.turkiye);
        }else {

            RequestCreator imageRequest = Picasso.get().load(url);
            imageRequest.placeholder(R.drawable.turkiye);
            imageRequest.error(R.drawable.turkiye);
            imageRequest.into(holder.thumbnail);
        }

        // Both click listeners capture the bind-time position rather than getAdapterPosition(),
        // and they pass the video's Integer id to the status request.
        holder.title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestProductStatus(context,videos.get(position).getId(),position);
            }
        });

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestProductStatus(context,videos.get(position).getId(),position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return videos.size();
    }


    public class VideoChildHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        TextView title;
        LinearLayout container;

        public VideoChildHolder(View view) {
            super(view);

            thumbnail = (ImageView)view.findViewById(R.id.video_list_img);
            title = (TextView) view.findViewById(R.id.video_list_txt);
            container = (LinearLayout) view.findViewById(R.id.ll_videoitem);

        }


    }

    // Asks the server whether the video is still available; on success records it in history and plays it
    private void requestProductStatus(final Context context, Integer id, int position) {
        // The id is appended as a query parameter: id 42 gives AppUtils.API_URL followed by
        // "action_app=product_status&id=42".
        AppController.getInstance().addToRequestQueue(
                new StringRequest(
                        Request.Method.GET,
                        AppUtils.API_URL + "action_app=product_status&id=" + id,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {

                                    JSONObject json = new JSONObject(response);
                                    String success = json.getString("success");

                                    // Here an unavailable video stays in the list and in the
                                    // database, and only the server's message is shown.
                                    if (success.equals("0")) {

                                        String message = json.getString("message");
                                        AppUtils.showMessage(context, message, android.widget.Toast.LENGTH_SHORT);

                                    } else {
                                        // Picture-in-picture exists only from Android O, so older
                                        // versions skip the check. The static Boolean is
                                        // null-checked before unboxing.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            if (VideoPlayActivity.inPictureInPicture!=null && VideoPlayActivity.inPictureInPicture) {
                                                VideoPlayActivity.getInstance().finish();
                                            }
                                        }

                                        DatabaseHelper databaseHelper = new DatabaseHelper(context);

                                        // History is keyed by the id's string form, so 42 becomes
                                        // "42", the same value openVideo puts in video_id.
                                        Boolean state = databaseHelper.isInHistory(videos.get(position).getId().toString());
                                        if (state) {
                                            databaseHelper.deleteHistoryItem(videos.get(position).getId().toString());
                                        }
                                        String videoId = String.valueOf(videos.get(position).getId());
                                        ChannelModel history = new ChannelModel(
                                                videos.get(position).getTitle(),
                                                videos.get(position).getChannelUrl(), videos.get(position).getImageUrl(), videoId,
                                                videos.get(position).getDescription(),
                                                videos.get(position).getChannelCode(),
                                                videos.get(position).getPlayerName()
                                        );
                                        databaseHelper.insertHistory(history);

                                        // While casting, the video goes to the cast device instead of the player
                                        if (MainActivity.castManager != null) {
                                            // A null castManager and an idle one both fall back to
                                            // openVideo. Only an active cast session hands the
                                            // model to MainActivity.playVideo.
                                            if (MainActivity.castManager.isCasting()) {
                                                MainActivity.playVideo(videos.get(position));
                                            } else {
                                                openVideo(position);
                                            }
                                        } else {
                                            openVideo(position);
                                        }
                                    }

                                } catch(final JSONException er){

                                    // A body that is not JSON, or that lacks "success" or
                                    // "message", shows the generic server error.
                                    Toasty.error(context, R.string.server_hatasi, Toast.LENGTH_SHORT, false).show();

                                    er.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                // Network failures and HTTP error statuses show the same toast.
                                Toasty.error(context, R.string.server_hatasi, Toast.LENGTH_SHORT, false).show();

                            }

                        }));
    }


    /**
     * The argument is a list position, and every extra is read from videos at that index.
     */
    private void openVideo(final int id) {
        Intent details = new Intent(context, VideoPlayActivity.class);

        // Keep the extras in step with the history entry built in requestProductStatus.
        details.putExtra("video_title", videos.get(id).getTitle());
        details.putExtra("video_code", videos.get(id).getChannelCode());
        details.putExtra("video_url", videos.get(id).getChannelUrl());
        details.putExtra("player_name", videos.get(id).getPlayerName());
        details.putExtra("video_image", videos.get(id).getImageUrl());
        details.putExtra("video_id", videos.get(id).getId().toString());
        details.putExtra("video_description", videos.get(id).getDescription());

        context.startActivity(details);
    }

}
