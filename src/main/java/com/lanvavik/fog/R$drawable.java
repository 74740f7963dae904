/*
 * Holds 400 public int constants, one per drawable name, in a final class that cannot be
 * instantiated. The class has no methods and no mutable state, so callers simply read the static
 * fields and no call order matters. Every value shares the upper half 0x7f08 and rises by exactly
 * one per field in declaration order, from 0x7f080007 on the first field to 0x7f080196 on the
 * last. The fields also run in ASCII order of their names. Each value is a compile-time constant,
 * so the Java compiler copies it into every class that reads it, and a changed value reaches those
 * classes only after they are recompiled.
 */
package com.lanvavik.fog;

/**
 * Final class for resource type.
 */
public final class R$drawable {

    /**
     * The only constructor is private, so no code outside this class can create an instance or
     * subclass it. The class serves purely as a namespace for the static fields below.
     */
    private R$drawable() {
    }

    /**
     * The sequence starts at 0x7f080007, not 0x7f080000, so a field's position is its low 16 bits
     * minus 7. For example, abc_btn_check_material at 0x7f08000a is at 0x0a − 0x07 = 3, the fourth
     * field. The abc_ prefixed run lasts from here through abc_vector_test at 0x7f080055, which is
     * 0x55 − 0x07 + 1 = 79 fields.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;

    /**
     * Every field is a static final int initialised with a literal, so each counts as a constant
     * expression in Java. Any of them can therefore be used as a case label in a switch. Since no
     * two values here are equal, a switch over several of them never hits a duplicate-label
     * compile error.
     */
    public static final int abc_action_bar_item_background_material = 0x7f080008;

    public static final int abc_btn_borderless_material = 0x7f080009;

    public static final int abc_btn_check_material = 0x7f08000a;

    public static final int abc_btn_check_material_anim = 0x7f08000b;

    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;

    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;

    public static final int abc_btn_colored_material = 0x7f08000e;

    public static final int abc_btn_default_mtrl_shape = 0x7f08000f;

    public static final int abc_btn_radio_material = 0x7f080010;

    public static final int abc_btn_radio_material_anim = 0x7f080011;

    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;

    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;

    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080014;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080015;

    public static final int abc_cab_background_internal_bg = 0x7f080016;

    public static final int abc_cab_background_top_material = 0x7f080017;

    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080018;

    public static final int abc_control_background_material = 0x7f080019;

    public static final int abc_dialog_material_background = 0x7f08001a;

    public static final int abc_edit_text_material = 0x7f08001b;

    public static final int abc_ic_ab_back_material = 0x7f08001c;

    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001d;

    public static final int abc_ic_clear_material = 0x7f08001e;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001f;

    public static final int abc_ic_go_search_api_material = 0x7f080020;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080021;

    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080022;

    public static final int abc_ic_menu_overflow_material = 0x7f080023;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080024;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080025;

    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080026;

    public static final int abc_ic_search_api_material = 0x7f080027;

    public static final int abc_ic_voice_search_api_material = 0x7f080028;

    public static final int abc_item_background_holo_dark = 0x7f080029;

    public static final int abc_item_background_holo_light = 0x7f08002a;

    public static final int abc_list_divider_material = 0x7f08002b;

    public static final int abc_list_divider_mtrl_alpha = 0x7f08002c;

    public static final int abc_list_focused_holo = 0x7f08002d;

    public static final int abc_list_longpressed_holo = 0x7f08002e;

    public static final int abc_list_pressed_holo_dark = 0x7f08002f;

    public static final int abc_list_pressed_holo_light = 0x7f080030;

