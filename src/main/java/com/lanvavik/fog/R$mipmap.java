/*
 * Holds the integer identifiers Android resource lookups use for the app's mipmap images, one
 * public constant per name. Each value packs the package byte 0x7f, the type byte 0x0f shared by
 * every entry here, and a 16-bit entry index in the low half. Entries run in alphabetical name
 * order with indices rising by one, from 0x0000 to 0x0065, so the class holds 102 identifiers.
 */
package com.lanvavik.fog;

public final class R$mipmap {
  /**
   * As static final ints initialised from constants, these are compile-time constants that Java
   * inlines into every class referencing them, so changing a value here has no effect on those
   * classes until they are recompiled too.
   */
  public static final int bg_empty_list=0x7f0f0000;

  public static final int choose_icon_yellow_down=0x7f0f0001;

  public static final int cmc=0x7f0f0002;

  public static final int conf_mode_ab=0x7f0f0003;

  public static final int conf_mode_c=0x7f0f0004;

  public static final int conf_mode_compose=0x7f0f0005;

  public static final int connection_default_binding=0x7f0f0006;

  public static final int de_config_loading=0x7f0f0007;

  public static final int de_fog_anim_power=0x7f0f0008;

  public static final int de_fog_cover_default=0x7f0f0009;

  public static final int de_ic_arrow_right=0x7f0f000a;

  public static final int de_ic_back=0x7f0f000b;

  public static final int de_ic_correct=0x7f0f000c;

  public static final int de_ic_incorrect=0x7f0f000d;

  public static final int de_ic_light_blue=0x7f0f000e;

  public static final int de_ic_light_green=0x7f0f000f;

  public static final int de_ic_prompt=0x7f0f0010;

  public static final int de_ic_wifi=0x7f0f0011;

  public static final int de_ic_wifi_disable=0x7f0f0012;

  public static final int de_ic_wifi_interrogation=0x7f0f0013;

  public static final int de_ic_wifi_signal=0x7f0f0014;

  public static final int de_icon_eye_n=0x7f0f0015;

  /**
   * Names that differ only in a trailing letter, like this one and de_icon_eye_n, are separate
   * resources with separate identifiers; they sit next to each other only because of alphabetical
   * order.
   */
  public static final int de_icon_eye_s=0x7f0f0016;

  public static final int de_smes_anim_power=0x7f0f0017;

  public static final int de_smes_cover_default=0x7f0f0018;

  public static final int de_smes_setup_1=0x7f0f0019;

  public static final int de_smes_setup_2=0x7f0f001a;

  public static final int de_smes_setup_3=0x7f0f001b;

  public static final int de_smes_setup_4=0x7f0f001c;

  /**
   * Sorting uses the full name, so the en series takes the four indices 0x1d to 0x20 directly
   * after de_smes_setup_4 at 0x1c.
   */
  public static final int de_smes_setup_en_1=0x7f0f001d;

  public static final int de_smes_setup_en_2=0x7f0f001e;

  public static final int de_smes_setup_en_3=0x7f0f001f;

  public static final int de_smes_setup_en_4=0x7f0f0020;

  public static final int de_spoon_anim_power=0x7f0f0021;

  public static final int de_spoon_cover_default=0x7f0f0022;

  public static final int device_ic_ble_loading=0x7f0f0023;

  public static final int equipment_icon_network=0x7f0f0024;

  public static final int equipment_icon_node=0x7f0f0025;

  public static final int equipment_icon_setting=0x7f0f0026;

  public static final int equipment_icon_status=0x7f0f0027;

  public static final int equipment_icon_unused=0x7f0f0028;

  public static final int equipment_icon_used=0x7f0f0029;

  public static final int equipment_pic_female=0x7f0f002a;

  public static final int equipment_pic_male=0x7f0f002b;

  public static final int equipment_picture_image=0x7f0f002c;

  public static final int fog_collect_node=0x7f0f002d;

  public static final int fog_compute_node=0x7f0f002e;

