package com.lanvavik.nullify.http

import java.util.regex.Pattern

object UrlVersionPattern {
    init {
        // The result is not used.
        Pattern.compile(".+/v3(_[1-9])?/.+")
    }

    /**
     * Matches any URL with a "/v3_1/" segment, e.g. the SMS check and logoff commit paths in
     * NullifyService.
     */
    val versionPattern: Pattern = Pattern.compile(".+/v3_1/.+")
}
