/*
 * Reads and clears the search history stored as a string set in a private preferences file.
 */
package com.dalralor.tevedo.adapters;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;

/**
 * The saved search queries, kept in the private `search_history` preferences file.
 */
public class AdapterSearch {

    private final SharedPreferences sharedPreferences;

    public AdapterSearch(Context context) {
        sharedPreferences = context.getSharedPreferences("search_history", Context.MODE_PRIVATE);
    }

    public int getItemCount() {
        // A missing "queries" set counts as empty, giving 0.
        return sharedPreferences.getStringSet("queries", new HashSet<>()).size();
    }

    public void clearSearchHistory() {
        // Clears every key in the search_history file, not only "queries".
        sharedPreferences.edit().clear().apply();
    }
}
