/*
 * Plays both games through their screens and checks boards, win lines, counters and result
 * dialogs, then checks the players provider and the profile store. A board is read as nine
 * characters row by row, with . for an empty cell. In the single-player game, reflection replaces
 * SinglePlayer's Random with a counter, so the computer's choices are fixed and every board below
 * can be predicted. Two-player moves are written as strings of cell digits, one tap each.
 */
package com.velnobex.tictactoe;

import static com.velnobex.tictactoe.Screens.click;
import static com.velnobex.tictactoe.Screens.idle;
import static com.velnobex.tictactoe.Screens.next;
import static com.velnobex.tictactoe.Screens.nextIntent;
import static com.velnobex.tictactoe.Screens.online;
import static com.velnobex.tictactoe.Screens.visible;
import static com.velnobex.tictactoe.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import com.velnobex.tictactoe.Helper.Constrant;
import com.velnobex.tictactoe.Helper.Players;
import com.velnobex.tictactoe.Helper.SinglePlayer;
import com.velnobex.tictactoe.preference.SessionPreference;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Both games, their result dialogs and the players record.
 */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {

    /**
     * Cell ids in board order from top left to bottom right, so index i matches character i of a
     * board string.
     */
    private static final int[] CELLS = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6,
            R.id.btn7, R.id.btn8, R.id.btn9};

    private static TextView cell(Activity game, int i) {
        return game.findViewById(CELLS[i]);
    }

    private static String board(Activity game) {
        StringBuilder board = new StringBuilder();
        for (int i = 0; i < 9; i++) {
            String mark = cell(game, i).getText().toString().trim();
            // A cell whose text trims to nothing reads as ".", so "X.O" means X in cell 0, cell 1
            // empty and O in cell 2.
            board.append(mark.isEmpty() ? "." : mark);
        }
        return board.toString();
    }

    private static String count(Activity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    /**
     * A winning line is marked by cell backgrounds, so each listed cell's background must come
     * from the given drawable.
     */
    private static void assertLine(Activity game, int drawable, int... cells) {
        for (int i : cells) {
            assertEquals(drawable, shadowOf(cell(game, i).getBackground()).getCreatedFromResId());
        }
    }

    /** Opens the game against the computer from the mode chooser, with its random pick made plain. */
    private static PlayGroundActivity singlePlayerGame() throws Exception {
        click(Robolectric.buildActivity(PlayerModeActivity.class).setup().get(), R.id.btn_singleplayer);
        PlayGroundActivity game = next(PlayGroundActivity.class);
        // The field is private, so it is reached by reflection. The replacement has to be in place
        // before the computer's first move.
        Field field = PlayGroundActivity.class.getDeclaredField("singlePlayer");
        field.setAccessible(true);
        ((SinglePlayer) field.get(game)).mRand = new Random() {
            private int next;

            @Override
            public int nextInt(int bound) {
                // Gives 0, 1, 2 and so on, each taken modulo the bound; with bound 9 the first two
                // calls return 0 and 1. The one counter is shared by every bound.
                return next++ % bound;
            }
        };
        return game;
    }

    /** Taps the player's cells in turn, each once the computer has answered the one before. */
    private static void play(PlayGroundActivity game, int... cells) throws Exception {
        for (int i : cells) {
            // The computer answers later on the looper, so each tap waits until its cell is
            // enabled again.
            waitUntil(() -> cell(game, i).isEnabled());
            click(game, CELLS[i]);
        }
    }

    /**
     * Each character is a cell index, tapped at once with no wait, since there is no computer to
     * answer.
     */
    private static void play(Activity game, String moves) {
        for (char i : moves.toCharArray()) {
            click(game, CELLS[i - '0']);
        }
    }

    @Test
    public void playerWinsAgainstTheComputerAndTheComputerOpensTheNextRound() throws Exception {
        PlayGroundActivity game = singlePlayerGame();
        // The player takes 0, 4, 6 and 3, giving XOOXX.X.O, and X wins down the left column at
        // cells 0, 3 and 6.
        play(game, 0, 4, 6, 3);
        assertEquals("XOOXX.X.O", board(game));
        assertLine(game, R.drawable.cross1, 0, 3, 6);
        assertEquals("1", count(game, R.id.textViewwincount1));
        DialogActvity won = next(DialogActvity.class);
        assertEquals("Human", won.getIntent().getStringExtra("AndroidActivity"));
        assertEquals(1, won.getIntent().getIntExtra("HumanScore", 0));
        // The win dialog carries a score of 1 and 100 coins.
        assertEquals(100, won.getIntent().getIntExtra("Humanplayercoin", 0));
        click(won, R.id.winokbutton);
        assertTrue(won.isFinishing());

        // After the dialog is closed the computer opens the next round by itself, so the board
        // holds a single O.
        waitUntil(() -> board(game).replace(".", "").equals("O"));
    }

    @Test
    public void computerWinsAndTheLossDialogKeepsTheCoinsThenCloses() throws Exception {
        PlayGroundActivity game = singlePlayerGame();
        play(game, 3, 7, 5);
        // The computer completes the top row, cells 0, 1 and 2, with O.
        assertEquals("OOOX.X.X.", board(game));
        assertLine(game, R.drawable.zero3, 0, 1, 2);
        assertEquals("1", count(game, R.id.textViewwincount2));
        DialogLossActvity lost = next(DialogLossActvity.class);
        assertEquals(1, lost.getIntent().getIntExtra("AndroidCounter", 0));
        // After the loss the coins stay at 100 in the SinglePlayerCoin preferences.
        assertEquals(100, lost.getSharedPreferences("SinglePlayerCoin", 0).getInt("Android1coin", 0));
        assertFalse(lost.isFinishing());
        // The loss dialog is open at first and closes itself later on.
        waitUntil(lost::isFinishing);
    }

    @Test
    public void aTieShowsTheTieDialog() throws Exception {
        PlayGroundActivity game = singlePlayerGame();
        play(game, 4, 1, 6, 3, 8);
        // The board is full with no line, so the tie dialog opens instead of a result screen.
        assertEquals("OXOXXOXOX", board(game));
        Dialog tie = ShadowDialog.getLatestDialog();
        assertTrue(tie.isShowing());
        tie.findViewById(R.id.tieokbutton).performClick();
        assertFalse(tie.isShowing());
    }

    @Test
    public void aTapWithNoNetworkShowsThePanelAndMakesNoMove() throws Exception {
        PlayGroundActivity game = singlePlayerGame();
        // Offline, a tap shows the no-network panel and places no mark.
        online(false);
        click(game, R.id.btn5);
        assertTrue(visible(game, R.id.no_network_lay));
        assertEquals(".........", board(game));
    }

    @Test
    public void twoPlayersAlternateAndBackRecordsTheLeader() throws Exception {
        MainActivity main = StartTest.startApp();
        click(main, R.id.btn_play);
        click(next(PlayerModeActivity.class), R.id.btn_multiplayer);
        ActivityController<PlayGroundTwoPlayerActivity> controller = Robolectric.buildActivity(
                PlayGroundTwoPlayerActivity.class, nextIntent(PlayGroundTwoPlayerActivity.class)).setup();
        PlayGroundTwoPlayerActivity game = controller.get();

        // Moves 0, 3, 1, 4, 2 give X the top row before O can complete one.
        play(game, "03142");
        assertEquals("XXXOO....", board(game));
        assertLine(game, R.drawable.cross2, 0, 1, 2);
        assertEquals("1", count(game, R.id.textViewwincount1));
        assertEquals("Player1", nextIntent(DialogActvity.class).getStringExtra("AndroidActivity"));
        waitUntil(() -> board(game).equals("........."));

        // In the second round O takes 3, 4 and 5 and wins for Player2.
        play(game, "031485");
        assertEquals("1", count(game, R.id.textViewwincount2));
        assertEquals("Player2", nextIntent(DialogActvity.class).getStringExtra("AndroidActivity"));
        waitUntil(() -> board(game).equals("........."));
        // The third round opens with O, which wins cells 3, 4 and 5 again, so Player2's count
        // becomes 2.
        play(game, "30415");
        assertEquals("XX.OOO...", board(game));
        assertEquals("2", count(game, R.id.textViewwincount2));

        // Back finishes the game, and once it is stopped one row is written: the leader's name,
        // their 2 wins as played time, and the session start time.
        game.onBackPressed();
        assertTrue(game.isFinishing());
        controller.pause().stop();
        try (Cursor row = game.getContentResolver().query(Players.CONTENT_URI, null, null, null, null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertEquals("Rohan", row.getString(row.getColumnIndex(Players.NAME)));
            assertEquals(2, row.getInt(row.getColumnIndex(Players.PLAYED_TIME)));
            assertEquals(new SessionPreference(game).getStartTime(), row.getLong(row.getColumnIndex(Players.CONNECTION_DATE)));
        }

        // resume1 restores the saved board and both counters. The tap on cell 3, already taken,
        // changes nothing, and cell 2 then completes X's top row, raising Player1 to 2.
        PlayGroundTwoPlayerActivity resumed = Robolectric.buildActivity(PlayGroundTwoPlayerActivity.class,
                new Intent(main, PlayGroundTwoPlayerActivity.class).putExtra("resume1", true)).setup().get();
        assertEquals("XX.OOO...", board(resumed));
        assertEquals("1", count(resumed, R.id.textViewwincount1));
        assertEquals("2", count(resumed, R.id.textViewwincount2));
        play(resumed, "32");
        assertEquals("XXXOOO...", board(resumed));
        assertEquals("2", count(resumed, R.id.textViewwincount1));
    }

    @Test
    public void twoPlayerTieShowsTheTieDialogAndTheOtherPlayerOpensNext() throws Exception {
        PlayGroundTwoPlayerActivity game = Robolectric.buildActivity(PlayGroundTwoPlayerActivity.class).setup().get();
        // These nine moves fill the board as XOXXOOOXX with no line.
        play(game, "012435768");
        assertEquals("XOXXOOOXX", board(game));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A tie shows a dialog but starts no activity.
        assertFalse(Screens.started());
        waitUntil(() -> board(game).equals("........."));
        // After the reset, player 2's panel is highlighted and their first tap places an O.
        assertEquals(R.drawable.btn1, shadowOf(game.findViewById(R.id.layPlayer2).getBackground()).getCreatedFromResId());
        play(game, "4");
        assertEquals("....O....", board(game));
    }

    @Test
    public void leavingTheGameStopsItsTimers() {
        ActivityController<PlayGroundActivity> controller = Robolectric.buildActivity(PlayGroundActivity.class).setup();
        // Pausing, stopping and destroying the game must leave no timer on the main looper.
        controller.pause().stop().destroy();
        idle();
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void playersProviderSortsByPlayedTimeAndUpdatesAndDeletesRows() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Played times 1, 3 and 2 are inserted out of order. P1 is then renamed Q and the row with
        // 2 is deleted, which leaves P3 before Q in the default order.
        for (int played : new int[]{1, 3, 2}) {
            ContentValues values = new ContentValues();
            values.put(Players.NAME, "P" + played);
            values.put(Players.PLAYED_TIME, played);
            resolver.insert(Players.CONTENT_URI, values);
        }
        ContentValues renamed = new ContentValues();
        renamed.put(Players.NAME, "Q");
        assertEquals(1, resolver.update(Players.CONTENT_URI, renamed, Players.NAME + "=?", new String[]{"P1"}));
        assertEquals(1, resolver.delete(Players.CONTENT_URI, Players.PLAYED_TIME + "=?", new String[]{"2"}));
        try (Cursor rows = resolver.query(Players.CONTENT_URI, new String[]{Players.NAME}, null, null, null)) {
            assertEquals(2, rows.getCount());
            rows.moveToFirst();
            assertEquals("P3", rows.getString(0));
            rows.moveToNext();
            assertEquals("Q", rows.getString(0));
        }
        assertEquals(Players.CONTENT_ITEM_TYPE, resolver.getType(Players.CONTENT_URI));
    }

    @Test
    public void playerProfilesAreKeptApart() {
        // The single and second player profiles are kept apart: setting one leaves the other's
        // coins and image index at 0. The second player's name defaults to Jone.
        Constrant profiles = new Constrant(RuntimeEnvironment.getApplication());
        assertEquals("Jone", profiles.getSecondPlayerName());
        profiles.setSinglePlayerName("Ann");
        profiles.setSinglePlayerCoin(300);
        profiles.setSecondPlayerName("Bob");
        profiles.setSecondPlayerImageIndex(2);
        assertEquals("Ann", profiles.getSinglePlayerName());
        assertEquals("Bob", profiles.getSecondPlayerName());
        assertEquals(300, profiles.getSinglePlayerCoin());
        assertEquals(0, profiles.getSecondPlayerCoin());
        assertEquals(0, profiles.getSinglePlayerImgIndex());
        assertEquals(2, profiles.getSecondPlayerImgIndex());
    }
}