    /**
     * The three abc_list_selector_ names ordered by their next word (background 0x31, disabled
     * 0x33, holo 0x35) show the rule the whole table keeps. Names sort by character, and ids
     * ascend with that order. Other names fill the gaps at 0x32 and 0x34.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080031;

    public static final int abc_list_selector_background_transition_holo_light = 0x7f080032;

    public static final int abc_list_selector_disabled_holo_dark = 0x7f080033;

    public static final int abc_list_selector_disabled_holo_light = 0x7f080034;

    public static final int abc_list_selector_holo_dark = 0x7f080035;

    public static final int abc_list_selector_holo_light = 0x7f080036;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080037;

    public static final int abc_popup_background_mtrl_mult = 0x7f080038;

    public static final int abc_ratingbar_indicator_material = 0x7f080039;

    public static final int abc_ratingbar_material = 0x7f08003a;

    public static final int abc_ratingbar_small_material = 0x7f08003b;

    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003c;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003d;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08003e;

    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08003f;

    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080040;

    public static final int abc_seekbar_thumb_material = 0x7f080041;

    public static final int abc_seekbar_tick_mark_material = 0x7f080042;

    public static final int abc_seekbar_track_material = 0x7f080043;

    public static final int abc_spinner_mtrl_am_alpha = 0x7f080044;

    public static final int abc_spinner_textfield_background_material = 0x7f080045;

    public static final int abc_star_black_48dp = 0x7f080046;

    public static final int abc_star_half_black_48dp = 0x7f080047;

    public static final int abc_switch_thumb_material = 0x7f080048;

    public static final int abc_switch_track_mtrl_alpha = 0x7f080049;

    public static final int abc_tab_indicator_material = 0x7f08004a;

    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004b;

    public static final int abc_text_cursor_material = 0x7f08004c;

    public static final int abc_text_select_handle_left_mtrl = 0x7f08004d;

    public static final int abc_text_select_handle_middle_mtrl = 0x7f08004e;

    public static final int abc_text_select_handle_right_mtrl = 0x7f08004f;

    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080050;

    public static final int abc_textfield_default_mtrl_alpha = 0x7f080051;

    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080052;

    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080053;

    public static final int abc_textfield_search_material = 0x7f080054;

    /**
     * This is the last abc_ field at 0x7f080055. The next field, avd_hide_password, continues at
     * 0x7f080056 with no gap, so a change of name prefix never skips a number.
     */
    public static final int abc_vector_test = 0x7f080055;

    public static final int avd_hide_password = 0x7f080056;

    public static final int avd_show_password = 0x7f080057;

    /**
     * The name bg_orange_selector sorts after avd_show_password and before blue_fill_selector,
     * matching its id of 0x7f080058 between 0x57 and 0x59.
     */
    public static final int bg_orange_selector = 0x7f080058;

    public static final int blue_fill_selector = 0x7f080059;

    public static final int blue_grey_round_fill_selector = 0x7f08005a;

    public static final int blue_light_fill_selector = 0x7f08005b;

    public static final int bottom_dialog_bg = 0x7f08005c;

    public static final int brvah_sample_footer_loading = 0x7f08005d;

    public static final int brvah_sample_footer_loading_progress = 0x7f08005e;

    public static final int btn_checkbox_checked_mtrl = 0x7f08005f;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080060;

    public static final int btn_checkbox_unchecked_mtrl = 0x7f080061;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080062;

    public static final int btn_common_selector = 0x7f080063;

    public static final int btn_radio_off_mtrl = 0x7f080064;

    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080065;

    public static final int btn_radio_on_mtrl = 0x7f080066;

    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080067;

    public static final int btn_yellow_grey_selector = 0x7f080068;

    public static final int chart_avg_background = 0x7f080069;

    public static final int chart_bar_blue = 0x7f08006a;

    public static final int chart_bar_green = 0x7f08006b;

    public static final int chart_bar_grey = 0x7f08006c;

    public static final int chart_bar_purple = 0x7f08006d;

    public static final int checkbox_choose_selector = 0x7f08006e;

    public static final int checkbox_small_selector = 0x7f08006f;

    public static final int crop_image_menu_flip = 0x7f080070;

    public static final int crop_image_menu_rotate_left = 0x7f080071;

    public static final int crop_image_menu_rotate_right = 0x7f080072;

    public static final int date_icon_bg = 0x7f080073;

    public static final int date_icon_bg_pink = 0x7f080074;

    public static final int design_fab_background = 0x7f080075;

    public static final int design_ic_visibility = 0x7f080076;

    public static final int design_ic_visibility_off = 0x7f080077;

    public static final int design_password_eye = 0x7f080078;

    public static final int design_snackbar_background = 0x7f080079;

    public static final int device_action_button_send_normal = 0x7f08007a;

    public static final int device_wifi_pwd_edit = 0x7f08007b;

    public static final int device_wifi_pwd_edit_error = 0x7f08007c;

    public static final int dialog_btn_left_selector = 0x7f08007d;

    public static final int dialog_btn_right_selector = 0x7f08007e;

