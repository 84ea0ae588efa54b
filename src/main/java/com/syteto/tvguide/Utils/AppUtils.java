/*
 * Sends form-encoded POST requests with Volley to API_URL and routes each string response to a
 * parser chosen by the action_app parameter and the request type. Each parser refills a shared
 * list or map held by AppController, then hides the progress UI, switches MainActivity's fragment
 * or calls into SplashActivity or SearchFragment. Static fields hold state shared across screens:
 * one ProgressDialog, the paging pair currentPage and hasMoreItems, and the sleep-mode
 * CountDownTimer. Sleep mode runs loadTimerOptions, then showSleepTimerDialog, whose buttons start
 * the timer or cancel it through cancelCountDown. Methods that show dialogs cast their context to
 * Activity, so callers must pass one.
 */
package com.syteto.tvguide.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.syteto.tvguide.MainActivity;
import com.syteto.tvguide.Model.CategoryModel;
import com.syteto.tvguide.Model.TextPair;
import com.syteto.tvguide.Model.VideoChildModel;
import com.syteto.tvguide.Model.VideoGroupModel;
import com.syteto.tvguide.R;
import com.syteto.tvguide.SplashActivity;
import com.syteto.tvguide.controller.AppController;
import com.syteto.tvguide.fragment.HomeVideoListFragment;
import com.syteto.tvguide.fragment.InfoFragment;
import com.syteto.tvguide.fragment.SearchFragment;
import com.syteto.tvguide.fragment.VideoCategoryFragment;
import com.syteto.tvguide.fragment.ViewAllVideosFragment;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Silences null-check warnings such as those on getWindow() results, and the deprecation warnings
 * from ProgressDialog, NetworkInfo, getAllNetworkInfo and the themed getDrawable path.
 */
@SuppressWarnings({"ConstantConditions", "deprecation"})
public class AppUtils {
    // SharedPreferences file, opened in private mode, that parseLanguages writes "lang_code" and
    // "langarray" into.
    public static String PREF_NAME = "KidsTubePref";          //Sp Name

    //Your server url
    public static String API_URL = "https://live.example/index.php/api?";
    //Your email regex
    public static String EMAIL_REGEX = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

    //To control infinite loading
    public static String currentPage = "1";
    // Only the load-more branches of parseVideoList and parseSearchResults set hasMoreItems, to
    // false once a page returns zero records. Fresh list or search loads reset currentPage to "1".
    // Nothing in this class advances the page.
    public static boolean hasMoreItems = true;

    //List of Timer Options
    public static List<TextPair> timerOptions = new ArrayList<TextPair>();

    //Progress Dialog
    static ProgressDialog progressDialog;


    //Sleep Mode Variables
    static String timerInput = "";
    // Minutes part of the remaining sleep time, 0 to 59, refreshed every tick. For example,
    // 5,400,000 ms left is 90 minutes minus 60 for the whole hour, giving "30".
    static String timerMinutesText;
    // Non-null exactly while a countdown started here is running. The set button reads this to
    // decide between starting and cancelling.
    private static CountDownTimer sleepTimer;

