/*
 * Stores one border on/off flag in a private shared-preferences file, through a single instance
 * built from the Context passed to the first getInstance call.
 */
package de.telvaro.smartwatch.mobile.gold.base;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
	
	private static AppPreferences instance = null;
	
	private final SharedPreferences prefs; 
	
	private static final String PREF_IS_BORDER_ON = "a";
	
	
	public static AppPreferences getInstance(Context c) {
		if(instance == null) {
			synchronized(AppPreferences.class) {
				if(instance == null) {
					instance = new AppPreferences(c);
				}
			}
		}
		return instance;
	}
	
	private AppPreferences(Context c) {
		prefs = c.getSharedPreferences("main_prefs", Context.MODE_PRIVATE);
	}
	
	public boolean isBorderOn() {
		// If the flag was never saved, the border counts as on.
		return prefs.getBoolean(PREF_IS_BORDER_ON, true);
	}
	
	public void setBorderOn(boolean isBorderOn) {
		// commit writes synchronously, so the value is saved when this returns.
		prefs.edit().putBoolean(PREF_IS_BORDER_ON, isBorderOn).commit();
	}
	
}
