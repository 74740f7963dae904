package scan;

import android.bluetooth.BluetoothDevice;

/**
 * A device found by a scan, with its signal strength and scan record (null for classic
 * discovery).
 */
public class ScanDevice {

    public final BluetoothDevice device;
    public final int rssi;
    public final byte[] scanRecord;

    public ScanDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }
}
