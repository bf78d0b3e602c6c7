/*
 * Persists the game's session and player state in one private SharedPreferences file, so values
 * survive between launches and are shared by every SessionPreference built from any Context of the
 * app. Each setter opens a fresh editor and commits one key at once; each getter reads a key and
 * falls back to a fixed default when it is absent. Nothing needs to be called in a set order, but
 * clearSession wipes every key, after which all getters return their defaults again.
 */
package com.velnobex.tictactoe.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionPreference 
{
	private static final String SHARED_PREFERENCE = "ashtonihTictactoe";
	private static final String PLAYER_MODE_KEY = "playerMode";
	private static final String PLAYER_NAME_KEY = "playerName";
	private static final String SESSION_KEY = "sessionkey";
	private static final String APP_VERSION_KEY = "appversion";
	private static final String USER_ID_KEY	 	= "useridkey";
	private static final String WIN_COUNT_KEY = "wincountkey";
	private static final String LOSS_COUNT_KEY = "losscountkey";
	private static final String DRAW_COUNT_KEY = "drawcountkey";
	private static final String API_KEY = "tictactoeapikey";
	private static final String TIME_SPAN_KEY = "timespan";
	private static final String TOTAL_GAME_PLAY_KEY = "totalgameplayed";
	
	private static final String TODAYS_TOTAL_TIME_KEY = "todays_time";
	private static final String TODAYS_PLAYING_TIME_KEY = "playing_period";
	private static final String TODAYS_BALANCE_TIME_KEY = "balance_time";
	
	/** Constants for play */
	public static final int SINGLE_PlAYER = 1;
	public static final int MULTI_PlAYER = 2;
	public static final int PLAY = 1;
	public static final int RESUME = 2;
	public static final boolean PLAY_RESUME = true;
	public static final boolean PLAY_EXPIRE = false;
	
	private SharedPreferences.Editor editor;
	private SharedPreferences preferences;

	public SessionPreference(Context context) 
	{
		// MODE_PRIVATE keeps the file readable only by this app; the file is opened by name, so
		// separate instances see the same stored values.
		preferences = context.getSharedPreferences(SHARED_PREFERENCE, Context.MODE_PRIVATE);
	}

	public void clearSession() 
	{
		// Clearing removes every key, including mode and counts, so afterwards getPlayerMode
		// returns SINGLE_PlAYER (1) and getResumeSession returns false.
		editor = preferences.edit();
		editor.clear();
		// commit writes to disk synchronously on the calling thread and returns whether it
		// succeeded; that result is ignored, so a failed write goes unnoticed.
		editor.commit();
	}
	
	public boolean getResumeSession() {
		// Defaults to false, so a fresh or cleared install reads as having no session to resume.
		return preferences.getBoolean(SESSION_KEY, false);
	}

	public void setResumeSession(boolean key) {
		editor = preferences.edit();
		editor.putBoolean(SESSION_KEY, key);
		editor.commit();
	}
	
	// To store game play mode Single or Multiplayer
	public int getPlayerMode() {
		// When no mode has been stored, single-player (1) is assumed.
		return preferences.getInt(PLAYER_MODE_KEY, SINGLE_PlAYER);
	}

	public void setPlayerMode(int mode) {
		editor = preferences.edit();
		editor.putInt(PLAYER_MODE_KEY, mode);
		editor.commit();
	}
	
	// to store Player Name Key
	public String getPlayerName() {
		return preferences.getString(PLAYER_NAME_KEY, "");
	}

	public void setPlayerName(String name) {
		editor = preferences.edit();
		editor.putString(PLAYER_NAME_KEY, name);
		editor.commit();
	}
	
	// store UserId
	public String getUserId() {
		return preferences.getString(USER_ID_KEY, "");
	}

	public void setUserId(String userId) {
		editor = preferences.edit();
		editor.putString(USER_ID_KEY, userId);
		editor.commit();
	}
	
	// Store win Count
	public String getWinCount() {
		// Counts are stored as strings and default to the empty string, so a caller that parses
		// this value as a number must handle "" before the first write.
		return preferences.getString(WIN_COUNT_KEY, "");
	}

	public void setWinCount(String winCount) {
		editor = preferences.edit();
		editor.putString(WIN_COUNT_KEY, winCount);
		editor.commit();
	}

	// Store TimeSpan
	public long getStartTime() {
		// Returns 0 when no start time has been stored.
		return preferences.getLong(TIME_SPAN_KEY, 0);
	}

	public void setStartTime(long startTime) {
		editor = preferences.edit();
		editor.putLong(TIME_SPAN_KEY, startTime);
		editor.commit();
	}
		
	// Store Game played
	public String getGamePlayed() {
		return preferences.getString(TOTAL_GAME_PLAY_KEY, "");
	}

	public void setGamePlayed(String winCount) {
		editor = preferences.edit();
		editor.putString(TOTAL_GAME_PLAY_KEY, winCount);
		editor.commit();
	}
		
	
	// Store LossCount
	public String getLossCount() {
		return preferences.getString(LOSS_COUNT_KEY, "");
	}

	public void setLossCount(String lossCount) {
		editor = preferences.edit();
		editor.putString(LOSS_COUNT_KEY, lossCount);
		editor.commit();
	}
	
	// Store DrawCount Count
		public String getDrawCount() {
			return preferences.getString(DRAW_COUNT_KEY, "");
		}

		public void setDrawCount(String drawCount) {
			editor = preferences.edit();
			editor.putString(DRAW_COUNT_KEY, drawCount);
			editor.commit();
		}
	 
	 // to store Total Time
  	public int getTodayTime() {
  		// The time values are stored as ints, so each must be read with getInt; reading a key
  		// stored under another type throws ClassCastException.
  		return preferences.getInt(TODAYS_TOTAL_TIME_KEY, 0);
  	}

  	public void setTodayTime(int today_toatal_min) {
  		editor = preferences.edit();
  		editor.putInt(TODAYS_TOTAL_TIME_KEY, today_toatal_min);
  		editor.commit();
  	}
  	
  	//to store Play Time
  		public int getPlayTime() {
  			return preferences.getInt(TODAYS_PLAYING_TIME_KEY, 0);
  		}

  		public void setPlayTime(int today_playing_min) {
  			editor = preferences.edit();
  			editor.putInt(TODAYS_PLAYING_TIME_KEY, today_playing_min);
  			editor.commit();
  		}
  		//to store balance Time
  		public int getBalanceTime() {
  			// Each time key is independent; the class does not derive one value from the others.
  			return preferences.getInt(TODAYS_BALANCE_TIME_KEY, 0);
  		}

  		public void setBalanceTime(int today_balance_min) {
  			editor = preferences.edit();
  			editor.putInt(TODAYS_BALANCE_TIME_KEY, today_balance_min);
  			editor.commit();
  		}
	
}
