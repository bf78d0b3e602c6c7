package com.velnobex.tictactoe.preference;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * BaseColumns supplies the _ID and _COUNT column names for this table.
 */
public final class Players implements BaseColumns {
	
	// This class cannot be instantiated
	private Players() {}

	/**
	 * The name of the AUTHORITY for the provider
	 */
	public static final String AUTHORITY = "com.gamemantra.tictactoe.playerprovider";
	
	/**
	 * The content:// style URL for this table
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/players");
	
	/**
	 * This is table work as player table which has the player information
	 */
	public static final String NAME = "name";
	
	/**
	 * The capital T is part of the column name; DEFAULT_SORT_ORDER spells it the same way and must
	 * change with it.
	 */
	public static final String PLAYED_TIME = "played_Time"; 
	
	public static final String CONNECTION_DATE = "connection_date";  
	/**
	 * The content MIME_TYP for single player.
	 */
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.synchrone.player";
	
	/**
	 * Default sort order for this table
	 */
	public static final String DEFAULT_SORT_ORDER = "played_Time DESC";
	
}
