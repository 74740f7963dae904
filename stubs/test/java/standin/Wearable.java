// Device stand-in: the user's wearable on the far side of BLE, a plain model that answers each request frame the app
// writes the way the app's decoders expect. It sits behind Robolectric's Bluetooth shadows: it offers the GATT service,
// takes the app's writes and notifies its replies on the same characteristic.
package standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Frames (both directions): A5 5A, length (2 bytes, big-endian), version 01, direction (01 to the device, 02 from
 * it), 2 reserved bytes, XOR of bytes 9..end, then command, part index, result code and payload. A reply's command
 * is the request's plus 0x70. Frames that are damaged are ignored, as a device would.
 */
public class Wearable {
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final String mac;
    private final UUID serviceUuid;
    private final UUID characterUuid;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Node status: mode (1 A/B, 3 C) and which nodes are on (1). */
    public int mode = 1, waist = 1, left = 1, right = 1;
    /** Settings: laser level, frequency, volume, outputs (1 laser, 2 voice, 3 both). */
    public int laser = 2, frequency = 3, volume = 40, outputs = 3;
    /** The code a settings write is answered with; any but 0 refuses it and keeps the settings. */
    public int settingsCode;
    /** Whether a release starts the new pairing process (bit 7 of the 0x73 reply). */
    public boolean newProcess = true;
    /** Node ids not paired yet; while any is left, setting a wear mode answers 0x10 with their ids. */
    public List<Byte> missingNodes = new ArrayList<>();
    public int wearMode;
    /** When not 0, the one-step wear-mode request (0x01) is refused with this code. */
    public int refuseCode;
    /** The home Wi-Fi it can join; a Wi-Fi set-up (0x00) with another name or password is refused as a wrong password. */
    public String homeSsid = "HomeNet", homePassword = "secret";
    /** When set, requests are taken but never answered. */
    public boolean mute;
    /** When set, each reply goes out with a wrong checksum. */
    public boolean damageReplies;
    /** Commands received, in order. */
    public final List<Integer> received = new ArrayList<>();

    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic characteristic;
    private BluetoothGattCallback app;
    private boolean notifying;

    public Wearable(String mac, UUID serviceUuid, UUID characterUuid) {
        this.mac = mac;
        this.serviceUuid = serviceUuid;
        this.characterUuid = characterUuid;
        ShadowBluetoothDevice device = Shadow.extract(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac));
        device.setGattConnectionInterceptor(this::accept);
    }

    /** The device goes out of range. */
    public void dropLink() {
        ((ShadowBluetoothGatt) Shadow.extract(gatt)).notifyDisconnection(mac);
    }

    private void accept(BluetoothGatt gatt) {
        this.gatt = gatt;
        BluetoothGattService service = new BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        characteristic = new BluetoothGattCharacteristic(characterUuid,
            BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
            BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(characteristic);
        ShadowBluetoothGatt shadow = Shadow.extract(gatt);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(characteristic);
        app = shadow.getGattCallback();
        shadow.setGattCallback(new Radio());
        handler.post(() -> shadow.notifyConnection(mac));
    }

    /** Passes the link's events on to the app and takes what the app writes. */
    private class Radio extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            notifying = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            app.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] request = c.getValue().clone();
            app.onCharacteristicWrite(g, c, status);
            handler.post(() -> answer(request));
        }
    }

    private void answer(byte[] f) {
        if (f.length < 12 || (f[0] & 0xFF) != 0xA5 || (f[1] & 0xFF) != 0x5A) return;
        int length = ((f[2] & 0xFF) << 8) | (f[3] & 0xFF);
        if (length != f.length || f[8] != xor(f, length)) return;
        int command = f[9];
        received.add(command);
        byte[] p = Arrays.copyOfRange(f, 12, f.length);
        switch (command) {
            case 0x00: {
                String[] credentials = WifiDevice.credentials(p);
                reply(0x70, credentials[0].equals(homeSsid) && credentials[1].equals(homePassword) ? 0 : 1);
                break;
            }
            case 0x01:
                if (refuseCode != 0) {
                    reply(0x71, refuseCode);
                    break;
                }
                wearMode = p[0];
                reply(0x71, 0);
                break;
            case 0x02:
                reply(0x72, 0, mode, waist, left, right);
                break;
            case 0x03:
                reply(0x73, (newProcess ? 0x80 : 0) | 0x01);
                break;
            case 0x04:
                if (settingsCode == 0) {
                    laser = p[0] & 0xFF;
                    frequency = p[1] & 0xFF;
                    volume = p[2] & 0xFF;
                    outputs = p[3];
                }
                reply(0x74, settingsCode);
                break;
            case 0x05:
                reply(0x75, 0, laser, frequency, volume, outputs);
                break;
            case 0x06:
                for (byte node : p) missingNodes.remove(Byte.valueOf(node));
                reply(0x76, missingNodes.isEmpty() ? 0 : 2);
                break;
            case 0x07:
                reply(0x77, 0, wearMode);
                break;
            case 0x09:
                if (missingNodes.isEmpty()) {
                    wearMode = p[0];
                    reply(0x79, 0);
                } else {
                    int[] ids = new int[missingNodes.size()];
                    for (int i = 0; i < ids.length; i++) ids[i] = missingNodes.get(i);
                    reply(0x79, 0x10, ids);
                }
                break;
            default:
                break;
        }
    }

    private void reply(int command, int code, int... payload) {
        if (mute || !notifying) return;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int length = 12 + payload.length;
        for (int b : new int[]{0xA5, 0x5A, length >> 8, length, 0x01, 0x02, 0, 0, 0, command, 0, code}) out.write(b);
        for (int b : payload) out.write(b);
        byte[] frame = out.toByteArray();
        frame[8] = (byte) (xor(frame, length) ^ (damageReplies ? 0xFF : 0));
        app.onCharacteristicChanged(gatt, characteristic, frame);
    }

    private static byte xor(byte[] frame, int end) {
        int x = 0;
        for (int i = 9; i < end; i++) x ^= frame[i];
        return (byte) x;
    }
}