    /**
     * The exo_ run starts here at 0x7f08007f and ends at exo_styled_controls_vr, 0x7f0800cd, which
     * is 79 fields. Matching suffixes in its families never share a value. For example,
     * exo_controls_play is 0x84, exo_icon_play is 0xa5 and exo_styled_controls_play is 0xc1. Equal
     * suffixes therefore say nothing about equal ids, and each name must be referenced on its own.
     */
    public static final int exo_controls_fastforward = 0x7f08007f;

    public static final int exo_controls_fullscreen_enter = 0x7f080080;

    public static final int exo_controls_fullscreen_exit = 0x7f080081;

    public static final int exo_controls_next = 0x7f080082;

    public static final int exo_controls_pause = 0x7f080083;

    public static final int exo_controls_play = 0x7f080084;

    public static final int exo_controls_previous = 0x7f080085;

    public static final int exo_controls_repeat_all = 0x7f080086;

    public static final int exo_controls_repeat_off = 0x7f080087;

    public static final int exo_controls_repeat_one = 0x7f080088;

    public static final int exo_controls_rewind = 0x7f080089;

    public static final int exo_controls_shuffle_off = 0x7f08008a;

    public static final int exo_controls_shuffle_on = 0x7f08008b;

    public static final int exo_controls_vr = 0x7f08008c;

    public static final int exo_edit_mode_logo = 0x7f08008d;

    public static final int exo_ic_audiotrack = 0x7f08008e;

    public static final int exo_ic_check = 0x7f08008f;

    public static final int exo_ic_chevron_left = 0x7f080090;

    public static final int exo_ic_chevron_right = 0x7f080091;

    public static final int exo_ic_default_album_image = 0x7f080092;

    public static final int exo_ic_forward = 0x7f080093;

    public static final int exo_ic_fullscreen_enter = 0x7f080094;

    public static final int exo_ic_fullscreen_exit = 0x7f080095;

    /**
     * The exo_ic_ family (0x8e to 0x9e) sorts before exo_icon_ (0x9f to 0xae) because '_' (0x5F)
     * is lower than 'o' (0x6F) in ASCII. Ordering is by character code, not by whole words.
     */
    public static final int exo_ic_pause_circle_filled = 0x7f080096;

    public static final int exo_ic_play_circle_filled = 0x7f080097;

    public static final int exo_ic_rewind = 0x7f080098;

    public static final int exo_ic_settings = 0x7f080099;

    public static final int exo_ic_skip_next = 0x7f08009a;

    public static final int exo_ic_skip_previous = 0x7f08009b;

    public static final int exo_ic_speed = 0x7f08009c;

    public static final int exo_ic_subtitle_off = 0x7f08009d;

    public static final int exo_ic_subtitle_on = 0x7f08009e;

    public static final int exo_icon_circular_play = 0x7f08009f;

    public static final int exo_icon_fastforward = 0x7f0800a0;

    public static final int exo_icon_fullscreen_enter = 0x7f0800a1;

    public static final int exo_icon_fullscreen_exit = 0x7f0800a2;

    public static final int exo_icon_next = 0x7f0800a3;

    public static final int exo_icon_pause = 0x7f0800a4;

    public static final int exo_icon_play = 0x7f0800a5;

    public static final int exo_icon_previous = 0x7f0800a6;

    public static final int exo_icon_repeat_all = 0x7f0800a7;

    public static final int exo_icon_repeat_off = 0x7f0800a8;

    public static final int exo_icon_repeat_one = 0x7f0800a9;

    public static final int exo_icon_rewind = 0x7f0800aa;

    public static final int exo_icon_shuffle_off = 0x7f0800ab;

    public static final int exo_icon_shuffle_on = 0x7f0800ac;

    public static final int exo_icon_stop = 0x7f0800ad;

    public static final int exo_icon_vr = 0x7f0800ae;

    public static final int exo_notification_fastforward = 0x7f0800af;

    public static final int exo_notification_next = 0x7f0800b0;

    public static final int exo_notification_pause = 0x7f0800b1;

    public static final int exo_notification_play = 0x7f0800b2;

    public static final int exo_notification_previous = 0x7f0800b3;

    public static final int exo_notification_rewind = 0x7f0800b4;

    public static final int exo_notification_small_icon = 0x7f0800b5;

    public static final int exo_notification_stop = 0x7f0800b6;

    public static final int exo_rounded_rectangle = 0x7f0800b7;

    public static final int exo_styled_controls_audiotrack = 0x7f0800b8;

    public static final int exo_styled_controls_check = 0x7f0800b9;

