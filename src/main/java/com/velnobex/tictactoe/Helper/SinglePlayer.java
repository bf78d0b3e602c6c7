/*
 * Holds a 3x3 tic-tac-toe board as nine chars, indexed row by row from 0 to 8, with a human 'X'
 * playing a computer 'O'. getComputerMove tries each free cell first for its own win, then to
 * block the human's win, and otherwise picks a free cell at random. checkForWinner scores the
 * board and records the winning line through setColor, and it does so during getComputerMove's
 * trial placements as well.
 */
package com.velnobex.tictactoe.Helper;

import android.graphics.Color;

import java.util.Random;

public class SinglePlayer {

	public static final int BOARD_SIZE = 9;
	public static final char HUMAN_PLAYER = 'X';
	public static final char ANDROID_PLAYER = 'O';
	public static final char EMPTY_SPACE = ' ';
	/**
	 * The constructor replaces this with an all-blank array.
	 */
	public  char[] mBoard = {'1', '2', '3', '4', '5', '6', '7', '8', '9'};
	/**
	 * The color and the first and last cells of the winning line. For the row starting at 3, x is
	 * 3 and y is 5.
	 */
	int color;
	int x = 0;
	int y = 0;
	public  Random mRand;


	public static int getBoard_size() {
		return BOARD_SIZE;
	}

	public  void clearBoard() {
		for (int i = 0; i < BOARD_SIZE; i++) {
			mBoard[i] = EMPTY_SPACE;
		}
	}

	
	public SinglePlayer() {
		mBoard = new char[BOARD_SIZE];
		for (int i = 0; i < BOARD_SIZE; i++) {
			mBoard[i] = EMPTY_SPACE;
		}
		mRand = new Random();
	}

	public void setMove(char player, int location) {
		
		
		// An out-of-range or occupied location is ignored without error.
		if (location >= 0 && location < BOARD_SIZE)
			if (mBoard[location] == EMPTY_SPACE) {
				mBoard[location] = player;
				
			}
		
	}
			

	public int getComputerMove()  {
		int move;
		// take a winning move if there is one
		for ( int i = 0; i < BOARD_SIZE; i++) {
			
			if (mBoard[i] != HUMAN_PLAYER && mBoard[i] != ANDROID_PLAYER) {
			char curr = mBoard[i];
			
			// Places 'O' here only as a trial. On a win the cell is reset to blank and the index
			// is returned, so the caller must still call setMove.
			mBoard[i] = ANDROID_PLAYER;
			
			if (checkForWinner() == 3)
			{
				mBoard[i] = EMPTY_SPACE;
				return i;
			} else
				mBoard[i] = curr;
		}
		}
		// otherwise block the human's winning move
		for ( int i = 0; i < BOARD_SIZE; i++) {
			if (mBoard[i] != HUMAN_PLAYER && mBoard[i] != ANDROID_PLAYER) {
				char curr = mBoard[i];
				
				mBoard[i] = HUMAN_PLAYER;
				
				if (checkForWinner() == 2)
				{
					mBoard[i] = EMPTY_SPACE;
					return i;
				}

				else
				{
					mBoard[i] = curr;
				}
				
			}
		}

		// otherwise pick a random free cell
		do {
			// Needs at least one blank cell, because on a full board this loop never ends. Call it
			// only while checkForWinner returns 0.
			move = mRand.nextInt(getBoard_size());
		} while (mBoard[move] != EMPTY_SPACE);

		return move;
	}

	/**
	 * Returns 2 for three 'X' in a line, 3 for 'O', 0 while any cell is free, and 1 for a full
	 * board with no line. Rows are checked first, then columns, then diagonals.
	 */
	public  int checkForWinner() {
		
		for (int i = 0; i <= 6; i += 3) {
			if (mBoard[i] == HUMAN_PLAYER && mBoard[i + 1] == HUMAN_PLAYER
					&& mBoard[i + 2] == HUMAN_PLAYER) {

				setColor(Color.BLUE, i, i + 2);
				return 2;

		}
			if (mBoard[i] == ANDROID_PLAYER
					&& mBoard[i + 1] == ANDROID_PLAYER
					&& mBoard[i + 2] == ANDROID_PLAYER) {
				setColor(Color.BLUE, i, i + 2);
				return 3;
			}
		}

		// Column j covers cells j, j+3 and j+6; for example, j=1 checks cells 1, 4 and 7.
		for (int j = 0; j < 3; j++) {
			if (mBoard[j] == HUMAN_PLAYER && mBoard[j + 3] == HUMAN_PLAYER
					&& mBoard[j + 6] == HUMAN_PLAYER) {

				setColor(Color.BLUE, j, j + 6);
				return 2;
			}
			if (mBoard[j] == ANDROID_PLAYER && mBoard[j + 3] == ANDROID_PLAYER
					&& mBoard[j + 6] == ANDROID_PLAYER) {
				setColor(Color.BLUE, j, j + 6);
				return 3;
			}
		}

		
		
		if ((mBoard[0] == HUMAN_PLAYER && mBoard[4] == HUMAN_PLAYER && mBoard[8] == HUMAN_PLAYER)) {
			setColor(Color.BLUE, 0, 8);
			return 2;
		}
			if ((mBoard[2] == HUMAN_PLAYER && mBoard[4] == HUMAN_PLAYER && mBoard[6] == HUMAN_PLAYER)) {

					setColor(Color.BLUE, 2, 6);
					return 2;
				}
		
				else if ((mBoard[0] == ANDROID_PLAYER && mBoard[4] == ANDROID_PLAYER && mBoard[8] == ANDROID_PLAYER)) {
					setColor(Color.BLUE, 0, 8);
					return 3;
				}
				else if ((mBoard[2] == ANDROID_PLAYER && mBoard[4] == ANDROID_PLAYER && mBoard[6] == ANDROID_PLAYER)) {
					setColor(Color.BLUE, 2, 6);
					return 3;
				}

		
		for (int k = 0; k < getBoard_size(); k++)
			if (mBoard[k] != HUMAN_PLAYER && mBoard[k] != ANDROID_PLAYER)
				return 0;

		
		return 1;
	}

	// to change the color of the line
	public void setColor(int color, int x, int y) {
		this.color = color;
		this.x = x;
		this.y = y;

	}
}
