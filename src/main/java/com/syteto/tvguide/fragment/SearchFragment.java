/*
 * Runs a text search against the remote API and shows the results in a staggered grid with paging.
 * The keyboard's search action checks the query length, sends page 1 through searchFor and saves
 * the query to shared preferences. A scroll to the end that follows a user drag calls loadMore,
 * which advances the page counter kept in AppUtils. Requests go through AppUtils.sendApiRequest;
 * showResults reads the results back from AppController's video children list. A non-empty list
 * already held by the controller is shown again on a new view, together with the last saved query.
 */
package com.syteto.tvguide.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.syteto.tvguide.MainActivity;
import com.syteto.tvguide.Model.VideoChildModel;
import com.syteto.tvguide.R;
import com.syteto.tvguide.Utils.AppUtils;
import com.syteto.tvguide.adapter.VideoGridAdapter;
import com.syteto.tvguide.controller.AppController;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchFragment extends Fragment {

    /**
     * Latest created fragment, set in onCreateView before the views are bound.
     */
    private static SearchFragment instance = null;
    public static final String TAG = SearchFragment.class.getSimpleName();
    private StaggeredGridLayoutManager layoutManager;
    private LinearLayout progressLayout;
    private EditText searchInput;
    private LottieAnimationView animationView;
    RecyclerView resultsView;
    VideoGridAdapter adapter;
    ArrayList<VideoChildModel> results;
    TextView loadingText, emptyText;
    /**
     * Recomputed on every scroll event from the layout manager.
     */
    int totalCount, visibleCount, firstVisible;
    LinearLayout cancelButton;
    /**
     * Filled by searchFor and reused by loadMore, so later pages use the language of the last
     * search; it stays "" if this instance never searched.
     */
    String lang = "";
    String lastQuery = "";
    /**
     * Set only when the user starts a drag and cleared when loadMore fires, so one drag triggers
     * at most one page request and scroll events from layout alone trigger none.
     */
    private boolean userScrolled = false;

    private void searchFor(String query) {
        // With no saved "lang_code" the default is null, and that null is sent as the "lang"
        // value.
        lang = getContext().getSharedPreferences(AppUtils.PREF_NAME, Context.MODE_PRIVATE).getString("lang_code", null);

        Map<String, String> searchMap = new HashMap<>();
        searchMap.put("action_app", "search");
        searchMap.put("lang", lang);
        searchMap.put("query", query);
        // Requests 40 results per page. searchFor always sends page 1 but does not set
        // AppUtils.currentPage, which loadMore increments.
        searchMap.put("limit", "40");
        searchMap.put("page", "1");
        AppUtils.sendApiRequest(getContext(), TAG, searchMap, "search", true);
    }


    public static synchronized SearchFragment getInstance() {
        return instance;
    }


    private void loadMore() {
        // The page is kept as a String in AppUtils: "1" is parsed, becomes 2 and is stored back as
        // "2". A non-numeric value would make parseInt throw NumberFormatException.
        int currentPage = Integer.parseInt(AppUtils.currentPage);
        currentPage++;
        AppUtils.currentPage = String.valueOf(currentPage);

        Map<String, String> searchMap = new HashMap<>();
        searchMap.put("action_app", "search");
        searchMap.put("lang", lang);
        // The query comes from the input box's current text, so editing the box without submitting
        // changes what later pages search for.
        searchMap.put("query", searchInput.getText().toString());
        searchMap.put("limit", "40");
        searchMap.put("page", AppUtils.currentPage);
        AppUtils.sendApiRequest(getContext(), TAG, searchMap, "search_load_more", false);
    }

    /**
     * Needs an adapter created by showResults. The scroll to the top happens only when the list
     * was hidden, so a page appended to a visible list keeps the user's position.
     */
    public void refreshResults() {
        adapter.notifyDataSetChanged();
        if (resultsView.getVisibility() == View.GONE) {
            resultsView.setVisibility(View.VISIBLE);
            resultsView.getLayoutManager().scrollToPosition(0);
        }
    }


    public void initViews(View v) {
        searchInput = (EditText) v.findViewById(R.id.editTextSearch);

        loadingText = (TextView) v.findViewById(R.id.loading_txt);
        loadingText.setText(R.string.yukleniyor);

        resultsView = (RecyclerView) v.findViewById(R.id.search_recyclerView);
        animationView = (LottieAnimationView) v.findViewById(R.id.animacioni_arama);
        progressLayout = (LinearLayout) v.findViewById(R.id.progressBar);
        emptyText = (TextView) v.findViewById(R.id.no_product_txt);
        resultsView.setHasFixedSize(true);
        // Tablets get 4 columns in either orientation; phones get 4 in landscape and 2 in
        // portrait.
        final int orientation = getResources().getConfiguration().orientation;

        boolean isTablet = getActivity().getResources().getBoolean(R.bool.isTablet);
        if(isTablet){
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
        resultsView.setLayoutManager(layoutManager);

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // Queries of two characters or fewer only show a warning: "ab" is rejected and
                    // "abc" is searched. The keyboard is hidden in both cases.
                    if (searchInput.getText().length() <= 2) {
                        Toasty.warning(getContext(), R.string.minimum_karakteret_arama, Toast.LENGTH_SHORT, true).show();

                    } else {
                        searchFor(searchInput.getText().toString());
                        SharedPreferences prefs = getContext().getSharedPreferences(AppUtils.PREF_NAME, Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = prefs.edit();
                        // Saved under "editsearch" so that initViews can restore the text when
                        // results are shown again.
                        edit.putString("editsearch", searchInput.getText().toString());
                        edit.apply();
                    }
                    // Any exception while hiding the keyboard, such as a null from
                    // getCurrentFocus, is swallowed.
                    try {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        IBinder windowToken = getActivity().getCurrentFocus().getWindowToken();
                        imm.hideSoftInputFromWindow(windowToken, 0);
                    } catch (Exception e) {
                    }
                    // Returning true consumes the search action; other editor actions return false
                    // and get default handling.
                    return true;
                }
                return false;
            }
        });

        cancelButton = (LinearLayout) v.findViewById(R.id.cancel_click);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text does not send a request; only the shown rows are emptied
                // below.
                searchInput.setText(null);
                resultsView.setVisibility(View.VISIBLE);
                animationView.setVisibility(View.VISIBLE);
                results.clear();
                // The list stays shown, so its adapter has to learn that the rows are gone.
                if (adapter != null) adapter.notifyDataSetChanged();
            }
        });

        // fetch data from controller
        results = AppController.getInstance().getVideoChildren();
        // A non-empty controller list means earlier results exist, so the saved query and the grid
        // are restored together.
        if (results.size() > 0) {


            lastQuery = getContext().getSharedPreferences(AppUtils.PREF_NAME, Context.MODE_PRIVATE).getString("editsearch", "");
            searchInput.setText(lastQuery);

            showResults();
        }
    }

    public void setScrollListener() {
        resultsView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    userScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Example: 10 children laid out, first visible position 30, 40 items in total
                // gives 10 + 30 == 40, which requests the next page while hasMoreItems is set.
                // findFirstVisibleItemPositions returns one position per span, and only the first
                // span's is used.
                visibleCount = layoutManager.getChildCount();
                totalCount = layoutManager.getItemCount();
                firstVisible = layoutManager.findFirstVisibleItemPositions(null)[0];

                if (userScrolled && (visibleCount + firstVisible == totalCount && AppUtils.hasMoreItems)) {
                    userScrolled = false;
                    loadMore();
                }
            }
        });
    }

    public void hideProgress() {
        progressLayout.setVisibility(View.GONE);
    }

    public void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the controller's list again and builds a new adapter over it. An empty list hides the
     * grid and the animation and shows the not-found text.
     */
    public void showResults() {
        // fetch data from controller
        results = AppController.getInstance().getVideoChildren();
        if (results.size() > 0) {
            adapter = new VideoGridAdapter(getContext(), results);
            emptyText.setVisibility(View.GONE);
            resultsView.setAdapter(adapter);
            resultsView.setVisibility(View.VISIBLE);
            animationView.setVisibility(View.GONE);

        } else {
            // no records found
            resultsView.setVisibility(View.GONE);
            animationView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.kayitbulunamadi);
        }
    }

    /**
     * Unlike HistoryFragment, this builds a new layout manager; the scroll listener reads the
     * layoutManager field, so it uses the new one.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        final int orientation = getResources().getConfiguration().orientation;

        final boolean isTablet = getActivity().getResources().getBoolean(R.bool.isTablet);
        if(isTablet){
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

        resultsView.setLayoutManager(layoutManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        instance = this;
        // Reset on every new view so that the fresh screen can page again.
        AppUtils.hasMoreItems = true;

        AppController.getInstance().getHeaders();
        initViews(view);
        MainActivity.languageButton.setVisibility(View.GONE);
        MainActivity.categoryListButton.setVisibility(View.GONE);

        // Must run after initViews, because the listener is attached to resultsView and uses
        // layoutManager.
        setScrollListener();

        return view;
    }
}