    public static final int exo_styled_controls_fastforward = 0x7f0800ba;

    public static final int exo_styled_controls_fullscreen_enter = 0x7f0800bb;

    public static final int exo_styled_controls_fullscreen_exit = 0x7f0800bc;

    public static final int exo_styled_controls_next = 0x7f0800bd;

    public static final int exo_styled_controls_overflow_hide = 0x7f0800be;

    public static final int exo_styled_controls_overflow_show = 0x7f0800bf;

    public static final int exo_styled_controls_pause = 0x7f0800c0;

    public static final int exo_styled_controls_play = 0x7f0800c1;

    public static final int exo_styled_controls_previous = 0x7f0800c2;

    public static final int exo_styled_controls_repeat_all = 0x7f0800c3;

    public static final int exo_styled_controls_repeat_off = 0x7f0800c4;

    public static final int exo_styled_controls_repeat_one = 0x7f0800c5;

    public static final int exo_styled_controls_rewind = 0x7f0800c6;

    public static final int exo_styled_controls_settings = 0x7f0800c7;

    public static final int exo_styled_controls_shuffle_off = 0x7f0800c8;

    public static final int exo_styled_controls_shuffle_on = 0x7f0800c9;

    public static final int exo_styled_controls_speed = 0x7f0800ca;

    public static final int exo_styled_controls_subtitle_off = 0x7f0800cb;

    public static final int exo_styled_controls_subtitle_on = 0x7f0800cc;

    public static final int exo_styled_controls_vr = 0x7f0800cd;

    /**
     * file_icon_txt_phone at 0x7f0800ce follows directly on exo_styled_controls_vr at 0xcd. This
     * confirms the step of one across the boundary between groups.
     */
    public static final int file_icon_txt_phone = 0x7f0800ce;

    /**
     * The fog_ names occupy 0x7f0800cf through 0x7f0800d5, seven consecutive values from
     * fog_front_selector to fog_selector_node_config.
     */
    public static final int fog_front_selector = 0x7f0800cf;

    public static final int fog_gif_compose = 0x7f0800d0;

    public static final int fog_gif_feet = 0x7f0800d1;

    public static final int fog_gif_waist = 0x7f0800d2;

    public static final int fog_gif_wifi = 0x7f0800d3;

    public static final int fog_next_selector = 0x7f0800d4;

    public static final int fog_selector_node_config = 0x7f0800d5;

    public static final int gray_fill_selector = 0x7f0800d6;

    public static final int ic_arrow_down = 0x7f0800d7;

    public static final int ic_clock_black_24dp = 0x7f0800d8;

    public static final int ic_folder_grid = 0x7f0800d9;

    public static final int ic_keyboard_black_24dp = 0x7f0800da;

    public static final int ic_launcher_background = 0x7f0800db;

    public static final int ic_launcher_foreground = 0x7f0800dc;

    public static final int ic_m3_chip_check = 0x7f0800dd;

    public static final int ic_m3_chip_checked_circle = 0x7f0800de;

    public static final int ic_m3_chip_close = 0x7f0800df;

    public static final int ic_mtrl_checked_circle = 0x7f0800e0;

    public static final int ic_mtrl_chip_checked_black = 0x7f0800e1;

    public static final int ic_mtrl_chip_checked_circle = 0x7f0800e2;

    public static final int ic_mtrl_chip_close_circle = 0x7f0800e3;

    /**
     * ic_tips_success (0xe5) comes before icon_close (0xe6) by the same rule: "ic_" sorts below
     * "ico" because '_' is 0x5F and 'o' is 0x6F. Someone searching the table by word rather than
     * by character code would look in the wrong place.
     */
    public static final int ic_round_close_fill = 0x7f0800e4;

    public static final int ic_tips_success = 0x7f0800e5;

    public static final int icon_close = 0x7f0800e6;

    public static final int input_dialog_shape = 0x7f0800e7;

    public static final int login_icon_choose_n = 0x7f0800e8;

    public static final int login_icon_choose_s = 0x7f0800e9;

    /**
     * The m3_ run spans 0x7f0800ea to 0x7f0800f1, eight fields ending at
     * m3_tabs_transparent_background.
     */
    public static final int m3_appbar_background = 0x7f0800ea;

    public static final int m3_popupmenu_background_overlay = 0x7f0800eb;

    public static final int m3_radiobutton_ripple = 0x7f0800ec;

    public static final int m3_selection_control_ripple = 0x7f0800ed;

