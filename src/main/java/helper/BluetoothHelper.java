/*
 * Static helpers over the default adapter and the application context. Register and unregister
 * both use the same context, which Android needs in order to unregister a receiver; unregistering
 * one that was never registered throws.
 */
package helper;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.lanvavik.fog.App;

/**
 * Bluetooth adapter and broadcast registration on the application context.
 */
public class BluetoothHelper {

    public static BluetoothAdapter getAdapter() {
        // Null on a device without Bluetooth.
        return BluetoothAdapter.getDefaultAdapter();
    }

    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        getContext().registerReceiver(receiver, filter);
    }

    public static void unregisterReceiver(BroadcastReceiver receiver) {
        getContext().unregisterReceiver(receiver);
    }

    private static Context getContext() {
        return App.getContext();
    }
}
