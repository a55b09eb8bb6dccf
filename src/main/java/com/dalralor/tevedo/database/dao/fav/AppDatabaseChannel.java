/*
 * Builds the favourite channel database on the first request and returns that same instance on
 * every later call.
 */
package com.dalralor.tevedo.database.dao.fav;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The Room database of the favourite channels; one instance per process.
 */
@Database(entities = {ChannelEntity.class}, version = 1, exportSchema = false)
public abstract class AppDatabaseChannel extends RoomDatabase {

    private static AppDatabaseChannel INSTANCE;

    public abstract DAOChannel get();

    // Synchronized, so two threads calling at once cannot both see null and build two databases.
    public static synchronized AppDatabaseChannel getDb(Context context) {
        if (INSTANCE == null) {
            // The application context keeps no activity alive, and a version change without a
            // migration drops the saved rows.
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabaseChannel.class, "favorite_channel.db")
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return INSTANCE;
    }
}
