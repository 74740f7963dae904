package listener;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;

/**
 * Hears the connection events of a device (16 connected, 32 disconnected) once registered with
 * BleManager.getClient().registerConnectStatusListener(mac, listener).
 */
public abstract class DeviceEventListener extends BleConnectStatusListener {

    public abstract void onDeviceEvent(String mac, int event);

    @Override
    public void onConnectStatusChanged(String mac, int status) {
        onDeviceEvent(mac, status);
    }
}
