/*
 * Shows a product's description in a WebView, loaded from the app's API for the video id passed in
 * the intent. onCreate sets up the toolbar, reads the intent extras, and only then calls
 * loadDescription, which needs videoId to build the URL. DescWebClient reveals the WebView once a
 * page finishes, and it hands any other link to an outside app while reloading the description.
 * Both the toolbar button and the back key simply finish the screen, and onDestroy clears the
 * stored instance.
 */
package com.syteto.tvguide.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.syteto.tvguide.R;
import com.syteto.tvguide.Utils.AppUtils;
import com.syteto.tvguide.controller.AppController;

public class WebDescActivity extends AppCompatActivity {

    WebView webView;
    ProgressBar progressBar;
    String descUrl;
    /**
     * Stays null when the intent has no Video_id extra.
     */
    String videoId;

    private static WebDescActivity instance;


    private void loadDescription() {
        Intent intent = getIntent();

        SharedPreferences preferences = getApplicationContext().getSharedPreferences(AppUtils.PREF_NAME, Context.MODE_PRIVATE);
        String langCode = preferences.getString("lang_code", null);

        // lang and id are joined by plain concatenation, so a missing lang_code or videoId appears
        // as the text null in the query.
        descUrl = AppUtils.API_URL + "action_app=get_description&device=android&lang=" + langCode + "&id=" + videoId  + "&table=Product";

        webView = (WebView) findViewById(R.id.webviewdescription);
        progressBar = ((ProgressBar) findViewById(R.id.progressBar_desc));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor("#ffa100"));
            progressBar.setIndeterminateTintList(colorStateList);
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new DescWebClient());

        webView.loadUrl(descUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_desc);
        // Assigned here and set back to null in onDestroy, so the static field does not keep a
        // destroyed activity.
        instance = this;
        AppController.getInstance().getHeaders();

        Toolbar toolbar = (Toolbar) findViewById(R.id.webview_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        String description = "";
        String videoCode = "";
        String title ="";
        Intent intent = getIntent();

        // Each extra replaces its default only when it is present, so absent extras leave empty
        // strings, or a null videoId.
        if (intent.getStringExtra("video_description") != null) {
            description = intent.getStringExtra("video_description");
        }
        if (intent.getStringExtra("Video_code") != null) {
            videoCode = intent.getStringExtra("Video_code");
        }
        if (intent.getStringExtra("video_title") != null) {
            title = intent.getStringExtra("video_title");
        }
        if (intent.getStringExtra("Video_id") != null) {
            this.videoId = intent.getStringExtra("Video_id");
        }

        // Must come after the extras are read, because the URL is built from videoId.
        loadDescription();

    }

    @Override
    protected void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and closes the screen; returning true stops any further
        // handling of it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public class DescWebClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The WebView is revealed only after loading finishes; until then the spinner shows.
            webView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        // Other links open outside the app; the description page is reloaded in place
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.equals(descUrl)) {
                view.loadUrl(url);
            } else {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(i);
                } catch (android.content.ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // Both branches end here: the spinner is shown, the WebView is hidden, and the
            // description URL is loaded again.
            progressBar.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            view.loadUrl(descUrl);
            // Returning true means WebView does not follow the clicked link itself.
            return true;
        }
    }
}
