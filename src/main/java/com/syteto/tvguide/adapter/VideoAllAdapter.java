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
import com.syteto.tvguide.R;
import com.syteto.tvguide.Utils.AppUtils;
import com.syteto.tvguide.controller.AppController;
import com.syteto.tvguide.database.DatabaseHelper;
import com.syteto.tvguide.fragment.HistoryFragment;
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
 * @file VideoAllAdapter.java
 * Adaptador RecyclerView para mostrar todos los videos.
 * Cada elemento muestra el nombre del canal y su imagen de miniatura.
 */
public class VideoAllAdapter extends RecyclerView.Adapter<VideoAllAdapter.VideoViewHolder> {

    /** Contexto de la actividad. */
    Context context;

    /** Lista de datos de canales a mostrar. */
    List<ChannelModel> videoList;

    /**
     * Constructor del adaptador.
     *
     * @param context   Contexto de la actividad.
     * @param videoList Lista de canales a mostrar.
     */
    public VideoAllAdapter(Context context, List<ChannelModel> videoList) {
        // The list is kept by reference, not copied, so rows removed in requestVideoStatus also
        // disappear from the caller's list.
        this.videoList = videoList;
        this.context = context;
    }

    /**
     * ViewHolder para el elemento de vídeo.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        /** Nombre del canal. */
        TextView titleView;

        /** Contenedor del elemento. */
        LinearLayout container;

        /** Imagen de miniatura del canal. */
        public ImageView thumbnail;

        /**
         * Constructor del ViewHolder.
         *
         * @param view Vista del elemento individual.
         */
        public VideoViewHolder(View view) {
            // The item layout must contain view_all_img, view_all_name and view_all_ll, or these
            // fields stay null and binding fails.
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.view_all_img);
            titleView = (TextView) view.findViewById(R.id.view_all_name);
            container = (LinearLayout) view.findViewById(R.id.view_all_ll);
        }
    }

    /**
     * Realiza una petición HTTP para verificar si el canal está disponible.
     * Si está disponible, inicia la actividad de reproducción.
     * Si no lo está, elimina el canal del historial y de la lista y muestra un mensaje.
     *
     * @param context  Contexto necesario para la petición y actividad.
     * @param id       Identificador del canal.
     * @param position Posición del canal en la lista.
     */
    private void requestVideoStatus(Context context, final Integer id, final int position) {
        // The row is held by reference: the list may change before the answer comes.
        final ChannelModel item = videoList.get(position);
        // Petición HTTP GET a la API
        StringRequest stringRequest = new StringRequest(Request.Method.GET, AppUtils.API_URL + "action_app=product_status&id=" + id, new Response.Listener<String>() {

            /**
             * Maneja la respuesta de la API.
             *
             * @param response Respuesta JSON como String.
             */
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject respObj = new JSONObject(response);
                    String success = respObj.getString("success");

                    // Only the exact string "0" marks the channel unavailable. A missing "success"
                    // key throws JSONException and ends in the catch below instead.
                    if (success.equals("0")) {
                        // Canal no disponible: eliminarlo del historial y de la lista
                        DatabaseHelper sqLite = new DatabaseHelper(context);
                        sqLite.deleteHistoryItem(String.valueOf(id));
                        // The row is found again, as earlier rows may have gone meanwhile.
                        notifyItemRemoved(videoList.indexOf(item));
                        videoList.remove(item);
                        // The history screen is refreshed after the row is gone, so it reflects
                        // the shortened list.
                        HistoryFragment.getInstance().refreshLayout();
                        AppUtils.showMessage(context, respObj.getString("message"), 0);
                    } else {
                        // Canal disponible: cerrar PiP si es necesario
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // inPictureInPicture is a Boolean that may be null, so it is tested
                            // before unboxing to avoid a NullPointerException.
                            if (VideoPlayActivity.inPictureInPicture != null && VideoPlayActivity.inPictureInPicture) {
                                VideoPlayActivity.getInstance().finish();
                            }
                        }

                        // Iniciar actividad de reproducción con datos del canal
                        Intent intent = new Intent(context, VideoPlayActivity.class);
                        intent.putExtra("video_title", item.getTitle());
                        intent.putExtra("video_url", item.getVideoUrl());
                        intent.putExtra("video_code", item.getVideoCode());
                        intent.putExtra("video_image", item.getImageUrl());
                        intent.putExtra("video_id", item.getVideoId());
                        intent.putExtra("video_description", item.getDescription());
                        intent.putExtra("player_name", item.getPlayerName());
                        context.startActivity(intent);
                    }
                } catch (JSONException e) {
                    // Reached when the body is not JSON or lacks "success" or "message". The user
                    // sees the same server error as on a network failure.
                    Toasty.error(context, R.string.server_hatasi, Toast.LENGTH_SHORT, false).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            /**
             * Maneja errores de conexión con la API.
             *
             * @param error Error de la petición.
             */
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures show the same server error string and change nothing in
                // history or in the list.
                Toasty.error(context, R.string.server_hatasi, Toast.LENGTH_SHORT, false).show();
            }
        });

        // Añadir la petición a la cola de Volley
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Asocia los datos del canal con las vistas del ViewHolder.
     * Carga la imagen usando Picasso y configura listeners para clics.
     *
     * @param holder   ViewHolder que contiene las vistas a rellenar.
     * @param position Posición del elemento en la lista.
     */
    @Override
    public void onBindViewHolder(final VideoViewHolder holder, final int position) {
        // Obtener los encabezados (el resultado no se usa)
        AppController.getInstance().getHeaders();

        // Establecer el nombre del canal en el TextView
        holder.titleView.setText(videoList.get(position).getTitle());

        // Procesar URL de imagen con reemplazo de espacios
        String imgUrl = videoList.get(position).getImageUrl().replaceAll(" ", "%20");
        // Spaces were already encoded, for example "a b.png" becomes "a%20b.png". An empty value
        // means no image, so the bundled drawable is shown without a network load.
        if (imgUrl.equals("")) {
            holder.thumbnail.setImageResource(R.drawable.turkiye);
        } else {
            // Cargar imagen con Picasso
            RequestCreator picasso = Picasso.get().load(imgUrl);
            picasso.placeholder(R.drawable.turkiye);
            picasso.error(R.drawable.turkiye);
            picasso.into(holder.thumbnail);
        }

        // Listener para click en el título
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title sends the stored video id.
                requestVideoStatus(context, Integer.valueOf(videoList.get(holder.getAdapterPosition()).getVideoId()), holder.getAdapterPosition());
            }
        });

        // Listener para click en la miniatura
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The thumbnail sends the same stored video id.
                requestVideoStatus(context, Integer.valueOf(videoList.get(holder.getAdapterPosition()).getVideoId()), holder.getAdapterPosition());
            }
        });

    }

    /**
     * Devuelve el ID de un elemento en una posición específica.
     *
     * @param position Posición del elemento.
     * @return Siempre 0 (no se usa IDs en este caso).
     */
    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0, so item ids cannot tell rows apart.
        return 0;
    }

    /**
     * Devuelve la cantidad total de elementos en la lista de videos.
     *
     * @return int Número de elementos.
     */
    @Override
    public int getItemCount() {
        // videoList must not be null. Unlike LanguageAdapter, there is no null guard here.
        return videoList.size();
    }

    /**
     * Infla el layout individual de cada ítem de la lista.
     *
     * @param parent   El ViewGroup en el cual se mostrará la vista.
     * @param viewType El tipo de vista.
     * @return Una instancia de {@link VideoViewHolder}.
     */
    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_all_item, parent, false);
        return new VideoViewHolder(v);
    }

}
