/*
 * Only writes strings, through apply, which returns before the disk write ends; there is no read
 * method here.
 */
package com.torrodex.dkaibase.storage;

import android.content.Context;

/**
 * A second copy of a few values, kept in the app's own preferences file.
 */
public class KeyValueStore {

    private static final String NAME = "dkai_store";

    public static void put(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
