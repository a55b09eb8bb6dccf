package com.dalralor.tevedo.database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The favourites database of earlier versions; the players still open it, and the favourites now
 * live in Room (AppDatabaseChannel).
 */
public class DatabaseHandlerFavorite extends SQLiteOpenHelper {

    /**
     * Version 1 of favorite.db; raising it runs onUpgrade on existing files.
     */
    public DatabaseHandlerFavorite(Context context) {
        super(context, "favorite.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS favorite (id TEXT PRIMARY KEY, name TEXT, url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The upgrade drops the table instead of migrating it, so every stored row is lost.
        db.execSQL("DROP TABLE IF EXISTS favorite");
        onCreate(db);
    }
}
