/*
 * Holds identifiers for eight XML resources under type byte 0x16, indexed 0 to 7 in alphabetical
 * name order, with a private constructor preventing instances.
 */
package com.lanvavik.fog;

public final class R$xml {
  public static final int device_fileprovider_app_all_external_paths=0x7f160000;

  public static final int network_security_config=0x7f160001;

  public static final int ps_file_paths=0x7f160002;

  public static final int standalone_badge=0x7f160003;

  public static final int standalone_badge_gravity_bottom_end=0x7f160004;

  public static final int standalone_badge_gravity_bottom_start=0x7f160005;

  public static final int standalone_badge_gravity_top_start=0x7f160006;

  public static final int standalone_badge_offset=0x7f160007;

  private R$xml() {}
}
