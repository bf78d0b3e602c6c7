/*
 * Stores a player profile of name, coin count and image index in Android SharedPreferences.
 * Single-player methods use the SINGLE_PLAYER_PREFERENCE file and second-player methods use
 * MULTI_PLAYER_PREFERENCE. Both files use the same three key names, so the two profiles stay apart
 * only because the files differ. Every method reopens its file, and each setter writes one value
 * with commit, so the change is on disk before the method returns.
 */
package com.velnobex.tictactoe.Helper;

import android.content.Context;
import android.content.SharedPreferences;

public class Constrant {

    /**
     * Preference file names. Both files hold the same keys, one profile per file.
     */
    public static final String SINGLE_PLAYER_PREFERENCE = "singleplayersp";
    public static final String MULTI_PLAYER_PREFERENCE = "doubleplayersp";

    public static final String SINGLE_PLAYER_NAME = "singleplayername";
    public static final String SINGLE_PLAYER_COIN = "singleplayercoin";
    public static final String SINGLE_PLAYER_IMG = "singleplayerimageindex";
    public static final String RATE_US_URL="https://play.google.com/store/apps/details?id=com.layra.tictactoeplus";

    private Context context;
    /**
     * Overwritten by every call, so neither field carries state from one method to the next.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;


    public Constrant(Context context) {
        this.context = context;
    }


    public void setSinglePlayerName(String sName) {
        preferences = context.getSharedPreferences(SINGLE_PLAYER_PREFERENCE, Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putString(SINGLE_PLAYER_NAME, sName);
        // commit writes synchronously, and its boolean success result is ignored here.
        editor.commit();
    }

    public void setSinglePlayerCoin(int sCoin) {
        preferences = context.getSharedPreferences(SINGLE_PLAYER_PREFERENCE, Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putInt(SINGLE_PLAYER_COIN, sCoin);
        editor.commit();
    }

    public void setSinglePlayerImageIndex(int imgIndex) {
        preferences = context.getSharedPreferences(SINGLE_PLAYER_PREFERENCE, Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putInt(SINGLE_PLAYER_IMG, imgIndex);
        editor.commit();
    }

    public String getSinglePlayerName() {
        preferences = context.getSharedPreferences(SINGLE_PLAYER_PREFERENCE, Context.MODE_PRIVATE);
        // Returns "Jone" until a name has been saved.
        return preferences.getString(SINGLE_PLAYER_NAME, "Jone");
    }

    public int getSinglePlayerCoin() {
        preferences = context.getSharedPreferences(SINGLE_PLAYER_PREFERENCE, Context.MODE_PRIVATE);
        // Coins and image index both default to 0 when nothing has been saved.
        return preferences.getInt(SINGLE_PLAYER_COIN, 0);
    }

    public int getSinglePlayerImgIndex() {
        preferences = context.getSharedPreferences(SINGLE_PLAYER_PREFERENCE, Context.MODE_PRIVATE);
        return preferences.getInt(SINGLE_PLAYER_IMG, 0);
    }

    public void setSecondPlayerName(String sName) {
        preferences = context.getSharedPreferences(MULTI_PLAYER_PREFERENCE, Context.MODE_PRIVATE);
        editor = preferences.edit();
        // Uses the SINGLE_PLAYER_NAME key, but in the MULTI_PLAYER_PREFERENCE file, so the first
        // player's name is left alone.
        editor.putString(SINGLE_PLAYER_NAME, sName);
        editor.commit();
    }

    public void setSecondPlayerCoin(int sCoin) {
        preferences = context.getSharedPreferences(MULTI_PLAYER_PREFERENCE, Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putInt(SINGLE_PLAYER_COIN, sCoin);
        editor.commit();
    }

    public void setSecondPlayerImageIndex(int imgIndex) {
        preferences = context.getSharedPreferences(MULTI_PLAYER_PREFERENCE, Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putInt(SINGLE_PLAYER_IMG, imgIndex);
        editor.commit();
    }

    public String getSecondPlayerName() {
        preferences = context.getSharedPreferences(MULTI_PLAYER_PREFERENCE, Context.MODE_PRIVATE);
        return preferences.getString(SINGLE_PLAYER_NAME, "Jone");
    }

    public int getSecondPlayerCoin() {
        preferences = context.getSharedPreferences(MULTI_PLAYER_PREFERENCE, Context.MODE_PRIVATE);
        return preferences.getInt(SINGLE_PLAYER_COIN, 0);
    }

    public int getSecondPlayerImgIndex() {
        preferences = context.getSharedPreferences(MULTI_PLAYER_PREFERENCE, Context.MODE_PRIVATE);
        return preferences.getInt(SINGLE_PLAYER_IMG, 0);
    }

}
