/*
 * Hosts the app's main screen. It builds the toolbar, bottom bar and ad views, then swaps
 * home-list, category, all-videos, favorites, history, search and info fragments into the
 * R.id.clMain container in response to taps and the back key. Which screen to rebuild is decided
 * from the fragment now in that container plus the public static strings currentFragmentName,
 * fragmentTag and selectedTabName. Screen data is requested through AppUtils.sendApiRequest with
 * the saved language code, and a language dialog rewrites that code and reloads the home
 * categories. Static helpers send a chosen channel to a cast device through the shared
 * CastManager, and switchFragment paces interstitial ads when the reklamat_pop setting is "1".
 */
package com.syteto.tvguide;

import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gauravk.bubblenavigation.BubbleNavigationConstraintView;
import com.gauravk.bubblenavigation.BubbleToggleView;
import com.gauravk.bubblenavigation.listener.BubbleNavigationChangeListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.syteto.tvguide.Activity.VideoPlayActivity;
import com.syteto.tvguide.Model.TextPair;
import com.syteto.tvguide.Model.VideoChildModel;
import com.syteto.tvguide.Utils.AppUtils;
import com.syteto.tvguide.Utils.CustomImageTextView;
import com.syteto.tvguide.Utils.RecyclerItemClickListener;
import com.syteto.tvguide.adapter.LanguageAdapter;
import com.syteto.tvguide.cast.CastManager;
import com.syteto.tvguide.cast.CastMediaItem;
import com.syteto.tvguide.controller.AppController;
import com.syteto.tvguide.fragment.FavoritesFragment;
import com.syteto.tvguide.fragment.HistoryFragment;
import com.syteto.tvguide.fragment.HomeVideoListFragment;
import com.syteto.tvguide.fragment.InfoFragment;
import com.syteto.tvguide.fragment.SearchFragment;
import com.syteto.tvguide.fragment.VideoCategoryFragment;
import com.syteto.tvguide.fragment.ViewAllVideosFragment;

import es.dmoral.toasty.Toasty;

import hotchemi.android.rate.AppRate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The activity is its own View.OnClickListener, so the bottom tabs, the header buttons and the
 * bottom bar's change listener all land in the single onClick switch keyed by view id.
 */
