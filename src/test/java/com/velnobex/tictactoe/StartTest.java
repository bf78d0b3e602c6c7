/*
 * Robolectric tests of the first screens: launching through the timed splash into the main menu,
 * the menu's buttons, the offline panel with its retry button, and the mode chooser's two games.
 * Each test builds fresh activities and checks the screens they open through Screens, which
 * consumes each started intent as it is checked.
 */
package com.velnobex.tictactoe;

import static com.velnobex.tictactoe.Screens.click;
import static com.velnobex.tictactoe.Screens.next;
import static com.velnobex.tictactoe.Screens.online;
import static com.velnobex.tictactoe.Screens.started;
import static com.velnobex.tictactoe.Screens.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.velnobex.tictactoe.fragments.LoginFragment;
import com.velnobex.tictactoe.fragments.RegistrationFragment;
import com.velnobex.tictactoe.preference.SessionPreference;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: the manifest's launcher activity, the main menu and the mode chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts the app as the launcher does and follows it into the main menu. */
    static MainActivity startApp() throws Exception {
        // Asks the package manager for the launch intent, so the test follows whichever activity
        // the manifest marks as launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        assertTrue(splash instanceof SplashActivity);
        // The splash must have stored a start time before any delay has run.
        assertTrue(new SessionPreference(splash).getStartTime() > 0);
        // A back press during the splash must not end it early: 2900 ms later it is still
        // unfinished and has started nothing.
        splash.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(started());
        assertFalse(splash.isFinishing());
        // Another 100 ms brings the clock to 3000 ms, by which time the splash has finished and
        // started the main menu.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        return next(MainActivity.class);
    }

    @Test
    public void launcherOpensTheMainMenuAfterThreeSeconds() throws Exception {
        MainActivity main = startApp();
        assertEquals("Login", ((TextView) main.findViewById(R.id.login)).getText().toString());
        assertFalse(visible(main, R.id.no_network_lay));
    }

    @Test
    public void mainMenuOpensItsScreens() {
        // Each click uses a new MainActivity, and next consumes that click's intent before the
        // following click.
        click(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.btn_play);
        next(PlayerModeActivity.class);
        click(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.login);
        next(LoginFragment.class);
        click(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.signup);
        next(RegistrationFragment.class);
    }

    @Test
    public void offlineMainMenuShowsThePanelUntilRetryFindsTheNetwork() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        online(false);
        // While offline, every one of the three buttons must show the panel, and none of them may
        // start an activity.
        for (int id : new int[]{R.id.btn_play, R.id.login, R.id.signup}) {
            click(main, id);
            assertTrue(visible(main, R.id.no_network_lay));
        }
        assertFalse(started());
        // Retry while still offline keeps the panel; retry hides it only after the network
        // returns.
        click(main, R.id.btn_retry);
        assertTrue(visible(main, R.id.no_network_lay));
        online(true);
        click(main, R.id.btn_retry);
        assertFalse(visible(main, R.id.no_network_lay));
    }

    @Test
    public void modeChooserOpensEitherGameAndGoesBackToTheMenu() {
        click(Robolectric.buildActivity(PlayerModeActivity.class).setup().get(), R.id.btn_singleplayer);
        // getIntExtra falls back to 0, so a missing playerType extra fails this check instead of
        // passing as 1 or 2.
        assertEquals(1, next(PlayGroundActivity.class).getIntent().getIntExtra("playerType", 0));
        click(Robolectric.buildActivity(PlayerModeActivity.class).setup().get(), R.id.btn_multiplayer);
        assertEquals(2, next(PlayGroundTwoPlayerActivity.class).getIntent().getIntExtra("playerType", 0));

        PlayerModeActivity mode = Robolectric.buildActivity(PlayerModeActivity.class).setup().get();
        online(false);
        click(mode, R.id.btn_singleplayer);
        assertTrue(visible(mode, R.id.no_network_lay));
        assertFalse(started());
        online(true);
        click(mode, R.id.btn_retry);
        assertFalse(visible(mode, R.id.no_network_lay));
        // Back from the mode chooser must start MainActivity, which next checks and consumes.
        mode.onBackPressed();
        next(MainActivity.class);
    }
}
