/*
 * Shows favorite programs in rows whose layout follows layoutType and lets the user play, remove
 * or reorder them. A long press opens the ItemLongPressListener menu. Choosing to reorder flags
 * every item, so onBindViewHolder reveals the drag handles, and pressing a handle hands the row to
 * the ItemTouchHelper. onItemMoved rearranges videos during the drag, and onInteractionEnded
 * rebinds all rows and saves the order through WishlistSaveTask. Tapping the image or title first
 * asks the server for the product status, then either drops the item or records it in history and
 * starts VideoPlayActivity.
 */
package com.syteto.tvguide.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.syteto.tvguide.Activity.VideoPlayActivity;
import com.syteto.tvguide.Model.ChannelModel;
import com.syteto.tvguide.Model.ProgramModel;
import com.syteto.tvguide.R;
import com.syteto.tvguide.Utils.AppUtils;
import com.syteto.tvguide.Utils.DragSwipeCallback;
import com.syteto.tvguide.controller.AppController;
import com.syteto.tvguide.database.DatabaseHelper;
import com.syteto.tvguide.fragment.FavoritesFragment;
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
 * Favorites list that can be reordered by drag and trimmed from a long-press menu.
 */
public class ReorderableVideoAdapter extends RecyclerView.Adapter<ReorderableVideoAdapter.ReorderableVideoHolder> implements DragSwipeCallback.ItemMoveListener {

    /**
     * The constructor stores the caller's list reference, and LongPressActionListener removes
     * items from and flags items in this same list directly.
     */
    List<ProgramModel> videos;
    Context context;
    /**
     * "list_view" inflates video_listview_item and any other value inflates video_all_item. It
     * must not be null, since equals is called on it, and it is handed back to
     * FavoritesFragment.setViewMode after each removal.
     */
    String layoutType;

    public ReorderableVideoAdapter(Context context,List<ProgramModel> videos, String layoutType) {
        this.videos=videos;
        this.context=context;
        this.layoutType = layoutType;
    }

    /**
     * This must be set through setItemTouchHelper before any handle is touched, because the touch
     * listener dereferences it.
     */
    private ItemTouchHelper itemTouchHelper;

    @Override
    public void onItemMoved(final int fromPosition, final int toPosition) {

        ProgramModel movedItem = videos.get(fromPosition);
        ProgramModel item = new ProgramModel(movedItem);

        // Removing first and then inserting at toPosition shifts the rows in between. For [A, B,
        // C] moved from 0 to 2, the list becomes [B, C, A], where A is a new ProgramModel built
        // from the moved one.
        videos.remove(fromPosition);

        videos.add(toPosition, item);
        // This reports a single move so RecyclerView animates the row without rebinding it. The
        // full rebind waits for onInteractionEnded.
        notifyItemMoved(fromPosition,toPosition);
    }

    public void setItemTouchHelper (ItemTouchHelper itemTouchHelper){
        this.itemTouchHelper = itemTouchHelper;
    }

    @Override
    public ReorderableVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        if (layoutType.equals("list_view")) {
            view = LayoutInflater.from( parent.getContext() ).inflate( R.layout.video_listview_item, parent, false );
        } else if (layoutType.equals("searchgrid")) {

            view = LayoutInflater.from( parent.getContext() ).inflate( R.layout.video_all_item, parent, false );
        }else {

            view = LayoutInflater.from( parent.getContext() ).inflate( R.layout.video_all_item, parent, false );
        }

