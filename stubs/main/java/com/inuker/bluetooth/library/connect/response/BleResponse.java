// Library replacement: BluetoothKit's plain request response (com.inuker.bluetooth.library).
package com.inuker.bluetooth.library.connect.response;

public interface BleResponse {
    /** code is Constants.REQUEST_SUCCESS or Constants.REQUEST_FAILED. */
    void onResponse(int code);
}
