/*
 * Holds the single raw-resource identifier, type byte 0x12, entry zero.
 */
package com.lanvavik.fog;

public final class R$raw {
  public static final int ps_click_music=0x7f120000;

  private R$raw() {}
}
