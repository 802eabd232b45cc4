/*
 * Keeps weather data and watch-face settings in a DataItemStore, exposing each value through a
 * typed setter and getter pair over string keys. The enum-valued settings, temperature format and
 * watch model, are stored as their key strings, and a null enum argument stores null. They are
 * turned back into enums with a default supplied by the caller. Some getters take their default
 * from the caller, while others fix it here.
 */
package co.caldevo.library.model;

import android.content.Context;

import co.caldevo.library.model.datastores.DataItemStore;

public class DefaultStore extends DataItemStore {

    private static final String KEY_TEMPERATURE = "temperature";

    private static final String KEY_FORECAST_DATE = "forecastDate";

    private static final String KEY_CITY = "city";

    private static final String KEY_CONDITION = "condition";

    private static final String KEY_WEATHER_ICON = "icon";

    /**
     * These five keys are public, unlike the weather keys above, so code outside this class can
     * refer to them directly.
     */
    public static final String KEY_WATCH_MODEL = "watch_model";

    public static final String KEY_TEMPERATURE_TYPE = "temperature_type";

    public static final String KEY_PHONE_BATTERY_LEVEL = "phone_battery_level";

    public static final String KEY_MINIMAL_DIMMED_MODE = "minimal_dimmed_mode";

    public static final String KEY_IS_WATCH_ROUND = "is_watch_round";

    public DefaultStore(Context context) {
        super(context);
    }

    /**
     * All ten keys above share this one path, including the watch settings that are not weather
     * values.
     */
    @Override
    public String getPath() {
        return "/weather";
    }

    public void setTemperature(double temperature) {
        putDouble(KEY_TEMPERATURE, temperature);
    }

    /**
     * -1 is passed as the default, so a stored reading of -1 looks the same as no reading; call
     * containsTemperature when that difference matters.
     */
    public double getTemperature() {
        return getDouble(KEY_TEMPERATURE, -1d);
    }

    public void clearTemperature() {
        remove(KEY_TEMPERATURE);
    }

    public boolean containsTemperature() {
        return containsKey(KEY_TEMPERATURE);
    }

    public void setTemperatureFormat(TemperatureFormat temperatureFormat) {
        putString(KEY_TEMPERATURE_TYPE, temperatureFormat == null ? null : temperatureFormat.getKey());
    }

    /**
     * The stored key string is passed to TemperatureFormat.getByKey along with the caller's
     * default.
     */
    public TemperatureFormat getTemperatureFormat(TemperatureFormat defaultTemperatureFormat) {
        return TemperatureFormat.getByKey(getString(KEY_TEMPERATURE_TYPE), defaultTemperatureFormat);
    }

    public void setWeatherIcon(String weatherIcon) {
        putString(KEY_WEATHER_ICON, weatherIcon);
    }

    public String getWeatherIcon() {
        return getString(KEY_WEATHER_ICON);
    }

    public void setForecastDate(long forecastDate) {
        putLong(KEY_FORECAST_DATE, forecastDate);
    }

    /**
     * 0 is passed as the default, so an unset forecast date reads as 0.
     */
    public long getForecastDate() {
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

    /**
     * Reads with an explicit null default, then maps the key through WatchModel.getByKey with the
     * caller's default.
     */
    public WatchModel getWatchModel(WatchModel defaultWatchModel) {
        return WatchModel.getByKey(getString(KEY_WATCH_MODEL, null), defaultWatchModel);
    }

    public void setWatchRound(boolean watchRound) {
        putBoolean(KEY_IS_WATCH_ROUND, watchRound);
    }

    public boolean containsIsWatchRound() {
        return containsKey(KEY_IS_WATCH_ROUND);
    }

    public boolean isWatchRound(boolean defaultValue) {
        return getBoolean(KEY_IS_WATCH_ROUND, defaultValue);
    }

    public void setPhoneBatteryLevel(float batteryLevel) {
        putFloat(KEY_PHONE_BATTERY_LEVEL, batteryLevel);
    }

    public float getPhoneBatteryLevel(float defaultBatteryLevel) {
        return getFloat(KEY_PHONE_BATTERY_LEVEL, defaultBatteryLevel);
    }

    public void setMinimalDimmedMode(boolean minimalDimmedMode) {
        putBoolean(KEY_MINIMAL_DIMMED_MODE, minimalDimmedMode);
    }

    /**
     * true is passed as the default, so this reads as enabled when no value has been stored.
     */
    public boolean isMinimalDimmedMode() {
        return getBoolean(KEY_MINIMAL_DIMMED_MODE, true);
    }
}
