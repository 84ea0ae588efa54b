package com.syteto.tvguide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syteto.tvguide.Model.TextPair;
import com.syteto.tvguide.R;
import com.syteto.tvguide.controller.AppController;

import java.util.List;

/**
 * Adaptador para mostrar una lista de idiomas utilizando RecyclerView.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {

    /** Lista de elementos de idioma a mostrar */
    private List<TextPair> languages;

    /**
     * Constructor del adaptador.
     *
     * @param languages Lista de idiomas a mostrar
     * @param context   Contexto de la aplicación (no utilizado directamente aquí)
     */
    public LanguageAdapter(List<TextPair> languages, Context context) {
        // The context is not stored; inflation uses the parent's context instead.
        this.languages = languages;
    }

    /**
     * Asocia los datos a las vistas del ViewHolder.
     *
     * @param holder   ViewHolder que contiene las vistas
     * @param position Posición del elemento en la lista
     */
    @Override
    public void onBindViewHolder(final LanguageViewHolder holder, final int position) {
        // Only the label of each TextPair is shown.
        holder.nameView.setText(languages.get(position).getLabel());
    }

    /**
     * Devuelve la cantidad total de elementos en la lista.
     *
     * @return Tamaño de la lista
     */
    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows instead of a NullPointerException.
        return languages != null ? languages.size() : 0;
    }

    /**
     * Infla el layout individual de cada ítem de la lista.
     *
     * @param parent   El ViewGroup en el cual se mostrará la vista
     * @param viewType El tipo de vista
     * @return Una instancia de {@link LanguageViewHolder}
     */
    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.language_list_item, parent, false);
        // The result of getHeaders() is discarded here, and it is called once per created holder,
        // not per bind.
        AppController.getInstance().getHeaders();
        return new LanguageViewHolder(itemView);
    }

    /**
     * Clase interna ViewHolder que contiene las referencias a las vistas del layout.
     */
    public class LanguageViewHolder extends RecyclerView.ViewHolder {

        /** Contenedor del ítem */
        LinearLayout container;

        /** Texto con el nombre del idioma */
        public TextView nameView;

        /**
         * Constructor del ViewHolder.
         *
         * @param view Vista del layout individual del ítem
         */
        public LanguageViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_lang_name);
            // The item layout must contain tv_lang_name and ll_language.
            container = (LinearLayout) view.findViewById(R.id.ll_language);
        }
    }
}
