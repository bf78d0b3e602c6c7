/*
 * Keeps player rows in one SQLite table and serves them through the ContentProvider calls.
 * onCreate only builds the database helper, and each call opens the database as it needs it.
 * Query, update and delete pass the caller's selection and values straight to SQLite and ignore
 * the URI, so they act on the whole table.
 */
package com.velnobex.tictactoe.Helper;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The players provider behind Players.CONTENT_URI: one SQLite table, players, with the contract's
 * columns.
 */
public class PlayerProvider extends ContentProvider {

    private static final String DATABASE_NAME = "players.db";
    private static final String TABLE = "players";

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // Version 1 with an empty upgrade step, so the table is created only when the database
        // file does not exist yet.
        helper = new SQLiteOpenHelper(getContext(), DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (" + Players._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + Players.NAME + " TEXT, " + Players.CONNECTION_DATE + " INTEGER, "
                        + Players.PLAYED_TIME + " INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // With no sort order given, the contract's default order is used; GamesTest expects the
        // higher played time first.
        return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null,
                sortOrder == null ? Players.DEFAULT_SORT_ORDER : sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports the single-item type, the table URI included.
        return Players.CONTENT_ITEM_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row id is appended to the URI the caller passed; SQLiteDatabase.insert returns
        // -1 on failure, and that value is appended as it is.
        return ContentUris.withAppendedId(uri, helper.getWritableDatabase().insert(TABLE, null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }
}
