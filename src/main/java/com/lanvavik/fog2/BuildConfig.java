package com.lanvavik.fog2;

/**
 * Build constants (Gradle would write this class; the Maven build keeps it by hand).
 */
public final class BuildConfig {
    public static final String BUILD_TYPE = "debug";
}
