/*
 * Stores every value in one HashMap by key; each typed getter goes through get, so a missing key
 * or a value of another type, such as an int read by getLong, gives the default.
 */
package com.google.android.gms.wearable;

import java.util.HashMap;

/**
 * Stand-in for the Wearable data map: typed values by key. A getter whose key holds no value of
 * its type returns the default.
 */
public class DataMap {

    private final HashMap<String, Object> mValues = new HashMap<>();

    public void putAll(DataMap dataMap) {
        mValues.putAll(dataMap.mValues);
    }

    public boolean containsKey(String key) {
        return mValues.containsKey(key);
    }

    public Object remove(String key) {
        return mValues.remove(key);
    }

    public void putString(String key, String value) {
        mValues.put(key, value);
    }

    public String getString(String key, String defaultValue) {
        return get(key, String.class, defaultValue);
    }

    public void putInt(String key, int value) {
        mValues.put(key, value);
    }

    public int getInt(String key, int defaultValue) {
        return get(key, Integer.class, defaultValue);
    }

    public void putLong(String key, long value) {
        mValues.put(key, value);
    }

    public long getLong(String key, long defaultValue) {
        return get(key, Long.class, defaultValue);
    }

    public void putFloat(String key, float value) {
        mValues.put(key, value);
    }

    public float getFloat(String key, float defaultValue) {
        return get(key, Float.class, defaultValue);
    }

    public void putDouble(String key, double value) {
        mValues.put(key, value);
    }

    public double getDouble(String key, double defaultValue) {
        return get(key, Double.class, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        mValues.put(key, value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return get(key, Boolean.class, defaultValue);
    }

    private <T> T get(String key, Class<T> type, T defaultValue) {
        Object value = mValues.get(key);
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }
}
