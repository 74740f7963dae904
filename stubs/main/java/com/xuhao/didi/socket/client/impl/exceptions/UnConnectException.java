// Replacement for OkSocket (com.xuhao.didi.socket, not served): a connection that could not be made; the cause says why.
package com.xuhao.didi.socket.client.impl.exceptions;

public class UnConnectException extends RuntimeException {
    public UnConnectException(String message, Throwable cause) {
        super(message, cause);
    }
}
