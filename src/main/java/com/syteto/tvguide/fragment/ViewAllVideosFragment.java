/*
 * Shows the featured videos held by AppController as a list or a staggered grid, with
 * pull-to-refresh and a back arrow that returns to HomeVideoListFragment. The category id and
 * title come from static fields that this class only reads. viewMode is static too, so the chosen
 * mode carries over to the next instance. setupViews configures the shared MainActivity toolbar
 * and buttons, wires the refresh, back and grid-toggle listeners, and then calls setViewMode.
 * setViewMode reloads the videos and builds a new adapter and layout manager, and
 * onConfigurationChanged later adjusts the grid it built.
 */
package com.syteto.tvguide.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.syteto.tvguide.MainActivity;
import com.syteto.tvguide.Model.VideoChildModel;
import com.syteto.tvguide.R;
import com.syteto.tvguide.Utils.AppUtils;
import com.syteto.tvguide.adapter.VideoListAdapter;
import com.syteto.tvguide.controller.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ViewAllVideosFragment extends Fragment
{
    RecyclerView recyclerView;
    VideoListAdapter adapter;
    ArrayList<VideoChildModel> videos;
    String language = "";
    TextView errorText;
    LinearLayoutManager linearLayoutManager;
    StaggeredGridLayoutManager gridLayoutManager;
    /**
     * Static, so the value survives this fragment being replaced, and a new instance opens in the
     * mode the last one used.
     */
    public static String viewMode = "list_view";
    SwipeRefreshLayout refreshLayout;
    LinearLayout progressLayout;
    TextView loadingText;

    /**
     * title is used for the header in setupViews, and categoryId for the refresh request. Nothing
     * in this class assigns them.
     */
    public static String categoryId, title;
    public static final String TAG = ViewAllVideosFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_video_view_all, container, false);

        AppController.getInstance().getHeaders();

        setupViews(v);
        return v;
    }

    public void setupViews(View v)
    {
        Bundle arguments = getArguments();
        if (arguments != null)
        {
            arguments.getString("videoplayer");
        }

        recyclerView = (RecyclerView) v.findViewById(R.id.view_all_recycler);
        errorText = (TextView) v.findViewById(R.id.error_text);
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.pullToRefresh);
        progressLayout = (LinearLayout) v.findViewById(R.id.progressBarll_video_all);
        loadingText = (TextView) v.findViewById(R.id.loading_txt_video_all);
        loadingText.setText(R.string.yukleniyor_mesaj);

        SharedPreferences preferences = getContext().getSharedPreferences(AppUtils.PREF_NAME, Context.MODE_PRIVATE);
        // If lang_code is missing, language stays null, and that value goes into the refresh
        // request as lang.
        language = preferences.getString("lang_code", null);

        MainActivity.headerTitle.setText(title);
        MainActivity.fragmentTag = "mainfragment";
        MainActivity.languageButton.setVisibility(View.GONE);
        MainActivity.categoryListButton.setVisibility(View.GONE);

        ((AppCompatActivity)getActivity()).setSupportActionBar(MainActivity.toolbar);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("");
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The back arrow replaces this fragment in the clMain container with a new
        // HomeVideoListFragment and resets the header, both buttons and currentFragmentName. The
        // new fragment's setupViews then sets the shared controls again.
        MainActivity.toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                HomeVideoListFragment videoListFragment = new HomeVideoListFragment();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.clMain, videoListFragment);
                fragmentTransaction.commit();

                MainActivity.headerTitle.setText(R.string.app_name);
                MainActivity.gridButton.setVisibility(View.GONE);
                MainActivity.categoryListButton.setVisibility(View.VISIBLE);
                MainActivity.currentFragmentName = "";
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                refreshLayout.setColorSchemeResources(R.color.yellow, R.color.red, R.color.pruple);
                refreshLayout.setProgressBackgroundColorSchemeResource(R.color.kanalet_bg);
                // Requests the list for categoryId in the saved language. The map goes to
                // AppUtils.sendApiRequest together with this class's TAG and the "view_allvideo"
                // key.
                Map<String, String> params = new HashMap<>();
                params.put("action_app", "category_list");
                params.put("lang", language);
                params.put("category_id", categoryId);
                params.put("device", "android");

                AppUtils.sendApiRequest(getContext(), TAG, params, "view_allvideo", false);
            }
        });

        // Replaces any click listener another fragment set on the shared grid button. Each press
        // sets the label from the parsed hex code point and calls setViewMode with the other mode.
        MainActivity.gridButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                if(viewMode.equals("grid_view"))
                {
                    String str = "0xf009";
                    int unicode = Integer.parseInt(str.substring(2), 16);
                    String myString = new String(Character.toChars(unicode));
                    MainActivity.gridButton.setText(myString);

                    setViewMode("list_view");
                }
                else
                {
                    String str = "0xf0ca";
                    int unicode = Integer.parseInt(str.substring(2), 16);
                    String myString = new String(Character.toChars(unicode));
                    MainActivity.gridButton.setText(myString);

                    setViewMode("grid_view");
                }
            }
        });

        // Re-applies the static mode on each new view. Grid mode gets the character parsed from
        // "0xf0ca" and list mode the one from "0xf009", the same pairing the toggle uses. The
        // temporary flip of viewMode is overwritten at once by setViewMode.
        if (viewMode.equals("grid_view"))
        {
            viewMode = "list_view";
            String str = "0xf0ca";
            int unicode = Integer.parseInt(str.substring(2), 16);
            String myString = new String(Character.toChars(unicode));
            MainActivity.gridButton.setText(myString);
            MainActivity.gridButton.setVisibility(View.VISIBLE);
            setViewMode("grid_view");
        }
        else
        {
            viewMode = "grid_view";
            String str = "0xf009";
            int unicode = Integer.parseInt(str.substring(2), 16);
            String myString = new String(Character.toChars(unicode));
            MainActivity.gridButton.setText(myString);
            MainActivity.gridButton.setVisibility(View.VISIBLE);
            setViewMode("list_view");
        }
    }

    /**
     * Each call, including every toggle, reloads videos from AppController and rebuilds the
     * adapter. A layout manager is created only when the list is non-empty.
     */
    public void setViewMode(String mode)
    {
        viewMode = mode;

        // Whatever getFeaturedVideos returns at this moment is shown, so a toggle can display a
        // different list than the one shown when the view was built.
        videos = AppController.getInstance().getFeaturedVideos();
        for(VideoChildModel video : videos)
        {
            // Every entry is marked as having no reminder before the adapter is built. The set
            // call writes the same object back at the index that indexOf finds for it.
            video.setReminderSet(false);
            videos.set(videos.indexOf(video), video);
        }

        if(videos.size() > 0)
        {
            recyclerView.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);
            recyclerView.setHasFixedSize(true);
            adapter = new VideoListAdapter(getContext(), videos, mode);
            recyclerView.setAdapter(adapter);

            // The adapter is given the mode as well, so switching modes needs both a new adapter
            // and a matching layout manager.
            if(mode.equals("grid_view"))
            {
                final int orientation = getResources().getConfiguration().orientation;
                // Same column rule as FavoritesFragment: tablets get 4 columns in both
                // orientations, and phones get 4 in landscape and 2 in portrait. For example, a
                // phone held upright gets 2 columns.
                gridLayoutManager = getActivity().getResources().getBoolean(R.bool.isTablet) ?
                        (orientation == Configuration.ORIENTATION_LANDSCAPE ?
                                new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL) :
                                new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL))
                        : (orientation == Configuration.ORIENTATION_LANDSCAPE ?
                        new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL) :
                        new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                recyclerView.setLayoutManager(gridLayoutManager);
            }
            else
            {
                linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(linearLayoutManager);
            }
        }
        else
        {
            recyclerView.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(R.string.kayitbulunamadi);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Applies the same column rule as setViewMode to the existing grid manager, using the new
        // orientation.
        // An empty list got no grid manager, and its hidden list needs none.
        if(viewMode.equals("grid_view") && gridLayoutManager != null)
        {
            final boolean isTablet = getActivity().getResources().getBoolean(R.bool.isTablet);
            final int orientation = newConfig.orientation;

            if(isTablet || orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                gridLayoutManager.setSpanCount(4);
            }
            else
            {
                gridLayoutManager.setSpanCount(2);
            }
            recyclerView.setLayoutManager(gridLayoutManager);
        }
        else
        {
            // List mode, and grid mode without a grid manager, reinstall whichever
            // linearLayoutManager setViewMode last stored.
            recyclerView.setLayoutManager(linearLayoutManager);
        }
    }
}
