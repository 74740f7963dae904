package com.lanvavik.fog;

/**
 * Final class for resource type.
 */
public final class R$font {

    private R$font() {
    }

    /**
     * Type byte 0x09 is the font type in this table; this is its entry 0.
     */
    public static final int roboto_medium_numbers = 0x7f090000;
}
