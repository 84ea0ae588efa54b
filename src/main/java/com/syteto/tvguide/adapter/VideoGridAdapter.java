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

/**
 * Adaptador para mostrar videos en formato cuadrícula utilizando RecyclerView.
 */
public class VideoGridAdapter extends RecyclerView.Adapter<VideoGridAdapter.VideoGridViewHolder> {

    /** Contexto desde donde se utiliza el adaptador */
    Context context;

    /** Lista de videos a mostrar */
    List<VideoChildModel> videos;

    /**
     * Constructor del adaptador.
     *
     * @param context El contexto de la actividad o fragmento que lo utiliza
     * @param videos  Lista de objetos {@link VideoChildModel} con la información de los videos
     */
    public VideoGridAdapter(Context context, List<VideoChildModel> videos) {
        // The list is kept by reference, not copied.
        this.videos = videos;
        this.context = context;
    }

    /**
     * ViewHolder para cada ítem de la cuadrícula de videos.
     */
    public class VideoGridViewHolder extends RecyclerView.ViewHolder {

        /** Contenedor del ítem */
        LinearLayout container;

        /** Imagen miniatura del video */
        public ImageView thumbnail;

        /** Título del video */
        TextView titleView;

        /**
         * Constructor del ViewHolder.
         *
         * @param view Vista del ítem individual
         */
        public VideoGridViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.view_all_img);
            titleView = (TextView) view.findViewById(R.id.view_all_name);
            container = (LinearLayout) view.findViewById(R.id.view_all_ll);
        }
    }

    /**
     * Realiza una solicitud al servidor para comprobar si el video está habilitado.
     *
     * @param context  Contexto actual
     * @param id       ID del video
     * @param position Posición del ítem en la lista
     */
    private void requestVideoStatus(final Context context, Integer id, final int position) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, AppUtils.API_URL + "action_app=product_status&id=" + id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject respObj = new JSONObject(response);
                    String success = respObj.getString("success");

                    // An unavailable video only shows the server message. Nothing is removed from
                    // the list or from history.
                    if (success.equals("0")) {
                        AppUtils.showMessage(context, respObj.getString("message"), Toast.LENGTH_SHORT);
                    } else {
                        playVideo(position);
                    }
                } catch (JSONException e) {
                    Toasty.error(context, R.string.server_hatasi, Toast.LENGTH_SHORT, false).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toasty.error(context, R.string.server_hatasi, Toast.LENGTH_SHORT, false).show();
            }
        });
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Reproduce el video seleccionado y lo guarda en el historial local.
     *
     * @param position Posición del ítem en la lista
     */
    public void playVideo(int position) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Unlike VideoAllAdapter, this also finishes the player when the flag is false but an
            // instance exists. The flag must still be non-null for either case to apply.
            if (VideoPlayActivity.inPictureInPicture != null
                    && (VideoPlayActivity.inPictureInPicture || VideoPlayActivity.getInstance() != null)) {
                VideoPlayActivity.getInstance().finish();
            }
        }

        DatabaseHelper sqLite = new DatabaseHelper(context);

        // The video id serves as the history key, the product_status id and the video_id extra.
        // Deleting an existing entry first avoids a second history row for the same id; an id of
        // 42 is stored as "42".
        if (sqLite.isInHistory(videos.get(position).getId().toString())) {
            sqLite.deleteHistoryItem(videos.get(position).getId().toString());
        }
        String videoId = String.valueOf(videos.get(position).getId());

        // Arguments follow the same order as the intent extras below: title, url, image, id,
        // description, code, player name.
        sqLite.insertHistory(
                new ChannelModel(videos.get(position).getTitle(),
                        videos.get(position).getChannelUrl(),
                        videos.get(position).getImageUrl(),
                        videoId,
                        videos.get(position).getDescription(),
                        videos.get(position).getChannelCode(),
                        videos.get(position).getPlayerName()));

        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("video_title", videos.get(position).getTitle());
        intent.putExtra("video_code", videos.get(position).getChannelCode());
        intent.putExtra("video_url", videos.get(position).getChannelUrl());
        intent.putExtra("player_name", videos.get(position).getPlayerName());
        intent.putExtra("video_image", videos.get(position).getImageUrl());
        intent.putExtra("video_id", videos.get(position).getId().toString());
        intent.putExtra("video_description", videos.get(position).getDescription());
        // Marks the launch as coming from this list. VideoListAdapter omits it only in
        // "searchgrid" mode.
        intent.putExtra("videoall", "VideoAll");
        context.startActivity(intent);
    }

    /**
     * Asocia los datos del video a las vistas del ViewHolder.
     *
     * @param holder   ViewHolder que contiene las vistas
     * @param position Posición del ítem en la lista
     */
    @Override
    public void onBindViewHolder(final VideoGridViewHolder holder, final int position) {
        holder.titleView.setText(videos.get(position).getTitle());

        String url = videos.get(position).getImageUrl().replaceAll(" ", "%20");

        if (url.equals("")) {
            holder.thumbnail.setImageResource(R.drawable.turkiye);
        } else {
            RequestCreator mPicasso = Picasso.get().load(url);
            mPicasso.placeholder(R.drawable.turkiye);
            mPicasso.error(R.drawable.turkiye);
            mPicasso.into(holder.thumbnail);
        }

        holder.titleView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // Title and thumbnail both check and play the same
                                                    // video id.
                                                    requestVideoStatus(context, videos.get(position).getId(), position);
                                                }
                                            }
        );
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVideoStatus(context, videos.get(position).getId(), position);
            }
        });
    }

    /**
     * Devuelve la cantidad de elementos en la lista de videos.
     */
    @Override
    public int getItemCount() {
        // videos must not be null.
        return videos.size();
    }

    /**
     * Crea una nueva instancia de {@link VideoGridViewHolder} y la retorna.
     *
     * @param parent   El ViewGroup padre
     * @param viewType Tipo de vista
     * @return Un nuevo ViewHolder
     */
    @Override
    public VideoGridAdapter.VideoGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_all_item, parent, false);
        AppController.getInstance().getHeaders();
        return new VideoGridViewHolder(itemView);
    }
}
