/*
 * Shows the description of a static page, loaded from the app's API into a WebView, with the
 * header text taken from the launching intent. onCreate binds the toolbar and views, stores the
 * instance, and then calls loadDescription, which builds the URL from the saved language code and
 * the intent's id and starts loading. InfoWebClient swaps the spinner for the WebView when a page
 * finishes and sends any other link to an outside app. As in ContactActivity, closeFlag tells
 * onDestroy whether a picture-in-picture player should be closed too.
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
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.syteto.tvguide.R;
import com.syteto.tvguide.Utils.AppUtils;
import com.syteto.tvguide.controller.AppController;

public class InfoDetailActivity extends AppCompatActivity {

    WebView webView;
    ProgressBar progressBar;
    TextView headerText;
    /**
     * Kept as a field so InfoWebClient can compare clicked URLs against it and load it again.
     */
    String descUrl;
    String langCode;
    LinearLayout backgroundLayout;

    private static InfoDetailActivity instance;
    String closeFlag = "";

    /**
     * Must run after setContentView, since it looks up views by id.
     */
    private void loadDescription() {
        Intent intent = getIntent();

        SharedPreferences preferences = getApplicationContext().getSharedPreferences(AppUtils.PREF_NAME, Context.MODE_PRIVATE);
        // With no saved lang_code, the null default is concatenated into the URL as the text null.
        langCode = preferences.getString("lang_code", null);
        String id = intent.getStringExtra("id");
        String name = intent.getStringExtra("name");

        // Same request shape as WebDescActivity, but it uses table=StaticPage and takes the id
        // from the intent extra.
        descUrl = AppUtils.API_URL + "action_app=get_description&device=android&lang=" + langCode + "&id=" + id + "&table=StaticPage";

        headerText = (TextView) findViewById(R.id.info_header_txt);
        headerText.setText(name);
        webView = (WebView) findViewById(R.id.webview_desc);
        progressBar = ((ProgressBar) findViewById(R.id.progressBar_desc));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor("#ffa100"));
            progressBar.setIndeterminateTintList(colorStateList);
        }

        // JavaScript is enabled so scripts in the returned page can run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new InfoWebClient());

        webView.loadUrl(descUrl);
    }

    public static synchronized InfoDetailActivity getInstance() {
        return InfoDetailActivity.instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_detail);
        instance = this;
        AppController.getInstance().getHeaders();

        webView = (WebView) findViewById(R.id.webview_desc);
        backgroundLayout = (LinearLayout) findViewById(R.id.info_background);
        progressBar = ((ProgressBar) findViewById(R.id.progressBar_desc));

        Toolbar toolbar = (Toolbar) findViewById(R.id.webview_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        overridePendingTransition(R.anim.abc_slide_in_top, R.anim.fade_in);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks a close made from the toolbar, so onDestroy leaves the video player
                // running.
                closeFlag = "true";
                getInstance().finish();
            }
        });


        loadDescription();

    }

    @Override
    public void onDestroy() {
        // Same rule as ContactActivity.onDestroy: unless the toolbar closed the screen, an active
        // picture-in-picture player on API 26+ is finished as well.
        if (!closeFlag.equals("true")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (VideoPlayActivity.inPictureInPicture != null) {
                    if (VideoPlayActivity.inPictureInPicture) {
                        VideoPlayActivity.getInstance().finish();
                    }
                }
            }
        }
        super.onDestroy();
    }

    public class InfoWebClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The spinner stays up until a page finishes, and shouldOverrideUrlLoading hides the
            // WebView again for each reload.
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
            // Whichever branch ran, the spinner comes back and the description URL is loaded
            // again, so the WebView stays on that page.
            progressBar.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            view.loadUrl(descUrl);
            // Returning true tells WebView the navigation was handled here, so it does not load
            // the clicked URL itself.
            return true;
        }
    }

}