    public static final int m3_tabs_background = 0x7f0800ee;

    public static final int m3_tabs_line_indicator = 0x7f0800ef;

    public static final int m3_tabs_rounded_line_indicator = 0x7f0800f0;

    public static final int m3_tabs_transparent_background = 0x7f0800f1;

    /**
     * The material_ run spans 0x7f0800f2 to 0x7f0800fb, ten fields. It sorts after m3_ because '3'
     * (0x33) is below 'a' (0x61).
     */
    public static final int material_cursor_drawable = 0x7f0800f2;

    public static final int material_ic_calendar_black_24dp = 0x7f0800f3;

    public static final int material_ic_clear_black_24dp = 0x7f0800f4;

    public static final int material_ic_edit_black_24dp = 0x7f0800f5;

    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0800f6;

    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f0800f7;

    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0800f8;

    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0800f9;

    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0800fa;

    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0800fb;

    public static final int mcv_action_next = 0x7f0800fc;

    public static final int mcv_action_previous = 0x7f0800fd;

    /**
     * The mtrl_ run spans 0x7f0800fe to 0x7f080107, ten fields. The two mcv_ fields at 0xfc and
     * 0xfd sit between it and material_ because 'c' sorts below 't'.
     */
    public static final int mtrl_dialog_background = 0x7f0800fe;

    public static final int mtrl_dropdown_arrow = 0x7f0800ff;

    public static final int mtrl_ic_arrow_drop_down = 0x7f080100;

    public static final int mtrl_ic_arrow_drop_up = 0x7f080101;

    public static final int mtrl_ic_cancel = 0x7f080102;

    public static final int mtrl_ic_error = 0x7f080103;

    public static final int mtrl_navigation_bar_item_background = 0x7f080104;

    public static final int mtrl_popupmenu_background = 0x7f080105;

    public static final int mtrl_popupmenu_background_overlay = 0x7f080106;

    public static final int mtrl_tabs_default_indicator = 0x7f080107;

    public static final int navigation_empty_icon = 0x7f080108;

    /**
     * The notification_ run spans 0x7f080109 to 0x7f080113, eleven fields.
     * notify_panel_notification_icon_bg follows at 0x114 because 'i' in "notifi" sorts below 'y'
     * in "notify".
     */
    public static final int notification_action_background = 0x7f080109;

    public static final int notification_bg = 0x7f08010a;

    public static final int notification_bg_low = 0x7f08010b;

    public static final int notification_bg_low_normal = 0x7f08010c;

    public static final int notification_bg_low_pressed = 0x7f08010d;

    public static final int notification_bg_normal = 0x7f08010e;

    public static final int notification_bg_normal_pressed = 0x7f08010f;

    public static final int notification_icon_background = 0x7f080110;

    public static final int notification_template_icon_bg = 0x7f080111;

    public static final int notification_template_icon_low_bg = 0x7f080112;

    public static final int notification_tile_bg = 0x7f080113;

    public static final int notify_panel_notification_icon_bg = 0x7f080114;

    public static final int permissionx_default_dialog_bg = 0x7f080115;

    public static final int pop_blue_shape = 0x7f080116;

    public static final int pop_purple_shape = 0x7f080117;

    /**
     * The ps_ run starts here at 0x7f080118 and ends at ps_view_press, 0x7f080154, which is 0x154
     * − 0x118 + 1 = 61 fields. It is the third-largest prefix group after abc_ and exo_.
     */
    public static final int ps_album_bg = 0x7f080118;

    public static final int ps_anim_progress = 0x7f080119;

    public static final int ps_audio_placeholder = 0x7f08011a;

    public static final int ps_btn_left_bottom_selector = 0x7f08011b;

    public static final int ps_btn_left_normal = 0x7f08011c;

    public static final int ps_btn_left_select = 0x7f08011d;

    public static final int ps_btn_right_bottom_selector = 0x7f08011e;

    public static final int ps_btn_right_normal = 0x7f08011f;

    public static final int ps_btn_right_select = 0x7f080120;

    public static final int ps_btn_selector = 0x7f080121;

    public static final int ps_cancel_default_bg = 0x7f080122;

    public static final int ps_checkbox_selector = 0x7f080123;

    public static final int ps_default_num_oval_normal = 0x7f080124;

    public static final int ps_default_num_oval_selected = 0x7f080125;

    public static final int ps_default_num_selector = 0x7f080126;

