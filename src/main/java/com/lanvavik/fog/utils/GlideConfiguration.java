/*
 * Subclasses Glide's AppGlideModule without overriding anything, so the defaults stay.
 */
package com.lanvavik.fog.utils;

import com.bumptech.glide.module.AppGlideModule;

public class GlideConfiguration extends AppGlideModule {
}
