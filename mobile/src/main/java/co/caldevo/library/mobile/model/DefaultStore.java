/*
 * Key-value store of weather data and watch settings, built on DataItemStore and identified by the
 * path "/weather". Each setter writes one key through the base class put methods and each getter
 * reads it back, returning a default when the key is absent. Enum-like values such as
 * TemperatureFormat and WatchModel are stored as their string keys and mapped back through
 * getByKey. The application holds one instance in the shared store container, and
 * BatteryLevelService writes the phone battery level into it and commits it over a
 * GoogleApiClient.
 */
package co.caldevo.library.mobile.model;

import android.content.Context;

import co.caldevo.library.model.TemperatureFormat;
import co.caldevo.library.model.WatchModel;
import co.caldevo.library.model.datastores.DataItemStore;

/**
 * Default store holding weather data and watch settings.
 */
public class DefaultStore extends DataItemStore {

    /**
     * Public keys may be read or written by other classes; the private keys are reached only
     * through this class's accessors.
     */
    public static final String KEY_IS_WATCH_ROUND = "is_watch_round";
    public static final String KEY_WATCH_MODEL = "watch_model";
    public static final String KEY_PHONE_BATTERY_LEVEL = "phone_battery_level";
    public static final String KEY_MINIMAL_DIMMED_MODE = "minimal_dimmed_mode";
    public static final String KEY_TEMPERATURE_TYPE = "temperature_type"; // String TemperatureFormat type
    private static final String KEY_WEATHER_ICON = "icon";
    private static final String KEY_FORECAST_DATE = "forecastDate";
    private static final String KEY_CITY = "city";
    private static final String KEY_CONDITION = "condition";
    private static final String KEY_TEMPERATURE = "temperature";

    public DefaultStore(Context context) {
        super(context);
    }

    public void setTemperature(double temperature) {
        putDouble(KEY_TEMPERATURE, temperature);
    }

    /**
     * Returns -1 in case this store does not contain temperature and it is not clear
     * whether or not the temperature was equal to -1.
     *
     * @return Temperature value for unknown temperature type.
     */
    public double getTemperature() {
        return getDouble(KEY_TEMPERATURE, -1);
    }

    public void clearTemperature() {
        remove(KEY_TEMPERATURE);
    }

    /**
     * Use before getTemperature to tell a stored -1 from a missing value.
     */
    public boolean containsTemperature() {
        return containsKey(KEY_TEMPERATURE);
    }

    public void setTemperatureFormat(TemperatureFormat format) {
        // A null format stores a null string instead of dereferencing the argument.
        putString(KEY_TEMPERATURE_TYPE, format == null ? null : format.getKey());
    }

    public TemperatureFormat getTemperatureFormat(TemperatureFormat defaultValue) {
        // The stored key string is passed to getByKey together with the caller's default.
        return TemperatureFormat.getByKey(getString(KEY_TEMPERATURE_TYPE), defaultValue);
    }

    public void setWeatherIcon(String weatherKey) {
        putString(KEY_WEATHER_ICON, weatherKey);
    }

    public String getWeatherIcon() {
        return getString(KEY_WEATHER_ICON);
    }

    public void setForecastDate(long forecastDate) {
        putLong(KEY_FORECAST_DATE, forecastDate);
    }

    public long getForecastDate() {
        // Returns 0 when no forecast date has been stored.
        return getLong(KEY_FORECAST_DATE, 0);
    }

    public void setCity(String city) {
        putString(KEY_CITY, city);
    }

    public String getCity() {
        return getString(KEY_CITY);
    }

    public void setCondition(String condition) {
        putString(KEY_CONDITION, condition);
    }

    public String getCondition() {
        return getString(KEY_CONDITION);
    }

    public void setWatchModel(WatchModel watchModel) {
        putString(KEY_WATCH_MODEL, watchModel == null ? null : watchModel.getKey());
    }

    public WatchModel getWatchModel(WatchModel defaultModel) {
        // Passes null explicitly as the default string when the key is absent, and lets getByKey
        // apply defaultModel.
        return WatchModel.getByKey(getString(KEY_WATCH_MODEL, null), defaultModel);
    }

    public void setWatchRound(boolean isWatchRound) {
        putBoolean(KEY_IS_WATCH_ROUND, isWatchRound);
    }

    /**
     * Tells an unset shape apart from one stored as false, which isWatchRound cannot do on its
     * own.
     */
    public boolean containsIsWatchRound() {
        return containsKey(KEY_IS_WATCH_ROUND);
    }

    public boolean isWatchRound(boolean defaultValue) {
        return getBoolean(KEY_IS_WATCH_ROUND, defaultValue);
    }

    public void setPhoneBatteryLevel(float phoneBatteryLevel) {
        // BatteryLevelService stores a fraction here, such as 0.45 for 45 percent, not a
        // percentage.
        putFloat(KEY_PHONE_BATTERY_LEVEL, phoneBatteryLevel);
    }

    public float getPhoneBatteryLevel(float defaultValue) {
        return getFloat(KEY_PHONE_BATTERY_LEVEL, defaultValue);
    }

    public void setMinimalDimmedMode(boolean isMinimalDimmedMode) {
        putBoolean(KEY_MINIMAL_DIMMED_MODE, isMinimalDimmedMode);
    }

    public boolean isMinimalDimmedMode() {
        // Defaults to true, so minimal dimmed mode stays on until it is explicitly set to false.
        return getBoolean(KEY_MINIMAL_DIMMED_MODE, true);
    }

    @Override
    public String getPath() {
        return "/weather";
    }
}
