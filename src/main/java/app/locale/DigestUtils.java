/*
 * Computes message digests as lowercase hexadecimal. Both public methods get a MessageDigest from
 * newDigest, which turns an unknown algorithm name into IllegalArgumentException, and pass the
 * digest bytes through toHex.
 */
package app.locale;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message digests as lowercase hex strings.
 */
public class DigestUtils {

    /**
     * Digest of the UTF-8 bytes of text with the named algorithm, e.g. "MD5".
     */
    public static String digest(String text, String algorithm) {
        MessageDigest md = newDigest(algorithm);
        return toHex(md.digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * MD5 of the file's contents. A read failure is thrown as UncheckedIOException.
     */
    public static String md5(File file) {
        MessageDigest md = newDigest("MD5");
        // Reading in 8192-byte chunks keeps memory fixed whatever the file size; n is the count
        // actually read, which can be smaller on the last read.
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                md.update(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return toHex(md.digest());
    }

    private static MessageDigest newDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte gives two digits, high nibble first; masking with 0xf drops sign
            // extension, e.g. byte -1 (0xff) becomes "ff".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16));
            sb.append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
