/*
 * Shows a contact form with name, subject, email and message fields and sends it to the app's API
 * as a GET query. onCreate stores the instance and calls setupViews, which picks the portrait or
 * landscape layout, binds the fields and wires the send button. onConfigurationChanged calls
 * setupViews again and copies the typed text into the new views. Pressing send runs validateForm,
 * and only a true result leads to submitForm, whose Volley callbacks report the outcome in a
 * toast. closeFlag is shared between the toolbar's up button and onDestroy, and it decides whether
 * a picture-in-picture video player is closed along with this screen.
 */
package com.syteto.tvguide.Activity;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import androidx.core.view.ViewCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.syteto.tvguide.R;
import com.syteto.tvguide.Utils.AppUtils;
import com.syteto.tvguide.controller.AppController;

import es.dmoral.toasty.Toasty;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactActivity extends AppCompatActivity {

    /**
     * Every setupViews call reassigns these references, so after a rotation they point at the
     * views of the newly inflated layout.
     */
    EditText nameInput, subjectInput;
    EditText emailInput, messageInput;
    Button sendButton;
    TextView toolbarTitle;
    LinearLayout contentLayout;
    TextInputLayout nameLayout, subjectLayout;
    TextInputLayout emailLayout, messageLayout;
    /**
     * Only the toolbar's up button sets this to "true", and onDestroy compares against that exact
     * string.
     */
    String closeFlag = "";

    /**
     * Set in onCreate and never cleared here, so it refers to the most recently created instance.
     */
    private static ContactActivity instance;

    /**
     * Reads the four fields at click time and sends whatever text is present, so it relies on
     * validateForm having passed first.
     */
    private void submitForm() {
        String url = AppUtils.API_URL + "action_app=contact_form";
        // Uri.encode percent-escapes each value so separators typed by the user stay inside their
        // own parameter. For example, a subject of "A & B" becomes "A%20%26%20B" instead of
        // starting a new parameter. The leading & means API_URL plus the action must already form
        // a query string.
        String params = "&fullname=" + Uri.encode(nameInput.getText().toString()) + "&subject=" + Uri.encode(subjectInput.getText().toString()) + "&email=" + Uri.encode(emailInput.getText().toString()) + "&message=" + Uri.encode(messageInput.getText().toString());
        url += params;

        // Volley delivers both callbacks on the main thread, so they can update views directly.
        StringRequest contactRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try
                        {
                            // A body that is not JSON, or that has no success key, throws
                            // JSONException and lands in the catch below.
                            JSONObject jsonObject = new JSONObject(response);
                            // Only the exact string "1" counts as success. Any other value shows
                            // the failure toast and keeps the text so the user can send again.
                            if (jsonObject.getString("success").equals("1"))
                            {
                                Toasty.success(getApplicationContext(), R.string.mesaj_tamam, Toast.LENGTH_SHORT, true).show();
                                // The fields are cleared only after a confirmed success, and
                                // clearing also fires each field's text watcher.
                                nameInput.setText("");
                                subjectInput.setText("");
                                emailInput.setText("");
                                messageInput.setText("");
                            }
                            else
                            {
                                Toasty.error(getApplicationContext(), R.string.mesaj_hata, Toast.LENGTH_SHORT, false).show();
                            }
                        }
                        catch(JSONException ex)
                        {
                            Toasty.error(getApplicationContext(), R.string.server_hatasi, Toast.LENGTH_SHORT, false).show();
                            ex.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Network failures and error statuses show the same toast as an unreadable
                // response body.
                Toasty.error(getApplicationContext(), R.string.server_hatasi, Toast.LENGTH_SHORT, false).show();

            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(contactRequest);
    }

    /**
     * The soft input mode is forced to visible only when focus was actually taken, so the keyboard
     * comes up for the field that now holds focus.
     */
    private void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Returns whichever instance onCreate stored last. The toolbar handler finishes the screen
     * through this rather than through the enclosing activity.
     */
    public static synchronized ContactActivity getInstance() {
        return ContactActivity.instance;
    }

    /**
     * Can run more than once: each call replaces the content view and rebinds every field and
     * listener, which is what onConfigurationChanged relies on.
     */
    private void setupViews() {
        int orientation = getResources().getConfiguration().orientation;
        // The orientation is read from the current configuration, so after a rotation the matching
        // layout is inflated.
        if(orientation == Configuration.ORIENTATION_LANDSCAPE)
            setContentView(R.layout.activity_landcontact);
        else
            setContentView(R.layout.activity_contact);
        AppController.getInstance().getHeaders();

        Toolbar toolbar = (Toolbar) findViewById(R.id.contact_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marking the close as made from the toolbar stops onDestroy from finishing the
                // video player.
                closeFlag = "true";
                getInstance().finish();
            }
        });
        contentLayout = (LinearLayout) findViewById(R.id.contact_ll);

        toolbarTitle = (TextView) findViewById(R.id.contact_toolbartext);
        toolbarTitle.setText(R.string.iletisim);

        nameLayout = (TextInputLayout) findViewById(R.id.input_layout_name);
        subjectLayout = (TextInputLayout) findViewById(R.id.input_layout_subject);
        emailLayout = (TextInputLayout) findViewById(R.id.input_layout_email);
        messageLayout = (TextInputLayout) findViewById(R.id.input_layout_message);

        nameInput = (EditText) findViewById(R.id.input_name);
        subjectInput = (EditText) findViewById(R.id.input_subject);
        emailInput = (EditText) findViewById(R.id.input_email);
        messageInput = (EditText) findViewById(R.id.input_message);

        int maxLength= Integer.parseInt(getString(R.string.numri_maksimal));
        // The same single-colour tint is applied below to the backgrounds of all four fields.
        int themeColor = Color.parseColor("#121b24");

        ColorStateList colorStateList = ColorStateList.valueOf(themeColor);
        ViewCompat.setBackgroundTintList(nameInput, colorStateList);

        ColorStateList colorStateListSubject = ColorStateList.valueOf(themeColor);
        ViewCompat.setBackgroundTintList(subjectInput, colorStateListSubject);

        ColorStateList colorStateListEmail = ColorStateList.valueOf(themeColor);
        ViewCompat.setBackgroundTintList(emailInput, colorStateListEmail);

        ColorStateList colorStateListMsg = ColorStateList.valueOf(themeColor);
        ViewCompat.setBackgroundTintList(messageInput, colorStateListMsg);

        sendButton = (Button) findViewById(R.id.btn_send);
        sendButton.setText(R.string.gonder);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // submitForm runs only when every check passes; otherwise validateForm has already
                // marked the fields and moved the focus.
                if (validateForm()) {
                    submitForm();
                }
            }
        });
        // Each setupViews call attaches fresh watchers to the freshly inflated fields.
        nameInput.addTextChangedListener(new FieldTextWatcher(nameInput));
        subjectInput.addTextChangedListener(new FieldTextWatcher(subjectInput));
        emailInput.addTextChangedListener(new FieldTextWatcher(emailInput));
        messageInput.addTextChangedListener(new FieldTextWatcher(messageInput));
    }

    /**
     * Returns false in two cases: some field is empty, or all are filled but the trimmed email
     * does not match AppUtils.EMAIL_REGEX. In the first check, name and subject count as empty
     * when they hold only whitespace, while email and message count as empty only when they have
     * no characters at all.
     */
    private boolean validateForm() {
        if (nameInput.getText().toString().trim().isEmpty()
                || subjectInput.getText().toString().trim().isEmpty()
                || emailInput.getText().toString().isEmpty()
                || messageInput.getText().toString().isEmpty())
        {
            // Only the empty fields are marked, and focus goes to the last of them marked here.
            if (subjectInput.getText().toString().trim().isEmpty()) {
                // A single space puts the layout into its error state without showing any message
                // text.
                subjectLayout.setError(" ");
                focusView(subjectInput);
            } else subjectLayout.setErrorEnabled(false);

            if (messageInput.getText().toString().isEmpty()) {
                messageLayout.setError(" ");
                focusView(messageInput);
            } else messageLayout.setErrorEnabled(false);

            if (emailInput.getText().toString().isEmpty()) {
                emailLayout.setError(" ");
                focusView(emailInput);
            } else emailLayout.setErrorEnabled(false);

            // Name is checked last, so when both name and email are empty, email is marked first
            // but focus ends on name.
            if (nameInput.getText().toString().trim().isEmpty()) {
                nameLayout.setError(" ");
                focusView(nameInput);
            } else nameLayout.setErrorEnabled(false);

            return false;
        }
        else{
            // Every field has text on this path, so errors left from an earlier failed attempt are
            // cleared.
            if(!nameInput.getText().toString().trim().isEmpty()){
                nameLayout.setErrorEnabled(false);
            }
            if(!subjectInput.getText().toString().trim().isEmpty()){
                subjectLayout.setErrorEnabled(false);
            }

            if(!messageInput.getText().toString().trim().isEmpty()){
                messageLayout.setErrorEnabled(false);
            }

            // An email that does not match gets a real error message and the focus, and validation
            // stops here before the final clearing.
            if(emailInput.getText().toString().trim().matches(AppUtils.EMAIL_REGEX))
            {
                if (!emailInput.getText().toString().trim().isEmpty() && emailInput.getText().toString().trim().matches(AppUtils.EMAIL_REGEX)) {
                    emailLayout.setErrorEnabled(false);
                }
            }
            else {
                emailLayout.setError(getString(R.string.email_yanlis));
                focusView(emailInput);
                return false;
            }

            // Reached only when the email matched, so all four layouts end up without an error.
            nameLayout.setErrorEnabled(false);
            messageLayout.setErrorEnabled(false);
            emailLayout.setErrorEnabled(false);
            subjectLayout.setErrorEnabled(false);
        }


        return true;
    }

    /**
     * Runs instead of a restart when the activity handles the configuration change itself.
     * setupViews then inflates the layout for the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The layout for the new orientation comes with empty fields, so what was typed is carried over.
        CharSequence[] typed = {nameInput.getText(), subjectInput.getText(), emailInput.getText(), messageInput.getText()};
        // This replaces all the field references, which is why the texts had to be captured
        // beforehand.
        setupViews();
        nameInput.setText(typed[0]);
        subjectInput.setText(typed[1]);
        emailInput.setText(typed[2]);
        messageInput.setText(typed[3]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stored for getInstance(), which the toolbar handler uses to finish the screen.
        instance = this;

        setupViews();

        // Applies the enter animation pair to this activity's opening transition.
        overridePendingTransition(R.anim.abc_slide_in_top, R.anim.fade_in);

    }

    @Override
    public void onDestroy() {
        // The check inside runs only when the screen was not closed with the toolbar button, for
        // example when the back key or the system ends it.
        if (!closeFlag.equals("true")) {
            // Picture-in-picture exists only from API 26, so older devices skip the check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // inPictureInPicture is a boxed Boolean, and this null check avoids unboxing null
                // on the next line.
                if (VideoPlayActivity.inPictureInPicture != null) {
                    if (VideoPlayActivity.inPictureInPicture) {
                        VideoPlayActivity.getInstance().finish();
                    }
                }
            }
        }
        super.onDestroy();
    }
    /**
     * Keeps a reference to the field it is attached to; none of its callbacks change the text or
     * the error state.
     */
    private class FieldTextWatcher implements TextWatcher {

        private View view;

        private FieldTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            view.getId();
        }
    }
}
