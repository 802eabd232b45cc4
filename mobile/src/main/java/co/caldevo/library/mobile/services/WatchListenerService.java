package co.caldevo.library.mobile.services;

import co.caldevo.library.mobile.SmartWatchMobileApplication;
import co.caldevo.library.mobile.events.WearDeviceAwakeEvent;
import co.caldevo.library.model.datastores.DataLayerListenerService;

import com.google.android.gms.wearable.MessageEvent;

/**
 * The phone's data layer listener: data items go to the stores, and the watch's awake message is
 * posted as a WearDeviceAwakeEvent.
 */
public class WatchListenerService extends DataLayerListenerService {

    /**
     * The path the watch face sends each time it turns on.
     */
    private static final String PATH_WATCH_AWAKE = "/watch_awake";

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        if (PATH_WATCH_AWAKE.equals(messageEvent.getPath())) {
            SmartWatchMobileApplication.getEventBus().post(new WearDeviceAwakeEvent());
        }
    }
}
