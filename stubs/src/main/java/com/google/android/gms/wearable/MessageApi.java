package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the Wearable message API: a message goes to the listeners of the node it is sent
 * to and to the app's WearableListenerService.
 */
public interface MessageApi {

    interface MessageListener {

        void onMessageReceived(MessageEvent messageEvent);
    }

    void sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data);

    void addListener(GoogleApiClient client, MessageListener listener);
}
