/*
 * Start-up screen that asks the API for the available languages as soon as it is created. Every
 * request goes through AppUtils.sendApiRequest with this activity, TAG and a tag string naming the
 * call: language, check_update or go_update. The later steps are public methods. checkForUpdate
 * sends the installed version, requestUpdateVariable asks for variables in a given language, and
 * showUpdateDialog hides the loading animation and offers the store page. The static instance lets
 * callers reach these methods through getInstance().
 */
package com.syteto.tvguide;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.syteto.tvguide.Utils.AppUtils;
import com.syteto.tvguide.controller.AppController;

import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends AppCompatActivity {

    public static final String TAG = SplashActivity.class.getSimpleName();
    private LottieAnimationView progressView;
    /**
     * Set in onCreate and never cleared here.
     */
    private static SplashActivity instance;

    public static synchronized SplashActivity getInstance() {
        return SplashActivity.instance;
    }

    public void checkForUpdate()
    {
        try {
            // versionName is read from the installed package. If NameNotFoundException is thrown,
            // it is only logged and no request is sent.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
            String version = info.versionName;

            Map<String, String> mapS = new HashMap<String, String>();
            mapS.put("action_app", "update_notification");
            mapS.put("device_type", "android");
            mapS.put("app_version", version);
            // Always sends lang=en, unlike requestUpdateVariable, which takes the language code
            // from its caller.
            mapS.put("lang", "en");
            AppUtils.sendApiRequest(SplashActivity.this, TAG, mapS, "check_update", false);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    public void requestUpdateVariable(String langCode) {
        Map<String, String> mapS = new HashMap<String, String>();
        mapS.put("action_app", "variable");
        mapS.put("lang", langCode);

        AppUtils.sendApiRequest(SplashActivity.this, TAG, mapS, "go_update", false);
    }

    /**
     * forceUpdate is compared with the string "false"; any other value, "true" included, shows
     * only the update button. The dialog cannot be cancelled, so a forced update leaves no way
     * past it.
     */
    public void showUpdateDialog(String message, String forceUpdate, String positiveText, String negativeText)
    {
        SplashActivity.getInstance().setProgressVisible(false);
        final Map<String, String> headers = AppController.getInstance().getHeaders();
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(message);
        alert.setCancelable(false);


        alert.setPositiveButton(positiveText,new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                String appPackageName = getPackageName();
                try {
                    // The link comes from the headers map. If no app can open it, the Play Store
                    // details page for this package is opened instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(headers.get("android_playstore_link"))));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        if (forceUpdate.equals("false"))
        {
            alert.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Dismisses the dialog and moves on to MainActivity; the splash screen itself
                    // is not finished here.
                    dialog.cancel();
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);

                }
            });
        }
        //show dialog
        AlertDialog alertDialog = alert.create();
        alertDialog.show();

    }

    public void setProgressVisible(boolean check) {
        // The view is looked up on every call, so this works whenever the splash layout is set.
        progressView = (LottieAnimationView) findViewById(R.id.progresi_splash);
        if (check) {
            progressView.setVisibility(View.VISIBLE);
        } else {
            progressView.setVisibility(View.GONE);
        }
    }

    public void loadLanguages() {
        Map<String, String> mapSettings = new HashMap<String, String>();
        mapSettings.put("action_app", "all_lang");

        AppUtils.sendApiRequest(SplashActivity.this, TAG, mapSettings, "language", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        instance = this;
        // Only the language request starts here; the update checks run only when their public
        // methods are called.
        loadLanguages();
    }
}
