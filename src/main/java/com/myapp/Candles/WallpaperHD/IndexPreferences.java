package com.myapp.Candles.WallpaperHD;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The photo index stored in the app's shared preferences.
 */
public final class IndexPreferences {

    private static final String KEY_INDEX = "index_position";

    private IndexPreferences() {
    }

    /**
     * Returns the stored index, or -1 when none is stored.
     */
    public static int getIndex(Context context) {
        // -1 is never a valid position, so "nothing stored" stays apart from the first photo.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_INDEX, -1);
    }

}
