/*
 * Shows the locally stored viewing history as a grid, newest entry first. onCreateView inflates
 * the layout and loadHistory copies the DatabaseHelper rows into historyList in reverse.
 * refreshLayout then either attaches a VideoAllAdapter or shows an empty-state animation and
 * message, and picks a column count from the tablet flag and the orientation.
 * onConfigurationChanged reuses the layout manager that refreshLayout made and changes only its
 * span count. The static instance is set after the first load, so getInstance returns null until a
 * view has been created.
 */
package com.syteto.tvguide.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.syteto.tvguide.MainActivity;
import com.syteto.tvguide.R;
import com.syteto.tvguide.Model.ChannelModel;
import com.syteto.tvguide.adapter.VideoAllAdapter;
import com.syteto.tvguide.controller.AppController;
import com.syteto.tvguide.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends Fragment {

    RecyclerView recyclerView;
    StaggeredGridLayoutManager layoutManager;
    ArrayList<ChannelModel> historyList;
    /**
     * Most recently created fragment; set in onCreateView after the load and never cleared here.
     */
    private static HistoryFragment instance = null;
    private LottieAnimationView animationView;
    TextView errorText;

    /**
     * The list is created once per instance; each new view clears and refills it.
     */
    public HistoryFragment(){
        historyList = new ArrayList<>();
    }

    private void loadHistory(View view) {
        AppController.getInstance().getHeaders();
        recyclerView = (RecyclerView) view.findViewById(R.id.history_recycler);
        errorText = (TextView) view.findViewById(R.id.history_errror_text);
        animationView = (LottieAnimationView) view.findViewById(R.id.animacioni_tefundit);

        // A new helper is made on each load, and getHistory opens the database itself.
        DatabaseHelper db = new DatabaseHelper(getContext());
        List<ChannelModel> storedHistory = db.getHistory();

        // A rebuilt view refills an emptied list.
        historyList.clear();
        // Walks the stored rows from last to first, so rows read as A, B, C appear as C, B, A.
        // Each entry is copied through the seven-argument constructor, which does not carry the
        // database id.
        for (int i = storedHistory.size() - 1; i >= 0; i--) {
            String title = storedHistory.get(i).getTitle();
            String videoUrl = storedHistory.get(i).getVideoUrl();
            // A null video id becomes the text "null" here.
            String videoId = String.valueOf(storedHistory.get(i).getVideoId());
            String imageUrl = storedHistory.get(i).getImageUrl();
            String videoCode = storedHistory.get(i).getVideoCode();
            String playerName = storedHistory.get(i).getPlayerName();
            String description = storedHistory.get(i).getDescription();
            historyList.add(new ChannelModel(title, videoUrl, imageUrl, videoId, description, videoCode, playerName));
        }

        refreshLayout();
    }

    public static synchronized HistoryFragment getInstance(){
        return instance;
    }

    /**
     * Needs the views bound in loadHistory. Each call builds a fresh adapter over historyList and
     * a fresh layout manager.
     */
    public void refreshLayout(){
        if(historyList.size()>0){
            recyclerView.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);
            animationView.setVisibility(View.GONE);

            recyclerView.setHasFixedSize(true);
            VideoAllAdapter adapter = new VideoAllAdapter(getContext(), historyList);
            recyclerView.setAdapter(adapter);

        } else {
            recyclerView.setVisibility(View.GONE);
            animationView.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(R.string.encokizledikleriniz);
        }

        // Tablets get 4 columns in either orientation; phones get 4 in landscape and 2 in
        // portrait.
        final int orientation = getResources().getConfiguration().orientation;

        if(getActivity().getResources().getBoolean(R.bool.isTablet)){
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
            } else {
                layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
            } else {
                layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            }
        }
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Uses the same column rules as refreshLayout but reads the orientation from newConfig and
     * keeps the existing layoutManager, so refreshLayout must already have run.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        final boolean isTablet = getActivity().getResources().getBoolean(R.bool.isTablet);
        final int orientation = newConfig.orientation;

        if(isTablet){
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutManager.setSpanCount(4);
            } else {
                layoutManager.setSpanCount(4);
            }
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutManager.setSpanCount(4);
            } else {
                layoutManager.setSpanCount(2);
            }
        }
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);

        // Hides the language button that MainActivity holds statically and shares between screens.
        MainActivity.languageButton.setVisibility(View.GONE);
        loadHistory(view);
        // Published only after the views are bound, so a fragment reached through getInstance
        // already has its recycler and texts.
        instance = this;

        return view;
    }

}