  public static final int fog_config_waist_crutches=0x7f0f002f;

  public static final int fog_front_disable=0x7f0f0030;

  public static final int fog_front_enable=0x7f0f0031;

  public static final int fog_icon_unuse_crutches=0x7f0f0032;

  public static final int fog_icon_use_crutches=0x7f0f0033;

  public static final int fog_mode_crutches=0x7f0f0034;

  public static final int fog_mode_feet=0x7f0f0035;

  public static final int fog_mode_prefer=0x7f0f0036;

  public static final int fog_mode_waist=0x7f0f0037;

  public static final int fog_next_disable=0x7f0f0038;

  public static final int fog_next_enable=0x7f0f0039;

  public static final int fog_radar_node=0x7f0f003a;

  public static final int fog_time_explain=0x7f0f003b;

  public static final int home_icon_data_n=0x7f0f003c;

  public static final int home_icon_data_s=0x7f0f003d;

  public static final int home_icon_equipment_n=0x7f0f003e;

  public static final int home_icon_equipment_s=0x7f0f003f;

  public static final int home_icon_me_n=0x7f0f0040;

  public static final int home_icon_me_s=0x7f0f0041;

  public static final int ic_arrow_right=0x7f0f0042;

  public static final int ic_back=0x7f0f0043;

  public static final int ic_cancel=0x7f0f0044;

  public static final int ic_close=0x7f0f0045;

  /**
   * Worked example: 0x7f0f0046 splits into package 0x7f, type 0x0f and entry 0x0046, which is 70
   * in decimal, making this the 71st entry when bg_empty_list is index zero.
   */
  public static final int ic_launcher=0x7f0f0046;

  public static final int ic_launcher_round=0x7f0f0047;

  public static final int ic_scanning=0x7f0f0048;

  public static final int ic_tips=0x7f0f0049;

  public static final int icon_close=0x7f0f004a;

  public static final int icon_laser_off=0x7f0f004b;

  public static final int icon_laser_on=0x7f0f004c;

  public static final int icon_loading=0x7f0f004d;

  public static final int icon_question=0x7f0f004e;

  public static final int icon_recommend=0x7f0f004f;

  public static final int icon_voice_off=0x7f0f0050;

  public static final int icon_voice_on=0x7f0f0051;

  public static final int icon_wifi=0x7f0f0052;

  public static final int login_icon_eye_n=0x7f0f0053;

  public static final int login_icon_eye_s=0x7f0f0054;

  public static final int login_icon_password=0x7f0f0055;

  public static final int message_icon_coupon=0x7f0f0056;

  public static final int message_icon_order=0x7f0f0057;

  public static final int patient_icon_man=0x7f0f0058;

  public static final int patient_icon_woman=0x7f0f0059;

  public static final int radio_btn_checked=0x7f0f005a;

  public static final int radio_btn_normal=0x7f0f005b;

  public static final int scanning_icon_light=0x7f0f005c;

  public static final int scanning_icon_photo=0x7f0f005d;

  /**
   * The security names sort after the scanning ones, so they take the contiguous block 0x5e to
   * 0x64 even though several echo names earlier in the list, such as bg_empty_list.
   */
  public static final int security_bg_empty_list=0x7f0f005e;

  public static final int security_ic_arrow_right=0x7f0f005f;

  public static final int security_ic_back=0x7f0f0060;

  public static final int security_no_exception=0x7f0f0061;

  public static final int security_patient_icon_man=0x7f0f0062;

  public static final int security_patient_icon_woman=0x7f0f0063;

  public static final int security_with_exception=0x7f0f0064;

  /**
   * Highest entry, index 0x65 or 101; because indices follow name order, a new name sorting
   * earlier would move every later index up by one.
   */
  public static final int wifi_connect=0x7f0f0065;

  /**
   * The private constructor stops any instance being created outside this class, leaving only the
   * static fields.
   */
  private R$mipmap() {}
}
