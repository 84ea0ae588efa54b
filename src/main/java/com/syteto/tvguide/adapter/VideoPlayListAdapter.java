/*
 * Lists a playlist's videos with the selected one highlighted, filters them by title, and tells an
 * OnItemSelectListener about a tapped video once the server confirms it is available. allVideos
 * stays the full list, while filteredVideos is what the rows show. The filter's worker builds a
 * new filteredVideos, and publishResults swaps it in and rebinds. A tap looks the video up in
 * allVideos, so the position that requestProductStatus passes on indexes the full list even while
 * a filter is active.
 */
package com.syteto.tvguide.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.syteto.tvguide.Model.VideoChildModel;
import com.syteto.tvguide.R;
import com.syteto.tvguide.Utils.AppUtils;
import com.syteto.tvguide.controller.AppController;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Playlist shown next to the player, filterable by title, with the row whose id equals selectedId
 * highlighted.
 */
public class VideoPlayListAdapter extends RecyclerView.Adapter<VideoPlayListAdapter.PlayListHolder> implements Filterable {

    private List<VideoChildModel> allVideos;
    /**
     * This starts as the same list object as allVideos and is replaced only in publishResults.
     */
    private List<VideoChildModel> filteredVideos;
    /**
     * This must parse as an integer, since every bind compares it with the row's id, so "7"
     * highlights the row whose id is 7.
     */
    private String selectedId;
    Context context;

    /**
     * The position given to onItemSelected is an index into the unfiltered list.
     */
    public interface OnItemSelectListener {
        public void onItemSelected(int position);
    }

    /**
     * This may stay null, in which case a confirmed selection is simply dropped.
     */
    private OnItemSelectListener listener;



    public VideoPlayListAdapter( Context context,List<VideoChildModel> allVideos,String selectedId) {
        this.context = context;
        this.allVideos=allVideos;
        this.filteredVideos=allVideos;

        AppController.getInstance().getHeaders();
        this.selectedId = selectedId;

    }

    @Override
    public PlayListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_play_list_item, parent, false);

        return new PlayListHolder(view);
    }

    @Override
    public void onBindViewHolder(PlayListHolder holder, int position) {

        // Rows read the filtered list, so position here is the index of a visible row.
        final VideoChildModel video = filteredVideos.get(position);

        // getId() is unboxed here, so a video with a null id cannot be bound.
        int videoId = video.getId();
        holder.setName(video.getTitle());
        holder.loadImage(video.getImageUrl());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                video.setFavorite(true);

            // With allVideos [A, B, C] filtered down to [C], tapping C passes position 2, not 0.
            requestProductStatus(context, video.getId(), allVideos.indexOf(video));
            }
        });

        // Highlight the video that is currently playing
        if (Integer.valueOf(selectedId).intValue() == videoId) {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.selected));
        } else {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.unselected));
        }


        if (Integer.valueOf(selectedId).intValue() == videoId) {
            holder.name.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.name.setTextColor(context.getResources().getColor(R.color.white));
        }

    }

    @Override
    public int getItemCount() {
        return filteredVideos.size();
    }
    public void setOnItemSelectListener( OnItemSelectListener listener ) {
        this.listener = listener;
    }

    public class PlayListHolder extends RecyclerView.ViewHolder {
        public TextView name;
        private ImageView image;

        public PlayListHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.view_all_img);
            name = (TextView) view.findViewById(R.id.view_all_name);

        }

        /**
         * Cancelling any pending load for this recycled ImageView keeps a slow earlier image from
         * landing on the row's new video.
         */
        public void loadImage(String imageUrl) {

            Picasso.get().cancelRequest(image);

            // TextUtils.isEmpty treats null and "" alike, so both show the bundled drawable
            // without a load.
            if (!TextUtils.isEmpty( imageUrl )) {
                String url = imageUrl.replaceAll(" ","%20");

                if(url.equals("")) {
                    image.setImageResource(R.drawable.turkiye);

                }else {

                    RequestCreator imageRequest = Picasso.get().load(url);
                    imageRequest.placeholder(R.drawable.turkiye);
                    imageRequest.error(R.drawable.turkiye);
                    imageRequest.into(image);
                }
            }else {
                image.setImageResource(R.drawable.turkiye);
            }
        }
        public void setName(String name){
            this.name.setText(name);
        }

    }

    @Override
    public Filter getFilter(){
        return new Filter() {
            // This runs on a Filter worker thread and matches a case-insensitive substring of
            // the title, which must not be null. For example, "news" matches "Evening News".
            // An empty query returns the full list itself.
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                List<VideoChildModel> filtered = new ArrayList<VideoChildModel>();

                String searchString = charSequence.toString();
                if(searchString.isEmpty()) {
                    filtered = allVideos;
                } else {

                    for(VideoChildModel video : allVideos) {
                        // Both sides are lowercased with the device's default locale on every
                        // comparison.
                        if(video.getTitle().toLowerCase().contains(searchString.toLowerCase())) {
                            filtered.add(video);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // publishResults runs on the main thread, so the list swap and the rebind happen
                // where the bindings read filteredVideos.
                filteredVideos = (ArrayList<VideoChildModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }



    // Asks the server whether the video is still available before notifying the listener
    private void requestProductStatus(final Context context, Integer videoId, final int position) {
        AppController.getInstance().addToRequestQueue(
                new StringRequest(
                        Request.Method.GET,
                        AppUtils.API_URL + "action_app=product_status&id=" + videoId,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {

                                    JSONObject json = new JSONObject(response);
                                    String success = json.getString("success");

                                    // On "0", only the server's message is shown and the listener
                                    // is not called.
                                    if (success.equals("0")) {

                                        String message = json.getString("message");
                                        AppUtils.showMessage(context, message, android.widget.Toast.LENGTH_SHORT);

                                    } else {
                                        if (listener != null) {
                                            listener.onItemSelected(position);
                                        }
                                    }

                                } catch (JSONException er) {

                                    // A body that is not JSON, or that lacks a field, shows the
                                    // generic error, and no selection is reported.
                                    Toasty.error(context, R.string.server_hatasi, Toast.LENGTH_SHORT, false).show();

                                    er.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                // Network failures and HTTP error statuses show the same toast,
                                // and no selection is reported.
                                Toasty.error(context, R.string.server_hatasi, Toast.LENGTH_SHORT, false).show();

                            }

                        }));
    }
}
