/*
 * Drives ContactActivity's form. Empty fields and a malformed address get errors on their
 * TextInputLayouts and nothing reaches the server. Typed text survives a rotation. A valid form
 * arrives at the server field by field, shows a confirmation toast and is emptied.
 */
package com.syteto.tvguide;

import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.syteto.tvguide.Activity.ContactActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ContactTest extends AppTest {

    private ContactActivity form;

    private void fill(String name, String subject, String email, String message) {
        ((EditText) form.findViewById(R.id.input_name)).setText(name);
        ((EditText) form.findViewById(R.id.input_subject)).setText(subject);
        ((EditText) form.findViewById(R.id.input_email)).setText(email);
        ((EditText) form.findViewById(R.id.input_message)).setText(message);
        // fill always presses send, so every call is a submission attempt.
        form.findViewById(R.id.btn_send).performClick();
    }

    private CharSequence error(int layout) {
        // getError may be null; callers wrap it in String.valueOf, so a missing error compares as
        // "null", not as an empty text.
        return ((TextInputLayout) form.findViewById(layout)).getError();
    }

    @Test
    public void emptyFieldsAndABadAddressAreRefused() throws Exception {
        form = open(ContactActivity.class, null);
        fill("", "", "", "");
        for (int layout : new int[]{R.id.input_layout_name, R.id.input_layout_subject, R.id.input_layout_email, R.id.input_layout_message})
            assertEquals(" ", String.valueOf(error(layout)));

        fill("Ayşe Yılmaz", "Yayın", "ayse@", "Merhaba");
        assertEquals("Geçerli bir e-posta adresi yazın", String.valueOf(error(R.id.input_layout_email)));
        // A wrongly sent request would answer asynchronously, so time is given for it before an
        // empty messages list is taken to mean none was made.
        letRequestsLand();
        assertTrue(server.messages.isEmpty());
    }

    @Test
    public void rotationKeepsWhatWasTyped() throws Exception {
        form = open(ContactActivity.class, null);
        ((EditText) form.findViewById(R.id.input_name)).setText("Ayşe Yılmaz");
        ((EditText) form.findViewById(R.id.input_message)).setText("Merhaba");

        // setQualifiers changes the configuration the resources report, and passing it to
        // onConfigurationChanged makes the activity handle it as a rotation it deals with itself.
        RuntimeEnvironment.setQualifiers("+land");
        form.onConfigurationChanged(form.getResources().getConfiguration());
        assertEquals("Ayşe Yılmaz", ((EditText) form.findViewById(R.id.input_name)).getText().toString());
        assertEquals("Merhaba", ((EditText) form.findViewById(R.id.input_message)).getText().toString());
    }

    @Test
    public void goodFormIsSentAndCleared() throws Exception {
        form = open(ContactActivity.class, null);
        // The subject holds "&", so it has to be encoded to arrive as one field with its full
        // text.
        fill("Ayşe Yılmaz", "Yayın & kalite", "ayse@example.com", "Görüntü donuyor.");

        // The toast marks that the server has answered, so messages holds the request by the time
        // it is read.
        waitFor(() -> "Mesajınız gönderildi".equals(toast()));
        Map<String, String> sent = server.messages.get(0);
        assertEquals("Ayşe Yılmaz", sent.get("fullname"));
        assertEquals("Yayın & kalite", sent.get("subject"));
        assertEquals("ayse@example.com", sent.get("email"));
        assertEquals("Görüntü donuyor.", sent.get("message"));
        assertEquals("", ((EditText) form.findViewById(R.id.input_name)).getText().toString());
        assertEquals("", ((EditText) form.findViewById(R.id.input_message)).getText().toString());
    }
}
