package com.velnobex.tictactoe;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnobex.tictactoe.Helper.AdsHelper;
import com.velnobex.tictactoe.Helper.Helper;
import com.velnobex.tictactoe.Helper.OnTaskCompleteListener;
import com.velnobex.tictactoe.Helper.ServiceHandlerAsync;
import com.velnobex.tictactoe.Helper.SinglePlayer;
import com.velnobex.tictactoe.Helper.WebService;
import com.velnobex.tictactoe.preference.SessionPreference;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Holds the view references, per-instance counters and three timers. Views are touched only on the
 * UI thread; the background threads used here just sleep and then post their work back with
 * runOnUiThread.
 */
public class PlayGroundActivity extends AppCompatActivity {

    //The mButton array contains the instances for all the buttons of the game.
    private TextView[] mButton;
    /**
     * Set when a game finishes and cleared by startGame; while it is set, cell taps make no move,
     * though they still count in counter.
     */
    private boolean mGameOver;
    /**
     * Decides who opens the next game: startGame flips it, and 'X' on entry means the computer
     * moves first. Starting at 'O' lets the user open the first game, and from then on the opener
     * alternates.
     */
    private char mTurn = 'O';
    private Button buttonRetry;
    /**
     * Cell index last returned by getComputerMove and placed as O through setMove.
     */
    private int move;
    private SinglePlayer singlePlayer;
    /**
     * Games the user has won in this activity instance; shown in textViewPlayer1WinCount and sent
     * as the score and coin extras to the win activity.
     */
    private int HumanCounter;
    /**
     * Incremented on each tie; it is not displayed anywhere in this class.
     */
    private int TieCounter;
    /**
     * Games the computer has won in this instance; shown in textViewPlayer2WinCount and sent to
     * the loss activity.
     */
    private int AndroidCounter;
    private TextView textViewPlayer1WinCount;
    private TextView textViewPlayer2WinCount;
    /**
     * Result code from checkForWinner, as the click handler branches on it: 0 means the game
     * continues, 1 a tie, 2 a user (X) win, and any other value a computer win.
     */
    private int Winner;
    int j;
    private TextView textViewPlayer1Name;
    private TextView textViewPlayer2Name;
    private LinearLayout linearLayoutPlayer1;
    private LinearLayout linearLayoutPlayer2;
    /**
     * Incremented together with HumanCounter; saveScore stores it through setGamePlayed.
     */
    private int human_win_Count;
    private int android_win_Count;
    private boolean first = false;
    private boolean second = false;
    private boolean play = true;
    private int s1, s2;
    private int gameType;
    private int playerMode;
    private final long interval = 1 * 1000;
    /**
     * Incremented on every tap made while online, whether or not the tap produces a move.
     */
    private int counter = 0;
    private LinearLayout networkLayout;
    /**
     * Balance countdown, created only for a logged-in user with a positive balance and otherwise
     * left null, which is why onDestroy checks it for null.
     */
    private CountDownTimer countDownTimer;
    /**
     * Label that shows the remaining balance seconds. usedTime parses it back later, so its text
     * also serves as state.
     */
    private TextView timerValue;
    long timeInMilliseconds = 0L;
    long timeSwapBuff = 0L;
    long updatedTime = 0L;
    private int coin;
    private SessionPreference preference;
    LinearLayout relative;
    Button btn_logout;

    /**
     * Starting balance in seconds; usedTime subtracts the label value from it.
     */
    long availableTotalTime;
    /**
     * Starting balance in milliseconds, handed to MyCountDownTimer.
     */
    long availableTime;

