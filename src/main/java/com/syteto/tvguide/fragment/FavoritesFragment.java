/*
 * Shows the saved wishlist from DatabaseHelper in a RecyclerView that switches between a
 * single-column list and a staggered grid, with drag and swipe handling attached through
 * ItemTouchHelper. onCreateView hides two shared MainActivity buttons and calls setupViews.
 * setupViews copies the stored entries into favorites, wires the shared grid button to toggle the
 * mode, and applies the current mode through setViewMode. setViewMode builds a new adapter, touch
 * helper and layout manager, or shows the empty-state text and animation when favorites is empty.
 * onConfigurationChanged reuses the layout manager that setViewMode last stored, so setViewMode
 * has to run first.
 */
package com.syteto.tvguide.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.syteto.tvguide.MainActivity;
import com.syteto.tvguide.R;
import com.syteto.tvguide.Model.ProgramModel;
import com.syteto.tvguide.Utils.DragSwipeCallback;
import com.syteto.tvguide.adapter.ReorderableVideoAdapter;
import com.syteto.tvguide.controller.AppController;
import com.syteto.tvguide.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FavoritesFragment extends Fragment {

    /**
     * Assigned only in onCreate, so getInstance returns the most recently created fragment, or
     * null before any has been created.
     */
    private static FavoritesFragment instance;
    Activity activity;
    /**
     * Either "list_view" or "grid_view". It is a per-instance field, so each new fragment starts
     * in list mode.
     */
    private String viewMode = "list_view";
    /**
     * Filled by setupViews and passed to every adapter that setViewMode builds.
     */
    ArrayList<ProgramModel> favorites = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    StaggeredGridLayoutManager gridLayoutManager;
    RecyclerView recyclerView;
    private LottieAnimationView animationView;
    TextView errorText;
    public static final String TAG = FavoritesFragment.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        instance = this;
    }

    public static synchronized FavoritesFragment getInstance() {
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_wish_list, container, false);

        AppController.getInstance().getHeaders();

        // These buttons are static MainActivity views shared by all screens. This screen hides
        // them, and HomeVideoListFragment shows them again.
        MainActivity.languageButton.setVisibility(View.GONE);
        MainActivity.categoryListButton.setVisibility(View.GONE);

        setupViews(v);
        return v;
    }

    private void setupViews(View v)
    {
        recyclerView = (RecyclerView) v.findViewById(R.id.fav_recycler);
        errorText = (TextView) v.findViewById(R.id.error_fav_txt);
        animationView = (LottieAnimationView) v.findViewById(R.id.animacioni_favoriler);

        // The whole wishlist is read again each time the view is built.
        DatabaseHelper helper = new DatabaseHelper(getContext());
        List<ProgramModel> storedFavorites = helper.getWishlist();
        // A rebuilt view refills an emptied list.
        favorites.clear();
        // Newest entries first
        for (int i = storedFavorites.size() - 1; i >= 0; i--) {
            // With stored entries A, B, C, the loop runs i = 2, 1, 0, so favorites becomes C, B,
            // A. Each entry is rebuilt field by field as a new ProgramModel.
            final String title = storedFavorites.get(i).getTitle();
            final String videoUrl = storedFavorites.get(i).getVideoUrl();
            final String imageUrl = storedFavorites.get(i).getImageUrl();
            final String videoId = storedFavorites.get(i).getVideoId();
            final String description = storedFavorites.get(i).getDescription();
            final String videoCode = storedFavorites.get(i).getVideoCode();
            final String playerName = storedFavorites.get(i).getPlayerName();

            favorites.add(new ProgramModel(title, videoUrl, imageUrl,
                    videoId, description, videoCode, playerName));
        }

        // The grid button is shared through MainActivity, so this replaces any click listener the
        // previously shown fragment set on it.
        MainActivity.gridButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the mode. The label is set first, then setViewMode rebuilds the adapter
                // and layout manager for the other mode.
                if (viewMode.equals("grid_view")) {
                    String str = "0xf009";
                    // substring(2) drops the "0x" prefix and the remaining digits are parsed in
                    // base 16, so the button text becomes that single code point.
                    int unicode = Integer.parseInt(str.substring(2), 16);
                    String myString = new String(Character.toChars(unicode));
                    MainActivity.gridButton.setText(myString);

                    setViewMode("list_view");
                } else {
                    String str = "0xf0ca";
                    int unicode = Integer.parseInt(str.substring(2), 16);
                    String myString = new String(Character.toChars(unicode));
                    MainActivity.gridButton.setText(myString);

                    setViewMode("grid_view");
                }
            }
        });

        // Re-applies the current mode whenever the view is built. The field is flipped first, but
        // setViewMode overwrites it at once with the mode passed in, so the mode ends up
        // unchanged. Both branches make the grid button visible.
        if (viewMode.equals("grid_view")) {
            viewMode = "list_view";
            String str = "0xf009";
            int unicode = Integer.parseInt(str.substring(2), 16);
            String myString = new String(Character.toChars(unicode));
            MainActivity.gridButton.setText(myString);
            MainActivity.gridButton.setVisibility(View.VISIBLE);
            setViewMode("grid_view");
        } else {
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
     * Runs on every toggle as well as from setupViews. When favorites is non-empty, each call
     * creates a fresh adapter and ItemTouchHelper.
     */
    public void setViewMode(final String mode) {
        viewMode = mode;

        if (favorites.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);
            animationView.setVisibility(View.GONE);

            recyclerView.setHasFixedSize(true);
            ReorderableVideoAdapter adapter = new ReorderableVideoAdapter(getContext(), favorites, mode);
            // The callback wraps the same adapter the list shows. The adapter gets the helper
            // through setItemTouchHelper before the list receives the adapter.
            DragSwipeCallback callback = new DragSwipeCallback(adapter);
            ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
            adapter.setItemTouchHelper(touchHelper);
            recyclerView.setAdapter(adapter);
            touchHelper.attachToRecyclerView(recyclerView);
        } else {
            recyclerView.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            animationView.setVisibility(View.VISIBLE);
            errorText.setText(R.string.favorileriniz);
        }

        // A layout manager is installed even when favorites is empty, so onConfigurationChanged
        // always finds a manager for the current mode.
        if (mode.equals("grid_view")) {
            final int orientation = getResources().getConfiguration().orientation;
            // Tablets always get 4 columns, because both tablet branches build the same manager.
            // Phones get 4 columns in landscape and 2 in portrait. getActivity() is wrapped in
            // requireNonNull, so this throws if the fragment is detached.
            gridLayoutManager = Objects.requireNonNull(getActivity()).getResources().getBoolean(R.bool.isTablet) ?
                    (orientation == Configuration.ORIENTATION_LANDSCAPE ?
                            new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL) :
                            new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL))
                    : (orientation == Configuration.ORIENTATION_LANDSCAPE ?
                    new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL) :
                    new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            recyclerView.setLayoutManager(gridLayoutManager);
        } else {
            linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
        }
    }

    /**
     * Keeps the grid manager and only changes its span count, using the same tablet and landscape
     * rule as setViewMode. For example, a phone rotated from portrait to landscape goes from 2 to
     * 4 columns.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (viewMode.equals("grid_view")) {
            final boolean isTablet = Objects.requireNonNull(getActivity()).getResources().getBoolean(R.bool.isTablet);
            final int orientation = newConfig.orientation;
            if (isTablet || orientation == Configuration.ORIENTATION_LANDSCAPE) {
                gridLayoutManager.setSpanCount(4);
            } else {
                gridLayoutManager.setSpanCount(2);
            }
            recyclerView.setLayoutManager(gridLayoutManager);
        } else {
            recyclerView.setLayoutManager(linearLayoutManager);
        }
    }
}
