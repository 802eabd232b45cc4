/*
 * Keeps the watch face settings (a color choice and two on/off switches) under one data item path,
 * using the int and boolean get and put methods inherited from DataItemStore.
 */
package de.telvaro.smartwatch.mobile.gold.model;

import android.content.Context;

import co.caldevo.library.model.datastores.DataItemStore;

public class SettingsStore extends DataItemStore {

	public static final String PATH = "/settings2";

	public static final String KEY_COLOR = "color";
	public static final String KEY_GEAR = "gear2";
	public static final String KEY_HOUR_INDICATORS = "hours";

	public SettingsStore(final Context context) {
		super(context);
	}

	public Color getColor() {
		// Stored as an enum ordinal, so a missing value of 0 yields GOLD, and a stored number past
		// the last value throws ArrayIndexOutOfBoundsException.
		return Color.values()[getInt(KEY_COLOR, 0)];
	}

	public void setColor(final Color color) {
		putInt(KEY_COLOR, color.ordinal());
	}

	public boolean isGearOn() {
		// Both switches default to on when nothing is stored.
		return getBoolean(KEY_GEAR, true);
	}

	public void setGear(final boolean gearOn) {
		putBoolean(KEY_GEAR, gearOn);
	}

	public boolean isHourIndicatorOn() {
		return getBoolean(KEY_HOUR_INDICATORS, true);
	}

	public void setHourIndicator(final boolean hoursOn) {
		putBoolean(KEY_HOUR_INDICATORS, hoursOn);
	}

	@Override
	public String getPath() {
		return PATH;
	}

	public enum Color {
		/**
		 * Saved colors are ordinals, so reordering these values changes what stored settings mean.
		 */
		GOLD, RED, GREEN, BLUE, PINK
	}
}