    public static final int ps_dialog_loading_bg = 0x7f080127;

    public static final int ps_dialog_shadow = 0x7f080128;

    public static final int ps_gif_tag = 0x7f080129;

    public static final int ps_ic_audio = 0x7f08012a;

    public static final int ps_ic_audio_placeholder = 0x7f08012b;

    public static final int ps_ic_audio_play = 0x7f08012c;

    public static final int ps_ic_audio_play_cover = 0x7f08012d;

    public static final int ps_ic_audio_stop = 0x7f08012e;

    public static final int ps_ic_back = 0x7f08012f;

    public static final int ps_ic_black_back = 0x7f080130;

    public static final int ps_ic_camera = 0x7f080131;

    public static final int ps_ic_default_arrow = 0x7f080132;

    public static final int ps_ic_delete = 0x7f080133;

    public static final int ps_ic_editor = 0x7f080134;

    public static final int ps_ic_fast_play = 0x7f080135;

    public static final int ps_ic_grey_arrow = 0x7f080136;

    public static final int ps_ic_no_data = 0x7f080137;

    public static final int ps_ic_normal = 0x7f080138;

    public static final int ps_ic_normal_back = 0x7f080139;

    public static final int ps_ic_placeholder = 0x7f08013a;

    public static final int ps_ic_preview_selected = 0x7f08013b;

    public static final int ps_ic_progress = 0x7f08013c;

    public static final int ps_ic_seek_bar_thumb = 0x7f08013d;

    public static final int ps_ic_selected = 0x7f08013e;

    public static final int ps_ic_shadow_bg = 0x7f08013f;

    public static final int ps_ic_slow_audio = 0x7f080140;

    /**
     * ps_ic_trans_1px sorts after ps_ic_slow_audio and before ps_ic_video because 't' falls
     * between 's' and 'v'. Its id of 0x141 sits between 0x140 and 0x142 to match.
     */
    public static final int ps_ic_trans_1px = 0x7f080141;

    public static final int ps_ic_video = 0x7f080142;

    public static final int ps_ic_video_play = 0x7f080143;

    public static final int ps_image_placeholder = 0x7f080144;

    public static final int ps_item_select_bg = 0x7f080145;

    public static final int ps_layer_progress = 0x7f080146;

    public static final int ps_num_oval = 0x7f080147;

    public static final int ps_orange_oval = 0x7f080148;

    public static final int ps_original_checkbox = 0x7f080149;

    public static final int ps_original_wechat_normal = 0x7f08014a;

    public static final int ps_original_wechat_selected = 0x7f08014b;

    public static final int ps_preview_checkbox_selector = 0x7f08014c;

    public static final int ps_preview_gallery_bg = 0x7f08014d;

    public static final int ps_preview_gallery_frame = 0x7f08014e;

    public static final int ps_seek_bar_thumb_normal = 0x7f08014f;

    public static final int ps_seek_bar_thumb_pressed = 0x7f080150;

    public static final int ps_select_complete_bg = 0x7f080151;

    public static final int ps_select_complete_normal_bg = 0x7f080152;

    public static final int ps_view_normal = 0x7f080153;

    public static final int ps_view_press = 0x7f080154;

    public static final int radio_btn_selector = 0x7f080155;

    /**
     * The scankit_ run spans 0x7f080156 to 0x7f080167, which is 0x167 − 0x156 + 1 = 18 fields.
     * radio_btn_selector at 0x155 is the only field between it and the ps_ run.
     */
    public static final int scankit_appbar_pressed_selected = 0x7f080156;

    public static final int scankit_appbar_pressed_shape = 0x7f080157;

    public static final int scankit_back = 0x7f080158;

    public static final int scankit_dialog_bg = 0x7f080159;

    public static final int scankit_flash_selected_selector2 = 0x7f08015a;

    public static final int scankit_flash_selector = 0x7f08015b;

    public static final int scankit_flashlight_layer_off = 0x7f08015c;

    public static final int scankit_flashlight_layer_on = 0x7f08015d;

    public static final int scankit_flashlight_off = 0x7f08015e;

    public static final int scankit_flashlight_on = 0x7f08015f;

    public static final int scankit_hivision_light = 0x7f080160;

    public static final int scankit_ic_back = 0x7f080161;

    public static final int scankit_ic_light_off = 0x7f080162;

    public static final int scankit_ic_light_on = 0x7f080163;

