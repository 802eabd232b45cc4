/*
 * Opens the library's private SharedPreferences file under a fixed name and keeps that handle for
 * the object's lifetime.
 */
package co.caldevo.library.model;

import android.content.Context;
import android.content.SharedPreferences;

public class SmartWatchPreferences {

    private static final String PREFERENCES_NAME = "smart_watch_lib_preferences";

    private final SharedPreferences mPreferences;

    SmartWatchPreferences(Context context) {
        // MODE_PRIVATE lets only this app read or write the file.
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

}