    /**
     * Lays out the screen and tints the status bar, which needs API 21 (LOLLIPOP), hence the
     * version guard. Then getId binds everything and starts the first game, and the
     * self-restarting ad timer starts after that.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playground);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
        }
        getId();
        // This 10 s timer restarts itself on each finish, so banner ads reload about every 10 s
        // until it is cancelled on back or in onDestroy.
        timer = new CounterClass(10000, 1000);
        timer.start();

        Log.d("TicTac", "******* Start ********");

        // Only the first banner loads here; later ones come from the ad timer, the tie dialog's
        // button and computer wins.
        AdsHelper.loadBannerAds(this);
    }


    /**
     * Reads the launch extras, binds the views and listeners, and starts the balance countdown.
     * startGame comes last because it needs singlePlayer and every mButton entry to be set. The
     * outer catch means a failure at any step skips the rest of the setup, startGame included.
     */
    private void getId() {
        try {
            preference = new SessionPreference(this);
            // Both values default to 1 when the launching intent leaves them out.
            gameType = getIntent().getIntExtra("gameType", 1);
            playerMode = getIntent().getIntExtra("playerType", 1);

            relative = (LinearLayout) findViewById(R.id.relative);
            btn_logout = (Button) findViewById(R.id.btn_logout);
            timerValue = (TextView) findViewById(R.id.textViewwincounter);

            // A null user id throws on equals and lands in the inner catch, so the logout button
            // keeps its layout visibility and the rest of the setup continues.
            try {
                userId = preference.getUserId();
                // The literal string "null" counts as no user, the same as an empty id.
                if (!userId.equals("") && !userId.equals("null")) {

                    btn_logout.setVisibility(View.VISIBLE);

                    preference.getTodayTime();
                    preference.getPlayTime();
                    int balanceTime = preference.getBalanceTime();
                    // With a zero or negative balance no countdown is created, and the label keeps
                    // whatever text the layout gives it.
                    if (balanceTime > 0) {

                        // The multiplication is done in int before widening to long, so it is
                        // exact only for balances up to 2,147,483 seconds. Example: a balance of
                        // 90 gives 90000 ms, a total of 90 and the label "90".
                        availableTime = balanceTime * 1000;
                        availableTotalTime = availableTime / 1000;
                        countDownTimer = new MyCountDownTimer(availableTime, 1000);
                        timerValue.setText(String.valueOf(availableTime / 1000));
                        // getId runs once, from onCreate, while this flag is still false, so on
                        // that call the countdown starts and the flag is set.
                        if (!timerHasStarted) {
                            countDownTimer.start();
                            timerHasStarted = true;
                        } else {

                            countDownTimer.cancel();
                            timerHasStarted = false;
                        }
                    }
                } else {
                    btn_logout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            btn_logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a resumed session sends its time. The flag is cleared before the
                    // request, so later taps do nothing.
                    if (preference.getResumeSession()) {
                        try {
                            preference.setResumeSession(false);
                            String endTime = timerValue.getText().toString();
                            long totaluseTime = usedTime(endTime);
                            saveScore(totaluseTime, 1);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            // Must exist before startGame, which clears its board.
            singlePlayer = new SinglePlayer();
            linearLayoutPlayer1 = (LinearLayout) findViewById(R.id.layPlayer1);
            linearLayoutPlayer2 = (LinearLayout) findViewById(R.id.layPlayer2);
            textViewPlayer1Name = (TextView) findViewById(R.id.textViewplayer1Name);
            textViewPlayer2Name = (TextView) findViewById(R.id.textViewplayer2Name);
            textViewPlayer1WinCount = (TextView) findViewById(R.id.textViewwincount1);
            textViewPlayer2WinCount = (TextView) findViewById(R.id.textViewwincount2);
            // Counters are plain fields, so each new activity instance starts from 0.
            textViewPlayer1WinCount.setText(Integer.toString(HumanCounter));
            textViewPlayer2WinCount.setText(Integer.toString(AndroidCounter));
            // The array length comes from SinglePlayer, and indices 0 to 8 are filled here, so the
            // board size must be 9.
            mButton = new TextView[SinglePlayer.getBoard_size()];
            mButton[0] = (TextView) findViewById(R.id.btn1);
            mButton[1] = (TextView) findViewById(R.id.btn2);
            mButton[2] = (TextView) findViewById(R.id.btn3);
            mButton[3] = (TextView) findViewById(R.id.btn4);
            mButton[4] = (TextView) findViewById(R.id.btn5);
            mButton[5] = (TextView) findViewById(R.id.btn6);
            mButton[6] = (TextView) findViewById(R.id.btn7);
            mButton[7] = (TextView) findViewById(R.id.btn8);
            mButton[8] = (TextView) findViewById(R.id.btn9);
            // The no-network overlay starts hidden; a tap made while offline shows it and makes no
            // move.
            networkLayout = (LinearLayout) findViewById(R.id.no_network_lay);
            networkLayout.setVisibility(View.GONE);
            buttonRetry = (Button) findViewById(R.id.btn_retry);
            // Retry only checks the connection again and hides the overlay if it is back; the user
            // then has to tap the cell again to move.
            buttonRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (Helper.isInternetAvailable(getApplicationContext())) {
                            networkLayout.setVisibility(View.GONE);
                        } else {
                            networkLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            startGame();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Resets the board for a new game. Every cell gets a fresh ButtonOnClickListener, because
     * setMove replaces a played cell's listener with one that makes no move. Example: mTurn 'O' on
     * entry becomes 'X' and the user opens; on the next call 'X' becomes 'O' and the computer
     * plays first.
     */
    private void startGame() {
        try {
            singlePlayer.clearBoard();
            for (int i = 0; i < mButton.length; i++) {
                mButton[i].setText("");
                mButton[i].setBackgroundColor(Color.TRANSPARENT);
                mButton[i].setEnabled(true);
                mButton[i].setOnClickListener(new ButtonOnClickListener(i));
            }
            // Computer opens: its O is recorded at once, and the drawable appears one second later
            // through setMove.
            if (mTurn == 'X') {
                mTurn = 'O';
                linearLayoutPlayer1.setBackgroundResource(R.drawable.btn2);
                linearLayoutPlayer2.setBackgroundResource(R.drawable.btn1);
                move = singlePlayer.getComputerMove();
                setMove('O', move);
                linearLayoutPlayer1.setBackgroundResource(R.drawable.btn1);
                linearLayoutPlayer2.setBackgroundResource(R.drawable.btn2);
                first = true;
                second = false;
            } else {
                mTurn = 'X';
                linearLayoutPlayer1.setBackgroundResource(R.drawable.btn1);
                linearLayoutPlayer2.setBackgroundResource(R.drawable.btn2);
                first = false;
                second = true;
            }
            mGameOver = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a tap on one cell, identified by its board index fixed at construction; startGame
     * attaches one instance to each cell.
     */
    public class ButtonOnClickListener implements View.OnClickListener {
        int location;

        public ButtonOnClickListener(int location) {
            this.location = location;
        }

        public void onClick(View view) {
            try {
                // A move is accepted only while Helper reports a connection; otherwise the overlay
                // appears and the tap does nothing more.
                if (Helper.isInternetAvailable(getApplicationContext())) {
                    networkLayout.setVisibility(View.GONE);
                    counter++;
                    if (!mGameOver) {
                        Log.d("TicTac", "click enable.");
                        // Filled cells, and cells locked while the computer replies, are disabled
                        // and skipped.
                        if (mButton[location].isEnabled()) {
                            Log.d("TicTac", "button enable." + location);
                            setMove('X', location);
                            linearLayoutPlayer1.setBackgroundResource(R.drawable.btn2);
                            linearLayoutPlayer2.setBackgroundResource(R.drawable.btn1);
                            // The result is checked right after the user's move, so an X that wins
                            // or fills the board ends the game without a computer move.
                            Winner = singlePlayer.checkForWinner();
                            if (Winner == 0) {
                                linearLayoutPlayer1.clearAnimation();
                                // The computer replies only while the game is undecided, and the
                                // result is checked again after its move.
                                move = singlePlayer.getComputerMove();
                                setMove('O', move);
                                linearLayoutPlayer1.setBackgroundResource(R.drawable.btn1);
                                linearLayoutPlayer2.setBackgroundResource(R.drawable.btn2);
                                Winner = singlePlayer.checkForWinner();
                            }
                            // A result of 0 means play continues and the player panels are set for
                            // the next turn.
                            if (Winner == 0) {
                                linearLayoutPlayer1.setBackgroundResource(R.drawable.btn2);
                                linearLayoutPlayer2.setBackgroundResource(R.drawable.btn1);
                            } else if (Winner == 1) {
                                linearLayoutPlayer1.setBackgroundResource(R.drawable.btn1);
                                linearLayoutPlayer2.setBackgroundResource(R.drawable.btn1);
                                TieCounter++;
                                mGameOver = true;
                                // Tie: a dialog opens whose OK button closes it and reloads the
                                // banner; the board resets after the delay below.
                                final Dialog dialog1 = new Dialog(PlayGroundActivity.this, R.style.DialogSlideAnim);
                                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog1.setContentView(R.layout.dialog_tiegame);
                                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog1.setCancelable(true);
                                Button tryagain = (Button) dialog1.findViewById(R.id.tieokbutton);
                                tryagain.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog1.cancel();
                                        AdsHelper.loadBannerAds(PlayGroundActivity.this);
                                    }
                                });
                                dialog1.show();
                                // draw only restyles a completed line, so after a tie it changes
                                // nothing and returns 1; its return value is not used here.
                                draw();
                                // The three-second pause runs on a plain thread so the UI thread
                                // is not blocked. startGame is posted back with runOnUiThread
                                // because it touches views. The same restart follows every
                                // finished game.
                                Thread timer = new Thread() {
                                    public void run() {
                                        try {
                                            if (j % 2 == 0) {
                                                play = true;
                                            } else if (j % 2 != 0) {
                                                play = false;
                                            }
                                            sleep(3000);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    startGame();
                                                }
                                            });
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                };
                                timer.start();
                            } else if (Winner == 2) {
                                linearLayoutPlayer1.setBackgroundResource(R.drawable.btn1);
                                linearLayoutPlayer2.setBackgroundResource(R.drawable.btn2);
                                // HumanCounter feeds the display and the extras, while
                                // human_win_Count feeds saveScore.
                                HumanCounter++;
                                textViewPlayer1WinCount.setText(Integer.toString(HumanCounter));
                                mGameOver = true;
                                Intent Human = new Intent(getApplicationContext(), DialogActvity.class);
                                human_win_Count++;
                                Log.i("WinCount", "human_win_Count: " + human_win_Count);
                                Human.putExtra("AndroidActivity", "Human");
                                Human.putExtra("HumanScore", HumanCounter);
                                // The coin extra is 100 for each user win so far; the third win,
                                // for example, sends 300.
                                Human.putExtra("Humanplayercoin", HumanCounter * 100);
                                Human.putExtra("COINSS", coin);
                                startActivity(Human);
                                draw();
                                Thread timer = new Thread() {
                                    public void run() {
                                        try {
                                            if (j % 2 == 0) {
                                                play = true;
                                            } else if (j % 2 != 0) {
                                                play = false;
                                            }
                                            sleep(3000);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    startGame();
                                                }
                                            });
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                };
                                timer.start();
                            } else {
                                linearLayoutPlayer1.setBackgroundResource(R.drawable.btn2);
                                linearLayoutPlayer2.setBackgroundResource(R.drawable.btn1);
                                AndroidCounter++;
                                textViewPlayer2WinCount.setText(Integer.toString(AndroidCounter));
                                mGameOver = true;
                                AdsHelper.loadBannerAds(PlayGroundActivity.this);
                                Intent android = new Intent(getApplicationContext(), DialogLossActvity.class);
                                android.putExtra("AndroidActivity", "android");
                                android.putExtra("AndroidCounter", AndroidCounter);
                                android.putExtra("AndroidPlayerCoin", AndroidCounter * 100);
                                android.putExtra("COINSS", coin);
                                startActivity(android);
                                android_win_Count++;
                                Log.i("WinCountTest", "android_win_Count: " + android_win_Count + ", AndroidCounter: " + AndroidCounter);
                                draw();
                                Thread timer = new Thread() {
                                    public void run() {
                                        try {
                                            if (j % 2 == 0) {
                                                play = true;
                                            } else if (j % 2 != 0) {
                                                play = false;
                                            }
                                            sleep(3000);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    startGame();
                                                }
                                            });
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                };
                                timer.start();
                            }
                        } else {
                            Log.e("TicTac", "Button enable: " + location);
                        }
                    }
                } else {
                    networkLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Places a mark both on the SinglePlayer board and on the cell. The letter becomes the cell
     * text in a fully transparent colour (alpha 0 in "#00000000"), so only the drawable shows, yet
     * draw and the re-enable loop can still read the text. A played cell is disabled and gets a
     * new listener, so it cannot start another move until startGame resets it.
     */
    private void setMove(char player, int location) {
        try {
            singlePlayer.setMove(player, location);
            mButton[location].setEnabled(false);
            mButton[location].setText(String.valueOf(player));
            mButton[location].setTextColor(Color.parseColor("#00000000"));
            if (player == 'X') {
                mButton[location].setTextColor(Color.parseColor("#00000000"));
                mButton[location].setBackgroundResource(R.drawable.cross);
                linearLayoutPlayer1.setBackgroundResource(R.drawable.btn2);
                linearLayoutPlayer2.setBackgroundResource(R.drawable.btn1);
                // After the user's X every cell is locked, so no second move is possible before
                // the computer answers. If the game ended on this X, the cells stay locked until
                // startGame.
                for (int i = 0; i < SinglePlayer.BOARD_SIZE; i++) {
                    mButton[i].setEnabled(false);
                }
                // With this listener in place, a tap on a filled cell only sets play and never
                // makes a move.
                mButton[location].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (j % 2 == 0) {
                            play = true;
                        } else {
                            play = false;
                        }
                    }
                });
            } else {
                first = false;
                second = true;
                // The computer's drawable appears after a one-second pause on a background thread.
                // The O is already in SinglePlayer and in the cell text, so checkForWinner and
                // draw see it during the pause.
                Thread timer = new Thread() {
                    public void run() {
                        try {
                            sleep(1000);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mButton[location].setBackgroundResource(R.drawable.zero);
                                    linearLayoutPlayer1.setBackgroundResource(R.drawable.btn1);
                                    linearLayoutPlayer2.setBackgroundResource(R.drawable.btn2);
                                    for (int i = 0; i < SinglePlayer.BOARD_SIZE; i++) {
                                        // Empty cells are found by their hidden text, so only
                                        // cells without X or O are enabled again. Example: after X
                                        // at 4 and O at 0, cells 1 to 3 and 5 to 8 become
                                        // tappable.
                                        if (mButton[i].getText().toString().equals("O") || mButton[i].getText().toString().equals("X")) {
                                            mButton[i].setEnabled(false);
                                        } else {
                                            mButton[i].setEnabled(true);
                                        }
                                    }
                                    mButton[location].setTextColor(Color.parseColor("#00000000"));
                                    mButton[location].setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (j % 2 == 0) {
                                                play = true;
                                            } else {
                                                play = false;
                                            }
                                        }
                                    });
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                };
                timer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the cell texts for a completed line and restyles its three cells with a drawable that
     * matches the line's direction. It returns 2 for an X line, 3 for an O line and 1 when there
     * is none. Rows are checked first, then columns, then the two diagonals, and the first match
     * is the one drawn.
     */
    public int draw() {
        //check for row
        int winner = 2;
        // winner starts at 2, the value every X line returns, and O matches set it to 3. i steps
        // through 0, 3 and 6, the first cell of each row. Example: X on 3, 4 and 5 matches at i =
        // 3 and returns 2.
        for (int i = 0; i <= 6; i += 3) {
            if (mButton[i].getText().toString().equals("X") &&
                    mButton[i + 1].getText().toString().equals("X") &&
                    mButton[i + 2].getText().toString().equals("X")) {
                mButton[i].setBackgroundResource(R.drawable.cross2);
                mButton[i].setVisibility(View.VISIBLE);
                mButton[i + 1].setBackgroundResource(R.drawable.cross2);
                mButton[i + 1].setVisibility(View.VISIBLE);
                mButton[i + 2].setBackgroundResource(R.drawable.cross2);
                mButton[i + 2].setVisibility(View.VISIBLE);
                return winner;
            } else if (mButton[i].getText().toString().equals("O") &&
                    mButton[i + 1].getText().toString().equals("O") &&
                    mButton[i + 2].getText().toString().equals("O")) {
                mButton[i].setBackgroundResource(R.drawable.zero3);
                mButton[i].setVisibility(View.VISIBLE);
                mButton[i + 1].setBackgroundResource(R.drawable.zero3);
                mButton[i + 1].setVisibility(View.VISIBLE);
                mButton[i + 2].setBackgroundResource(R.drawable.zero3);
                mButton[i + 2].setVisibility(View.VISIBLE);
                winner = 3;
                return winner;
            }
        }
        // i is the top cell of a column, so i, i+3 and i+6 make one column; i = 1 covers cells 1,
        // 4 and 7.
        for (int i = 0; i < 3; i++) {
            if (mButton[i].getText().toString().equals("X") &&
                    mButton[i + 3].getText().toString().equals("X") &&
                    mButton[i + 6].getText().toString().equals("X")) {
                mButton[i].setBackgroundResource(R.drawable.cross1);
                mButton[i].setVisibility(View.VISIBLE);
                mButton[i + 3].setBackgroundResource(R.drawable.cross1);
                mButton[i + 3].setVisibility(View.VISIBLE);
                mButton[i + 6].setBackgroundResource(R.drawable.cross1);
                mButton[i + 6].setVisibility(View.VISIBLE);
                return winner;
            } else if (mButton[i].getText().toString().equals("O") &&
                    mButton[i + 3].getText().toString().equals("O") &&
                    mButton[i + 6].getText().toString().equals("O")) {
                mButton[i].setBackgroundResource(R.drawable.zero4);
                mButton[i].setVisibility(View.VISIBLE);
                mButton[i + 3].setBackgroundResource(R.drawable.zero4);
                mButton[i + 3].setVisibility(View.VISIBLE);
                mButton[i + 6].setBackgroundResource(R.drawable.zero4);
                mButton[i + 6].setVisibility(View.VISIBLE);
                winner = 3;
                return winner;
            }
        }
        // Diagonal from the top-left corner: cells 0, 4 and 8.
        if (mButton[0].getText().toString().equals("X") &&
                mButton[4].getText().toString().equals("X") &&
                mButton[8].getText().toString().equals("X")) {
            mButton[0].setBackgroundResource(R.drawable.cross4);
            mButton[0].setVisibility(View.VISIBLE);
            mButton[4].setBackgroundResource(R.drawable.cross4);
            mButton[4].setVisibility(View.VISIBLE);
            mButton[8].setBackgroundResource(R.drawable.cross4);
            mButton[8].setVisibility(View.VISIBLE);
            return winner;
        }
        // Diagonal from the top-right corner, cells 2, 4 and 6, for X; the O checks for both
        // diagonals follow.
        if (mButton[2].getText().toString().equals("X") &&
                mButton[4].getText().toString().equals("X") &&
                mButton[6].getText().toString().equals("X")) {
            mButton[2].setBackgroundResource(R.drawable.cross3);
            mButton[2].setVisibility(View.VISIBLE);
            mButton[4].setBackgroundResource(R.drawable.cross3);
            mButton[4].setVisibility(View.VISIBLE);
            mButton[6].setBackgroundResource(R.drawable.cross3);
            mButton[6].setVisibility(View.VISIBLE);
            return winner;
        } else if (mButton[0].getText().toString().equals("O") &&
                mButton[4].getText().toString().equals("O") &&
                mButton[8].getText().toString().equals("O")) {
            mButton[0].setBackgroundResource(R.drawable.zero1);
            mButton[0].setVisibility(View.VISIBLE);
            mButton[4].setBackgroundResource(R.drawable.zero1);
            mButton[4].setVisibility(View.VISIBLE);
            mButton[8].setBackgroundResource(R.drawable.zero1);
            mButton[8].setVisibility(View.VISIBLE);
            winner = 3;
            return winner;
        }
        if (mButton[2].getText().toString().equals("O") &&
                mButton[4].getText().toString().equals("O") &&
                mButton[6].getText().toString().equals("O")) {
            mButton[2].setBackgroundResource(R.drawable.zero2);
            mButton[2].setVisibility(View.VISIBLE);
            mButton[4].setBackgroundResource(R.drawable.zero2);
            mButton[4].setVisibility(View.VISIBLE);
            mButton[6].setBackgroundResource(R.drawable.zero2);
            mButton[6].setVisibility(View.VISIBLE);
            winner = 3;
            return winner;
        }
        // no line completed
        return 1;
    }

    /**
     * Ads are paused along with the activity; onResume adds nothing to the superclass call.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AdsHelper.onPauseAds(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * timer is always assigned in onCreate, so unlike countDownTimer it needs no null check here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both countdowns would otherwise keep running, and the ad timer restarting, after the
        // activity is gone.
        timer.cancel();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Base time for the elapsed-time runnable; while it is 0 the elapsed time is the device uptime
     * itself.
     */
    private long startTime = 0L;
    /**
     * Created while the activity is being built on the main thread, so the runnable it posts runs
     * on the UI thread.
     */
    private Handler customHandler = new Handler();
    private boolean timerHasStarted = false;
    /**
     * The 10-second ad timer started in onCreate; both CounterClass and CoundownClass restart this
     * field when they finish.
     */
    private CounterClass timer;
    /**
     * Shows the elapsed time as minutes:seconds:milliseconds. Example: 75250 ms gives 1 min, 15 s
     * and 250 ms, shown as "1:15:250". %02d pads only values below 10, so the milliseconds can
     * take three digits.
     */
    private Runnable updateTimerThread = new Runnable() {
        @Override
        public void run() {

            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
            updatedTime = timeSwapBuff + timeInMilliseconds;
            int secs = (int) (updatedTime / 1000);
            int mins = secs / 60;
            secs = secs % 60;
            int milliseconds = (int) (updatedTime % 1000);
            timerValue.setText(mins + ":"
                    + String.format("%02d", secs) + ":"
                    + String.format("%02d", milliseconds));
            // Posting itself again with no delay keeps it updating on every pass of the message
            // loop until onBackPressed removes it.
            customHandler.postDelayed(this, 0);
        }


    };

    /**
     * Stops the elapsed-time runnable and the ad timer first. In a resumed session the default
     * back action is skipped and saveScore's reply closes the screen instead; otherwise back works
     * as usual.
     */
    @Override
    public void onBackPressed() {
        Log.e("TicTac", "******* on Back pressed ********");
        try {
            customHandler.removeCallbacks(updateTimerThread);
            timer.cancel();

        } catch (Exception e) {
            e.printStackTrace();
        }


        if (preference.getResumeSession()) {
            String endTime = timerValue.getText().toString();
            long totaluseTime = usedTime(endTime);
            saveScore(totaluseTime, 2);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * A countdown that logs each tick. When it finishes, it restarts the timer field, not itself,
     * and reloads a banner.
     */
    public class CoundownClass extends CountDownTimer {
        public CoundownClass(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            Log.d("TicTac", "******* " + millisInFuture + " create ******** " + countDownInterval);
        }

        @Override
        public void onFinish() {
            timer.cancel();
            timer.start();
            AdsHelper.loadBannerAds(PlayGroundActivity.this);
            Log.d("TicTac", "******* cancel start ********");
        }

        @Override
        public void onTick(long millis) {
            // Seconds within the current minute, padded to two digits. Example: 75000 ms gives 75
            // − 60 = 15, shown as "15".
            String hms = String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));

            // SimpleDateFormat reads millis as a point in time in the device time zone, so the
            // logged value is a clock time counted from the epoch.
            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");

            String second = format.format(new Date(millis));

            Log.d("TicTac", "millis: " + hms + ", millis: " + millis + ", second: " + second);
        }
    }

    /**
     * The ad timer. When its 10-second run ends, onFinish cancels and restarts the same instance
     * and reloads a banner, so the cycle repeats until it is cancelled.
     */
    public class CounterClass extends CountDownTimer {
        public CounterClass(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            Log.d("TicTac", "******* " + millisInFuture + " create ******** " + countDownInterval);
        }

        @Override
        public void onFinish() {
            // timer is this same instance, so cancel followed by start begins a new full run.
            timer.cancel();
            timer.start();
            AdsHelper.loadBannerAds(PlayGroundActivity.this);
            Log.d("TicTac", "******* cancel start ********");
        }

        @Override
        public void onTick(long millis) {
            // Ticks only log the seconds within the current minute, worked out as in
            // CoundownClass.
            String hms = String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));


            Log.d("TicTac", "millis: " + hms + ", millis: " + millis);
        }
    }

    /**
     * Counts the balance down on the label in whole seconds; usedTime later reads that label.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            timerValue.setText("Mission Complete!");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 35999 ms remaining shows "35".
            timerValue.setText("" + millisUntilFinished / 1000);
        }
    }

    /**
     * Cached from preferences in getId; saveScore reads the id from preferences again rather than
     * using this field.
     */
    String userId;

    /**
     * Used time is the starting seconds minus the remaining seconds read back from the label.
     * Example: start 90 and label "35" give 55. The finish text leaves no seconds, so then all of
     * the start is used.
     */
    private long usedTime(String endTime) {
        long totaluseTime = availableTotalTime;
        try {
            totaluseTime -= Long.parseLong(endTime);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return totaluseTime;
    }

    /**
     * Posts the seconds spent for the stored user and, once the reply arrives, refreshes the
     * stored times and goes back to MainActivity. action tells the callers apart: 2 is back, which
     * also calls onBackpressAds, and 1 is logout. A success reply, a reply of another type and an
     * unparsable reply all lead to MainActivity; an exception before the request is sent is only
     * logged, and the screen stays open.
     */
    private void saveScore(final long spentTime, final int action) {
        try {

            // The user's win count for this instance is stored before the request, whether or not
            // the request succeeds.
            preference.setGamePlayed("" + human_win_Count);
            try {
                // time_spend is in seconds, as usedTime produces it.
                Map<String, String> params = new HashMap<>();
                params.put("user_id", preference.getUserId());
                params.put("time_spend", spentTime + "");
                params.put("app_id", WebService.APP_KEY);
                ServiceHandlerAsync scoreTask = new ServiceHandlerAsync(new OnTaskCompleteListener() {
                    @Override
                    public void onTaskComplete(JSONObject result, String status) {
                        try {
                            // A missing "type" key, or a null result, throws here and is caught,
                            // and the activity then closes as for any other reply.
                            String type = result.getString("type");
                            if (type.equals(WebService.SUCCESS_RESPONSE)) {
                                // All three values are read before any is stored, so a missing key
                                // stores none of them and the outer catch goes straight to
                                // MainActivity.
                                int todays_time = result.getInt("todays_time");
                                int playing_period = result.getInt("playing_period");
                                int balance_time = result.getInt("balance_time");

                                preference.setTodayTime(todays_time);
                                preference.setPlayTime(playing_period);
                                preference.setBalanceTime(balance_time);
                                // Back path: shows the back-press ad, then opens MainActivity and
                                // closes this screen.
                                if (action == 2) {
                                    try {
                                        AdsHelper.onBackpressAds(PlayGroundActivity.this);
                                        Intent i = new Intent(PlayGroundActivity.this, MainActivity.class);
                                        startActivity(i);
                                        finish();
                                        // The toast uses the application context, so it can still
                                        // appear after finish.
                                        Toast.makeText(getApplicationContext(), result.getString("message"), Toast.LENGTH_LONG).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (action == 1) {
                                    try {
                                        Intent i = new Intent(PlayGroundActivity.this, MainActivity.class);
                                        startActivity(i);
                                        finish();
                                        Toast.makeText(getApplicationContext(), result.getString("message"), Toast.LENGTH_LONG).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                Intent i = new Intent(PlayGroundActivity.this, MainActivity.class);
                                startActivity(i);
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            startActivity(new Intent(PlayGroundActivity.this, MainActivity.class));
                            finish();
                        }
                    }
                }, this, params, "login", true, "POST");
                scoreTask.execute("https://scores.example/api/scores/add");

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
