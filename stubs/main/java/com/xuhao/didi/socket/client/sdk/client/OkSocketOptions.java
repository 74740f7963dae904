// Replacement for OkSocket (com.xuhao.didi.socket, not served): connection options (reader protocol, connect timeout).
package com.xuhao.didi.socket.client.sdk.client;

import com.xuhao.didi.core.protocol.IReaderProtocol;
import java.nio.ByteOrder;

public final class OkSocketOptions {
    private IReaderProtocol readerProtocol;
    private ByteOrder readByteOrder = ByteOrder.BIG_ENDIAN;
    private int connectTimeoutSecond = 3;

    private OkSocketOptions() {
    }

    /**
     * The reader protocol stays null here until a Builder sets one; OkSocket's getDefault supplies
     * its default normal reader protocol.
     */
    public static OkSocketOptions getDefault() {
        return new OkSocketOptions();
    }

    public IReaderProtocol getReaderProtocol() {
        return readerProtocol;
    }

    public ByteOrder getReadByteOrder() {
        return readByteOrder;
    }

    public int getConnectTimeoutSecond() {
        return connectTimeoutSecond;
    }

    public static class Builder {
        private final OkSocketOptions options = new OkSocketOptions();

        public Builder(OkSocketOptions from) {
            options.readerProtocol = from.readerProtocol;
            options.readByteOrder = from.readByteOrder;
            options.connectTimeoutSecond = from.connectTimeoutSecond;
        }

        public Builder setReaderProtocol(IReaderProtocol protocol) {
            options.readerProtocol = protocol;
            return this;
        }

        public OkSocketOptions build() {
            return options;
        }
    }
}
