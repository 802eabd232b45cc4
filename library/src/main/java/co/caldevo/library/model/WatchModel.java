package co.caldevo.library.model;

/**
 * The smartwatches the library knows, with the key they are stored under, the name they are sold
 * under and the shape of their screen.
 */
public enum WatchModel {

    ASUS_ZENWATCH("asus_zenwatch", "Asus ZenWatch", false),
    LG_G_WATCH("lg_g_watch", "LG G Watch", false),
    LG_G_WATCH_R("lg_g_watch_r", "LG G Watch R", true),
    MOTO_360("moto_360", "Moto 360", true),
    SAMSUNG_GEAR_LIVE("samsung_gear_live", "Samsung Gear Live", false),
    SONY_SMARTWATCH_3("sony_smartwatch_3", "Sony SmartWatch 3", false);

    private final String mKey;
    private final String mReadableName;
    private final boolean mIsRound;

    WatchModel(String key, String readableName, boolean isRound) {
        mKey = key;
        mReadableName = readableName;
        mIsRound = isRound;
    }

    public String getKey() {
        return mKey;
    }

    public String getReadableName() {
        return mReadableName;
    }

    public boolean isRound() {
        return mIsRound;
    }

    /**
     * Returns the model stored under the key, or defaultValue for a null or unknown key.
     */
    public static WatchModel getByKey(String key, WatchModel defaultValue) {
        for (WatchModel model : values()) {
            if (model.mKey.equals(key)) {
                return model;
            }
        }
        return defaultValue;
    }
}
