package com.syteto.tvguide.adapter;

import android.content.DialogInterface;

import com.syteto.tvguide.Model.ProgramModel;
import com.syteto.tvguide.database.DatabaseHelper;
import com.syteto.tvguide.fragment.FavoritesFragment;

/**
 * Handles the long-press menu. which is the index into the items array built in ItemLongPressListener:
 * 0 for "Sırala" and 1 for "Favorilerden sil".
 */
class LongPressActionListener implements DialogInterface.OnClickListener {
    final ItemLongPressListener longPressListener;
    LongPressActionListener(ItemLongPressListener longPressListener) {
        this.longPressListener = longPressListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (which == 0) {
            // show the reorder handles on every item
            for (ProgramModel item : longPressListener.adapter.videos) {
                item.setReordering(true);
            }
            // A full rebind makes onBindViewHolder read the new isReordering flag on every row.
            longPressListener.adapter.notifyDataSetChanged();
        } else if (which == 1) {
            // delete item
            DatabaseHelper helper = new DatabaseHelper(longPressListener.adapter.context);
            // Deletes by the video id, at the position captured when the row was
            // bound.
            helper.deleteWishItem(longPressListener.adapter.videos.get(longPressListener.position).getVideoId());

            longPressListener.adapter.notifyItemRemoved(longPressListener.position);
            longPressListener.adapter.videos.remove(longPressListener.position);

            FavoritesFragment.getInstance().setViewMode(longPressListener.adapter.layoutType);

            dialogInterface.dismiss();
        }
    }
}
