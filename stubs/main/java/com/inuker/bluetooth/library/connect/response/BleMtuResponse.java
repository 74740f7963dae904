// Library replacement: BluetoothKit's response to an MTU request (com.inuker.bluetooth.library).
package com.inuker.bluetooth.library.connect.response;

public interface BleMtuResponse {
    /** mtu is the size agreed with the device, or null when the request failed. */
    void onResponse(int code, Integer mtu);
}
