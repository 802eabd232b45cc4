package com.google.android.gms.wearable;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Stand-in for the Wearable data layer of Google Play services: one in memory for the process
 * (its state starts anew with a new Application). Each client that calls it is a node. A data
 * item put by any client is stored by path and handed as a change event to the app's
 * WearableListenerService; a message goes to the listeners of the node it is sent to and to that
 * service. Calls made before a client connects are carried out once it is connected.
 */
final class DataLayer implements DataApi, NodeApi, MessageApi {

    static final DataLayer INSTANCE = new DataLayer();

    private static final String ACTION_BIND_LISTENER = "com.google.android.gms.wearable.BIND_LISTENER";

    private Context mApplication;
    private final Map<String, DataItem> mItems = new LinkedHashMap<>();
    private final Map<GoogleApiClient, List<MessageListener>> mNodes = new LinkedHashMap<>();

    private DataLayer() {
    }

    @Override
    public void putDataItem(GoogleApiClient client, PutDataRequest request) {
        join(client);
        client.whenConnected(() -> {
            DataItem item = new DataItem(Uri.parse("wear://" + nodeId(client) + request.mPath), request.mDataMap);
            mItems.put(request.mPath, item);
            DataEventBuffer events = new DataEventBuffer(Collections.singletonList(new DataEvent(item)));
            notifyListenerServices(service -> service.onDataChanged(events));
        });
    }

    @Override
    public PendingResult<DataItemBuffer> getDataItems(GoogleApiClient client, Uri uri) {
        join(client);
        PendingResult<DataItemBuffer> result = new PendingResult<>();
        client.whenConnected(() -> {
            List<DataItem> items = new ArrayList<>();
            DataItem item = mItems.get(uri.getPath());
            if (item != null) {
                items.add(item);
            }
            result.setResult(new DataItemBuffer(items));
        });
        return result;
    }

    @Override
    public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
        join(client);
        PendingResult<GetConnectedNodesResult> result = new PendingResult<>();
        client.whenConnected(() -> {
            List<Node> nodes = new ArrayList<>();
            for (GoogleApiClient other : mNodes.keySet()) {
                if (other != client && other.isConnected()) {
                    String id = nodeId(other);
                    nodes.add(() -> id);
                }
            }
            result.setResult(() -> nodes);
        });
        return result;
    }

    @Override
    public void sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
        join(client);
        client.whenConnected(() -> {
            MessageEvent event = () -> path;
            for (Map.Entry<GoogleApiClient, List<MessageListener>> node : mNodes.entrySet()) {
                if (nodeId(node.getKey()).equals(nodeId)) {
                    for (MessageListener listener : node.getValue()) {
                        post(() -> listener.onMessageReceived(event));
                    }
                }
            }
            notifyListenerServices(service -> service.onMessageReceived(event));
        });
    }

    @Override
    public void addListener(GoogleApiClient client, MessageListener listener) {
        join(client);
        mNodes.get(client).add(listener);
    }

    private void join(GoogleApiClient client) {
        Context application = client.getContext().getApplicationContext();
        if (application != mApplication) {
            mApplication = application;
            mItems.clear();
            mNodes.clear();
        }
        if (!mNodes.containsKey(client)) {
            mNodes.put(client, new ArrayList<>());
        }
    }

    private static String nodeId(GoogleApiClient client) {
        return "node-" + Integer.toHexString(System.identityHashCode(client));
    }

    /**
     * Creates each WearableListenerService that the app declares, as the host does, and hands it
     * the call on the main thread.
     */
    private void notifyListenerServices(Consumer<WearableListenerService> call) {
        Context application = mApplication;
        Intent intent = new Intent(ACTION_BIND_LISTENER).setPackage(application.getPackageName());
        for (ResolveInfo info : application.getPackageManager().queryIntentServices(intent, 0)) {
            post(() -> {
                WearableListenerService service;
                try {
                    service = (WearableListenerService) Class.forName(info.serviceInfo.name, true,
                            application.getClassLoader()).getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                service.attach(application);
                service.onCreate();
                call.accept(service);
                service.onDestroy();
            });
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
