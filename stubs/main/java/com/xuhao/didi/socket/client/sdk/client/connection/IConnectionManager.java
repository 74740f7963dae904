// Replacement for OkSocket (com.xuhao.didi.socket, not served): one connection to a server.
package com.xuhao.didi.socket.client.sdk.client.connection;

import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;

public interface IConnectionManager {
    IConnectionManager option(OkSocketOptions options);

    IConnectionManager registerReceiver(SocketActionAdapter receiver);

    IConnectionManager unRegisterReceiver(SocketActionAdapter receiver);

    boolean isConnect();

    /** Connects in the background; the receivers hear of success or failure. */
    void connect();

    void disconnect();

    /** Writes in the background; the receivers hear of each message written. */
    IConnectionManager send(ISendable sendable);
}
