/*
 * Shows VideoChildModel items in a list or grid layout chosen by viewMode, lets them be reordered
 * by drag, and plays an item once the server confirms it is available. A tap calls
 * requestVideoStatus, whose product_status answer either shows the server's message or calls
 * playVideo. playVideo closes a picture-in-picture player, rewrites the item's history row, then
 * hands the item to an active Cast session or opens VideoPlayActivity. The videos list and
 * viewMode are shared by all these steps, and each lookup goes through a position captured at bind
 * time. That is why onInteractionEnded must rebind after a drag.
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
import com.syteto.tvguide.Utils.DragSwipeCallback.ItemMoveListener;
import com.syteto.tvguide.cast.CastManager;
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

/**
 * Adaptador de videos que usa un layout de lista o de cuadrícula según el modo de vista
 * y permite mover elementos.
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoListViewHolder> implements ItemMoveListener {

    /**
     * Held by reference, not copied, so onItemMoved reorders the same list object the caller
     * passed in.
     */
    List<VideoChildModel> videos;
    Context context;
    /**
     * Selects the row layout and the click target during binding, and whether startVideoActivity
     * adds the videoall extra; values are "list_view", "searchgrid" or anything else for the
     * default grid.
     */
    String viewMode = "";

    public VideoListAdapter(Context context, List<VideoChildModel> videos, String viewMode) {
        this.videos = videos;
        this.context = context;
        this.viewMode = viewMode;
    }

    public class VideoListViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        public ImageView thumbnail;
        TextView titleView;
        ImageView reorderHandle;

        public VideoListViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.view_all_img);
            titleView = (TextView) view.findViewById(R.id.view_all_name);
            container = (LinearLayout) view.findViewById(R.id.view_all_ll);
            // Both item layouts must contain a view with the reorder id, as the result is used at
            // once; the handle is hidden for every row.
            reorderHandle = (ImageView) view.findViewById(R.id.reorder);
            reorderHandle.setVisibility(View.GONE);
        }
    }

    /**
     * Moves an item by removing it and inserting a copy at the new index, with the reminder flag
     * set on the copy. For oldPosition 0 and newPosition 2 in [A, B, C], the list becomes [B, C]
     * and then [B, C, A'], where A' is the flagged copy.
     */
    @Override
    public void onItemMoved(int oldPosition, int newPosition) {
        VideoChildModel oldItem = videos.get(oldPosition);
        VideoChildModel oldData = new VideoChildModel(oldItem.getImageUrl(), oldItem.getTitle(),
                oldItem.getChannelUrl(), oldItem.getId(), oldItem.getDescription(),
                oldItem.getChannelCode(), oldItem.getPlayerName());
        oldData.setReminderSet(true);
        videos.remove(oldPosition);
        videos.add(newPosition, oldData);
        // notifyItemMoved only moves the existing views and does not rebind them, so click
        // listeners keep their old positions until onInteractionEnded.
        notifyItemMoved(oldPosition, newPosition);
    }

    @Override
    public void onInteractionEnded() {
        // Rebinds every row once the drag ends, so each listener captures the position its item
        // now occupies.
        notifyDataSetChanged();
    }

    @Override
    public VideoListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (viewMode.equals("list_view")) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_listview_item, parent, false);
        } else if (viewMode.equals("searchgrid")) {
            // Search grid and default mode inflate the same layout; they differ only in the extras
            // sent by startVideoActivity.
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_all_item, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_all_item, parent, false);
        }
        AppController.getInstance().getHeaders();
        return new VideoListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final VideoListViewHolder holder, final int pos) {

        holder.titleView.setText(videos.get(pos).getTitle());
        // Spaces are encoded for the request, so "my logo.png" becomes "my%20logo.png". An empty
        // URL skips the network load and shows the default drawable.
        String url = videos.get(pos).getImageUrl().replaceAll(" ", "%20");
        if (url.equals("")) {
            holder.thumbnail.setImageResource(R.drawable.turkiye);
        } else {
            RequestCreator mPicasso = Picasso.get().load(url);
            mPicasso.placeholder(R.drawable.turkiye);
            mPicasso.error(R.drawable.turkiye);
            mPicasso.into(holder.thumbnail);
        }

        // En modo lista se pulsa todo el elemento; en los demás, el título o la miniatura
        if (viewMode.equals("list_view")) {
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestVideoStatus(context, videos.get(pos).getId(), pos);
                }
            });
        } else {
            holder.titleView.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        requestVideoStatus(context, videos.get(pos).getId(), pos);
                                                    }
                                                }
            );
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestVideoStatus(context, videos.get(pos).getId(), pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    private void requestVideoStatus(final Context context, Integer id, final int position) {
        // For an id of 42, the request URL is API_URL followed by action_app=product_status&id=42.
        // Volley delivers the answer on the main thread through the listeners below.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, AppUtils.API_URL + "action_app=product_status&id=" + id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject respObj = new JSONObject(response);
                    String success = respObj.getString("success");

                    // A success value of "0" means the item is unavailable, and only the server's
                    // message is shown; any other value plays the item.
                    if (success.equals("0")) {
                        AppUtils.showMessage(context, respObj.getString("message"), Toast.LENGTH_SHORT);
                    } else {
                        playVideo(position);
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or that lacks the success or message key it needs,
                    // lands here and shows the generic server error.
                    Toasty.error(context, R.string.server_hatasi, Toast.LENGTH_SHORT, false).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and error status codes show the same generic server error as a
                // malformed body.
                Toasty.error(context, R.string.server_hatasi, Toast.LENGTH_SHORT, false).show();
            }
        });
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Runs after the server confirms availability; position is read against the list as it stands
     * when the answer arrives.
     */
    public void playVideo(int position) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // inPictureInPicture is a boxed Boolean, so the null check comes before unboxing. On
            // Android 8.0 or later, a player left in picture-in-picture is finished before a new
            // one starts.
            if (VideoPlayActivity.inPictureInPicture != null && VideoPlayActivity.inPictureInPicture) {
                VideoPlayActivity.getInstance().finish();
            }
        }

        DatabaseHelper sqLite = new DatabaseHelper(context);

        // Deleting first keeps a single history row per id, the video id as text.
        if (sqLite.isInHistory(videos.get(position).getId().toString())) {
            sqLite.deleteHistoryItem(videos.get(position).getId().toString());
        }
        String videoId = String.valueOf(videos.get(position).getId());

        // The history row is written before the cast-or-play choice, so both paths record the
        // item. The values passed are title, channel URL, image URL, id text, description, channel
        // code and player name.
        sqLite.insertHistory(
                new ChannelModel(videos.get(position).getTitle(),
                        videos.get(position).getChannelUrl(),
                        videos.get(position).getImageUrl(),
                        videoId,
                        videos.get(position).getDescription(),
                        videos.get(position).getChannelCode(),
                        videos.get(position).getPlayerName()));

        // Con una sesión de Cast activa el video se envía a ella; si no, se abre el reproductor
        CastManager cm = MainActivity.castManager;
        if (cm != null && cm.isCasting()) {
            MainActivity.playVideo(videos.get(position));
        } else {
            startVideoActivity(position);
        }
    }

    /**
     * Opens the player with the item's fields as string extras; video_id is the id as text,
     * matching the history key.
     */
    private void startVideoActivity(int position) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("video_title", videos.get(position).getTitle());
        intent.putExtra("video_code", videos.get(position).getChannelCode());
        intent.putExtra("video_url", videos.get(position).getChannelUrl());
        intent.putExtra("player_name", videos.get(position).getPlayerName());
        intent.putExtra("video_image", videos.get(position).getImageUrl());
        intent.putExtra("video_id", videos.get(position).getId().toString());
        intent.putExtra("video_description", videos.get(position).getDescription());
        // Only the search grid omits the videoall extra; list and default grid modes both send it.
        if (!viewMode.equals("searchgrid"))
            intent.putExtra("videoall", "VideoAll");
        context.startActivity(intent);
    }

}
