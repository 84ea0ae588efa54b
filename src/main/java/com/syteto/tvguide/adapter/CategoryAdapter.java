/*
 * Binds a list of VideoGroupModel items to rows inflated from kategorite_lista and writes each
 * item's title into the row's text view. Each bind also sets the main activity's shared static
 * header view to the kategoriler string and marks the holder as not recyclable.
 */
package com.syteto.tvguide.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syteto.tvguide.MainActivity;
import com.syteto.tvguide.Model.VideoGroupModel;
import com.syteto.tvguide.R;
import com.syteto.tvguide.controller.AppController;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    private List<VideoGroupModel> categories;

    public CategoryAdapter(List<VideoGroupModel> categories, Context context) {
        this.categories = categories;
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        LinearLayout container;

        /**
         * The Range lint check is suppressed for this constructor, which passes 5 to setAlpha on
         * the row container.
         */
        @SuppressLint("Range")
        public CategoryViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.info_name);
            container = (LinearLayout) view.findViewById(R.id.kategorite);
            container.setAlpha(5);
        }
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, final int position) {
        final VideoGroupModel category = categories.get(position);
        AppController.getInstance().getHeaders();
        // A holder marked as not recyclable stays tied to the item it was bound to and is not
        // reused for another position.
        holder.setIsRecyclable(false);
        holder.nameView.setText(category.getTitle());
        // Título de la cabecera principal
        MainActivity.headerTitle.setText(R.string.kategoriler);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; an empty list shows no rows and so never sets the header
        // title.
        return categories.size();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.kategorite_lista, parent, false);
        return new CategoryViewHolder(itemView);
    }
}
