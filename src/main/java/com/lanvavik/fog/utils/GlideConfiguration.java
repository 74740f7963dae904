package com.lanvavik.fog.utils;

/**
 * Adds no members, so all behaviour comes from the superclass.
 */
public class GlideConfiguration extends b2.a_2 {
}
