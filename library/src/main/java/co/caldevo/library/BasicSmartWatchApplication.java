package co.caldevo.library;

import android.app.Application;

/**
 * The application base of the phone and the watch library: each side tells which one it is.
 */
public abstract class BasicSmartWatchApplication extends Application {

    public abstract boolean isWatch();
}
