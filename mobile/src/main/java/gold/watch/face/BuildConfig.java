package gold.watch.face;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
