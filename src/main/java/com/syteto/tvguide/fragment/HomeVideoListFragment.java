/*
 * Shows the home video groups that AppController holds in a vertical RecyclerView, or an error
 * text when there are none. onCreateView resets a shared AppUtils flag and calls setupViews.
 * setupViews restores the shared MainActivity controls for the home screen, wires pull-to-refresh
 * to send a category_list request, and then calls showVideos once. The list shown is taken from
 * AppController when the view is built. The refresh handler only sends the request and does not
 * rebuild the adapter here.
 */
package com.syteto.tvguide.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.syteto.tvguide.MainActivity;
import com.syteto.tvguide.R;
import com.syteto.tvguide.Model.VideoGroupModel;
import com.syteto.tvguide.Utils.AppUtils;
import com.syteto.tvguide.adapter.HomeCategoryAdapter;
import com.syteto.tvguide.controller.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HomeVideoListFragment extends Fragment
{
    ArrayList<VideoGroupModel> videos;
    LinearLayoutManager layoutManager;
    RecyclerView videoList;
    SwipeRefreshLayout refreshLayout;
    TextView errorText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_video_list, container, false);

        AppController.getInstance().getHeaders();
        // Sets the shared AppUtils.hasMoreItems flag back to true every time this view is created.
        AppUtils.hasMoreItems = true;

        setupViews(v);
        return v;
    }

    private void setupViews(View v)
    {
        // Sets the home-screen state of the shared MainActivity controls: language and category
        // buttons visible, grid toggle hidden, no navigation icon, and the app name as the title.
        // The other fragments change these controls when they appear.
        MainActivity.languageButton.setVisibility(View.VISIBLE);
        MainActivity.toolbar.setNavigationIcon(null);

        MainActivity.headerTitle.setText(R.string.app_name);
        MainActivity.gridButton.setVisibility(View.GONE);
        MainActivity.categoryListButton.setVisibility(View.VISIBLE);

        videoList = (RecyclerView) v.findViewById(R.id.video_list_recycler);
        errorText = (TextView) v.findViewById(R.id.video_error_text);
        videos = AppController.getInstance().getPrograms();

        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.pullToRefresh);

        SharedPreferences prefs = getContext().getSharedPreferences(AppUtils.PREF_NAME, Context.MODE_PRIVATE);
        // The language code is read once, when the view is built, and the refresh listener
        // captures it. A language saved later reaches refreshes only after this view is recreated.
        final String lang = prefs.getString("lang_code", "");

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                refreshLayout.setColorSchemeResources(R.color.yellow, R.color.red, R.color.pruple);
                refreshLayout.setProgressBackgroundColorSchemeResource(R.color.kanalet_bg);

                // Asks for the category list under parent_id 1 with on_home set, in the saved
                // language. The map goes to AppUtils.sendApiRequest together with the
                // "MainActivity" tag and the "video_data" key.
                Map<String, String> params = new HashMap<>();
                params.put("action_app", "category_list");
                params.put("lang", lang);
                params.put("parent_id", "1");
                params.put("device", "android");
                params.put("on_home", "1");

                AppUtils.sendApiRequest(getContext(), "MainActivity", params, "video_data", false);
            }
        });
        showVideos();
    }

    private void showVideos()
    {
        // With an empty list the recycler is hidden and the no-records message is shown instead.
        // No adapter or layout manager is set in that case.
        if(videos.size() > 0)
        {
            videoList.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);
            videoList.setHasFixedSize(true);
            HomeCategoryAdapter categoryAdapter = new HomeCategoryAdapter(videos, getContext());
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            videoList.setLayoutManager(layoutManager);
            videoList.setAdapter(categoryAdapter);
        }
        else
        {
            videoList.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(R.string.kayitbulunamadi);
        }
    }

}
