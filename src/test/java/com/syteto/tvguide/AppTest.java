/*
 * Gives every test the same start and end: a fresh local ApiServer built from the JSON data file
 * with AppUtils.API_URL aimed at it, MainActivity's static navigation state reset, and the server
 * stopped afterwards. The helpers drive the app through Robolectric on the main looper. startApp
 * goes from SplashActivity to MainActivity, row, tap and the click helpers act on list rows, and
 * rows and texts turn what a list shows into strings the tests compare. Anything asynchronous is
 * awaited with waitFor, which idles the looper between polls.
 */
package com.syteto.tvguide;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.syteto.tvguide.Utils.AppUtils;
import com.syteto.tvguide.fragment.ViewAllVideosFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static org.junit.Assert.fail;

/**
 * Base of the app's tests: the API stand-in on loopback with AppUtils.API_URL pointed at it, the
 * navigation state that MainActivity keeps in static fields reset, and helpers that let the main
 * looper run until the app has done what a test waits for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Tests change server.data to alter what the app will be served, and read server.messages to
     * see what it sent.
     */
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        // On a device the system creates the manifest's providers; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.syteto.tvguide.com.squareup.picasso");
        server = new ApiServer(new File("stubs/apiserver/data.json"));
        AppUtils.API_URL = server.apiUrl();
        // These static fields outlive a single test, so each is set back to its starting value.
        // Without this, a test would begin on the screen, tab, view mode or page the previous test
        // left.
        MainActivity.currentFragmentName = "";
        MainActivity.fragmentTag = "";
        MainActivity.selectedTabName = "";
        ViewAllVideosFragment.viewMode = "list_view";
        AppUtils.currentPage = "1";
        AppUtils.hasMoreItems = true;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 1000 rounds of a 10 ms sleep make the ten seconds; the time spent idling the looper
        // comes on top.
        for (int i = 0; i < 1000; i++) {
            // Idling first runs every task already posted to the main looper, so callbacks of
            // answered requests are delivered before the condition is checked.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                // A null result counts as not yet. A RuntimeException such as a
                // NullPointerException from views not yet built also counts as not yet, while a
                // checked exception from call ends the wait at once.
                if (Boolean.TRUE.equals(condition.call())) return;
            } catch (RuntimeException notYet) {
                // the views are not there yet
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Runs the action with System.exit turned into an exception, and tells whether it exited. */
    public static boolean exits(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        // The replacement grants every other permission, so only an exit is stopped, and finally
        // puts the previous manager back even when the action throws.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
        try {
            action.run();
            return false;
        } catch (RuntimeException e) {
            // The SecurityException may arrive wrapped in another exception, so the whole cause
            // chain is searched for the message checkExit built. Any other exception is rethrown
            // unchanged.
            for (Throwable cause = e; cause != null; cause = cause.getCause())
                if (String.valueOf(cause.getMessage()).startsWith("System.exit(")) return true;
            throw e;
        } finally {
            System.setSecurityManager(previous);
        }
    }

    /** Gives a request that may have been sent time to come back, for checks that none was. */
    public static void letRequestsLand() throws Exception {
        // The sleep lets a request already on its way come back. The single waitFor round then
        // idles the looper so its callback has run before the test checks that nothing happened.
        Thread.sleep(200);
        waitFor(() -> true);
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the next started activity. */
    public static Intent waitForStarted() throws Exception {
        final Intent[] started = new Intent[1];
        // A lambda cannot assign a local variable, so the array carries the intent out.
        // getNextStartedActivity removes what it returns, so each started activity is seen once.
        waitFor(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    /** Starts the app from its launcher and returns MainActivity with its home list shown. */
    public static MainActivity startApp() throws Exception {
        // The splash screen then starts MainActivity itself; that intent is awaited and reused, so
        // MainActivity is built with whatever extras the splash screen gave it.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent main = waitForStarted();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        waitFor(() -> rows(activity, R.id.video_list_recycler).size() > 0);
        return activity;
    }

    /** Opens the all-videos list of a home row through its "view all" link. */
    public static void openAllVideos(MainActivity main, int homeRow) throws Exception {
        // row returns a laid-out view, so homeRow must be on screen; a position that is not laid
        // out gives null and findViewById throws.
        row(main, R.id.video_list_recycler, homeRow).findViewById(R.id.ll_view_all).performClick();
        waitFor(() -> screen(main) instanceof ViewAllVideosFragment && !rows(main, R.id.view_all_recycler).isEmpty());
    }

    /** Taps a channel of an all-videos list and returns the player intent it starts. */
    public static Intent playFromAllVideos(MainActivity main, int position) throws Exception {
        row(main, R.id.view_all_recycler, position).performClick();
        return waitForStarted();
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** The texts of the rows a list shows, each row's texts joined with " | ". */
    public static List<String> rows(Activity activity, int listId) {
        // Only rows the RecyclerView has attached as child views count, so a list longer than the
        // screen yields just its visible rows, in screen order.
        return rowsOf(activity.findViewById(listId));
    }

    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        // icon-font glyphs are left out
        if (view instanceof TextView) return ((TextView) view).getText().toString().replaceAll("[\\uE000-\\uF8FF]", "");
        // A nested list is flattened to its rows joined by commas. A home row with the title Haber
        // and channels A and B reads "Haber | A, B".
        if (view instanceof RecyclerView) return String.join(", ", rowsOf((RecyclerView) view));
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                // Empty children are skipped before the separator goes in, so no output ever has a
                // leading or doubled " | ".
                if (text.isEmpty()) continue;
                if (out.length() > 0) out.append(" | ");
                out.append(text);
            }
        }
        return out.toString();
    }

    /** Taps a row of a list the way a finger does, down then up in its middle. */
    public static void tap(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        // getX and getY give the row's place inside the list, which is the frame the list's own
        // touch events use.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Going through dispatchTouchEvent reaches touch listeners attached to the list, which
        // performClick on the row would bypass. The up event follows 50 ms after the down, so it
        // reads as a tap, not a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The view of a list's row, laid out. */
    public static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Clicks the toolbar's navigation (back arrow) button. */
    public static void clickNavigation(Toolbar toolbar) {
        // Every ImageButton child is clicked; the loop does not stop at the first one.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Has the fragment that MainActivity shows build its view again, as on a return from the back stack. */
    public static void rebuildView(MainActivity main) {
        Fragment shown = screen(main);
        // commitNow runs each transaction at once. After the attach, the same fragment instance,
        // with its fields, has destroyed and created its view again.
        main.getSupportFragmentManager().beginTransaction().detach(shown).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(shown).commitNow();
    }

    /** The fragment that MainActivity's content frame shows. */
    public static Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.clMain);
    }

    static List<String> rowsOf(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(texts(list.getChildAt(i)));
        return rows;
    }
}
