/*
 * Final class with no members; it holds no state and no behavior.
 */
package com.lanvavik.fog.biz.main.data;

public final class DataModule {
}
