/*
 * Persists the watch face's user settings as typed values under fixed keys of a data-item store at
 * one path: a color choice and two on/off flags.
 */
package de.telvaro.smartwatch.gold.model;

import android.content.Context;

import co.caldevo.library.model.datastores.DataItemStore;

public class SettingsStore extends DataItemStore {

    public static final String PATH = "/settings2";
    public static final String KEY_COLOR = "color";
    public static final String KEY_GEAR = "gear2";
    public static final String KEY_HOUR_INDICATORS = "hours";

    public enum Color {GOLD, RED, GREEN, BLUE, PINK}

    public SettingsStore(Context context) {
        super(context);
    }

    public Color getColor() {
        // Colors are saved as enum ordinals, so reordering the constants remaps saved values; with
        // no saved value, index 0 gives GOLD.
        return Color.values()[getInt(KEY_COLOR, 0)];
    }

    public void setColor(Color color) {
        putInt(KEY_COLOR, color.ordinal());
    }

    public boolean isGearOn() {
        // Both flags default to true when unset.
        return getBoolean(KEY_GEAR, true);
    }

    public void setGear(boolean isGearOn) {
        putBoolean(KEY_GEAR, isGearOn);
    }

    public boolean isHourIndicatorOn() {
        return getBoolean(KEY_HOUR_INDICATORS, true);
    }

    public void setHourIndicator(boolean isOn) {
        putBoolean(KEY_HOUR_INDICATORS, isOn);
    }

    @Override
    public String getPath() {
        return PATH;
    }
}
