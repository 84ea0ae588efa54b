/*
 * Lists the channels held by AppController as categories in a vertical list. Tapping an entry
 * stores its title and id in ViewAllVideosFragment's static fields and sends a category_list
 * request through AppUtils. initViews also makes MainActivity's shared toolbar the action bar,
 * with an up arrow whose click switches back to HomeVideoListFragment and resets MainActivity's
 * header state. An empty channel list shows a grey not-found message instead.
 */
package com.syteto.tvguide.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syteto.tvguide.MainActivity;
import com.syteto.tvguide.R;
import com.syteto.tvguide.Model.VideoGroupModel;
import com.syteto.tvguide.Utils.AppUtils;
import com.syteto.tvguide.Utils.RecyclerItemClickListener;
import com.syteto.tvguide.adapter.CategoryAdapter;
import com.syteto.tvguide.controller.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VideoCategoryFragment extends Fragment {
    public static final String TAG = VideoCategoryFragment.class.getSimpleName();
    RecyclerView recyclerView;
    ArrayList<VideoGroupModel> categories;
    TextView errorText;

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.video_category_recyclerview);
        errorText = (TextView) view.findViewById(R.id.video_category_error);

        ((AppCompatActivity) getActivity()).setSupportActionBar(MainActivity.toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Hidden here, and onCreateView also hides the language button.
        MainActivity.categoryListButton.setVisibility(View.GONE);

        // Replaces any earlier navigation handler on the shared toolbar, so the up arrow always
        // returns to HomeVideoListFragment while this listener stays set.
        MainActivity.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.getInstance().switchFragment(new HomeVideoListFragment(), VideoCategoryFragment.TAG);
                MainActivity.headerTitle.setText(R.string.app_name);
                MainActivity.gridButton.setVisibility(View.GONE);
                // Clears the shared fragment name together with the header title and the grid
                // button.
                MainActivity.currentFragmentName = "";
            }
        });

        MainActivity.fragmentTag = "mainfragment";
        categories = AppController.getInstance().getChannels();

        if (categories.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);

            recyclerView.setHasFixedSize(true);
            CategoryAdapter categoryAdapter = new CategoryAdapter(categories, getContext());
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(categoryAdapter);

            // Read once when the list is built, so every click sends this value; it is null if no
            // language was saved.
            final String lang = getContext().getSharedPreferences(AppUtils.PREF_NAME, Context.MODE_PRIVATE).getString("lang_code", null);

            // Clicks are detected by a touch listener that reports the adapter position; long
            // clicks do nothing.
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), recyclerView, new RecyclerItemClickListener.ItemClickListener() {

                @Override
                public void onLongItemClick(View view, int position) {
                }

                @Override
                public void onItemClick(View view, int position) {
                    // The position indexes the same list given to the adapter. The static title
                    // and id are set before the request is sent.
                    ViewAllVideosFragment.title = categories.get(position).getTitle();
                    ViewAllVideosFragment.categoryId = categories.get(position).getId();
                    Map<String, String> postData = new HashMap<>();
                    postData.put("action_app", "category_list");
                    postData.put("lang", lang);
                    postData.put("category_id", categories.get(position).getId());
                    // A fixed "android" device value goes with every category request.
                    postData.put("device", "android");
                    AppUtils.sendApiRequest(getContext(), TAG, postData, "view_allvideo", false);
                }
            }));
        } else {
            // no records found
            recyclerView.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(R.string.kayitbulunamadi);
            // Grey text for the not-found message, set only on this empty path.
            errorText.setTextColor(Color.parseColor("#929196"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_video_categorey, container, false);

        AppController.getInstance().getHeaders();
        MainActivity.languageButton.setVisibility(View.GONE);
        initViews(view);
        return view;
    }
}
