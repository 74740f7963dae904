// Library replacement: BluetoothKit's response to a write request (com.inuker.bluetooth.library).
package com.inuker.bluetooth.library.connect.response;

public interface BleWriteResponse extends BleResponse {
}
