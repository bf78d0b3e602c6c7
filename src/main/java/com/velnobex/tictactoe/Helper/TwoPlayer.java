package com.velnobex.tictactoe.Helper;

import java.util.Random;

/**
 * Same board layout and the same checkForWinner codes as SinglePlayer. Player one is 'X' and
 * player two is 'O'.
 */
public class TwoPlayer {

	public static final int BOARD_SIZE = 9;
	public static final char PLAYER_ONE = 'X';
	public static final char PLAYER_TWO = 'O';
	public static final char EMPTY_SPACE = ' ';
	public char[] mBoard = {'1', '2', '3', '4', '5', '6', '7', '8', '9'};
	public Random mRand;


	public static int getBoard_size() {
		return BOARD_SIZE;
	}

	public void clearBoard() {
		for (int i = 0; i < BOARD_SIZE; i++) {
			mBoard[i] = EMPTY_SPACE;
		}

	}

	// Initialize the board
	public TwoPlayer() {
		mBoard = new char[BOARD_SIZE];
		for (int i = 0; i < BOARD_SIZE; i++) {
			mBoard[i] = EMPTY_SPACE;
		}
		mRand = new Random();
	}

	// Updates the location on the board according with player's move
	public void setMove(char player, int location) {

		// There is no range or occupancy check. A location outside 0-8 throws
		// ArrayIndexOutOfBoundsException, and a taken cell is overwritten.
		mBoard[location] = player;

	}

	/**
	 * Unlike SinglePlayer, this writes the chosen move onto the board before returning. A free
	 * cell must exist, because the random loop repeats until it finds one.
	 */
	public int getComputerMove() {
		// sample random number to make computer move
		// after checking to make sure that the location is not already taken
		int move=0;
		// look for winning applicable move look for positive win opportunity
		for (int i = 0; i < getBoard_size(); i++) 
		{

			if (mBoard[i] != PLAYER_ONE && mBoard[i] != PLAYER_TWO) {
			char curr = mBoard[i];
			mBoard[i] = PLAYER_TWO;
			if (checkForWinner() == 3) {
				setMove(PLAYER_TWO, i);
				return i;
			}
			else
				mBoard[i] = curr;
			
		}
		}
		while (true) {
			move = mRand.nextInt(getBoard_size());
			
			// take the cell only if it is free
			if (mBoard[move] != PLAYER_ONE && mBoard[move] != PLAYER_TWO)
			{
				setMove(PLAYER_TWO, move);

				break;
			}
		}
		return move;

	}

	// Check if criteria for winning rules

	public int checkForWinner() {
		// Returns 0 while the game is open, 1 for a draw, 2 when 'X' wins and 3 when 'O' wins. No
		// winning line is recorded.
		for (int i = 0; i <= 6; i += 3) {
			if (mBoard[i] == PLAYER_ONE && mBoard[i + 1] == PLAYER_ONE
					&& mBoard[i + 2] == PLAYER_ONE)
				return 2;
			if (mBoard[i] == PLAYER_TWO && mBoard[i + 1] == PLAYER_TWO
					&& mBoard[i + 2] == PLAYER_TWO)
				return 3;
		}

		for (int j = 0; j < 3; j++) {
			if (mBoard[j] == PLAYER_ONE && mBoard[j + 3] == PLAYER_ONE
					&& mBoard[j + 6] == PLAYER_ONE)
				return 2;
			if (mBoard[j] == PLAYER_TWO && mBoard[j + 3] == PLAYER_TWO
					&& mBoard[j + 6] == PLAYER_TWO)
				return 3;
		}

		if ((mBoard[0] == PLAYER_ONE && mBoard[4] == PLAYER_ONE && mBoard[8] == PLAYER_ONE)
				|| (mBoard[2] == PLAYER_ONE && mBoard[4] == PLAYER_ONE && mBoard[6] == PLAYER_ONE))
			return 2;

		else if ((mBoard[0] == PLAYER_TWO && mBoard[4] == PLAYER_TWO && mBoard[8] == PLAYER_TWO)
				|| (mBoard[2] == PLAYER_TWO && mBoard[4] == PLAYER_TWO && mBoard[6] == PLAYER_TWO))
			return 3;

		for (int j = 0; j < getBoard_size(); j++)
			if (mBoard[j] != PLAYER_ONE && mBoard[j] != PLAYER_TWO)
				return 0;
		
		return 1;
	}
}
