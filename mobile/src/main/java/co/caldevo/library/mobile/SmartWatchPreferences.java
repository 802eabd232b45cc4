/*
 * Wraps one private SharedPreferences file holding the on/off switches for weather updates and
 * phone battery checking. Each setter writes synchronously with commit, so a read right after it
 * sees the new value.
 */
package co.caldevo.library.mobile;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Application preferences.
 */
public class SmartWatchPreferences {

    public static final String KEY_IS_WEATHER_ON = "a";
    public static final String KEY_WATCH_MODEL = "b";
    public static final String KEY_IS_PHONE_BATTERY_CHECKING_ON = "c";
    private static final String PREFERENCES_NAME = "smart_watch_lib_preferences";

    private final SharedPreferences mPreferences;

    /**
     * Package-private, so only classes in this package, such as the application's onCreate, create
     * an instance.
     */
    SmartWatchPreferences(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Tells a switch never set apart from one set to false, which isWeatherUpdatesOn cannot do.
     */
    public boolean containsWeatherUpdatesOn() {
        return mPreferences.contains(KEY_IS_WEATHER_ON);
    }

    public boolean isWeatherUpdatesOn() {
        // Returns false when the key has never been written.
        return mPreferences.getBoolean(KEY_IS_WEATHER_ON, false);
    }

    public void setWeatherUpdates(boolean isWeatherOn) {
        mPreferences.edit().putBoolean(KEY_IS_WEATHER_ON, isWeatherOn).commit();
    }

    public boolean isPhoneBatteryCheckingOn() {
        return mPreferences.getBoolean(KEY_IS_PHONE_BATTERY_CHECKING_ON, false);
    }

    public void setPhoneBatteryChecking(boolean isOn) {
        mPreferences.edit().putBoolean(KEY_IS_PHONE_BATTERY_CHECKING_ON, isOn).commit();
    }
}
