/*
 * Static helpers that drive activities under Robolectric. They read and consume the intents the
 * app starts, launch the matching activity, switch the emulated network on or off, click views and
 * run the main looper so that posted work takes effect.
 */
package com.velnobex.tictactoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Follows the app from screen to screen as Android would, under Robolectric.
 */
final class Screens {

    private Screens() {
    }

    /** Creates, starts and resumes the activity that the app started last, which must be expected. */
    static <T extends Activity> T next(Class<T> expected) {
        // setup() carries the activity through create, start and resume, so its views and
        // listeners are ready before it is returned.
        return Robolectric.buildActivity(expected, nextIntent(expected)).setup().get();
    }

    /** Takes the intent of the activity that the app started last, which must be expected. */
    static Intent nextIntent(Class<? extends Activity> expected) {
        // getNextStartedActivity consumes the recorded intent, so checking one start twice fails
        // the null check the second time.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static boolean started() {
        // Peeks without consuming, so a later next or nextIntent still finds the same intent.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
    }

    static void online(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for offline here; connected installs a Wi-Fi network in the
        // CONNECTED state.
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, giving background threads real time. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The 15000 ms deadline is wall-clock time; fail throws, and that is how the loop ends on
        // timeout.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    static String snackbar(Activity activity) {
        idle();
        // Idling first lets a posted snackbar get attached; with no snackbar among the activity's
        // views, the lookup gives null and so does this method.
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
