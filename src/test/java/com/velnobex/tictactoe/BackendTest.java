/*
 * Drives sign-up, login, logout and the back button through Robolectric screens against a local
 * GameBackend, then checks what SessionPreference stored and which screen opened. Each test starts
 * a fresh backend and points backend.url at it, so ConnectAsynchronously sends every request
 * there; the property is cleared after the test. The helpers build on each other: register posts
 * directly, loginScreen opens the login screen from the main menu, logIn fills it in and submits
 * it, and logInAndOpenTheGame goes on to the single-player game. Play time passes on the paused
 * main looper and is moved forward with idleFor.
 */
package com.velnobex.tictactoe;

import static com.velnobex.tictactoe.Screens.click;
import static com.velnobex.tictactoe.Screens.idle;
import static com.velnobex.tictactoe.Screens.next;
import static com.velnobex.tictactoe.Screens.nextIntent;
import static com.velnobex.tictactoe.Screens.online;
import static com.velnobex.tictactoe.Screens.snackbar;
import static com.velnobex.tictactoe.Screens.started;
import static com.velnobex.tictactoe.Screens.visible;
import static com.velnobex.tictactoe.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.velnobex.tictactoe.Helper.ConnectAsynchronously;
import com.velnobex.tictactoe.Helper.WebService;
import com.velnobex.tictactoe.fragments.LoginFragment;
import com.velnobex.tictactoe.fragments.RegistrationFragment;
import com.velnobex.tictactoe.preference.SessionPreference;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import gamebackend.GameBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign-up, login and play time, from their screens to the backend stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {

    private GameBackend backend;
    private final SessionPreference preference = new SessionPreference(RuntimeEnvironment.getApplication());

    @Before
    public void startBackend() throws Exception {
        // The 90 matches the play time the login assertions expect to find in the session.
        backend = new GameBackend(0, 90);
        // Must be set before any screen sends a request, because ConnectAsynchronously reads the
        // property on every call.
        System.setProperty("backend.url", backend.url());
    }

    @After
    public void stopBackend() {
        backend.stop();
        // Cleared so later requests in the same JVM are not sent to a stopped server.
        System.clearProperty("backend.url");
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Presses the screen's button and waits until the request it sent has been answered. */
    private static void submit(Activity activity) throws Exception {
        click(activity, R.id.buttonlogin);
        // The latest dialog right after the click is the progress dialog that the request opened.
        // Its closing marks the point where the reply has been handled.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil(() -> !progress.isShowing());
    }

    private void register() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("identity", "ann");
        params.put("email", "ann@example.com");
        params.put("password", "secret");
        params.put("first_name", "Ann");
        params.put("last_name", "Lee");
        // Goes straight to the backend without any screen, so the login tests start with Ann
        // already registered.
        ConnectAsynchronously.connectAsynchronously(WebService.REGISTRATION_URL, params, "POST");
    }

    private LoginFragment loginScreen() {
        // Opens the login screen the way a user does, from the main menu's login button.
        click(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.login);
        return next(LoginFragment.class);
    }

    /** Registers Ann, then logs her in from the main menu. */
    private LoginFragment logIn() throws Exception {
        register();
        LoginFragment login = loginScreen();
        type(login, R.id.editTextemail, "ann@example.com");
        type(login, R.id.editTextpassword, "secret");
        submit(login);
        return login;
    }

    /** Logs in from the main menu and goes on to the game against the computer. */
    private PlayGroundActivity logInAndPlay() throws Exception {
        return logInAndOpenTheGame().get();
    }

    private ActivityController<PlayGroundActivity> logInAndOpenTheGame() throws Exception {
        logIn();
        click(next(PlayerModeActivity.class), R.id.btn_singleplayer);
        // Built from the intent the mode chooser sent, so the game gets the same extras as a real
        // launch.
        return Robolectric.buildActivity(PlayGroundActivity.class, nextIntent(PlayGroundActivity.class)).setup();
    }

    @Test
    public void signUpStoresTheSessionAndOpensTheModeChooser() throws Exception {
        click(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.signup);
        RegistrationFragment signUp = next(RegistrationFragment.class);
        type(signUp, R.id.editTextfname, "Ann");
        type(signUp, R.id.editTextlname, "Lee");
        type(signUp, R.id.editTextUserName, "ann");
        type(signUp, R.id.editTextemail, "ann@example.com");
        type(signUp, R.id.editTextpassword, "secret");
        type(signUp, R.id.editTextconfirmpassword, "secrets");
        // A mismatched confirmation is refused on the device. The snackbar appears and no progress
        // dialog is ever created, so no request was sent.
        click(signUp, R.id.buttonlogin);
        assertEquals("Password and confirm password not match.", snackbar(signUp));
        assertNull(ShadowDialog.getLatestDialog());

        type(signUp, R.id.editTextconfirmpassword, "secret");
        submit(signUp);
        next(PlayerModeActivity.class);
        // The first account is expected to get id "1", and the stored name joins the first and
        // last names with a space.
        assertEquals("1", preference.getUserId());
        assertEquals("Ann Lee", preference.getPlayerName());
        assertTrue(preference.getResumeSession());

        // A second sign-up with the same username and email is refused by the backend; the screen
        // stays open and no activity starts.
        RegistrationFragment again = Robolectric.buildActivity(RegistrationFragment.class).setup().get();
        type(again, R.id.editTextUserName, "ann");
        type(again, R.id.editTextemail, "ann@example.com");
        type(again, R.id.editTextpassword, "other");
        type(again, R.id.editTextconfirmpassword, "other");
        submit(again);
        assertEquals("The username or email is already taken.", snackbar(again));
        assertFalse(started());
    }

    @Test
    public void loginStoresTheSessionAndOpensTheModeChooser() throws Exception {
        LoginFragment login = logIn();
        next(PlayerModeActivity.class);
        // Login finishes its own screen, so pressing back from the mode chooser does not return to
        // it.
        assertTrue(login.isFinishing());
        assertEquals("1", preference.getUserId());
        assertEquals("Ann Lee", preference.getPlayerName());
        // A new account has played nothing today, so its balance equals the whole play time of 90.
        assertEquals(0, preference.getTodayTime());
        assertEquals(90, preference.getPlayTime());
        assertEquals(90, preference.getBalanceTime());
        assertTrue(preference.getResumeSession());
    }

    @Test
    public void loginRefusalsLeaveTheScreenAndTheSessionAsTheyWere() throws Exception {
        register();
        LoginFragment login = loginScreen();
        // The checks run in order: empty username, username shorter than 4 characters, then empty
        // password. Each is refused without a dialog.
        click(login, R.id.buttonlogin);
        assertEquals("Please enter Username.", snackbar(login));
        type(login, R.id.editTextemail, "ann");
        click(login, R.id.buttonlogin);
        assertEquals("Username should be atleast 4 char.", snackbar(login));
        type(login, R.id.editTextemail, "ann@example.com");
        click(login, R.id.buttonlogin);
        assertEquals("Please enter password.", snackbar(login));
        assertNull(ShadowDialog.getLatestDialog());

        type(login, R.id.editTextpassword, "wrong");
        // With the network reported off, the tap shows the internet error and opens no progress
        // dialog.
        online(false);
        click(login, R.id.buttonlogin);
        assertEquals(login.getString(R.string.internet_err), snackbar(login));
        assertNull(ShadowDialog.getLatestDialog());
        online(true);
        submit(login);
        // A wrong password reaches the backend, and its refusal is shown in a snackbar.
        assertEquals("Invalid username or password.", snackbar(login));

        // With the backend stopped the request fails. The screen stays, nothing starts, and the
        // session keeps an empty user id and no resume flag.
        backend.stop();
        type(login, R.id.editTextpassword, "secret");
        submit(login);
        assertFalse(login.isFinishing());
        assertFalse(started());
        assertEquals("", preference.getUserId());
        assertFalse(preference.getResumeSession());

        // Back from the login screen returns to the main menu.
        login.onBackPressed();
        next(MainActivity.class);
    }

    @Test
    public void logoutFromTheGamePostsThePlayTimeAndStoresTheNewBalanceAndStopsTheTimers() throws Exception {
        ActivityController<PlayGroundActivity> controller = logInAndOpenTheGame();
        PlayGroundActivity game = controller.get();
        assertTrue(visible(game, R.id.btn_logout));
        TextView balance = game.findViewById(R.id.textViewwincounter);
        // At least 89 allows for the countdown having ticked once before the first read.
        assertTrue(Integer.parseInt(balance.getText().toString()) >= 89);
        // Five seconds of looper time takes about five from the balance; the range 84 to 86 allows
        // one tick either way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        int left = Integer.parseInt(balance.getText().toString());
        assertTrue(left >= 84 && left <= 86);

        click(game, R.id.btn_logout);
        waitUntil(Screens::started);
        next(MainActivity.class);
        // The time posted is what was used, 90 minus the balance on screen, and the balance from
        // the reply is stored.
        assertEquals(90 - left, preference.getTodayTime());
        assertEquals(left, preference.getBalanceTime());
        assertFalse(preference.getResumeSession());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(left + " s left"));
        // After the game is destroyed, no task is left on the main looper, which shows the
        // countdown has stopped.
        controller.pause().stop().destroy();
        idle();
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void backFromTheGamePostsThePlayTimeToo() throws Exception {
        PlayGroundActivity game = logInAndPlay();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        int left = Integer.parseInt(((TextView) game.findViewById(R.id.textViewwincounter)).getText().toString());
        game.onBackPressed();
        waitUntil(Screens::started);
        next(MainActivity.class);
        assertEquals(left, preference.getBalanceTime());
        assertEquals(90 - left, preference.getTodayTime());
    }

    @Test
    public void onceThePlayTimeHasRunOutBackAndLogoutPostAllOfIt() throws Exception {
        PlayGroundActivity game = logInAndPlay();
        // 95 seconds is past the 90-second play time, so the balance has run out before the
        // logout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(95));
        click(game, R.id.btn_logout);
        waitUntil(Screens::started);
        next(MainActivity.class);
        assertEquals(90, preference.getTodayTime());
        assertFalse(preference.getResumeSession());

        // A fresh backend lets Ann register again with a full balance, this time for the
        // back-button path.
        stopBackend();
        startBackend();
        game = logInAndPlay();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(95));
        game.onBackPressed();
        waitUntil(Screens::started);
        next(MainActivity.class);
        assertEquals(90, preference.getTodayTime());
        // The balance is stored as 0 once the whole 90 seconds have been used.
        assertEquals(0, preference.getBalanceTime());
    }

    @Test
    public void mainMenuLogsOutAfterLogin() throws Exception {
        logInAndPlay();
        // A new main menu after login labels its login button Logout. Tapping it logs out on the
        // device with a snackbar and opens nothing.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView button = main.findViewById(R.id.login);
        assertEquals("Logout", button.getText().toString());
        click(main, R.id.login);
        assertEquals("Login", button.getText().toString());
        assertFalse(preference.getResumeSession());
        assertEquals("You have logout successfully.", snackbar(main));
        assertFalse(started());
    }
}
