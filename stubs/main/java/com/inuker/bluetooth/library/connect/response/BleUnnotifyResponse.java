// Library replacement: BluetoothKit's response to a unnotify request (com.inuker.bluetooth.library).
package com.inuker.bluetooth.library.connect.response;

public interface BleUnnotifyResponse extends BleResponse {
}
