package com.velnobex.tictactoe.Helper;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Column names and URI for the players provider. _ID and _COUNT come from BaseColumns. AUTHORITY
 * must match the authority the provider declares. DEFAULT_SORT_ORDER lists the highest played time
 * first.
 */
public final class Players implements BaseColumns {

	// This class cannot be instantiated
	private Players() {
	}

	/*
	 * Contract between the players content provider and its clients: column
	 * names and URIs.
	 */
	/*
	 * The provider's authority string.
	 */
	public static final String AUTHORITY = "com.layra.tictactoeplus.playerprovider";

	// Content URI of the players table
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/players");

	/*
	 * MIME type for a content URI that points to a single player.
	 */
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.synchrone.player";

	/*
	 * The name column
	 */
	public static final String NAME = "name";
	/*
	 * The name of the connection date column
	 */
	public static final String CONNECTION_DATE = "connection_date";
	/*
	 * The name of the played time column
	 */
	public static final String PLAYED_TIME = "played_Time";


	/*
	 * The default sort order for this table
	 */
	public static final String DEFAULT_SORT_ORDER = PLAYED_TIME + " DESC";

}
