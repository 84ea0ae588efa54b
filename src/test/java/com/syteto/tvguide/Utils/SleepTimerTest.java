/*
 * Checks the sleep timer set from a dialog on the main screen: once its minutes have passed the
 * app finishes, while setting it again with no minutes or cancelling it turns it off. Time is
 * moved on by idling the main looper for whole minutes inside exits().
 */
package com.syteto.tvguide.Utils;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.syteto.tvguide.AppTest;
import com.syteto.tvguide.MainActivity;
import com.syteto.tvguide.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SleepTimerTest extends AppTest {

    private MainActivity main;

    @After
    public void stopTimer() {
        AppUtils.cancelSleepTimer();
    }

    private void press(int button, String minutes) {
        main.findViewById(R.id.shutdown_automatic_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (minutes != null) ((EditText) dialog.findViewById(R.id.dialog_edit_text)).setText(minutes);
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
    }

    private static boolean minutesPass(int minutes) {
        return exits(() -> Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes)));
    }

    @Test
    public void timerFinishesTheAppWhenItsMinutesHavePassed() throws Exception {
        main = startApp();
        press(R.id.btn_set, "15");
        assertEquals("Uygulama 15 dakika sonra kapanacak", toast());

        // After 14 minutes the 15-minute timer is still pending; two more minutes, 16 in all, pass
        // its end.
        assertFalse(minutesPass(14));
        assertFalse(main.isFinishing());
        assertTrue(minutesPass(2));
        assertTrue(main.isFinishing());
    }

    @Test
    public void settingAgainOrCancellingTurnsTheTimerOff() throws Exception {
        main = startApp();
        press(R.id.btn_set, "15");
        // Setting again with an empty field stops the earlier 15-minute timer, so 20 minutes pass
        // without an exit.
        press(R.id.btn_set, null);
        assertFalse(minutesPass(20));

        press(R.id.btn_set, "1");
        press(R.id.btn_cancel, null);
        assertEquals("Uyku modu kapatıldı", toast());
        assertFalse(minutesPass(5));
        assertFalse(main.isFinishing());
    }
}
