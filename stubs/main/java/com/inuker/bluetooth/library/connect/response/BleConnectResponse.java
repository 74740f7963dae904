// Library replacement: BluetoothKit's response to a connect request (com.inuker.bluetooth.library).
package com.inuker.bluetooth.library.connect.response;

public interface BleConnectResponse extends BleResponse {
}
