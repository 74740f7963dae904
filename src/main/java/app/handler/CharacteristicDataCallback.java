/*
 * Turns a worker message into a typed onDataReceived call, casting its entries in order to a MAC
 * string, the service and characteristic UUIDs, then the byte payload.
 */
package app.handler;

import java.util.UUID;

public abstract class CharacteristicDataCallback extends MessageCallback {

    @Override
    public void onWorkerMessage(Object... msgs) {
        onDataReceived((String)msgs[0], (UUID)msgs[1], (UUID)msgs[2], (byte[])msgs[3]);
    }

    @Override
    public String getTag() {
        return CharacteristicDataCallback.class.getSimpleName();
    }

    protected abstract void onDataReceived(String mac, UUID serviceUUID,
                                           UUID characteristicUUID, byte[] data);
}
