/*
 * Keeps one shared registry (INSTANCE). Registering and unregistering change it under a lock on
 * the map. sendBroadcast holds that lock only to look up the list, then calls each receiver
 * outside it, so other threads can register or unregister while delivery runs.
 */
package com.ixvovo.confmodule.receiver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-process broadcast: a map from action name to the receivers registered for it. Delivery is
 * synchronous on the sender's thread; receivers move to the UI thread themselves where needed.
 */
public class LocalBroadcast {

    private static final LocalBroadcast INSTANCE = new LocalBroadcast();

    private final Map<String, List<LocalBroadcastReceiver>> receivers = new HashMap<>();

    private LocalBroadcast() {
    }

    public static LocalBroadcast getInstance() {
        return INSTANCE;
    }

    public void registerBroadcast(LocalBroadcastReceiver receiver, String[] broadcastNames) {
        if (receiver == null || broadcastNames == null) {
            return;
        }
        synchronized (receivers) {
            for (String name : broadcastNames) {
                List<LocalBroadcastReceiver> list = receivers.get(name);
                if (list == null) {
                    // A copy-on-write list: sendBroadcast iterates it without the lock on a
                    // snapshot, so concurrent adds or removes neither throw nor change a delivery
                    // in progress.
                    list = new CopyOnWriteArrayList<>();
                    receivers.put(name, list);
                }
                // Registering the same receiver twice for one action keeps a single entry, so it
                // is called once per send.
                if (!list.contains(receiver)) {
                    list.add(receiver);
                }
            }
        }
    }

    public void unRegisterBroadcast(LocalBroadcastReceiver receiver, String[] broadcastNames) {
        if (receiver == null || broadcastNames == null) {
            return;
        }
        synchronized (receivers) {
            for (String name : broadcastNames) {
                List<LocalBroadcastReceiver> list = receivers.get(name);
                if (list != null) {
                    list.remove(receiver);
                }
            }
        }
    }

    /**
     * Returns false when nobody listens for the action.
     */
    public boolean sendBroadcast(String broadcastName, Object obj) {
        List<LocalBroadcastReceiver> list;
        synchronized (receivers) {
            list = receivers.get(broadcastName);
        }
        // Lists are never removed from the map, so an action whose receivers have all unregistered
        // keeps an empty list and also returns false.
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (LocalBroadcastReceiver receiver : list) {
            receiver.onReceive(broadcastName, obj);
        }
        return true;
    }
}
