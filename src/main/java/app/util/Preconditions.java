/*
 * Fails fast with a fixed NullPointerException message when a value is null.
 */
package app.util;

import java.util.Objects;

public class Preconditions {

    public static <T> T requireNonNull(T value) {
        return Objects.requireNonNull(value, "The input parameter is null.");
    }
}
