/*
 * Shows a list of CategoryModel names and turns a tap on a row into one of several actions, chosen
 * by substrings of the item's key. Each bind fetches the header map from AppController into the
 * shared settings field. The click listeners read that field when tapped, so they use whatever map
 * the most recent bind of any row stored. Keys containing app_share_url open a share chooser,
 * any_suggetion an email chooser, and app_url or more_app_url a store link. Any other key opens
 * InfoDetailActivity with the item's id and name.
 */
package com.syteto.tvguide.adapter;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.syteto.tvguide.Activity.InfoDetailActivity;
import com.syteto.tvguide.Model.CategoryModel;
import com.syteto.tvguide.R;
import com.syteto.tvguide.controller.AppController;

import java.util.List;
import java.util.Map;

/**
 * @file InfoAdapter.java
 * Adaptador para el RecyclerView que muestra la lista de información adicional.
 */
public class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.InfoViewHolder> {
    /**
     * Context the click listeners use to start activities and show toasts.
     */
    Context context;
    /**
     * Header map from the most recent bind, shared by every row's click listener; it is null until
     * the first bind.
     */
    public Map<String, String> settings;

    private List<CategoryModel> infoList;

    /**
     * Constructor del adaptador.
     *
     * @param infoList Lista de elementos de información.
     * @param context  Contexto de la actividad.
     */
    public InfoAdapter(List<CategoryModel> infoList, Context context) {
        this.infoList = infoList;
        this.context = context;
    }

    /**
     * Clase interna que contiene las vistas del elemento.
     */
    public class InfoViewHolder extends RecyclerView.ViewHolder {
        /** Nombre del elemento. */
        public TextView nameView;

        /** Contenedor del elemento. */
        LinearLayout container;

        /**
         * Constructor del ViewHolder.
         *
         * @param view Vista del elemento.
         */
        @SuppressLint("Range")
        public InfoViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.info_name);
            container = (LinearLayout) view.findViewById(R.id.info_ll);
            container.setAlpha(5);
        }
    }

    /**
     * Enlaza los datos a las vistas del ViewHolder.
     *
     * @param holder   Contenedor de vistas.
     * @param position Posición del elemento.
     */
    @Override
    public void onBindViewHolder(final InfoViewHolder holder, final int position) {
        final CategoryModel category = infoList.get(position);

        // Obtener cabeceras
        settings = AppController.getInstance().getHeaders();
        // Holders are not recycled, so the position captured by the listener below stays the one
        // this view was bound with.
        holder.setIsRecyclable(false);

        holder.nameView.setText(category.getName());

        // Click en el elemento
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String id = infoList.get(position).getKey();

                // The checks run in this order: share key, then suggestion key, then the store
                // keys. A key containing several of these substrings takes the first branch that
                // matches.
                if (!id.contains("app_share_url")) {
                    if (id.contains("any_suggetion")) {
                        // If the map has no any_suggetion_url entry, Map.get returns null and the
                        // recipient array holds null.
                        String to = settings.get("any_suggetion_url");

                        Intent email = new Intent(Intent.ACTION_SEND);
                        email.setType("text/plain");
                        email.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
                        email.putExtra(Intent.EXTRA_SUBJECT, "");
                        email.putExtra(Intent.EXTRA_TEXT, "");
                        email.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            // If starting the chooser throws ActivityNotFoundException, a toast
                            // reports that no email client is installed.
                            context.startActivity(Intent.createChooser(email, ""));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                        }
                    } else if (id.contains("app_url") && !id.contains("more_app_url")) {
                        // The more_app_url exclusion in the condition above matters because
                        // "more_app_url" contains "app_url". Without it, that key would open
                        // android_playstore_link instead of android_playstore_link_all.
                        String url = settings.get("android_playstore_link");
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException ex) {
                            // Without an app for the store link, the store's web page is opened.
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                        }
                    } else if (id.contains("more_app_url")) {
                        // Unlike the single-app link, this link has no web fallback; a missing
                        // handler only shows a toast.
                        String url = settings.get("android_playstore_link_all");
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(context, "There is no app to open this link.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A key that matches none of the substrings opens the detail screen,
                        // passing the item's id and name as the id and name extras.
                        Intent intent = new Intent(context, InfoDetailActivity.class);
                        intent.putExtra("id", infoList.get(position).getId());
                        intent.putExtra("name", infoList.get(position).getName());
                        context.startActivity(intent);
                    }
                } else {
                    // Shares the Play Store link from settings as plain text through a chooser
                    // titled "Share via".
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, settings.get("android_playstore_link"));
                    sendIntent.setType("text/plain");
                    context.startActivity(Intent.createChooser(sendIntent, "Share via"));
                }

            }
        });

    }

    /**
     * Devuelve la cantidad de elementos en la lista.
     */
    @Override
    public int getItemCount() {
        // The list must be non-null; an empty list shows no rows.
        return infoList.size();
    }

    /**
     * Crea el ViewHolder a partir del layout XML.
     */
    @Override
    public InfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; parent is still
        // passed so the layout's own size attributes apply.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.info_list_item, parent, false);

        return new InfoViewHolder(itemView);
    }


}