    public static final int scankit_ic_photo = 0x7f080164;

    public static final int scankit_photo = 0x7f080165;

    public static final int scankit_scan_light = 0x7f080166;

    public static final int scankit_scan_tail = 0x7f080167;

    /**
     * se_wifi_pwd_edit (0x168) and its error variant (0x169) come before the security_ names
     * because '_' (0x5F) sorts below 'c' (0x63). The two prefixes therefore do not interleave.
     */
    public static final int se_wifi_pwd_edit = 0x7f080168;

    public static final int se_wifi_pwd_edit_error = 0x7f080169;

    /**
     * The security_ run spans 0x7f08016a to 0x7f080178, which is 0x178 − 0x16a + 1 = 15 fields.
     */
    public static final int security_bg_33fffff_5_radius_shape = 0x7f08016a;

    public static final int security_bg_yellow_selector = 0x7f08016b;

    public static final int security_btn_common_selector = 0x7f08016c;

    public static final int security_default_doctor_union = 0x7f08016d;

    public static final int security_edit_text_background_with_bottom_line = 0x7f08016e;

    public static final int security_icon_checkbox_selector = 0x7f08016f;

    public static final int security_icon_device_bind_grey = 0x7f080170;

    public static final int security_icon_device_unbind_grey = 0x7f080171;

    public static final int security_icon_grey_unchecked = 0x7f080172;

    public static final int security_icon_read_alert = 0x7f080173;

    public static final int security_icon_yellow_checked = 0x7f080174;

    public static final int security_left_top_radius4_shape = 0x7f080175;

    public static final int security_shape_bg_grey = 0x7f080176;

    public static final int security_shape_yellow_round = 0x7f080177;

    public static final int security_yellow_round_fill_selector_5_radius = 0x7f080178;

    /**
     * The selector_ run spans 0x7f080179 to 0x7f080182, ten fields ending at
     * selector_password_eye.
     */
    public static final int selector_body_part = 0x7f080179;

    public static final int selector_btn_circular = 0x7f08017a;

    public static final int selector_btn_laser = 0x7f08017b;

    public static final int selector_btn_primary = 0x7f08017c;

    public static final int selector_btn_red = 0x7f08017d;

    public static final int selector_btn_voice = 0x7f08017e;

    public static final int selector_btn_yellow = 0x7f08017f;

    public static final int selector_eye = 0x7f080180;

    public static final int selector_node = 0x7f080181;

    public static final int selector_password_eye = 0x7f080182;

    /**
     * The shape_ run spans 0x7f080183 to 0x7f08018c, ten fields. shape_yellow_disable,
     * shape_yellow_normal and shape_yellow_pressed are consecutive at 0x18a to 0x18c because "d",
     * "n" and "p" sort in that order.
     */
    public static final int shape_bg_grey = 0x7f080183;

    public static final int shape_bg_stroke = 0x7f080184;

    public static final int shape_bg_white = 0x7f080185;

    public static final int shape_circle_white = 0x7f080186;

    public static final int shape_loading_dialog_bg = 0x7f080187;

    public static final int shape_rect_dark = 0x7f080188;

    public static final int shape_transparent_white_gradient = 0x7f080189;

    public static final int shape_yellow_disable = 0x7f08018a;

    public static final int shape_yellow_normal = 0x7f08018b;

    public static final int shape_yellow_pressed = 0x7f08018c;

    public static final int survey_icon_check_n = 0x7f08018d;

    public static final int survey_icon_check_s = 0x7f08018e;

    /**
     * Both test_ names, at 0x18f and 0x190, are ordinary members of the sequence. They get no
     * special range and are numbered like any other field.
     */
    public static final int test_custom_background = 0x7f08018f;

    public static final int test_level_drawable = 0x7f080190;

    public static final int tooltip_frame_dark = 0x7f080191;

    public static final int tooltip_frame_light = 0x7f080192;

    public static final int wheel_val = 0x7f080193;

    public static final int yellow_code_fill_selector = 0x7f080194;

    public static final int yellow_fill_selector = 0x7f080195;

    /**
     * This is the last field, at 0x7f080196, which makes 0x196 − 0x07 + 1 = 400 fields in all.
     * That matches one field every other line in this class. Any value taken from this class lies
     * between 0x7f080007 and 0x7f080196 inclusive, so those two bounds are enough to tell whether
     * an int came from here.
     */
    public static final int yellow_round_fill_selector = 0x7f080196;
}
