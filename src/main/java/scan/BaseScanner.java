package scan;

import android.bluetooth.BluetoothAdapter;

import config.ScanOptions;

/**
 * Base of the device scanners: it passes the devices found to the options of the running scan,
 * and nothing once the scan has stopped or finished.
 */
public abstract class BaseScanner {

    protected BluetoothAdapter adapter;

    private ScanOptions options;

    public void startScan(ScanOptions options) {
        this.options = options;
    }

    public void stopScan() {
        options = null;
    }

    protected void finishScan() {
        options = null;
    }

    protected void notifyDeviceFound(ScanDevice device) {
        if (options != null) {
            options.onDeviceFound(device);
        }
    }
}
