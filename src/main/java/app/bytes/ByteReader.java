package app.bytes;

import java.nio.ByteOrder;

/**
 * Byte reader interface.
 */
public interface ByteReader {

    /**
     * Get byte size length of current type.
     *
     * @return byte size.
     */
    int getSize();

    /**
     * Get int value.
     *
     * @param bytes byte array.
     * @param order byte order.
     * @return int value.
     */
    int readInt(byte[] bytes, ByteOrder order);
}