        return new ReorderableVideoHolder(view);
    }

    @Override
    public void onBindViewHolder(final ReorderableVideoHolder holder, final int position) {
        AppController.getInstance().getHeaders();
        holder.name.setText(videos.get(position).getTitle());
        String url = videos.get(position).getImageUrl().replaceAll(" ","%20");

        // An empty URL shows the bundled drawable without a network load. Otherwise the same
        // drawable serves as placeholder while loading and as fallback on failure.
        if(url.equals("")) {
            holder.image.setImageResource(R.drawable.turkiye);

        }else {

            RequestCreator imageRequest = Picasso.get().load(url);
            imageRequest.placeholder(R.drawable.turkiye);
            imageRequest.error(R.drawable.turkiye);
            imageRequest.into(holder.image);
        }

        // Clicks read holder.getAdapterPosition() at click time rather than the bound position, so
        // they follow the row after drags and removals.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The video id is parsed as an Integer on click, so a non-numeric value throws
                // NumberFormatException.
                requestProductStatus(context, Integer.valueOf(videos.get(holder.getAdapterPosition()).getVideoId()), holder.getAdapterPosition());


            }
        });

        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                requestProductStatus(context, Integer.valueOf(videos.get(holder.getAdapterPosition()).getVideoId()), holder.getAdapterPosition());

            }
        });

        final boolean reordering = videos.get(position).isReordering();

        // Handles stay hidden until "Sırala" in the long-press menu marks every item for reordering.
        holder.reorderHandle.setVisibility(reordering ? View.VISIBLE : View.GONE);

        // Touching the handle starts dragging the row
        View.OnTouchListener dragListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN starts the drag. Returning false leaves the event unconsumed,
                // so the view's other touch handling still runs.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    itemTouchHelper.startDrag(holder);
                }
                return false;
            }
        };
        // Each bind creates a listener holding this bind's position. A row moved by a drag keeps
        // its old position until the next full rebind.
        View.OnLongClickListener listener = new ItemLongPressListener(this, position);
        holder.reorderHandle.setOnTouchListener(dragListener);


        // The same listener is set on the image, the name and the whole row, so a long press
        // anywhere on the row opens the menu.
        holder.image.setOnLongClickListener(listener);
        holder.name.setOnLongClickListener(listener);
        holder.itemView.setOnLongClickListener(listener);
    }

    @Override
    public void onInteractionEnded() {
        // The full rebind refreshes the positions captured in every row's long-press listener
        // after a drag. The order is then written off the UI thread, and executeOnExecutor uses
        // the shared pool instead of AsyncTask's serial default.
        notifyDataSetChanged();
        new WishlistSaveTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    /**
     * Both row layouts must contain view_all_img, view_all_name, view_all_ll and reorder.
     * Otherwise findViewById returns null and setting the handle's visibility fails.
     */
    public class ReorderableVideoHolder extends RecyclerView.ViewHolder {
        TextView name;
        public ImageView image;
        LinearLayout container;
        ImageView reorderHandle;

        public ReorderableVideoHolder(View view) {
            super(view);
            image = (ImageView)view.findViewById(R.id.view_all_img);
            name = (TextView) view.findViewById(R.id.view_all_name);
            container = (LinearLayout) view.findViewById(R.id.view_all_ll);
            reorderHandle = view.findViewById(R.id.reorder);
            // The handle stays hidden until onBindViewHolder checks isReordering.
            reorderHandle.setVisibility(View.GONE);
        }
    }

    // Asks the server whether the video is still available; unavailable ones are removed from the wishlist
    private void requestProductStatus(final Context context, Integer id, final int position) {
        // The row is held by reference: the list may change before the answer comes.
        final ProgramModel item = videos.get(position);
        // Volley delivers both listeners on the main thread, which lets them change the adapter
        // and start an activity.
        AppController.getInstance().addToRequestQueue(
                new StringRequest(
                        Request.Method.GET,
                        AppUtils.API_URL + "action_app=product_status&id=" + id,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {

                                    JSONObject json = new JSONObject(response);
                                    // If "success" is missing, getString throws JSONException,
                                    // which lands in the catch and shows the server error toast.
                                    String success = json.getString("success");

                                    // On "0", the id is deleted from the wishlist table, the
                                    // captured item is removed from the list with a removal
                                    // animation, the fragment re-applies its view mode, and the
                                    // server's message is shown.
                                    if (success.equals("0")) {

                                        DatabaseHelper databaseHelper = new DatabaseHelper(context);
                                        databaseHelper.deleteWishItem(String.valueOf(id));

                                        notifyItemRemoved(videos.indexOf(item));
                                        videos.remove(item);

                                        FavoritesFragment.getInstance().setViewMode(layoutType);

                                        String message = json.getString("message");
                                        AppUtils.showMessage(context, message, android.widget.Toast.LENGTH_SHORT);

                                    } else {
                                        // Picture-in-picture exists only from Android O. The null
                                        // check keeps the static Boolean from being unboxed when
                                        // it was never set.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            if (VideoPlayActivity.inPictureInPicture!=null && VideoPlayActivity.inPictureInPicture) {
                                                VideoPlayActivity.getInstance().finish();
                                            }
                                        }

                                        DatabaseHelper databaseHelper = new DatabaseHelper(context);

                                        // Any history row found for this id is deleted before the
                                        // new entry is inserted.
                                        Boolean state = databaseHelper.isInHistory(item.getVideoId());
                                        if (state) {
                                            databaseHelper.deleteHistoryItem(item.getVideoId());
                                        }
                                        String videoId = item.getVideoId();
                                        // The history entry and the intent extras are both filled
                                        // from the captured item, so they describe the same video
                                        // even if the list changed while waiting.
                                        ChannelModel history = new ChannelModel(
                                                item.getTitle(),
                                                item.getVideoUrl(), item.getImageUrl(), videoId,
                                                item.getDescription(),
                                                item.getVideoCode(),
                                                item.getPlayerName()
                                        );
                                        databaseHelper.insertHistory(history);

                                        // The extra keys match those set by
                                        // VideoChildAdapter.openVideo.
                                        Intent intent = new Intent( context, VideoPlayActivity.class );

                                        intent.putExtra( "video_title", item.getTitle() );

                                        intent.putExtra("video_url", item.getVideoUrl());

                                        intent.putExtra("video_code", item.getVideoCode());

                                        intent.putExtra("video_image", item.getImageUrl());

                                        intent.putExtra("video_id", item.getVideoId());
                                        intent.putExtra("video_description", item.getDescription());
                                        intent.putExtra("player_name", item.getPlayerName());

                                        context.startActivity( intent );

                                    }

                                } catch (JSONException er) {
                                    // A body that is not JSON, or that lacks a field, ends here
                                    // with the generic error toast, and the list is left as it
                                    // was.
                                    Toasty.error(context, R.string.server_hatasi, Toast.LENGTH_SHORT, false).show();

                                    er.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                // Network failures and HTTP error statuses show the same toast as
                                // a bad body.
                                Toasty.error(context, R.string.server_hatasi, Toast.LENGTH_SHORT, false).show();
                            }

                        }));
    }

    // Rewrites the wishlist table in the current display order
    class WishlistSaveTask extends AsyncTask<Void, Void, Void> {
        // The order is copied on the UI thread, which may change the list while this runs.
        final List<ProgramModel> order = new ArrayList<>(videos);

        @Override
        protected Void doInBackground(Void... voids) {
            DatabaseHelper helper = new DatabaseHelper(context);
            // The wishlist table is emptied and refilled from the snapshot. Inserts run from the
            // last item to the first, so for [A, B, C] the rows go in as C, B, A.
            helper.clearTable("wishlist");
            for (int i = order.size() - 1; i >= 0; i--) {
                helper.insertWish(order.get(i));
            }
            return null;
        }
    }
}
