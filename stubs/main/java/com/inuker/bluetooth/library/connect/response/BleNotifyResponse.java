// Library replacement: BluetoothKit's response to a notify request, then each notification (com.inuker.bluetooth.library).
package com.inuker.bluetooth.library.connect.response;

import java.util.UUID;

public interface BleNotifyResponse extends BleResponse {
    void onNotify(UUID service, UUID character, byte[] value);
}