    //Get Compat drawable
    public static Drawable getCompatDrawable(int resId, Context context){
        // Below API 21 the framework cannot inflate vector drawables, so VectorDrawableCompat
        // loads them. From 21 on, the themed getDrawable(id, theme), added in that level, does it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            return VectorDrawableCompat.create(context.getResources(), resId, context.getTheme());
        }else{
            return context.getResources().getDrawable(resId, context.getTheme());
        }
    }

    //Get Mime Type By Extension
    public static String getMimeType(String url) {
        // Only the exact end of the string is tested. "clip.mp4" gives video/mp4, while
        // "clip.mp4?t=1" or any other ending falls through to the HLS playlist type.
        if (url.endsWith(".mp4")) {
            return "video/mp4";
        }
        if (url.endsWith(".m3u8")){
            return "application/x-mpegurl";
        }
        // Any URL that ends in neither known extension is treated as an HLS playlist.
        return "application/x-mpegurl";              //Default Type
    }

    //Sleep Mode: Cancel Sleep Mode
    static void cancelSleepTimer() {
        // Does nothing when no timer is running, because cancelCountDown checks for null first.
        cancelCountDown();
    }

    //Progress Dialog
    public static void showProgress(Context context, Boolean show){
        // Builds the shared dialog on first use so that the hide branch below always has an
        // instance to dismiss.
        if (progressDialog == null){
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
        }

        if (show){
            if (!progressDialog.isShowing()){
                // Showing builds a fresh dialog for the given context each time. The custom layout
                // is set after show() because a ProgressDialog installs its own content when it is
                // first created on show. The transparent window leaves only that layout visible.
                progressDialog = new ProgressDialog(context);
                progressDialog.show();
                progressDialog.setContentView(R.layout.progress);
                progressDialog.getWindow().setBackgroundDrawable(new
                        ColorDrawable(Color.TRANSPARENT));
            }
        }else{
            // Dismisses whatever dialog the field holds. Dismissing a dialog that is not showing
            // has no effect.
            progressDialog.dismiss();
        }
    }

    //Load Timer Options For Sleep Mode
    public static void loadTimerOptions(final Context context, final String tag){
        try {
            // Timer options come from a fixed JSON literal; the org.json parser accepts its single
            // quotes. Each entry carries a display name, an id and a timeseconds value, and the
            // last entry's value is 0.
            JSONObject timerJson = new JSONObject("{'TimerList':[{'name':'15 Dakika','id':'1','timeseconds':'15'},{'name':'30 Dakika','id':'2','timeseconds':'30'},{'name':'1 Saat','id':'3','timeseconds':'60'},{'name':'2 Saat','id':'4','timeseconds':'120'},{'name':'3 Saat','id':'5','timeseconds':'180'},{'name':'Durdur!','id':'6','timeseconds':'0'}]}");
            JSONArray array = timerJson.getJSONArray("TimerList");
            // Cleared first so repeated calls keep exactly the six entries instead of appending
            // duplicates.
            timerOptions.clear();
            for (int i = 0; i < array.length(); i++) {
                String name = array.getJSONObject(i).getString("name");
                String id = array.getJSONObject(i).getString("id");
                String timeseconds = array.getJSONObject(i).getString("timeseconds");
                TextPair timer = new TextPair(name, id, timeseconds);
                timerOptions.add(timer);
            }
            //Show the dialog only while the activity is alive
            final Activity activity = (Activity) context;
            // The context must be an Activity or the cast above throws ClassCastException.
            // Skipping the dialog for a finishing or destroyed activity avoids attaching a window
            // to a dead activity.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                showSleepTimerDialog(context, tag);
            }
        } catch (final JSONException e) {
            // A parse failure only prints the stack trace, so no dialog appears.
            e.printStackTrace();
        }
    }

    //Show message
    public static void showMessage(final Context context, final String text, final int error) {
        // Any error value other than 0 gives the red error toast. 0 gives the neutral one.
        if (error == 0){
            Toasty.normal(context, text, Toast.LENGTH_SHORT).show();
        }else{
            Toasty.error(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    //Send A Volley Request
    public static void sendApiRequest(final Context context, final String tag,
                                       final Map<String, String> postParams, final String reqType,
                                       boolean showProgress){


        // Load-more searches use SearchFragment's inline progress instead of the shared dialog.
        // Every other request type only prepares the shared dialog: its layout and a 100 by 100
        // pixel window, while it is not already showing.
        if (reqType.equals("search_load_more")) {
            SearchFragment.getInstance().showProgress();
        } else {
            if (progressDialog == null){
                progressDialog = new ProgressDialog(context);
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(true);
            }
            if (!progressDialog.isShowing()) {
                progressDialog.setContentView(R.layout.progress);
                Objects.requireNonNull(progressDialog.getWindow()).setLayout(100, 100);
            }
        }

        AppController.getInstance().getHeaders();

        // When no network is connected, nothing is queued and only a long error toast is shown.
        if (isNetworkAvailable(context)) {

            StringRequest urlRequest = new StringRequest(Request.Method.POST, API_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String res) {
                    // postParams must contain "action_app". A missing key makes get() return null,
                    // and the equals call below throws.
                    System.out.println("RESPONSE:::"+postParams.get("action_app")+":: "+res);

                    // A "variable" action wins over every request type. Otherwise the request type
                    // picks the parser, and an unknown type leaves the response unused.
                    if (postParams.get("action_app").equals("variable")) {
                        parseVariables(res, tag, context, postParams, reqType);
                    } else if (reqType.equals("check_update")) {
                        parseUpdateCheck(res, tag, context, reqType);
                    }else if (reqType.equals("language")) {
                        parseLanguages(res, tag, context, reqType);
                    }else if (reqType.equals("video_data")) {
                        parseVideoData(res, tag, context, reqType);
                    }else if (reqType.equals("view_allvideo") || reqType.equals("video_load_more")) {
                        parseVideoList(res, tag, context, reqType);
                    }else if (reqType.equals("info_data")){
                        parseInfoData(res, tag, context, reqType);
                    }else if (reqType.equals("search") || reqType.equals("search_load_more")) {
                        parseSearchResults(res, tag, context, reqType);
                    }else if (reqType.equals("video_maincategory_list")) {
                        parseMainCategories(res, tag, context, reqType);
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A NoConnectionError returns early with no message and leaves the dialog as
                    // it is. Other errors dismiss the dialog and null the field so showProgress
                    // builds a new one, then show the error text as a neutral toast.
                    if (error instanceof com.android.volley.NoConnectionError) {
                        return;
                    }else if (progressDialog != null && progressDialog.isShowing()){
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    showMessage(context, error.toString(), 0);
                }
            }) {
                // Returns the caller's map directly, and Volley encodes it as the form body. The
                // printouts log the parameters, tag and request type.
                @Override
                protected Map<String, String> getParams() {
                    //Post parameters
                    Map<String, String> params = postParams;
                    System.out.println("Params::" + params.toString());
                    System.out.println("TAG::" + tag);
                    System.out.println("REQUEST TYPE::" + reqType);
                    return params;
                }

            };

            //Adding request to request queue
            urlRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                    1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The retry policy allows a 10 s timeout and one retry. With the default backoff
            // multiplier of 1, the retry's timeout grows to 10,000 + 10,000 × 1 = 20,000 ms. The
            // request is queued through a new AppController instance along with the tag and
            // context.
            new AppController().addToRequestQueue(urlRequest, tag, context);

        } else {
            Toasty.error(context, R.string.internet_hatasi, Toast.LENGTH_LONG, true).show();
        }

    }

    //Check If Network is Available
    public static boolean isNetworkAvailable(Context ctx) {
        // Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED. A
        // missing ConnectivityManager or a null array counts as offline.
        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (NetworkInfo anInfo : info) {
                    if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    //Sleep Mode: Start Sleep Mode
    private static void startSleepTimer(int timeMillisec, final Context context, final String tag) {

        AppController.getInstance().getHeaders();

        // Ticks every 1000 ms over the whole duration. For example, 15 minutes from the dialog
        // arrives as 900,000 ms, giving about 900 ticks before onFinish.
        sleepTimer = new CountDownTimer(timeMillisec, 1000) {
            public void onTick(long millisUntilFinished) {
                //Convert milliseconds into hour,minute and seconds
                String.format("%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
                                .toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit
                                .MILLISECONDS.toMinutes(millisUntilFinished)));
                // Subtracting the whole hours leaves minutes within the hour. For example,
                // 3,900,000 ms is 65 minutes minus 60, giving "5".
                timerMinutesText = String.valueOf ( TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
                        .toHours(millisUntilFinished)));
               }

            public void onFinish() {
                // When time runs out, every activity in MainActivity's task is finished and the
                // process is ended.
                MainActivity.getInstance().finishAffinity();
                System.exit(0);
                sleepTimer = null;
            }
        }.start();
    }

    //Sleep Mode: Show corresponding Dialog
    private static void showSleepTimerDialog(final Context context, final String tag) {
        AppController.getInstance().getHeaders();

        // The dialog is themed through a ContextThemeWrapper with the sleep-timer style. It fills
        // the screen, has no title and has a transparent background so the layout alone sets what
        // is visible.
        final Dialog dialog = new Dialog(new ContextThemeWrapper(context, R.style.DialogSleepTimer));
        final Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // requestWindowFeature has to run before content is set on the window, which is why it
        // comes before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setContentView(R.layout.dialog_sleep_time);
        window.setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));

        final Button btn_set = (Button) dialog.findViewById(R.id.btn_set);
        final Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);

        final EditText mDialogEdit = (EditText)dialog.findViewById(R.id.dialog_edit_text);
        mDialogEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // timerInput is static and keeps the last non-empty text. Clearing the field
                // leaves the previous value, which also carries over to the next dialog.
                String input = s.toString();

                if (!TextUtils.isEmpty(input)) {
                    timerInput = input;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btn_set.setOnClickListener(  new View.OnClickListener() {


            @Override
            public void onClick(View arg0) {

                // Set toggles the timer. With none running it starts one from the typed minutes;
                // with one running it cancels it. The dialog closes either way.
                if (sleepTimer == null) {
                    if (!timerInput.equals("") && timerInput.length() > 0) {
                        // Integer.parseInt needs digits only, and other text throws
                        // NumberFormatException. Minutes × 60 × 1000 stays within int range up to
                        // 35,791 minutes; from 35,792 the product wraps negative.
                        startSleepTimer(Integer.parseInt(timerInput) * 60 * 1000, context, tag);
                        Toast.makeText(context, context.getString(R.string.timer_msg, timerInput), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    cancelSleepTimer();
                }

                dialog.dismiss();
            }
        });

        btn_cancel.setOnClickListener(  new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Cancel always stops any running timer and shows the sleep-off toast, even when
                // nothing was running.
                cancelSleepTimer();
                Toast.makeText(context, R.string.sleep_mode_off, Toast.LENGTH_SHORT).show();

                dialog.dismiss();
            }
        });

        window.setGravity(Gravity.CENTER);
        //Show the dialog only while the activity is alive
        final Activity activity = (Activity) context;
        // The same Activity cast and liveness check as in loadTimerOptions guard the show call.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            dialog.show();
        }
        }

    //Get Variables from server
    private static void parseVariables(String res, final String tag, final Context context,
                                       final Map<String, String> postParams, final String reqtype){
        // The controller's headers map is filled with name and value pairs from the server. It is
        // cleared only when success is "1", so a failed response keeps the previous entries. The
        // splash progress is made visible before parsing starts.
        final Map<String, String> headers = AppController.getInstance().getHeaders();

        SplashActivity.getInstance().setProgressVisible(true);
        try {
            JSONObject json = new JSONObject(res);
            String success = json.getString("success");
            if (success.equals("1")) {
                headers.clear();
                JSONArray jsonArray = json.getJSONArray("variables");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jobj = jsonArray.getJSONObject(i);
                    headers.put(jobj.getString("name"), jobj.getString("value"));
                }

                // With request type "go_update", parsing the variables leads straight into the
                // splash screen's update check.
                if (reqtype.equals("go_update")){
                    SplashActivity.getInstance().checkForUpdate();
                }
            }

        } catch (JSONException ex) {
            // Malformed JSON or a missing key lands here, shows a short server-error toast and
            // leaves the headers as they were.
            Toasty.error(context, R.string.server_hatasi, Toast.LENGTH_SHORT, false).show();
        }
    }

    //Sleep Mode: Cancel Sleep Mode
    private static void cancelCountDown(){
        // Nulling after cancel lets the next set press start a new timer instead of cancelling
        // again.
        if (sleepTimer != null){
            sleepTimer.cancel();
            sleepTimer = null;
        }
    }

    //Get Video Data from server
    private static void parseVideoData(String res, final String tag, final Context context, final String reqtype){

        // Each record becomes a group with its id, its name and the videos from its
        // "category_products" array, stored in the controller's programs list.
        ArrayList<VideoGroupModel> mvideoGroupModels = AppController.getInstance().getPrograms();
        try {
            JSONObject json = new JSONObject(res);
            String success = json.getString("success");
            if (success.equals("1")) {
                JSONArray jsonArray = json.getJSONArray("records");
                // Cleared only after "records" is found, so a response without success "1" keeps
                // the old groups. An exception partway through leaves the groups parsed so far.
                mvideoGroupModels.clear();

                for (int i = 0; i < jsonArray.length(); i++) {
                    String name = jsonArray.getJSONObject(i).getString("name");
                    String id = jsonArray.getJSONObject(i).getString("id");
                    JSONArray videoArray = jsonArray.getJSONObject(i)
                            .getJSONArray("category_products");

                    ArrayList<VideoChildModel> mVideoModels = new ArrayList<>();

                    for (int j = 0; j < videoArray.length(); j++) {
                        String imageUrl = videoArray.getJSONObject(j).getString("image");
                        String _id = videoArray.getJSONObject(j).getString("id");
                        String description = videoArray.getJSONObject(j).getString("description");
                        // Integer.valueOf needs a numeric id. NumberFormatException is not a
                        // JSONException, so it propagates out of this method.
                        Integer videoId = Integer.valueOf(_id);
                        String title = videoArray.getJSONObject(j).getString("name");
                        String channel_code = videoArray.getJSONObject(j).getString("channel_code");
                        String player = videoArray.getJSONObject(j).getString("player");
                        String channel_url = videoArray.getJSONObject(j).getString("channel_url");
                        mVideoModels.add(new VideoChildModel(imageUrl, title, channel_url, videoId,
                                description, channel_code, player));
                    }

                    mvideoGroupModels.add(new VideoGroupModel(id, name, mVideoModels));
                }

                // Only the "MainActivity" tag opens the home list fragment. Both branches hide the
                // shared dialog.
                if (tag.equals("MainActivity")) {
                    showProgress(context, false);
                    MainActivity.getInstance().switchFragment(new HomeVideoListFragment(), tag);
                }else {
                    showProgress(context, false);
                }
            }

        }catch (JSONException ex) {
            Toasty.error(context, R.string.server_hatasi, Toast.LENGTH_SHORT, false).show();
            showProgress(context, false);
        }
    }

    //Get Languages From Server
    private static void parseLanguages(String res, final String tag, final Context context, final String reqtype){
        // Every pass of the loop reads "code" from the first record, so lng_code ends up as that
        // record's code. It is stored as lang_code only if none is saved yet, and the whole array
        // is saved as "langarray".
        try {
            JSONObject jsonObject = new JSONObject(res);
            JSONArray jsonArray = jsonObject.getJSONArray("records");
            String lng_code="";
            for (int l = 0; l < jsonArray.length(); l++) {
                jsonArray.getJSONObject(l);
                lng_code = jsonArray.getJSONObject(0).getString("code");

                if (context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString("lang_code",null) == null) {
                    SharedPreferences.Editor e = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
                    e.putString("lang_code", lng_code);
                    e.apply();
                }

                SharedPreferences.Editor e = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
                e.putString("langarray", jsonArray.toString()); //Save the language list
                e.apply();

            }
            // Runs even when "records" is empty. In that case nothing was saved and lng_code keeps
            // its initial value.
            SplashActivity.getInstance().requestUpdateVariable(lng_code);

        } catch (JSONException ex) {
            Toasty.error(context, R.string.server_hatasi, Toast.LENGTH_SHORT, false).show();
        }
    }

    //Get Update Data From Server
    private static void parseUpdateCheck(String res, final String tag, final Context context, final String reqtype){
        // When "is_update" is "1", the message, the force flag and both button labels go to the
        // splash update dialog. Any other value opens MainActivity directly from the given
        // context.
        try {
            JSONObject jobj = new JSONObject(res);
            if (jobj.getString("is_update").equals("1")){
                String update_msg = jobj.getString("msg");
                String force_update = jobj.getString("force_update");
                String updateButtonText = jobj.getString("btn1");
                String skipButtonText = jobj.getString("btn2");
                SplashActivity.getInstance().showUpdateDialog(update_msg, force_update, updateButtonText, skipButtonText);
            }else{
                context.startActivity(new Intent(context, MainActivity.class));
            }

        }catch (JSONException ex) {
            Toasty.error(context, R.string.server_hatasi, Toast.LENGTH_SHORT, false).show();
        }
    }

    //Get Main Categories from server
    private static void parseMainCategories(String res, final String tag, final Context context, final String reqtype){
        // Main categories fill the controller's channels list as groups holding only an id and a
        // name, with null children.
        ArrayList<VideoGroupModel> mvideoGroupModels = AppController.getInstance().getChannels();
        try {
            JSONObject json = new JSONObject(res);
            String success = json.getString("success");
            if (success.equals("1")) {
                JSONArray jsonArray = json.getJSONArray("records");
                mvideoGroupModels.clear();

                for (int i = 0; i < jsonArray.length(); i++) {
                    String id = jsonArray.getJSONObject(i).getString("id");
                    String title = jsonArray.getJSONObject(i).getString("name");

                    mvideoGroupModels.add(new VideoGroupModel(id, title, null));
                }

                // Only the "MainActivity" tag opens the category fragment. Other tags just refresh
                // the list and hide the dialog.
                if (tag.equals("MainActivity")) {
                    MainActivity.getInstance().switchFragment(new VideoCategoryFragment(), tag);
                }

                showProgress(context, false);
            }

        }catch (JSONException ex) {
            Toasty.error(context, R.string.server_hatasi, Toast.LENGTH_SHORT, false).show();
            showProgress(context, false);
        }
    }

    //Fetch Pages Content From Server
    private static void parseInfoData(String res, final String tag, final Context context, final String reqtype){
        // Info pages fill the controller's categories list, each with an id, a title and a
        // description.
        ArrayList<CategoryModel> pages = AppController.getInstance().getCategories();
        try {
            JSONObject json = new JSONObject(res);
            String success = json.getString("success");
            if (success.equals("1")) {
                JSONArray jsonArray = json.getJSONArray("records");
                pages.clear();

                for (int i = 0; i < jsonArray.length(); i++) {
                    String id = jsonArray.getJSONObject(i).getString("id");
                    String title = jsonArray.getJSONObject(i).getString("name");
                    String description = jsonArray.getJSONObject(i).getString("description");

                    pages.add(new CategoryModel(id, title, description));
                }

                // Only the "MainActivity" tag opens the info fragment. The dialog is hidden in
                // every success case.
                if (tag.equals("MainActivity")) {
                    MainActivity.getInstance().switchFragment(new InfoFragment(), tag);
                }

                showProgress(context, false);
            }

        }catch (JSONException ex) {
            Toasty.error(context, R.string.server_hatasi, Toast.LENGTH_SHORT, false).show();
            showProgress(context, false);
        }
    }

    //Fetch Video List From Server
    private static void parseVideoList(String res, final String tag, final Context context, final String reqtype){

        // Only the first record's "category_products" are read, into the controller's featured
        // list. The list is cleared for load-more too, so each page replaces the previous one.
        ArrayList<VideoChildModel> mVideoModels = AppController.getInstance().getFeaturedVideos();

        try {
            JSONObject json = new JSONObject(res);
            String success = json.getString("success");
            if (success.equals("1")) {
                JSONArray jsonArray = json.getJSONArray("records");
                // An empty "records" array makes getJSONObject(0) throw JSONException, which the
                // catch below turns into a server-error toast.
                JSONArray videoArray = jsonArray.getJSONObject(0).getJSONArray("category_products");

                mVideoModels.clear();

                for (int j = 0; j < videoArray.length(); j++) {
                    String imageUrl = videoArray.getJSONObject(j).getString("image");
                    String title = videoArray.getJSONObject(j).getString("name");
                    String description = videoArray.getJSONObject(j).getString("description");
                    String channel_url = videoArray.getJSONObject(j).getString("channel_url");
                    Integer videoId = Integer.valueOf(videoArray.getJSONObject(j).getString("id"));
                    String channel_code = videoArray.getJSONObject(j).getString("channel_code");
                    String player = videoArray.getJSONObject(j).getString("player");

                    mVideoModels.add(new VideoChildModel(imageUrl, title, channel_url, videoId,
                            description, channel_code, player));
                }

                // "Fragment" and "VideoAllFragment" only refresh the data, and "VideoPlayActivity"
                // also hides the dialog. Any other tag on load-more sets hasMoreItems: a page with
                // 0 videos gives false. Otherwise it resets the page to "1" and opens the view-all
                // fragment.
                switch (tag) {
                    case "Fragment":
                    case "VideoAllFragment":
                        break;
                    case "VideoPlayActivity":
                        showProgress(context, false);
                        break;
                    default:
                        if (reqtype.equals("video_load_more")) {
                            // hasMoreItems stays true while the page carries at least one
                            // video.
                            hasMoreItems = videoArray.length() > 0;
                        } else {
                            AppUtils.currentPage = "1";
                            MainActivity.getInstance().switchFragment(new ViewAllVideosFragment(), tag);
                        }
                        showProgress(context, false);
                        break;
                }
            }

        }catch (JSONException ex) {
            Toasty.error(context, R.string.server_hatasi, Toast.LENGTH_SHORT, false).show();
            showProgress(context, false);
        }
    }

    //Fetch Search Results From Server
    private static void parseSearchResults(String res, final String tag, final Context context, final String reqtype){

        // The dispatcher only sends "search" or "search_load_more" here, so the list is always
        // assigned. A new search empties it, and load-more appends to it.
        ArrayList<VideoChildModel> mVideoModels = null;
        if (reqtype.equals("search") || reqtype.equals("search_load_more")) {
            mVideoModels = AppController.getInstance().getVideoChildren();
        }
        if (reqtype.equals("search")) {
            mVideoModels.clear();
        }
        try {
            JSONObject json = new JSONObject(res);
            String success = json.getString("success");
            if (success.equals("1")) {
                JSONArray videoArray = json.getJSONArray("records");

                for (int j = 0; j < videoArray.length(); j++) {
                    String imageUrl = videoArray.getJSONObject(j).getString("image");
                    String title = videoArray.getJSONObject(j).getString("name");
                    String channel_url = videoArray.getJSONObject(j).getString("channel_url");
                    String _id = videoArray.getJSONObject(j).getString("id");
                    String description = videoArray.getJSONObject(j).getString("description");
                    Integer videoId = Integer.valueOf(_id);
                    String channel_code = videoArray.getJSONObject(j).getString("channel_code");
                    String player = videoArray.getJSONObject(j).getString("player");

                    mVideoModels.add(new VideoChildModel(imageUrl, title, channel_url, videoId,
                            description, channel_code, player));

                    // During load-more, the fragment's results are refreshed once per appended
                    // record. For example, a page of 10 records triggers 10 refreshes.
                    if (reqtype.equals("search_load_more")) {
                        SearchFragment.getInstance().refreshResults();
                    }

                }
                // The "Fragment" tag skips all UI updates. Otherwise load-more sets hasMoreItems
                // and hides the inline progress, while a new search resets the page to "1" and
                // shows the results.
                switch (tag) {
                    case "Fragment":
                        break;
                    default:
                        if (reqtype.equals("search_load_more")) {
                            hasMoreItems = videoArray.length() > 0;
                            SearchFragment.getInstance().hideProgress();
                        } else {
                            currentPage = "1";
                            SearchFragment.getInstance().showResults();
                        }
                        break;
                }
            }

        }catch (JSONException ex) {
            // A parse failure only shows the toast. During load-more the inline progress stays
            // visible.
            Toasty.error(context, R.string.server_hatasi, Toast.LENGTH_SHORT, false).show();
        }
    }
}
