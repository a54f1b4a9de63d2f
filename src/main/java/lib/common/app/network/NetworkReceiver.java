/*
 * On each broadcast it asks NetworkChecker whether the device is connected and calls
 * networkAvailable or networkUnavailable on every registered listener; register skips a listener
 * already present.
 */
package lib.common.app.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import common.app.main.util.NetworkChecker;

// Tells its listeners of each connectivity change it receives
public class NetworkReceiver extends BroadcastReceiver {

    public interface NetworkListener {
        void networkAvailable();

        void networkUnavailable();
    }

    private final List<NetworkListener> listeners = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean connected = new NetworkChecker(context).isConnected();
        // Iterates over a copy, so a listener may register or unregister inside its callback
        // without a ConcurrentModificationException.
        for (NetworkListener listener : new ArrayList<>(listeners)) {
            if (connected) listener.networkAvailable();
            else listener.networkUnavailable();
        }
    }

    public void register(NetworkListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unregister(NetworkListener listener) {
        listeners.remove(listener);
    }
}
