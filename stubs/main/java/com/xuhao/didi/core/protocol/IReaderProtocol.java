// Replacement for OkSocket (com.xuhao.didi.socket, not served): how a message is cut out of the stream.
package com.xuhao.didi.core.protocol;

import java.nio.ByteOrder;

public interface IReaderProtocol {
    /** Bytes of the header, read first. */
    int getHeaderLength();

    /** Bytes of the body that follows the given header. */
    int getBodyLength(byte[] header, ByteOrder byteOrder);
}
