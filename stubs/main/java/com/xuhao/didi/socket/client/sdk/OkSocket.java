// Replacement for OkSocket (com.xuhao.didi.socket, not served): the called members, on java.net.Socket.
// One connection per address (open gives the same one again); it connects, writes and reads on its own
// threads and reports to its receivers from there.
package com.xuhao.didi.socket.client.sdk;

import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.core.protocol.IReaderProtocol;
import com.xuhao.didi.socket.client.impl.exceptions.UnConnectException;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class OkSocket {
    private static final Map<ConnectionInfo, IConnectionManager> MANAGERS = new ConcurrentHashMap<>();

    private OkSocket() {
    }

    public static IConnectionManager open(ConnectionInfo info) {
        return MANAGERS.computeIfAbsent(info, Connection::new);
    }

    private static final class Connection implements IConnectionManager {
        private final ConnectionInfo info;
        private final List<SocketActionAdapter> receivers = new CopyOnWriteArrayList<>();
        private final ExecutorService writer = Executors.newSingleThreadExecutor(r -> new Thread(r, "socket-writer"));
        private volatile OkSocketOptions options = OkSocketOptions.getDefault();
        private volatile Socket socket;

        Connection(ConnectionInfo info) {
            this.info = info;
        }

        @Override
        public IConnectionManager option(OkSocketOptions options) {
            this.options = options;
            return this;
        }

        @Override
        public IConnectionManager registerReceiver(SocketActionAdapter receiver) {
            receivers.add(receiver);
            return this;
        }

        @Override
        public IConnectionManager unRegisterReceiver(SocketActionAdapter receiver) {
            receivers.remove(receiver);
            return this;
        }

        @Override
        public boolean isConnect() {
            Socket s = socket;
            return s != null && s.isConnected() && !s.isClosed();
        }

        @Override
        public void connect() {
            writer.execute(() -> {
                if (isConnect()) return;
                Socket s = new Socket();
                try {
                    s.connect(new InetSocketAddress(info.getIp(), info.getPort()), options.getConnectTimeoutSecond() * 1000);
                } catch (IOException e) {
                    closeQuietly(s);
                    UnConnectException failure = new UnConnectException("Create socket failed.", e);
                    for (SocketActionAdapter r : receivers) r.onSocketConnectionFailed(info, SocketActionAdapter.ACTION_CONNECTION_FAILED, failure);
                    return;
                }
                socket = s;
                Thread reader = new Thread(() -> read(s), "socket-reader");
                reader.setDaemon(true);
                reader.start();
                for (SocketActionAdapter r : receivers) r.onSocketConnectionSuccess(info, SocketActionAdapter.ACTION_CONNECTION_SUCCESS);
            });
        }

        private void read(Socket s) {
            Exception cause;
            try {
                DataInputStream in = new DataInputStream(s.getInputStream());
                IReaderProtocol protocol = options.getReaderProtocol();
                while (true) {
                    byte[] head = new byte[protocol.getHeaderLength()];
                    in.readFully(head);
                    byte[] body = new byte[protocol.getBodyLength(head, options.getReadByteOrder())];
                    in.readFully(body);
                    OriginalData data = new OriginalData(head, body);
                    for (SocketActionAdapter r : receivers) r.onSocketReadResponse(info, SocketActionAdapter.ACTION_READ_COMPLETE, data);
                }
            } catch (IOException e) {
                cause = e;
            }
            // A socket closed by disconnect() is the app's own doing: reported without an exception.
            boolean byApp = s.isClosed();
            closeQuietly(s);
            if (socket == s) socket = null;
            // Failures and drops are only reported and no reconnect follows, whereas OkSocket by
            // default hands a failed connection or a drop not made by the app to its reconnection
            // manager, which connects again.
            for (SocketActionAdapter r : receivers) r.onSocketDisconnection(info, SocketActionAdapter.ACTION_DISCONNECTION, byApp ? null : cause);
        }

        @Override
        public void disconnect() {
            Socket s = socket;
            if (s != null) closeQuietly(s);
        }

        @Override
        public IConnectionManager send(ISendable sendable) {
            writer.execute(() -> {
                Socket s = socket;
                if (s == null) return;
                try {
                    OutputStream out = s.getOutputStream();
                    out.write(sendable.parse());
                    out.flush();
                } catch (IOException e) {
                    closeQuietly(s);
                    return;
                }
                for (SocketActionAdapter r : receivers) r.onSocketWriteResponse(info, SocketActionAdapter.ACTION_WRITE_COMPLETE, sendable);
            });
            return this;
        }

        private static void closeQuietly(Socket s) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