public class MainActivity extends AppCompatActivity implements
        View.OnClickListener {

    /**
     * Static, and initViews only creates it while it is null, so the font is read from assets at
     * most once per process however many activities are created.
     */
    private static Typeface iconFont;

    /**
     * Name of the screen that the list tab and the back key reason about. This class writes
     * VideoCategoryFragment.TAG into it from the category button and resets it to empty when back
     * returns to the home list, and an empty value is treated as the home state.
     */
    public static String currentFragmentName= "";
    /**
     * Compared with "mainfragment" by the list tab and with "categoryfragment" by the back key;
     * when it is "categoryfragment", back from the all-videos screen goes to the category screen
     * and the tag is cleared.
     */
    public static String fragmentTag= "";
    /**
     * Tab last chosen from the bottom bar; the history, search and favorites cases set it, and the
     * list tab reads it to decide whether to rebuild the home list.
     */
    public static String selectedTabName= "";
    /**
     * Shared cast helper. It is assigned only in onCreate on devices not in television mode, and
     * playOrCast calls it directly, so casting depends on it having been built.
     */
    public static CastManager castManager;
    /**
     * Reassigned by each new activity in initViews; the tab cases overwrite its text as they
     * switch screens.
     */
    public static TextView headerTitle;

    public static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Only assigned in this class; onClick and onKeyDown decide by asking the fragment manager for
     * the fragment in R.id.clMain instead of reading this field.
     */
    private Fragment currentFragment;
    /**
     * Filled by loadLanguages. The language dialog's click handler indexes this list by the
     * clicked row position, so rows must follow the list order.
     */
    public List<TextPair> languages = new ArrayList<>();

    /**
     * Header values from AppController. "reklamat" gates the banner and "reklamat_pop" gates
     * interstitials, each only when it equals "1" exactly.
     */
    public Map<String, String> settings;

    /**
     * Set in onCreate and never cleared here, so it holds the most recently created activity; the
     * static helpers use it as their Context.
     */
    private static MainActivity instance;

    /**
     * Static, so each new activity's initViews overwrites the references held for
     * categoryListButton, languageButton, shutdownButton and gridButton.
     */
    public static CustomImageTextView shutdownButton, listIconButton, infoIconButton, historyIconButton, wishlistIconButton,
            searchIconButton, gridButton, languageButton, categoryListButton;
    BubbleToggleView listTab, wishlistTab, historyTab, infoTab, searchTab;
    ProgressBar progressBar;
    FrameLayout contentFrame;
    LinearLayout bottomLayout;
    public static Toolbar toolbar;

    private BubbleNavigationConstraintView bottomNavigationView;

    /**
     * Created and first loaded in onCreate before initViews runs, because initViews attaches the
     * reload-on-close listener to it.
     */
    private InterstitialAd interstitialAd;
    private AdView bannerAd;

    LanguageAdapter languageAdapter;
    String languageCode;
    /**
     * Starts at -1, so the first show attempt comes on the fourth counted call of
     * maybeShowInterstitial.
     */
    private int adCounter=-1;

    /**
     * Order matters here: instance is set first so the static helpers and the progress call in the
     * language dialog find this activity, the interstitial exists before initViews uses it, and
     * initViews then builds the screen and picks the first fragment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;
        settings= AppController.getInstance().getHeaders();

        // Rating prompt thresholds: 4 days since install, 5 launches and a 2-day reminder
        // interval. monitor() records this launch before showRateDialogIfMeetsConditions checks
        // those thresholds below.
        AppRate startupPrompt = AppRate.with((Context) this);
        startupPrompt.setInstallDays(4);
        startupPrompt.setLaunchTimes(5);
        startupPrompt.setRemindInterval(2);
        startupPrompt.monitor();
        // Nothing waits for this completion callback; the interstitial load further down starts
        // immediately.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AppRate.showRateDialogIfMeetsConditions(this);
        overridePendingTransition(R.anim.fade_in, R.anim.enter);

        UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);

        // In television mode no CastManager is built and no cast button is attached, so the static
        // castManager keeps whatever value it already held.
        if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            Log.d(TAG, "Eshte ne TV");
        } else {
            castManager = CastManager.with(this)
                    .build();
            setupCastButton();

        }
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading now gives the ad time to be ready before maybeShowInterstitial first reaches its
        // show step.
        interstitialAd.loadAd(adRequest);

        // Must follow the interstitial setup above, since initViews calls setAdListener on
        // interstitialAd.
        initViews();

    }

    /**
     * Wraps a URL as a buffered movie item for the cast player. The content type comes from
     * AppUtils.getMimeType on the URL, the subtitle is the app name read through getInstance(), so
     * an activity must already exist, and the single image URL becomes the artwork.
     */
    private static CastMediaItem buildMediaInfo(String videoUrl, String title, String image) {
        CastMediaItem.CastMediaItemBuilder mediaPlayerBuilder = new CastMediaItem.CastMediaItemBuilder(videoUrl);
        mediaPlayerBuilder.withStreamType(MediaInfo.STREAM_TYPE_BUFFERED);
        mediaPlayerBuilder.withContentType(AppUtils.getMimeType(videoUrl));
        mediaPlayerBuilder.withMetadataType(MediaMetadata.MEDIA_TYPE_MOVIE);
        mediaPlayerBuilder.withTitle(title);
        mediaPlayerBuilder.withSubtitle(getInstance().getString(R.string.app_name));
        mediaPlayerBuilder.addImageUrl(image);
        return mediaPlayerBuilder.build();
    }

    /**
     * Sends the model's channel URL, title and image to playOrCast, so the outcome depends only on
     * whether that channel URL ends in ".m3u8".
     */
    public static void playVideo(VideoChildModel post) {

        String title = post.getTitle();


        playOrCast(post.getChannelUrl(), title, post.getImageUrl());
    }
    /**
     * The title is also the toast text.
     * Only a toast is shown here, either the casting one or R.string.streami_paperkrahje. No local
     * playback starts in this method.
     */
    private static void playOrCast(String videoUrl, String title, String imageUrl) {

        // Both branches assign the toast, so show() below always has one. The suffix test is exact
        // and case-sensitive: a URL ending "live.m3u8" is cast, while "live.M3U8" or
        // "live.m3u8?token=x" get only the warning toast.
        Toast playingToast;

        // Only HLS streams are sent to the cast device
        if (videoUrl.endsWith(".m3u8")) {
            // getRemotePlayer() is called on castManager directly, so this branch needs the
            // CastManager built in onCreate.
            castManager.getRemotePlayer().load(buildMediaInfo(videoUrl, title, imageUrl));
            playingToast = Toasty.normal(getInstance(), title + " - " + "Kanalını İzliyorsunuz", R.drawable.cast_ic_notification_small_icon);
        } else {
            playingToast = Toasty.warning(getInstance(), R.string.streami_paperkrahje, Toast.LENGTH_SHORT, true);
        }

        playingToast.show();


    }

    /**
     * Shows a full-window language dialog. Picking a row saves its code, passes it to
     * SplashActivity.requestUpdateVariable and reloads the home categories; the cancel button only
     * dismisses.
     */
    private void showLanguageDialog() {
        final Dialog dialog = new Dialog(new ContextThemeWrapper(this, R.style.Theme_AppCompat_Light_Dialog_Alert));
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Window features must be requested before content is set, which is why this comes before
        // window.setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setContentView(R.layout.dialog_language);

        TextView language = dialog.findViewById(R.id.select_language);
        language.setVisibility(View.VISIBLE);
        language.setText(R.string.dilsecimi);

        RecyclerView recyclerView = dialog.findViewById(R.id.language_recyclerview);

        // The adapter is built from the same languages list that the click handler indexes by
        // position.
        languageAdapter = new LanguageAdapter(languages, getApplicationContext());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(languageAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), recyclerView, new RecyclerItemClickListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The progress indicator goes up before the save and the request so it covers the
                // reload started below.
                AppUtils.showProgress(MainActivity.getInstance(), true);
                SharedPreferences sharedPreferences =
                        getSharedPreferences(AppUtils.PREF_NAME, MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // apply() updates the in-memory preferences at once and writes to disk later, so
                // loadHomeCategories below already reads the new lang_code.
                editor.putString("lang_code", languages.get(position).getValue());
                editor.apply();
                SplashActivity.getInstance().requestUpdateVariable(languages.get(position).getValue());
                loadHomeCategories();

                // The dialog closes only after the save and the reload have been started.
                dialog.dismiss();

            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
        // A transparent window background leaves only the dialog layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Button mButtonCancel = (Button) dialog.findViewById(R.id.cancel_btn);
        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        mButtonCancel.setText(R.string.kapat);

        window.setGravity(Gravity.CENTER);
        dialog.show();
    }

    /**
     * Synchronized accessor. It returns null before the first onCreate and otherwise the last
     * activity created, even after that activity has been destroyed, since nothing here clears
     * instance.
     */
    public static synchronized MainActivity getInstance() {
        return instance;
    }

    /**
     * Rebuilds languages from the JSON array saved under "langarray", taking each element's
     * "title" as the label and "code" as the value.
     */
    private void loadLanguages(){
        SharedPreferences sharedPreferences =
                getApplicationContext().getSharedPreferences(AppUtils.PREF_NAME, MODE_PRIVATE);
        String languageArray = sharedPreferences.getString("langarray", "");
        try {
            // If the saved text is missing or not a JSON array, the constructor throws before
            // clear(), so the list keeps its old entries. A failure inside the loop instead leaves
            // only the entries added before it: with three elements where the second lacks "code",
            // only the first remains.
            JSONArray jsonArray = new JSONArray(languageArray);
            languages.clear();
            for(int i = 0; i<jsonArray.length();i++){


                String langTitle= jsonArray.getJSONObject(i).getString("title");
                String langCode= jsonArray.getJSONObject(i).getString("code");

                TextPair textPair= new TextPair(langTitle,langCode);
                languages.add(textPair);

            }
        } catch (JSONException e) {
            // Errors are only printed; callers get no signal that the list is stale or partial.
            e.printStackTrace();
        }

    }

    /**
     * Requests the home categories for the saved language through AppUtils.sendApiRequest under
     * the "video_data" key. It also stores the code in languageCode, which the info and category
     * cases of onClick later send as their lang parameter.
     */
    private void loadHomeCategories(){

        SharedPreferences sharedPreferences =
                getApplicationContext().getSharedPreferences(AppUtils.PREF_NAME, MODE_PRIVATE);
        // Null when no language has been saved yet; HashMap accepts a null value, so the request
        // is still built with it.
        languageCode= sharedPreferences.getString("lang_code", null);
        Map<String, String> params = new HashMap<>();
        params.put("action_app", "category_list");
        params.put("lang", languageCode);
        params.put("parent_id", "1");
        params.put("device", "android");
        params.put("on_home", "1");


        AppUtils.sendApiRequest(this, TAG, params, "video_data",false);
    }

    /**
     * Binds views, then runs setupUi, loadLanguages and setClickListeners in that order, and wires
     * the ads and the bottom bar. The lookups must come before setupUi, because initHomeState uses
     * categoryListButton and progressBar.
     */
    private void initViews() {
        if (iconFont == null)
            iconFont = Typeface.createFromAsset(getAssets(), "FontAwesome-4.1.0.otf");

        progressBar = findViewById(R.id.progress_bar);
        // Shown while the first screen is chosen; initHomeState hides it again.
        progressBar.setVisibility(View.VISIBLE);
        categoryListButton = findViewById(R.id.category_list_btn);

        // Button labels are FontAwesome glyphs
        languageButton = findViewById(R.id.language_btn);
        String languageButtonIcon = new String(Character.toChars(Integer.parseInt("f1ab", 16)));
        languageButton.setText(languageButtonIcon);

        shutdownButton = findViewById(R.id.shutdown_automatic_btn);
        String shutdownButtonIcon = new String(Character.toChars(Integer.parseInt("f017", 16)));
        shutdownButton.setVisibility(View.VISIBLE);
        shutdownButton.setText(shutdownButtonIcon);

        gridButton = findViewById(R.id.grid_button);

        listTab = findViewById(R.id.ll_list);
        wishlistTab = findViewById(R.id.ll_wishlist);
        historyTab = findViewById(R.id.ll_history);
        infoTab = findViewById(R.id.ll_info);
        searchTab = findViewById(R.id.ll_search);
        bottomLayout = findViewById(R.id.bottom);
        contentFrame = findViewById(R.id.clMain);

        toolbar = findViewById(R.id.toolbar_background);
        headerTitle = findViewById(R.id.tv_header_title);
        headerTitle.setText(R.string.app_name);

        setupUi();
        loadLanguages();
        setClickListeners();

        // Loads a fresh interstitial each time one closes, so the next show attempt can find a
        // loaded ad.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }
        });

        // isEmpty handles a missing key, so equals is never called on null; the banner appears
        // only for the exact value "1".
        if(!TextUtils.isEmpty(settings.get("reklamat"))&& settings.get("reklamat").equals("1")){
            AdView adView= new AdView(this);
            adView.setAdUnitId(getString(R.string.admob_banner));
            // The banner that is shown and loaded is the one from the layout, made visible before
            // its request starts.
            bannerAd=findViewById(R.id.adView);
            bannerAd.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAd.loadAd(adRequest);
            bannerAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(LoadAdError i) {

                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdClosed() {

                }
            });
        }

        bottomNavigationView = findViewById(R.id.bottom_navigation_view_linear);
        // Bar changes are forwarded to onClick with the tapped view, so one id switch handles both
        // the bar and direct clicks.
        bottomNavigationView.setNavigationChangeListener(new BubbleNavigationChangeListener() {
            @Override
            public void onNavigationChanged(View view, int position) {
                onClick(view);
            }
        });

    }

    /**
     * Puts the header into its home state and picks the first screen: the "my_videoall" extra
     * leads to showVideoPlayer, otherwise the home categories are requested.
     */
    private void initHomeState(){
        showIcon(listIconButton);
        hideIcon(infoIconButton);
        hideIcon(historyIconButton);
        hideIcon(wishlistIconButton);
        hideIcon(searchIconButton);

        String menuButtonIcon = new String(Character.toChars(Integer.parseInt("f0c9", 16)));
        categoryListButton.setText(menuButtonIcon);
        categoryListButton.setVisibility(View.VISIBLE);

        String videoList=getIntent().getStringExtra("my_videoall");
        // Only the extra's presence matters; its content is never read. When it is present,
        // languageCode stays null until loadHomeCategories runs later.
        if(videoList!=null){
            showVideoPlayer();
        } else{
            loadHomeCategories();
        }

        // Hidden in both branches right after the screen or request has been started.
        progressBar.setVisibility(View.GONE);
    }

    private void setupUi() {
        initHomeState();
    }

    /**
     * Every listener is this activity, so each of these taps is handled by the id switch in
     * onClick.
     */
    private void setClickListeners() {
        listTab.setOnClickListener(this);
        infoTab.setOnClickListener(this);
        searchTab.setOnClickListener(this);
        historyTab.setOnClickListener(this);
        wishlistTab.setOnClickListener(this);
        categoryListButton.setOnClickListener(this);
        shutdownButton.setOnClickListener(this);
        languageButton.setOnClickListener(this);
    }

    /**
     * Called only right after castManager is built, since attachButton is invoked on it directly.
     */
    private void setupCastButton() {
        MediaRouteButton mMediaRouteButton = findViewById(R.id.media_route_button);
        castManager.attachButton(mMediaRouteButton);
    }

    /**
     * Replaces the container with an all-videos fragment flagged by the "videoplayer" argument and
     * records it on the back stack under "PlayerActivity". Plain commit() is used, so this must
     * run before the activity saves its state or the framework throws.
     */
    public void showVideoPlayer() {


        Fragment viewAllVideosFragment= new ViewAllVideosFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("videoplayer", "videoplayer");
        viewAllVideosFragment.setArguments(bundle);
        int containerId = R.id.clMain;
        fragmentTransaction.replace(containerId, viewAllVideosFragment);
        fragmentTransaction.addToBackStack("PlayerActivity");
        fragmentTransaction.commit();

    }

    /**
     * Replaces the container with the given fragment. When the tag equals "MainActivity" no back
     * stack entry is added; any other tag adds one under that tag. commitAllowingStateLoss lets
     * the switch go through after state is saved, at the cost of losing it if the activity is
     * recreated.
     */
    public void switchFragment(Fragment fragment, String tag) {
        if (tag.equals("MainActivity")) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            int containerId = R.id.clMain;
            fragmentTransaction.replace(containerId, fragment);
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            int containerId = R.id.clMain;
            fragmentTransaction.replace(containerId, fragment);
            fragmentTransaction.addToBackStack(tag);
            fragmentTransaction.commitAllowingStateLoss();
        }
        // Pacing runs only when "reklamat_pop" is exactly "1"; otherwise adCounter never moves.
        if(!TextUtils.isEmpty(settings.get("reklamat_pop")) && settings.get("reklamat_pop").equals("1")){
            maybeShowInterstitial();
        }

    }

    public void hideIcon(CustomImageTextView icon) {

    }

    public void showIcon(CustomImageTextView icon) {

    }

    /**
     * Starting from -1, calls one to three raise the counter to 2 and the fourth call tries to
     * show. After the reset to 0, calls five and six raise it to 2 again and the seventh tries, so
     * attempts come every third call. When no ad is loaded at that moment the counter still resets
     * and that chance is skipped.
     */
    public void maybeShowInterstitial(){

        // The interstitial is shown once the counter reaches 2, then the count restarts
        if(adCounter==2){

            if(interstitialAd!=null && interstitialAd.isLoaded()){
                interstitialAd.show();
            }
            adCounter=0;

        } else{
            adCounter++;
        }

    }

    /**
     * Instead of popping fragments, back here moves the task behind others and ends the whole
     * process, so every static field, including currentFragmentName and castManager, starts fresh
     * on the next launch.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    /**
     * Dispatches by view id. The tab cases pop the entire back stack before switching, so each new
     * screen starts on an empty stack; the header buttons send a request or open a dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_list:
                // The list tab first resets the header, then rebuilds a screen depending on which
                // screen the static names say was current.
                categoryListButton.setVisibility(View.VISIBLE);
                gridButton.setVisibility(View.GONE);
                headerTitle.setText(R.string.app_name);

                // The first block is an else-if chain, but the ifs after it are independent, so
                // one tap can run several blocks. Example: with currentFragmentName empty and
                // selectedTabName equal to FavoritesFragment's simple name, the favorites branch
                // and the final empty-name block both replace the container with a home list and
                // both call switchFragment.
                if (currentFragmentName.equals(ViewAllVideosFragment.class.getSimpleName())) {
                    getSupportFragmentManager().popBackStack(null,
                            getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
                    showIcon(listIconButton);
                    hideIcon(infoIconButton);
                    hideIcon(historyIconButton);
                    hideIcon(wishlistIconButton);
                    hideIcon(searchIconButton);
                    currentFragment = new ViewAllVideosFragment();
                    switchFragment(currentFragment, TAG);
                } else if (selectedTabName.equals(FavoritesFragment.class.getSimpleName())) {
                    getSupportFragmentManager().popBackStack(null,
                            getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
                    showIcon(listIconButton);
                    hideIcon(infoIconButton);
                    hideIcon(historyIconButton);
                    hideIcon(wishlistIconButton);
                    currentFragment = new HomeVideoListFragment();
                    switchFragment(currentFragment, TAG);
                } else if (selectedTabName.equals(HistoryFragment.class.getSimpleName())) {
                    getSupportFragmentManager().popBackStack(null,
                            getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
                    showIcon(listIconButton);
                    hideIcon(infoIconButton);
                    hideIcon(historyIconButton);
                    hideIcon(wishlistIconButton);
                    currentFragment = new HomeVideoListFragment();
                    switchFragment(currentFragment, TAG);

                } else if (selectedTabName.equals(InfoFragment.class.getSimpleName())) {
                    getSupportFragmentManager().popBackStack(null,
                            getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
                    showIcon(listIconButton);
                    hideIcon(infoIconButton);
                    hideIcon(historyIconButton);
                    hideIcon(wishlistIconButton);
                    currentFragment = new HomeVideoListFragment();
                    switchFragment(currentFragment, TAG);

                } else if (selectedTabName.equals(SearchFragment.class.getSimpleName())) {
                    getSupportFragmentManager().popBackStack(null,
                            getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
                    showIcon(listIconButton);
                    hideIcon(infoIconButton);
                    hideIcon(historyIconButton);
                    hideIcon(wishlistIconButton);
                    currentFragment = new HomeVideoListFragment();
                    switchFragment(currentFragment, TAG);

                }

                // Runs whatever the chain above did: while the category screen is current, the
                // list tab rebuilds it rather than going home.
                if (currentFragmentName.equals(VideoCategoryFragment.class.getSimpleName())) {
                    getSupportFragmentManager().popBackStack(null,
                            getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
                    showIcon(listIconButton);
                    hideIcon(infoIconButton);
                    hideIcon(historyIconButton);
                    hideIcon(wishlistIconButton);
                    hideIcon(searchIconButton);
                    currentFragment = new VideoCategoryFragment();
                    switchFragment(currentFragment, TAG);
                }

                // Checks the fragment actually in the container; a "mainfragment" tag on an
                // all-videos or category screen sends the tab back to the home list.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.clMain);
                if ((fragmentTag.equals("mainfragment") && fragment instanceof ViewAllVideosFragment) || (fragmentTag.equals("mainfragment") && fragment instanceof VideoCategoryFragment)) {
                    getSupportFragmentManager().popBackStack(null,
                            getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
                    showIcon(listIconButton);
                    hideIcon(infoIconButton);
                    hideIcon(historyIconButton);
                    hideIcon(wishlistIconButton);
                    hideIcon(searchIconButton);
                    currentFragment = new HomeVideoListFragment();
                    switchFragment(currentFragment, TAG);

                }

                // An empty name is the home state, so the home list is rebuilt.
                if (currentFragmentName.equals("")) {
                    getSupportFragmentManager().popBackStack(null,
                            getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
                    showIcon(listIconButton);
                    hideIcon(infoIconButton);
                    hideIcon(historyIconButton);
                    hideIcon(wishlistIconButton);
                    hideIcon(searchIconButton);
                    currentFragment = new HomeVideoListFragment();
                    switchFragment(currentFragment, TAG);

                }
                break;

            // Unlike the other tabs, this case commits no fragment itself; it sends the static
            // page request under "info_data" and clears the back stack. languageCode is whatever
            // loadHomeCategories last read, so it is null if that method has not run yet.
            case R.id.ll_info:
                categoryListButton.setVisibility(View.GONE);
                HashMap<String, String> params = new HashMap<>();
                AppUtils.showProgress(getInstance(), true);
                params.put("action_app", "static_page_list");
                params.put("lang",languageCode);
                params.put("id", "");
                params.put("device", "android");
                params.put("app", "vtube");

                AppUtils.sendApiRequest(this, TAG,params,"info_data",false);

                languageButton.setVisibility(View.GONE);
                gridButton.setVisibility(View.GONE);
                toolbar.setNavigationIcon(null);
                headerTitle.setText(R.string.ayarlar);
                getSupportFragmentManager().popBackStack(null,
                        getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
                hideIcon(listIconButton);
                hideIcon(searchIconButton);
                hideIcon(wishlistIconButton);
                hideIcon(historyIconButton);
                showIcon(infoIconButton);
                break;

            // History, search and favorites follow the same order: set selectedTabName, hide
            // header buttons, set the title, pop the stack, then switch, so the new fragment lands
            // on an empty stack.
            case R.id.ll_history:
                selectedTabName = InfoFragment.TAG;
                categoryListButton.setVisibility(View.GONE);
                languageButton.setVisibility(View.GONE);
                gridButton.setVisibility(View.GONE);
                toolbar.setNavigationIcon(null);
                headerTitle.setText(R.string.gecmis);
                getSupportFragmentManager().popBackStack(null,
                        getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
                hideIcon(listIconButton);
                hideIcon(searchIconButton);
                hideIcon(wishlistIconButton);
                showIcon(historyIconButton);
                hideIcon(infoIconButton);

                currentFragment = new HistoryFragment();
                switchFragment(currentFragment, TAG);
                break;

            case R.id.ll_search:
                selectedTabName = SearchFragment.TAG;
                categoryListButton.setVisibility(View.GONE);
                languageButton.setVisibility(View.GONE);
                gridButton.setVisibility(View.GONE);
                toolbar.setNavigationIcon(null);
                headerTitle.setText(R.string.kesfet);
                getSupportFragmentManager().popBackStack(null,
                        getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
                hideIcon(listIconButton);
                showIcon(searchIconButton);
                hideIcon(wishlistIconButton);
                hideIcon(historyIconButton);
                hideIcon(infoIconButton);
                Fragment searchFragment = new SearchFragment();

                currentFragment = searchFragment;
                switchFragment(searchFragment, TAG);
                break;

            case R.id.ll_wishlist:
                selectedTabName = FavoritesFragment.TAG;
                categoryListButton.setVisibility(View.GONE);
                languageButton.setVisibility(View.GONE);
                gridButton.setVisibility(View.GONE);
                toolbar.setNavigationIcon(null);
                headerTitle.setText(R.string.favoriler);
                getSupportFragmentManager().popBackStack(null,
                        getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
                hideIcon(listIconButton);
                hideIcon(searchIconButton);
                showIcon(wishlistIconButton);
                hideIcon(historyIconButton);
                hideIcon(infoIconButton);
                Fragment wishlistFragment = new FavoritesFragment();

                currentFragment = wishlistFragment;
                switchFragment(wishlistFragment, TAG);
                break;

            // params is the variable declared in the info case; Java scopes it to the whole switch
            // but its value is not carried over, so it is assigned afresh here before use.
            case R.id.category_list_btn:
                AppUtils.showProgress(getInstance(), true);

                params= new HashMap<>();
                params.put("action_app", "category");
                params.put("lang",languageCode);
                params.put("level", "2");

                AppUtils.sendApiRequest(this,TAG,params,"video_maincategory_list",false);

                // Set as soon as the request is sent, so from here on back and the list tab treat
                // the category screen as current.
                currentFragmentName= VideoCategoryFragment.TAG;
                break;

            case R.id.shutdown_automatic_btn:
                AppUtils.loadTimerOptions(this, TAG);
                break;

            case R.id.language_btn:
                // Rebuilds the dialog and its adapter on each tap, using the languages loaded in
                // initViews.
                showLanguageDialog();
                break;

            default:
                break;
        }
    }

    /**
     * From API 26, where picture-in-picture exists, a video activity still in that mode is
     * finished together with this one. inPictureInPicture is a Boolean object, so the null check
     * keeps unboxing from throwing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if (VideoPlayActivity.inPictureInPicture != null && VideoPlayActivity.inPictureInPicture) {
                VideoPlayActivity.getInstance().finish();
            }
        }
    }

    /**
     * Handles only the back key and never calls super for it, so the default back handling in
     * super.onKeyDown is skipped for every back press; other keys go to super. Each branch pairs
     * the fragment in R.id.clMain with currentFragmentName and fragmentTag.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to a list screen; only outside of one does it leave to the home screen
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.clMain);

            // The category and all-videos branches replace the container directly with commit()
            // instead of switchFragment, so they add no back stack entry and do not count toward
            // interstitials.
            if (fragment instanceof VideoCategoryFragment) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.clMain, new HomeVideoListFragment());
                fragmentTransaction.commit();
                currentFragmentName = "";

            } else if (fragment instanceof ViewAllVideosFragment) {

                // A "categoryfragment" tag means the all-videos screen was reached from the
                // categories, so back returns there and clears the tag.
                if (fragmentTag.equals("categoryfragment")) {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.clMain, new VideoCategoryFragment());
                    fragmentTransaction.commit();
                    fragmentTag="";
                } else {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.clMain, new HomeVideoListFragment());
                    fragmentTransaction.commit();
                    currentFragmentName="";
                }
            } else if (fragment instanceof FavoritesFragment && currentFragmentName.equals(ViewAllVideosFragment.TAG)) {
                getSupportFragmentManager().popBackStack(null,
                        getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
                showIcon(listIconButton);
                hideIcon(searchIconButton);
                hideIcon(infoIconButton);
                hideIcon(historyIconButton);
                hideIcon(wishlistIconButton);

                currentFragment = new ViewAllVideosFragment();
                switchFragment(currentFragment, TAG);


            } else if (fragment instanceof FavoritesFragment && currentFragmentName.equals("")) {
                getSupportFragmentManager().popBackStack(null,
                        getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
                showIcon(listIconButton);
                hideIcon(searchIconButton);
                hideIcon(infoIconButton);
                hideIcon(historyIconButton);
                hideIcon(wishlistIconButton);

                currentFragment = new HomeVideoListFragment();
                switchFragment(currentFragment, TAG);


            } else if (fragment instanceof FavoritesFragment && currentFragmentName.equals(VideoCategoryFragment.class.getSimpleName())) {
                if (fragmentTag.equals("categoryfragment")) {
                    getSupportFragmentManager().popBackStack(null,
                            getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
                    showIcon(listIconButton);
                    hideIcon(searchIconButton);
                    hideIcon(infoIconButton);
                    hideIcon(historyIconButton);
                    hideIcon(wishlistIconButton);

                    currentFragment = new ViewAllVideosFragment();
                    switchFragment(currentFragment, TAG);

                } else {
                    getSupportFragmentManager().popBackStack(null,
                            getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
                    showIcon(listIconButton);
                    hideIcon(searchIconButton);
                    hideIcon(infoIconButton);
                    hideIcon(historyIconButton);
                    hideIcon(wishlistIconButton);
                    currentFragment = new VideoCategoryFragment();
                    switchFragment(currentFragment, TAG);

                }
            } else if (fragment instanceof HistoryFragment && currentFragmentName.equals(ViewAllVideosFragment.TAG)) {
                getSupportFragmentManager().popBackStack(null,
                        getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
                showIcon(listIconButton);
                hideIcon(searchIconButton);
                hideIcon(infoIconButton);
                hideIcon(historyIconButton);
                hideIcon(wishlistIconButton);

                currentFragment = new ViewAllVideosFragment();
                switchFragment(currentFragment, TAG);


            } else if (fragment instanceof HistoryFragment && currentFragmentName.equals("")) {
                getSupportFragmentManager().popBackStack(null,
                        getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
                showIcon(listIconButton);
                hideIcon(searchIconButton);
                hideIcon(infoIconButton);
                hideIcon(historyIconButton);
                hideIcon(wishlistIconButton);

                currentFragment = new HomeVideoListFragment();
                switchFragment(currentFragment, TAG);


            } else if (fragment instanceof HistoryFragment && currentFragmentName.equals(VideoCategoryFragment.class.getSimpleName())) {
                if (fragmentTag.equals("categoryfragment")) {
                    getSupportFragmentManager().popBackStack(null,
                            getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
                    showIcon(listIconButton);
                    hideIcon(searchIconButton);
                    hideIcon(infoIconButton);
                    hideIcon(historyIconButton);
                    hideIcon(wishlistIconButton);

                    currentFragment = new ViewAllVideosFragment();
                    switchFragment(currentFragment, TAG);

                } else {
                    getSupportFragmentManager().popBackStack(null,
                            getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
                    showIcon(listIconButton);
                    hideIcon(searchIconButton);
                    hideIcon(infoIconButton);
                    hideIcon(historyIconButton);
                    hideIcon(wishlistIconButton);
                    currentFragment = new VideoCategoryFragment();
                    switchFragment(currentFragment, TAG);

                }
            } else if (fragment instanceof SearchFragment && currentFragmentName.equals(ViewAllVideosFragment.class.getSimpleName())) {
                getSupportFragmentManager().popBackStack(null,
                        getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
                showIcon(listIconButton);
                hideIcon(searchIconButton);
                hideIcon(infoIconButton);
                hideIcon(historyIconButton);
                hideIcon(wishlistIconButton);

                currentFragment = new ViewAllVideosFragment();
                switchFragment(currentFragment, TAG);


            } else if (fragment instanceof SearchFragment && currentFragmentName.equals("")) {
                getSupportFragmentManager().popBackStack(null,
                        getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
                showIcon(listIconButton);
                hideIcon(searchIconButton);
                hideIcon(infoIconButton);
                hideIcon(historyIconButton);
                hideIcon(wishlistIconButton);

                currentFragment = new HomeVideoListFragment();
                switchFragment(currentFragment, TAG);


            } else if (fragment instanceof SearchFragment && currentFragmentName.equals(VideoCategoryFragment.class.getSimpleName())) {
                if (fragmentTag.equals("categoryfragment")) {
                    getSupportFragmentManager().popBackStack(null,
                            getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
                    showIcon(listIconButton);
                    hideIcon(searchIconButton);
                    hideIcon(infoIconButton);
                    hideIcon(historyIconButton);
                    hideIcon(wishlistIconButton);

                    currentFragment = new ViewAllVideosFragment();
                    switchFragment(currentFragment, TAG);

                } else {
                    getSupportFragmentManager().popBackStack(null,
                            getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
                    showIcon(listIconButton);
                    hideIcon(searchIconButton);
                    hideIcon(infoIconButton);
                    hideIcon(historyIconButton);
                    hideIcon(wishlistIconButton);
                    currentFragment = new VideoCategoryFragment();
                    switchFragment(currentFragment, TAG);

                }
            } else if (fragment instanceof InfoFragment && currentFragmentName.equals(ViewAllVideosFragment.class.getSimpleName())) {
                getSupportFragmentManager().popBackStack(null,
                        getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
                showIcon(listIconButton);
                hideIcon(searchIconButton);
                hideIcon(infoIconButton);
                hideIcon(historyIconButton);
                hideIcon(wishlistIconButton);

                currentFragment = new ViewAllVideosFragment();
                switchFragment(currentFragment, TAG);


            } else if (fragment instanceof InfoFragment && currentFragmentName.equals("")) {
                getSupportFragmentManager().popBackStack(null,
                        getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
                showIcon(listIconButton);
                hideIcon(searchIconButton);
                hideIcon(infoIconButton);
                hideIcon(historyIconButton);
                hideIcon(wishlistIconButton);

                currentFragment = new HomeVideoListFragment();
                switchFragment(currentFragment, TAG);


            } else if (fragment instanceof InfoFragment && currentFragmentName.equals(VideoCategoryFragment.class.getSimpleName())) {
                if (fragmentTag.equals("categoryfragment")) {
                    getSupportFragmentManager().popBackStack(null,
                            getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
                    showIcon(listIconButton);
                    hideIcon(searchIconButton);
                    hideIcon(infoIconButton);
                    hideIcon(historyIconButton);
                    hideIcon(wishlistIconButton);

                    currentFragment = new ViewAllVideosFragment();
                    switchFragment(currentFragment, TAG);

                } else {
                    getSupportFragmentManager().popBackStack(null,
                            getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
                    showIcon(listIconButton);
                    hideIcon(searchIconButton);
                    hideIcon(infoIconButton);
                    hideIcon(historyIconButton);
                    hideIcon(wishlistIconButton);
                    currentFragment = new VideoCategoryFragment();
                    switchFragment(currentFragment, TAG);

                }
            } else {
                // Reached for any other container state, including a tab fragment whose
                // currentFragmentName matches none of the three names: it opens the device home
                // screen, finishes and exits the process.
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startMain);
                finish();
                System.exit(0);
            }

            // Returning false reports the back press as not consumed, although the handling above
            // has already run.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
