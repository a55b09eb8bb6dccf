/*
 * Builds the saved playlist database on the first request and returns that same instance on every
 * later call.
 */
package com.dalralor.tevedo.database.dao.fav;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The Room database of the saved M3U playlists; one instance per process.
 */
@Database(entities = {PlaylistM3UEntity.class}, version = 2, exportSchema = false)
public abstract class AppDatabasePlaylistM3U extends RoomDatabase {

    private static AppDatabasePlaylistM3U INSTANCE;

    public abstract DAOPlaylistM3U get();

    // Synchronized, so concurrent first callers cannot build two instances.
    public static synchronized AppDatabasePlaylistM3U getDb(Context context) {
        if (INSTANCE == null) {
            // The builder adds no migrations, so opening a file of another schema version drops
            // its tables and recreates them empty.
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabasePlaylistM3U.class, "playlist_m3u.db")
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return INSTANCE;
    }
}
