package app.buffer;

import android.content.Context;

import app.bluetooth.BluetoothScanner;

/**
 * Told when the Bluetooth adapter goes off (CharReceivedCallback, states 10 and 13): flushing
 * ends the running device search.
 */
public class LineBuffer {

    private static LineBuffer instance;

    private LineBuffer() {
    }

    public static synchronized LineBuffer getInstance(Context context) {
        if (instance == null) {
            instance = new LineBuffer();
        }
        return instance;
    }

    public void flush() {
        BluetoothScanner.getInstance().stopScan();
    }
}
