/*
 * Lists image sources. pickImage passes the ordinal, so the order of the constants matters.
 */
package com.lanvavik.fog.utils.imagepicker;

public enum ImageSource {
    CAMERA, GALLERY
}
