/*
 * Opens a two-option dialog when a favorites row is long-pressed, styled by wrapping the adapter's
 * context with a dialog theme. The chosen option goes to LongPressActionListener, which reads back
 * the adapter and the bound position stored here.
 */
package com.syteto.tvguide.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.syteto.tvguide.R;

class ItemLongPressListener implements View.OnLongClickListener {
    final ReorderableVideoAdapter adapter;
    final int position;
    ItemLongPressListener(ReorderableVideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new androidx.appcompat.view.ContextThemeWrapper(adapter.context, R.style.Dialogu_Drag));
        builder.setTitle("Bir seçenek belirleyin");
        final String[] items = new String[] {
                "Sırala",
                "Favorilerden sil",
        };
        // The close button has no listener, so it only dismisses the dialog.
        builder.setPositiveButton("Kapat", null);
        builder.setItems(items, new LongPressActionListener(ItemLongPressListener.this));
        builder.show();
        // The long click is reported as handled, so releasing the finger does not also click the row.
        return true;
    }
}
