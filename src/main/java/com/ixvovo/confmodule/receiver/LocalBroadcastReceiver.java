/*
 * Callback for LocalBroadcast events, given the broadcast name and its payload.
 */
package com.ixvovo.confmodule.receiver;

public interface LocalBroadcastReceiver {
    void onReceive(String broadName, Object obj);
}
