// Replacement for OkSocket (com.xuhao.didi.socket, not served): the bytes of one message to send.
package com.xuhao.didi.core.iocore.interfaces;

public interface ISendable {
    byte[] parse();
}
