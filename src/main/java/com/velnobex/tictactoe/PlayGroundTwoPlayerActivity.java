/*
 * Runs a two-player tic-tac-toe game on a nine-cell board of TextViews, with both players tapping
 * on the same device. Each tap goes through ButtonOnClickListener to setMove, which writes the
 * mark to the TwoPlayer model and to the cell. The model's checkForWinner then decides whether to
 * hand the turn over, end the round as a tie or credit a win. After a pause on a background
 * thread, startNewGame clears the board on the UI thread. onStop saves the scores and the cell
 * text to preferences and onStart reloads them on resume; leaving with Back inserts one score row
 * through a content provider.
 */
package com.velnobex.tictactoe;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnobex.tictactoe.Helper.AdsHelper;
import com.velnobex.tictactoe.Helper.Constrant;
import com.velnobex.tictactoe.Helper.Players;
import com.velnobex.tictactoe.Helper.SinglePlayer;
import com.velnobex.tictactoe.Helper.TwoPlayer;
import com.velnobex.tictactoe.preference.SessionPreference;

public class PlayGroundTwoPlayerActivity extends Activity {

	private static final String PLAYER_NAME = "Android";
	private TextView[] mButton;
	private TwoPlayer mGame;
	private TextView textViewPlayer1WinCount, textViewPlayer2WinCount;
	private LinearLayout linearLayoutPlayer1, linearLayoutPlayer2;
	private TextView textViewPlayer1Name, textViewPlayer2Name;
	private Constrant constrant = new Constrant(this);
	private boolean mPlayerOnefirst = true;
	private boolean mPlayerTwofirst = false;
	/**
	 * PlayerOneCounter and PlayerTwoCounter are the displayed scores, saved in onStop and reloaded
	 * on resume. human_win_Count and android_win_Count count only the wins made in this instance
	 * and feed storePlayerData.
	 */
	private int PlayerOneCounter = 0;
	private int TieCounter = 0;
	private int PlayerTwoCounter = 0;
	private boolean mExistingPlayer = true;
	private boolean mGameOver = false;
	/**
	 * Static, so the last value written by storePlayerData is shared by every instance of this
	 * activity.
	 */
	private static int COUNTER_WIN = 0;
	private long startTime = 0;
	private int android_win_Count;
	private int human_win_Count;
	/**
	 * Read only by startNewGame to choose which player panel is highlighted. It flips on each
	 * call, so the initial 'O' makes the first round highlight player one. The win branches preset
	 * it so that the flip lands on the winner.
	 */
	private char mTurn = 'O';
	String string1;
	String string2;
	int s1;
	int s2;
	int k;
	int j;
	int flag = 0;
	boolean play = true;
	MediaPlayer mp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playground);

		// The array is sized by SinglePlayer's board size, but only indices 0 to 8 are bound
		// below. startNewGame dereferences every slot up to mButton.length, so the size must match
		// the nine bound cells.
		mButton = new TextView[SinglePlayer.getBoard_size()];
		linearLayoutPlayer1 = (LinearLayout) findViewById(R.id.layPlayer1);
		linearLayoutPlayer2 = (LinearLayout) findViewById(R.id.layPlayer2);
		textViewPlayer1Name = (TextView) findViewById(R.id.textViewplayer1Name);
		textViewPlayer2Name = (TextView) findViewById(R.id.textViewplayer2Name);

		textViewPlayer2Name.setText("Player 2");
		textViewPlayer1WinCount = (TextView) findViewById(R.id.textViewwincount1);
		textViewPlayer2WinCount = (TextView) findViewById(R.id.textViewwincount2);
		textViewPlayer1WinCount.setText(Integer.toString(PlayerOneCounter));
		textViewPlayer2WinCount.setText(Integer.toString(PlayerTwoCounter));
		mButton[0] = (TextView) findViewById(R.id.btn1);
		mButton[1] = (TextView) findViewById(R.id.btn2);
		mButton[2] = (TextView) findViewById(R.id.btn3);
		mButton[3] = (TextView) findViewById(R.id.btn4);
		mButton[4] = (TextView) findViewById(R.id.btn5);
		mButton[5] = (TextView) findViewById(R.id.btn6);
		mButton[6] = (TextView) findViewById(R.id.btn7);
		mButton[7] = (TextView) findViewById(R.id.btn8);
		mButton[8] = (TextView) findViewById(R.id.btn9);
		mGame = new TwoPlayer();
		// Passing true makes startNewGame set the turn highlight: mTurn becomes 'X' and player
		// one's panel gets btn1.
		startNewGame(mExistingPlayer);
	}

	/**
	 * Resets the model and every cell, then attaches a fresh ButtonOnClickListener to each cell,
	 * replacing the listener that setMove put on played cells. It touches views, so callers on
	 * other threads post it with runOnUiThread.
	 */
	private void startNewGame(boolean Existing) {

		mExistingPlayer = Existing;
		mGame.clearBoard();

		for (int i = 0; i < mButton.length; i++) {
			mButton[i].setText("");
			mButton[i].setBackgroundColor(Color.TRANSPARENT);
			mButton[i].setEnabled(true);
			mButton[i].setOnClickListener(new ButtonOnClickListener(i));
		}
		// btn1 marks the panel of the player to move and btn2 the panel of the waiting player.
		if (mExistingPlayer) {
			// LinearLayout Swapping
			if (mTurn == 'X') {
				mTurn = 'O';
				linearLayoutPlayer1.setBackgroundResource(R.drawable.btn2);
				linearLayoutPlayer1.clearAnimation();
				linearLayoutPlayer2.setBackgroundResource(R.drawable.btn1);
			} else {
				mTurn = 'X';
				linearLayoutPlayer1.setBackgroundResource(R.drawable.btn1);
				linearLayoutPlayer2.setBackgroundResource(R.drawable.btn2);
				linearLayoutPlayer2.clearAnimation();
			}
		}

		// Cleared last, so taps are accepted again only once the board has been reset.
		mGameOver = false;
	}

	/**
	 * Writes the mark both to the model and as the cell's text. The letter must be set even though
	 * it is hidden, because draw() and onStop read that text. Disabling the cell blocks a second
	 * mark on it.
	 */
	private void setMove(char Player, int move) {

		mGame.setMove(Player, move);
		mButton[move].setEnabled(false);
		mButton[move].setText(String.valueOf(Player));

		if (Player == 'X') {
			// X
			mButton[move].setTextColor(Color.parseColor("#00000000"));
			// The letter set above is drawn fully transparent, so only the cross drawable shows.
			mButton[move].setBackgroundResource(R.drawable.cross);

			// The cell's ButtonOnClickListener is replaced, so a later tap on this cell places no
			// mark and only updates play.
			mButton[move].setOnClickListener(new View.OnClickListener() {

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

		else {
			// O
			mButton[move].setTextColor(Color.parseColor("#00000000"));
			mButton[move].setBackgroundResource(R.drawable.zero);

			mButton[move].setOnClickListener(new View.OnClickListener() {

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

	}

	/**
	 * One listener per cell, bound to its cell index by startNewGame.
	 */
	public class ButtonOnClickListener implements View.OnClickListener {
		int location;

		public ButtonOnClickListener(int location) {
			this.location = location;
		}

		@Override
		public void onClick(View v) {
			// Taps are ignored on played cells and while mGameOver is set. mGameOver covers the
			// pause between the end of a round and the delayed startNewGame.
			if (!mGameOver && mButton[location].isEnabled()
					&& mExistingPlayer == true) {
				// mPlayerOnefirst picks the mark: true places X, false places O. It is flipped
				// when the round goes on or ends in a tie, so after a win the winner opens the next
				// round.
				if (mPlayerOnefirst) {
					// Player one places X.
					setMove('X', location);

					if (j % 2 == 0) {
						play = true;
					} else {
						play = false;
					}
				} else {
					// Player two places O.
					setMove('O', location);

					if (j % 2 == 0) {
						play = true;
					} else {
						play = false;
					}
				}

				// 0 means the round goes on, 1 a tie and 2 a win credited to player one, who
				// places X. Any other value is credited to player two.
				int Winner = mGame.checkForWinner();

				if (Winner == 0) {

					// Layout Swapping
					if (mPlayerOnefirst) {
						// Hands the turn over: the player who just moved gets btn2 and the other
						// gets btn1. mPlayerOnefirst flips so the next tap places the other mark.
						linearLayoutPlayer1
								.setBackgroundResource(R.drawable.btn2);
						linearLayoutPlayer2
								.setBackgroundResource(R.drawable.btn1);

						linearLayoutPlayer1.clearAnimation();

						mPlayerOnefirst = false;
					} else {
						linearLayoutPlayer1
								.setBackgroundResource(R.drawable.btn1);
						linearLayoutPlayer2
								.setBackgroundResource(R.drawable.btn2);
						linearLayoutPlayer2.clearAnimation();

						mPlayerOnefirst = true;

					}

				} else if (Winner == 1) {
					linearLayoutPlayer1
							.setBackgroundResource(R.drawable.btn1);
					linearLayoutPlayer2
							.setBackgroundResource(R.drawable.btn1);

					TieCounter++;
					// startNewGame flips the highlight to the other player, who opens the next round.
					mPlayerOnefirst = !mPlayerOnefirst;
					linearLayoutPlayer2.clearAnimation();
					linearLayoutPlayer1.clearAnimation();

					// Blocks taps on the remaining open cells until the delayed startNewGame runs.
					mGameOver = true;

					final Dialog dialog1 = new Dialog(
							PlayGroundTwoPlayerActivity.this,
							R.style.DialogSlideAnim);
					dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog1.setContentView(R.layout.dialog_tiegame);
					dialog1.getWindow().setBackgroundDrawable(
							new ColorDrawable(Color.TRANSPARENT));
					dialog1.setCancelable(true);

					Button tryagain = (Button) dialog1
							.findViewById(R.id.tieokbutton);
					tryagain.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog1.cancel();
						}
					});

					dialog1.show();

					// The board resets after 5000 ms whether or not the dialog has been closed.
					// The sleep runs off the UI thread and the reset is posted back to it.
					Thread timer = new Thread() {
						public void run() {
							try {
								if (j % 2 == 0) {
									play = true;
								} else {
									play = false;
								}
								sleep(5000);
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										startNewGame(mExistingPlayer);
									}
								});
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					};

					timer.start();
				}
				// HUMAN 1 WIN GAME
				else if (Winner == 2) {
					linearLayoutPlayer1
							.setBackgroundResource(R.drawable.btn1);
					linearLayoutPlayer2
							.setBackgroundResource(R.drawable.btn2);

					linearLayoutPlayer1.clearAnimation();
					linearLayoutPlayer2.clearAnimation();

					PlayerOneCounter++;
					textViewPlayer1WinCount.setText(Integer
							.toString(PlayerOneCounter));
					mGameOver = true;
					Intent i = new Intent(getApplicationContext(),
							DialogActvity.class);
					human_win_Count++;

					i.putExtra("AndroidActivity", "Player1");
					i.putExtra("Human1Score", PlayerOneCounter);
					// Coins are 100 per round won so far; for example, a third win sends 300.
					i.putExtra("Firstplayercoin", PlayerOneCounter * 100);
					startActivity(i);
					// Marks the winning line with its highlight drawables; the returned code is
					// not used here.
					draw();

					// Set to 'O' so that the flip in startNewGame lands on 'X' and highlights
					// player one, the winner, who keeps X for the next round.
					mTurn = 'O';

					Thread timer = new Thread() {

						public void run() {
							try {
								if (j % 2 == 0) {
									play = true;
								} else {
									play = false;
								}
								// A shorter pause than after a tie, 2000 ms, before the board is
								// cleared on the UI thread.
								sleep(2000);
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										startNewGame(mExistingPlayer);
									}
								});
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					};

					timer.start();
				} else {
					linearLayoutPlayer1
							.setBackgroundResource(R.drawable.btn2);
					linearLayoutPlayer2
							.setBackgroundResource(R.drawable.btn1);

					linearLayoutPlayer1.clearAnimation();
					linearLayoutPlayer2.clearAnimation();
					PlayerTwoCounter++;
					textViewPlayer2WinCount.setText(Integer
							.toString(PlayerTwoCounter));
					mGameOver = true;

					Intent i = new Intent(getApplicationContext(),
							DialogActvity.class);
					android_win_Count++;
					i.putExtra("AndroidActivity", "Player2");
					i.putExtra("Human2Score", PlayerTwoCounter);
					i.putExtra("SecondPlayerCoin", PlayerTwoCounter * 100);
					startActivity(i);
					draw();

					// Set to 'X' so that startNewGame flips it to 'O' and highlights player two.
					// Player two keeps O for the next round because mPlayerOnefirst stays false.
					mTurn = 'X';

					Thread timer = new Thread() {
						public void run() {
							try {
								if (j % 2 == 0) {
									play = true;
								} else {
									play = false;
								}
								sleep(2000);
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										startNewGame(mExistingPlayer);
									}
								});
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					};

					timer.start();

				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super.onBackPressed(), which finishes the activity. The score row is still
		// written from this instance's win counts.
		storePlayerData();

		AdsHelper.onBackpressAds(getApplicationContext());
	}

	/**
	 * Finds the first completed line by reading the cells' text: rows first, then columns, then
	 * the two diagonals. It swaps the line's three cells to a drawable chosen by mark and
	 * direction. Returns 2 for an X line, 3 for an O line and 1 when no line is found.
	 */
	public int draw() {

		// Rows start at cells 0, 3 and 6, so j = 3 checks cells 3, 4 and 5. This local j hides the
		// field j.
		for (int j = 0; j <= 6; j = j + 3) {

			if (mButton[j].getText().toString().equals("X")
					&& mButton[j + 1].getText().toString().equals("X")
					&& mButton[j + 2].getText().toString().equals("X")) {

				mButton[j].setBackgroundResource(R.drawable.cross2);
				mButton[j].setVisibility(View.VISIBLE);

				mButton[j + 1].setBackgroundResource(R.drawable.cross2);
				mButton[j + 1].setVisibility(View.VISIBLE);

				mButton[j + 2].setBackgroundResource(R.drawable.cross2);
				mButton[j + 2].setVisibility(View.VISIBLE);

				return 2;
			} else if (mButton[j].getText().toString().equals("O")
					&& mButton[j + 1].getText().toString().equals("O")
					&& mButton[j + 2].getText().toString().equals("O")) {

				mButton[j].setBackgroundResource(R.drawable.zero3);
				mButton[j].setVisibility(View.VISIBLE);

				mButton[j + 1].setBackgroundResource(R.drawable.zero3);
				mButton[j + 1].setVisibility(View.VISIBLE);

				mButton[j + 2].setBackgroundResource(R.drawable.zero3);
				mButton[j + 2].setVisibility(View.VISIBLE);

				return 3;
			}
		}

		// Columns start at cells 0 to 2, so j = 1 checks cells 1, 4 and 7.
		for (int j = 0; j < 3; j++) {

			if (mButton[j].getText().toString().equals("X")
					&& mButton[j + 3].getText().toString().equals("X")
					&& mButton[j + 6].getText().toString().equals("X")) {

				mButton[j].setBackgroundResource(R.drawable.cross1);
				mButton[j].setVisibility(View.VISIBLE);

				mButton[j + 3].setBackgroundResource(R.drawable.cross1);
				mButton[j + 3].setVisibility(View.VISIBLE);

				mButton[j + 6].setBackgroundResource(R.drawable.cross1);
				mButton[j + 6].setVisibility(View.VISIBLE);
				return 2;

				// ZERO VERTICAL LINE
			} else if (mButton[j].getText().toString().equals("O")
					&& mButton[j + 3].getText().toString().equals("O")
					&& mButton[j + 6].getText().toString().equals("O")) {

				mButton[j].setBackgroundResource(R.drawable.zero4);
				mButton[j].setVisibility(View.VISIBLE);

				mButton[j + 3].setBackgroundResource(R.drawable.zero4);
				mButton[j + 3].setVisibility(View.VISIBLE);

				mButton[j + 6].setBackgroundResource(R.drawable.zero4);
				mButton[j + 6].setVisibility(View.VISIBLE);
				return 3;

			}
		}

		// CROSS RIGHT DIAGONAL LINE
		if (mButton[0].getText().toString().equals("X")
				&& mButton[4].getText().toString().equals("X")
				&& mButton[8].getText().toString().equals("X")) {

			mButton[0].setBackgroundResource(R.drawable.cross4);
			mButton[0].setVisibility(View.VISIBLE);

			mButton[4].setBackgroundResource(R.drawable.cross4);
			mButton[4].setVisibility(View.VISIBLE);

			mButton[8].setBackgroundResource(R.drawable.cross4);
			mButton[8].setVisibility(View.VISIBLE);
			return 2;

		} else if (mButton[2].getText().toString().equals("X")
				&& mButton[4].getText().toString().equals("X")
				&& mButton[6].getText().toString().equals("X")) {

			mButton[2].setBackgroundResource(R.drawable.cross3);
			mButton[2].setVisibility(View.VISIBLE);

			mButton[4].setBackgroundResource(R.drawable.cross3);
			mButton[4].setVisibility(View.VISIBLE);

			mButton[6].setBackgroundResource(R.drawable.cross3);
			mButton[6].setVisibility(View.VISIBLE);

			return 2;

		}

		// ZERO SUBDIAGONAL LINE
		else if (mButton[0].getText().toString().equals("O")
				&& mButton[4].getText().toString().equals("O")
				&& mButton[8].getText().toString().equals("O")) {

			mButton[0].setBackgroundResource(R.drawable.zero1);
			mButton[0].setVisibility(View.VISIBLE);

			mButton[4].setBackgroundResource(R.drawable.zero1);
			mButton[4].setVisibility(View.VISIBLE);

			mButton[8].setBackgroundResource(R.drawable.zero1);
			mButton[8].setVisibility(View.VISIBLE);
			return 3;

			// LEFT SIDE DIAGONAL
		} else if (mButton[2].getText().toString().equals("O")
				&& mButton[4].getText().toString().equals("O")
				&& mButton[6].getText().toString().equals("O")) {

			mButton[2].setBackgroundResource(R.drawable.zero2);
			mButton[2].setVisibility(View.VISIBLE);

			mButton[4].setBackgroundResource(R.drawable.zero2);
			mButton[4].setVisibility(View.VISIBLE);

			mButton[6].setBackgroundResource(R.drawable.zero2);
			mButton[6].setVisibility(View.VISIBLE);

			return 3;
		}

		else
			return 1;
	}

	// -- Insert Player Name And Score Of Players Using Content Provider

	private void storePlayerData() {
		// Picks the player with more wins in this instance. On equal counts, including 0 to 0,
		// player one's name is used; for example, at 2 wins each, player one's stored name and 2
		// are written. Names come from the TimePreName1 preferences, with fixed defaults when
		// unset.
		String player_name;
		// This local hides the startTime field, which stays 0.
		long startTime = new SessionPreference(this).getStartTime();
		SharedPreferences Name = this.getSharedPreferences("TimePreName1",
				Context.MODE_PRIVATE);

		if (human_win_Count >= android_win_Count) {
			player_name = Name.getString("Player1Name", "John");

			COUNTER_WIN = human_win_Count;
		} else {
			player_name = Name.getString("Player2Name", "Rohan");

			COUNTER_WIN = android_win_Count;
		}

		Log.v("PLAYERTEST", "Finally:- player_name: " + player_name + ""
				+ ", COUNTER_WIN:  " + COUNTER_WIN);

		ContentValues values = new ContentValues();
		values.put(Players.NAME, player_name);
		values.put(Players.CONNECTION_DATE, startTime);
		values.put(Players.PLAYED_TIME, COUNTER_WIN);
		// One row is inserted on each call, holding the start time stored by the splash (0 if none
		// was saved) and the higher win count.
		getContentResolver().insert(Players.CONTENT_URI, values);
	}

	@Override
	protected void onStop() {
		// Saves the displayed scores, the tie count and each cell's text under button1_ plus the
		// index, so button1_4 is the centre cell. commit() writes synchronously before onStop
		// returns.
		super.onStop();
		SharedPreferences sharedPreferences = getSharedPreferences(
				"game_state1", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("human_win_count", PlayerOneCounter);
		editor.putInt("android_win_count", PlayerTwoCounter);
		editor.putInt("tie_count", TieCounter);

		// The loop covers the nine cells bound in onCreate.
		for (int i = 0; i < TwoPlayer.BOARD_SIZE; i++) {
			String s = mButton[i].getText().toString();
			editor.putString("button1_" + i, s);
		}

		editor.commit();

	}

	@Override
	protected void onStart() {

		super.onStart();
		// Restores state only when the launching intent carries resume1 set to true. onStart runs
		// again each time the activity returns to the foreground, for example after DialogActvity
		// closes. The same intent then reloads whatever the preceding onStop saved.
		boolean value = getIntent().getBooleanExtra("resume1", false);

		if (value == true) {
			SharedPreferences sharedPreferences = getSharedPreferences(
					"game_state1", Context.MODE_PRIVATE);
			PlayerOneCounter = sharedPreferences.getInt("human_win_count", 0);
			PlayerTwoCounter = sharedPreferences.getInt("android_win_count", 0);
			TieCounter = sharedPreferences.getInt("tie_count", 0);

			for (int i = 0; i < TwoPlayer.BOARD_SIZE; i++) {
				// onCreate has already run startNewGame, so the restored marks are laid on a
				// cleared board.
				String str = sharedPreferences.getString("button1_" + i, null);
				// A saved mark is placed as a move, so the game sees it and its cell is closed.
				if (str.equals("X")) {
					setMove('X', i);
				} else if (str.equals("O")) {
					setMove('O', i);
				} else {
					// An open cell gets a single space, which draw() does not treat as a mark, and
					// the cell stays enabled for play.
					mButton[i].setText(" ");
					mButton[i].setTextColor(Color.parseColor("#00000000"));
					mButton[i].setBackgroundColor(Color.TRANSPARENT);
				}

			}

			// TieCounter is restored above, but no view shows it.
			textViewPlayer1WinCount.setText(Integer.toString(PlayerOneCounter));
			textViewPlayer2WinCount.setText(Integer.toString(PlayerTwoCounter));

		}

	}

}
