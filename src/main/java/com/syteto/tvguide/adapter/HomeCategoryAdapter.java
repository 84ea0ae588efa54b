/*
 * Builds the home screen's vertical list of categories, each row holding its own horizontal
 * VideoChildAdapter over that category's channels. Tapping either view-all area does four things
 * in order: it shows progress and stores the category's title and id in ViewAllVideosFragment's
 * static fields. It then sends a category_list request through AppUtils with TAG and sets
 * MainActivity.currentFragmentName. The list and context are the caller's own objects.
 */
package com.syteto.tvguide.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syteto.tvguide.MainActivity;
import com.syteto.tvguide.Model.VideoChildModel;
import com.syteto.tvguide.Model.VideoGroupModel;
import com.syteto.tvguide.R;
import com.syteto.tvguide.Utils.AppUtils;
import com.syteto.tvguide.Utils.CustomImageTextView;
import com.syteto.tvguide.controller.AppController;
import com.syteto.tvguide.fragment.ViewAllVideosFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each row is one category: a header with a "view all" link and a horizontal list of that
 * category's videos.
 */
public class HomeCategoryAdapter extends RecyclerView.Adapter<HomeCategoryAdapter.CategoryHolder> {
    /**
     * Passed to sendApiRequest with every view-all request from this adapter.
     */
    public static final String TAG = "h";

    /**
     * Stored by reference; a change to the caller's list shows only after the caller notifies this
     * adapter.
     */
    private List<VideoGroupModel> categories;
    Context context;



    public HomeCategoryAdapter(List<VideoGroupModel> categories,Context context) {
        this.categories=categories;
        this.context=context;
    }


    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same video_item layout, so viewType is ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item, parent, false);

        AppController.getInstance().getHeaders();
        return new CategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(final CategoryHolder holder, final int position) {


        // The click listeners below capture this bind-time position as final and call
        // categories.get(position) at click time, so they read whatever category sits at that
        // index then.
        holder.title.setText(categories.get(position).getTitle());
        holder.viewAllText.setText(R.string.hepsinigor);
        // Icon-font glyph for the arrow next to "view all"
        String backText =  new String(Character.toChars(Integer.parseInt("f105", 16)));
        // backImage is a CustomImageTextView, so this one-character string is drawn with the icon
        // font.
        holder.backImage.setText(backText);

        List<VideoChildModel> videos = categories.get(position).getVideos();
        // A new child adapter is made on every bind, so a recycled row never keeps the previous
        // category's videos.
        VideoChildAdapter adapter = new VideoChildAdapter(context, videos);

        // The child list's size does not change with its content, which lets RecyclerView skip
        // re-measuring on updates.
        holder.childRecycler.setHasFixedSize(true);
        // A layout manager can be attached to only one RecyclerView at a time, so each row gets a
        // new one.
        holder.childRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        holder.childRecycler.setAdapter(adapter);

        // Preferences are read on every bind, so a language stored since the last bind reaches the
        // next bind's listeners; each listener keeps the lang read when it was bound.
        final SharedPreferences pref = context.getSharedPreferences(AppUtils.PREF_NAME,Context.MODE_PRIVATE);
        // This is null when "lang_code" was never stored; HashMap accepts null as the "lang"
        // value.
        final String lang = pref.getString("lang_code",null);


        // This sends the same request as viewAllLayout below, except for the last sendApiRequest
        // argument: true here, false there. Keep the parameters of the two listeners in step.
        holder.viewAllRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.showProgress(context,true);
                // Both static fields
                // are set before the request goes out.
                ViewAllVideosFragment.title = categories.get(position).getTitle();
                ViewAllVideosFragment.categoryId = categories.get(position).getId();

                // The request names category_list as action_app and carries the bound category's
                // id, the stored language and the device android.
                Map<String, String> params = new HashMap<String, String>();
                params.put("action_app", "category_list");
                params.put("lang", lang);
                params.put("category_id", categories.get(position).getId());
                params.put("device", "android");

                AppUtils.sendApiRequest(context,TAG,params,"view_allvideo",true);
                // Set right after the request is sent, not when a response arrives, so it names
                // the view-all screen while the request is pending or if it fails.
                MainActivity.currentFragmentName = ViewAllVideosFragment.TAG;

            }
        });

        holder.viewAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.showProgress(context,true);
                // Overwrites the same static fields, so whichever view-all was tapped last decides
                // the title and category.
                ViewAllVideosFragment.title = categories.get(position).getTitle();
                ViewAllVideosFragment.categoryId = categories.get(position).getId();

                Map<String, String> params = new HashMap<String, String>();
                params.put("action_app", "category_list");
                params.put("lang", lang);
                params.put("category_id", categories.get(position).getId());
                params.put("device", "android");

                AppUtils.sendApiRequest(context,TAG,params,"view_allvideo",false);
                MainActivity.currentFragmentName = ViewAllVideosFragment.TAG;

            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return categories != null ? categories.size() : 0;
    }


    /**
     * Holds the views of one category row, looked up once when the row is created so that binds
     * don't search the layout again.
     */
    public class CategoryHolder extends RecyclerView.ViewHolder {
        RecyclerView childRecycler;
        public TextView title;
        CustomImageTextView backImage;
        public TextView viewAllText;
        LinearLayout viewAllLayout;
        LinearLayout viewAllRow;
        LinearLayout gridHeader;

        public CategoryHolder(View view) {
            super(view);

            // Each cast assumes the view type declared in the layout; a mismatch throws
            // ClassCastException when the row is created.
            childRecycler = (RecyclerView) view.findViewById(R.id.recycler_view_child);
            title = (TextView) view.findViewById(R.id.tv_video_name);
            backImage = (CustomImageTextView) view.findViewById(R.id.citvback);
            viewAllText = (TextView) view.findViewById(R.id.video_view_all);
            viewAllLayout = (LinearLayout) view.findViewById(R.id.ll_view_all);
            viewAllRow = (LinearLayout) view.findViewById(R.id.tv_video_all);
            gridHeader = (LinearLayout) view.findViewById(R.id.grid_header_ll);


        }


    }
}
