// Library replacement: the part of BluetoothKit's BluetoothClient (com.inuker.bluetooth.library) that the app calls,
// written on android.bluetooth. GATT requests of one device run one at a time, and every response and
// notification is handed over on the main thread, as BluetoothKit does.
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleMtuResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BluetoothClient {
    /** The client characteristic configuration descriptor, written to switch notifications on and off. */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Link> links = new HashMap<>();
    private final Map<String, List<BleConnectStatusListener>> statusListeners = new HashMap<>();

    public BluetoothClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Connects with no retry and no timeout of its own, while BluetoothKit can be given
     * BleConnectOptions that set connect and service-discovery retries and timeouts.
     */
    public void connect(String mac, BleConnectResponse response) {
        handler.post(() -> link(mac).connect(response));
    }

    public void disconnect(String mac) {
        handler.post(() -> link(mac).disconnect());
    }

    public int getConnectStatus(String mac) {
        synchronized (links) {
            Link link = links.get(mac);
            return link == null ? Constants.STATUS_DEVICE_DISCONNECTED : link.status;
        }
    }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        synchronized (statusListeners) {
            List<BleConnectStatusListener> list = statusListeners.get(mac);
            if (list == null) statusListeners.put(mac, list = new ArrayList<>());
            if (!list.contains(listener)) list.add(listener);
        }
    }

    public void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) {
        synchronized (statusListeners) {
            List<BleConnectStatusListener> list = statusListeners.get(mac);
            if (list != null) list.remove(listener);
        }
    }

    public void notify(String mac, UUID service, UUID character, BleNotifyResponse response) {
        handler.post(() -> link(mac).setNotify(service, character, response, response));
    }

    public void unnotify(String mac, UUID service, UUID character, BleUnnotifyResponse response) {
        handler.post(() -> link(mac).setNotify(service, character, null, response));
    }

    public void requestMtu(String mac, int mtu, BleMtuResponse response) {
        handler.post(() -> link(mac).enqueue(new Request() {
            boolean start(BluetoothGatt gatt) {
                return gatt.requestMtu(mtu);
            }

            void finish(int code, Integer data) {
                response.onResponse(code, code == Constants.REQUEST_SUCCESS ? data : null);
            }
        }));
    }

    public void write(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        handler.post(() -> link(mac).enqueue(new Request() {
            boolean start(BluetoothGatt gatt) {
                BluetoothGattCharacteristic c = characteristic(gatt, service, character);
                return c != null && c.setValue(value) && gatt.writeCharacteristic(c);
            }

            void finish(int code, Integer data) {
                response.onResponse(code);
            }
        }));
    }

    private Link link(String mac) {
        synchronized (links) {
            Link link = links.get(mac);
            if (link == null) links.put(mac, link = new Link(mac));
            return link;
        }
    }

    private void dispatchStatus(String mac, int status) {
        List<BleConnectStatusListener> copy;
        synchronized (statusListeners) {
            List<BleConnectStatusListener> list = statusListeners.get(mac);
            copy = list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
        for (BleConnectStatusListener listener : copy) listener.onConnectStatusChanged(mac, status);
    }

    private static BluetoothGattCharacteristic characteristic(BluetoothGatt gatt, UUID service, UUID character) {
        BluetoothGattService s = gatt.getService(service);
        return s == null ? null : s.getCharacteristic(character);
    }

    private static String key(UUID service, UUID character) {
        return service + "/" + character;
    }

    private static int code(int gattStatus) {
        return gattStatus == BluetoothGatt.GATT_SUCCESS ? Constants.REQUEST_SUCCESS : Constants.REQUEST_FAILED;
    }

    /** One GATT request; start returns false when the request could not be sent. */
    private abstract static class Request {
        abstract boolean start(BluetoothGatt gatt);

        abstract void finish(int code, Integer data);
    }

    /** The GATT link to one device. Used on the main thread only, except for status. */
    private final class Link extends BluetoothGattCallback {
        final String mac;
        volatile int status = Constants.STATUS_DEVICE_DISCONNECTED;
        BluetoothGatt gatt;
        final List<BleConnectResponse> connectResponses = new ArrayList<>();
        final Map<String, BleNotifyResponse> notifyResponses = new HashMap<>();
        final ArrayDeque<Request> requests = new ArrayDeque<>();
        Request current;

        Link(String mac) {
            this.mac = mac;
        }

        void connect(BleConnectResponse response) {
            if (status == Constants.STATUS_DEVICE_CONNECTED) {
                response.onResponse(Constants.REQUEST_SUCCESS);
                return;
            }
            connectResponses.add(response);
            if (gatt != null) return;
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            try {
                if (adapter != null && adapter.isEnabled()) {
                    status = Constants.STATUS_DEVICE_CONNECTING;
                    gatt = adapter.getRemoteDevice(mac).connectGatt(context, false, this);
                }
            } catch (IllegalArgumentException | SecurityException e) {
                gatt = null;
            }
            if (gatt == null) drop();
        }

        void disconnect() {
            if (gatt != null) gatt.disconnect();
        }

        /** Switches notifications on (listener given) or off (listener null). */
        void setNotify(UUID service, UUID character, BleNotifyResponse listener, BleResponse response) {
            enqueue(new Request() {
                boolean start(BluetoothGatt gatt) {
                    BluetoothGattCharacteristic c = characteristic(gatt, service, character);
                    BluetoothGattDescriptor d = c == null ? null : c.getDescriptor(CCCD);
                    if (d == null || !gatt.setCharacteristicNotification(c, listener != null)) return false;
                    d.setValue(listener != null ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                            : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                    return gatt.writeDescriptor(d);
                }

                void finish(int code, Integer data) {
                    if (listener == null) notifyResponses.remove(key(service, character));
                    else if (code == Constants.REQUEST_SUCCESS) notifyResponses.put(key(service, character), listener);
                    response.onResponse(code);
                }
            });
        }

        void enqueue(Request request) {
            requests.add(request);
            next();
        }

        private void next() {
            while (current == null && !requests.isEmpty()) {
                Request request = requests.poll();
                if (status == Constants.STATUS_DEVICE_CONNECTED && request.start(gatt)) {
                    current = request;
                } else {
                    request.finish(Constants.REQUEST_FAILED, null);
                }
            }
        }

        private void complete(int code, Integer data) {
            Request request = current;
            current = null;
            if (request != null) request.finish(code, data);
            next();
        }

        /** The link is gone: pending requests fail, listeners hear of it if it had been up. */
        private void drop() {
            boolean wasConnected = status == Constants.STATUS_DEVICE_CONNECTED;
            status = Constants.STATUS_DEVICE_DISCONNECTED;
            if (gatt != null) gatt.close();
            gatt = null;
            notifyResponses.clear();
            Request request = current;
            current = null;
            if (request != null) request.finish(Constants.REQUEST_FAILED, null);
            while (!requests.isEmpty()) requests.poll().finish(Constants.REQUEST_FAILED, null);
            finishConnect(Constants.REQUEST_FAILED);
            if (wasConnected) dispatchStatus(mac, Constants.STATUS_DISCONNECTED);
        }

        /**
         * Connect responses get only the result code here; in BluetoothKit a BleConnectResponse
         * also receives a BleGattProfile of the discovered services.
         */
        private void finishConnect(int code) {
            List<BleConnectResponse> waiting = new ArrayList<>(connectResponses);
            connectResponses.clear();
            for (BleConnectResponse response : waiting) response.onResponse(code);
        }

        private void onNotify(BluetoothGattCharacteristic c, byte[] value) {
            UUID service = c.getService().getUuid();
            BleNotifyResponse listener = notifyResponses.get(key(service, c.getUuid()));
            if (listener != null) listener.onNotify(service, c.getUuid(), value);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int gattStatus, int newState) {
            handler.post(() -> {
                if (g != gatt) return;
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    if (!g.discoverServices()) g.disconnect();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    drop();
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int gattStatus) {
            handler.post(() -> {
                if (g != gatt) return;
                if (gattStatus != BluetoothGatt.GATT_SUCCESS) {
                    g.disconnect();
                    return;
                }
                status = Constants.STATUS_DEVICE_CONNECTED;
                dispatchStatus(mac, Constants.STATUS_CONNECTED);
                finishConnect(Constants.REQUEST_SUCCESS);
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int gattStatus) {
            handler.post(() -> complete(code(gattStatus), null));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int gattStatus) {
            handler.post(() -> complete(code(gattStatus), null));
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int gattStatus) {
            handler.post(() -> complete(code(gattStatus), mtu));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
            byte[] copy = value.clone();
            handler.post(() -> onNotify(c, copy));
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            byte[] copy = c.getValue().clone();
            handler.post(() -> onNotify(c, copy));
        }
    }
}
