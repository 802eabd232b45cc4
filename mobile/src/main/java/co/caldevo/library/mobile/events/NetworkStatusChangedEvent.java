package co.caldevo.library.mobile.events;

/**
 * Posted on the application's event bus when the phone's network connection changes.
 */
public class NetworkStatusChangedEvent {

    private final boolean mIsConnected;

    public NetworkStatusChangedEvent(boolean isConnected) {
        mIsConnected = isConnected;
    }

    public boolean isConnected() {
        return mIsConnected;
    }
}
