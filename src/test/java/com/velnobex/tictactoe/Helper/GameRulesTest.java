/*
 * Checks SinglePlayer and TwoPlayer directly on hand-written boards, with no screens. A board is
 * nine characters row by row, with a space for an empty cell. The asserted result codes are 0 for
 * no result, 1 for a full board with no line, 2 for a line of X and 3 for a line of O. For
 * SinglePlayer, x and y hold the first and last cell of the line found.
 */
package com.velnobex.tictactoe.Helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The rules behind both games: SinglePlayer's and TwoPlayer's result codes and the computer's
 * choice of move.
 */
public class GameRulesTest {

    private static SinglePlayer single(String board) {
        SinglePlayer game = new SinglePlayer();
        game.mBoard = board.toCharArray();
        return game;
    }

    @Test
    public void singlePlayerResultCodesAndLineEnds() {
        assertEquals(0, single("X O      ").checkForWinner());
        SinglePlayer row = single("OO XXX   ");
        assertEquals(2, row.checkForWinner());
        assertEquals(3, row.x);
        assertEquals(5, row.y);
        SinglePlayer column = single("XOX O XO ");
        assertEquals(3, column.checkForWinner());
        assertEquals(1, column.x);
        assertEquals(7, column.y);
        assertEquals(2, single("X O X O X").checkForWinner());
        assertEquals(2, single("OOX X X  ").checkForWinner());
        assertEquals(3, single("O X O X O").checkForWinner());
        assertEquals(3, single("XXO O OX ").checkForWinner());
        assertEquals(1, single("XOXXOOOXX").checkForWinner());
    }

    @Test
    public void computerTakesAWinFirstThenBlocksThenAFreeCell() {
        // O can win at 5 and X threatens 2, so the computer takes its own win first. The board
        // stays unchanged, so getComputerMove only picks the move.
        SinglePlayer game = single("XX OO    ");
        assertEquals(5, game.getComputerMove());
        assertArrayEquals("XX OO    ".toCharArray(), game.mBoard);
        // With no win of its own, the computer blocks X at 2.
        assertEquals(2, single("XX O     ").getComputerMove());
        // With nothing to win or block, it takes 8, the only free cell.
        assertEquals(8, single("XOXXOOOX ").getComputerMove());
    }

    @Test
    public void singlePlayerIgnoresTakenCellsAndCellsOffTheBoard() {
        SinglePlayer game = single("X        ");
        // A taken cell and indexes outside 0 to 8 leave the board as it was.
        game.setMove('O', 0);
        game.setMove('O', 9);
        game.setMove('O', -1);
        assertArrayEquals("X        ".toCharArray(), game.mBoard);
    }

    @Test
    public void twoPlayerResultCodesAndTheComputersMark() {
        TwoPlayer game = new TwoPlayer();
        game.setMove('X', 0);
        game.setMove('O', 4);
        assertEquals(0, game.checkForWinner());
        game.setMove('X', 3);
        game.setMove('X', 6);
        assertEquals(2, game.checkForWinner());
        game.mBoard = "XXO O OX ".toCharArray();
        assertEquals(3, game.checkForWinner());
        game.mBoard = "OOOX X X ".toCharArray();
        assertEquals(3, game.checkForWinner());
        game.mBoard = "XOXXOOOXX".toCharArray();
        assertEquals(1, game.checkForWinner());
        game.mBoard = "X        ".toCharArray();
        // Unlike SinglePlayer's, TwoPlayer's computer move writes O into the board at the index it
        // returns.
        assertEquals('O', game.mBoard[game.getComputerMove()]);
    }
}
