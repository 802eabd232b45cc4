package co.caldevo.library.model;

/**
 * The unit a temperature is shown in, with the key it is stored under.
 */
public enum TemperatureFormat {

    CELSIUS("c"),
    FAHRENHEIT("f");

    private final String mKey;

    TemperatureFormat(String key) {
        mKey = key;
    }

    public String getKey() {
        return mKey;
    }

    /**
     * Returns the format stored under the key, or defaultValue for a null or unknown key.
     */
    public static TemperatureFormat getByKey(String key, TemperatureFormat defaultValue) {
        for (TemperatureFormat format : values()) {
            if (format.mKey.equals(key)) {
                return format;
            }
        }
        return defaultValue;
    }
}
