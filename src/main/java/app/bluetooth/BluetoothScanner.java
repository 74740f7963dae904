/*
 * Runs classic Bluetooth discovery through one shared scanner object. startScan hands the options
 * to the base class, registers a receiver for found-device broadcasts, and then starts discovery
 * on the adapter. Each found device is wrapped together with its signal strength and passed to the
 * base class's notifyDeviceFound. stopScan and finishScan both unregister the receiver and cancel
 * any discovery still running before handing control to the base class.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import config.ScanOptions;
import helper.BluetoothHelper;
import scan.BaseScanner;
import scan.ScanDevice;

public class BluetoothScanner extends BaseScanner {

    /**
     * Null means no receiver is registered, so registering twice or unregistering twice does
     * nothing.
     */
    private DeviceFoundReceiver receiver;

    /**
     * Java loads the holder class, and so builds the scanner, only on the first getInstance call.
     */
    private static class InstanceHolder {
        private static BluetoothScanner instance = new BluetoothScanner();
    }

    public static BluetoothScanner getInstance() {
        return InstanceHolder.instance;
    }

    private void registerReceiver() {
        if (receiver == null) {
            receiver = new DeviceFoundReceiver();
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            BluetoothHelper.registerReceiver(receiver, filter);
        }
    }

    private void unregisterReceiver() {
        if (receiver != null) {
            BluetoothHelper.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    // Forwards every device reported by classic discovery to the scanner.
    private class DeviceFoundReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothDevice.ACTION_FOUND)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Short.MIN_VALUE is the value used when the broadcast carries no RSSI extra.
                short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
                ScanDevice result = new ScanDevice(device, rssi, null);
                notifyDeviceFound(result);
            }
        }
    }

    @Override
    protected void finishScan() {
        unregisterReceiver();
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        super.finishScan();
    }

    @Override
    public void startScan(final ScanOptions config) {
        super.startScan(config);
        registerReceiver();
        // A discovery that is already running is cancelled so that startDiscovery begins a fresh
        // pass.
        if (adapter.isDiscovering()) adapter.cancelDiscovery();
        adapter.startDiscovery();
    }

    @Override
    public void stopScan() {
        unregisterReceiver();
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        super.stopScan();
    }

    private BluetoothScanner() {
        // The adapter is fetched once here and reused by every start and stop call.
        adapter = BluetoothHelper.getAdapter();
    }
}
