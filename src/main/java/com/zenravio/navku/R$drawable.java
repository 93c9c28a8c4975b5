/*
 * Maps each drawable name to a fixed int resource ID, one public static final int per drawable,
 * and runs no logic. The values rise by exactly one from field to field while the names run in
 * ascending character order, so an ID's size follows its name's place in that order. The numbers
 * are the kind of ID that Android resource lookups such as Resources.getDrawable accept. The class
 * holds no mutable state and has no methods, so there is no call order to keep.
 */
package com.zenravio.navku;

/**
 * Declared final with only a private constructor, so it can be neither subclassed nor
 * instantiated, and its fields are reached through the class name. The $ is a legal Java
 * identifier character and is part of the class name as written, so every reference must spell it
 * the same way.
 */
public final class R$drawable {
	/**
	 * Private and empty, so no code outside this class can call it. The class has no instance
	 * members, so an object of it would carry no data anyway.
	 */
	private R$drawable() {}

	/* Drawable resource ID */
	public static final int a1 = 2131230727;
	/**
	 * Names are ordered character by character, not by the number they contain. a10 sorts right
	 * after a1 because '1' is below '2', so a10 takes 2131230728, and a2 must wait until a10
	 * through a19 are numbered.
	 */
	public static final int a10 = 2131230728;
	public static final int a11 = 2131230729;
	public static final int a12 = 2131230730;
	public static final int a13 = 2131230731;
	public static final int a14 = 2131230732;
	public static final int a15 = 2131230733;
	public static final int a16 = 2131230734;
	public static final int a17 = 2131230735;
	public static final int a18 = 2131230736;
	public static final int a19 = 2131230737;
	/**
	 * a1 took 2131230727 and a10 to a19 took the next ten values, so a2 lands at 2131230727 + 11 =
	 * 2131230738. a20 to a27 then follow it before a3.
	 */
	public static final int a2 = 2131230738;
	public static final int a20 = 2131230739;
	public static final int a21 = 2131230740;
	public static final int a22 = 2131230741;
	public static final int a23 = 2131230742;
	public static final int a24 = 2131230743;
	public static final int a25 = 2131230744;
	public static final int a26 = 2131230745;
	public static final int a27 = 2131230746;
	/**
	 * a2 and a20 to a27 fill 2131230738 through 2131230746, so a3 continues at 2131230747 with no
	 * gap, and a4 to a9 each add one more.
	 */
	public static final int a3 = 2131230747;
	public static final int a4 = 2131230748;
	public static final int a5 = 2131230749;
	public static final int a6 = 2131230750;
	public static final int a7 = 2131230751;
	public static final int a8 = 2131230752;
	/**
	 * Digits sort before lowercase letters, which keeps every aN name ahead of the abc_ names. a9
	 * closes that run at 2131230753, and abc_ab_share_pack_mtrl_alpha follows directly at
	 * 2131230754, with no break where the prefix changes.
	 */
	public static final int a9 = 2131230753;
	public static final int abc_ab_share_pack_mtrl_alpha = 2131230754;
	public static final int abc_action_bar_item_background_material = 2131230755;
	public static final int abc_btn_borderless_material = 2131230756;
	public static final int abc_btn_check_material = 2131230757;
	public static final int abc_btn_check_material_anim = 2131230758;
	public static final int abc_btn_check_to_on_mtrl_000 = 2131230759;
	public static final int abc_btn_check_to_on_mtrl_015 = 2131230760;
	public static final int abc_btn_colored_material = 2131230761;
	public static final int abc_btn_default_mtrl_shape = 2131230762;
	public static final int abc_btn_radio_material = 2131230763;
	public static final int abc_btn_radio_material_anim = 2131230764;
	public static final int abc_btn_radio_to_on_mtrl_000 = 2131230765;
	public static final int abc_btn_radio_to_on_mtrl_015 = 2131230766;
	public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230767;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230768;
	public static final int abc_cab_background_internal_bg = 2131230769;
	public static final int abc_cab_background_top_material = 2131230770;
	public static final int abc_cab_background_top_mtrl_alpha = 2131230771;
	public static final int abc_control_background_material = 2131230772;
	public static final int abc_dialog_material_background = 2131230773;
	public static final int abc_edit_text_material = 2131230774;
	public static final int abc_ic_ab_back_material = 2131230775;
	public static final int abc_ic_arrow_drop_right_black_24dp = 2131230776;
	public static final int abc_ic_clear_material = 2131230777;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230778;
	public static final int abc_ic_go_search_api_material = 2131230779;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230780;
	public static final int abc_ic_menu_cut_mtrl_alpha = 2131230781;
	public static final int abc_ic_menu_overflow_material = 2131230782;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230783;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230784;
	public static final int abc_ic_menu_share_mtrl_alpha = 2131230785;
	public static final int abc_ic_search_api_material = 2131230786;
	public static final int abc_ic_voice_search_api_material = 2131230787;
	public static final int abc_item_background_holo_dark = 2131230788;
	public static final int abc_item_background_holo_light = 2131230789;
	public static final int abc_list_divider_material = 2131230790;
	public static final int abc_list_divider_mtrl_alpha = 2131230791;
	public static final int abc_list_focused_holo = 2131230792;
	public static final int abc_list_longpressed_holo = 2131230793;
	public static final int abc_list_pressed_holo_dark = 2131230794;
	public static final int abc_list_pressed_holo_light = 2131230795;
	public static final int abc_list_selector_background_transition_holo_dark = 2131230796;
	public static final int abc_list_selector_background_transition_holo_light = 2131230797;
	public static final int abc_list_selector_disabled_holo_dark = 2131230798;
	public static final int abc_list_selector_disabled_holo_light = 2131230799;
	public static final int abc_list_selector_holo_dark = 2131230800;
	public static final int abc_list_selector_holo_light = 2131230801;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230802;
	public static final int abc_popup_background_mtrl_mult = 2131230803;
	public static final int abc_ratingbar_indicator_material = 2131230804;
	public static final int abc_ratingbar_material = 2131230805;
	public static final int abc_ratingbar_small_material = 2131230806;
	public static final int abc_scrubber_control_off_mtrl_alpha = 2131230807;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230808;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230809;
	public static final int abc_scrubber_primary_mtrl_alpha = 2131230810;
	public static final int abc_scrubber_track_mtrl_alpha = 2131230811;
	public static final int abc_seekbar_thumb_material = 2131230812;
	public static final int abc_seekbar_tick_mark_material = 2131230813;
	public static final int abc_seekbar_track_material = 2131230814;
	public static final int abc_spinner_mtrl_am_alpha = 2131230815;
	public static final int abc_spinner_textfield_background_material = 2131230816;
	public static final int abc_star_black_48dp = 2131230817;
	public static final int abc_star_half_black_48dp = 2131230818;
	public static final int abc_switch_thumb_material = 2131230819;
	public static final int abc_switch_track_mtrl_alpha = 2131230820;
	public static final int abc_tab_indicator_material = 2131230821;
	public static final int abc_tab_indicator_mtrl_alpha = 2131230822;
	public static final int abc_text_cursor_material = 2131230823;
	public static final int abc_text_select_handle_left_mtrl = 2131230824;
	public static final int abc_text_select_handle_middle_mtrl = 2131230825;
	public static final int abc_text_select_handle_right_mtrl = 2131230826;
	public static final int abc_textfield_activated_mtrl_alpha = 2131230827;
	public static final int abc_textfield_default_mtrl_alpha = 2131230828;
	public static final int abc_textfield_search_activated_mtrl_alpha = 2131230829;
	public static final int abc_textfield_search_default_mtrl_alpha = 2131230830;
	public static final int abc_textfield_search_material = 2131230831;
	public static final int abc_vector_test = 2131230832;
	/**
	 * The abs__ names come after the whole abc_ block because the third characters differ and 'c'
	 * sorts before 's'. The double underscore is part of the name as written and must be spelled
	 * that way wherever the field is read.
	 */
	public static final int abs__progress_bg_holo_dark = 2131230833;
	public static final int abs__progress_bg_holo_light = 2131230834;
	public static final int abs__progress_horizontal_holo_dark = 2131230835;
	public static final int abs__progress_primary_holo_dark = 2131230836;
	public static final int abs__progress_secondary_holo_dark = 2131230837;
	public static final int abs__spinner_ab_default_holo_dark = 2131230838;
	public static final int abs__textfield_search_selected_holo_dark = 2131230839;
	public static final int adview_delete = 2131230840;
	public static final int arrow_down = 2131230841;
	public static final int arrow_go_out = 2131230842;
	public static final int arrow_right = 2131230843;
	public static final int arrow_up = 2131230844;
	public static final int avd_hide_password = 2131230845;
	public static final int avd_show_password = 2131230846;
	/**
	 * With a constant initializer, each static final int here is a compile-time constant, so Java
	 * copies the number itself into every class that reads the field. A changed value in this
	 * class therefore reaches a caller only once that caller is compiled again; an older compiled
	 * caller keeps the old number.
	 */
	public static final int back = 2131230847;
	public static final int back_angle_15dp_selector = 2131230848;
	public static final int bdar_face_seekbar_process = 2131230849;
	public static final int bdar_face_sticker_selector_item_background = 2131230850;
	public static final int bg_caitu_icon = 2131230851;
	public static final int bg_et = 2131230852;
	public static final int bg_video_muen = 2131230853;
	public static final int bigicon_adjust = 2131230854;
	public static final int bigicon_center = 2131230855;
	public static final int bigicon_timeout_small = 2131230856;
	public static final int black_box_bg_angle_5 = 2131230857;
	public static final int btn_bg = 2131230858;
	public static final int btn_checkbox_checked_mtrl = 2131230859;
	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230860;
	public static final int btn_checkbox_unchecked_mtrl = 2131230861;
	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230862;
	public static final int btn_next_selector = 2131230863;
	public static final int btn_param_fitmode = 2131230864;
	public static final int btn_play_selector = 2131230865;
	public static final int btn_previous_selector = 2131230866;
	public static final int btn_radio_off_mtrl = 2131230867;
	public static final int btn_radio_off_to_on_mtrl_animation = 2131230868;
	public static final int btn_radio_on_mtrl = 2131230869;
	public static final int btn_radio_on_to_off_mtrl_animation = 2131230870;
	public static final int btn_save_bg = 2131230871;
	public static final int btn_snapshot_selector = 2131230872;
	/**
	 * Because these are compile-time constants, they can serve as case labels in a switch over an
	 * int ID. A static field lacking final, or lacking a constant initializer, could not.
	 */
	public static final int cache_item_progress = 2131230873;
	public static final int camera_btn_bg = 2131230874;
	public static final int camera_crop_height = 2131230875;
	public static final int camera_crop_width = 2131230876;
	public static final int camera_delete = 2131230877;
	public static final int camera_rotate = 2131230878;
	public static final int camera_scaling = 2131230879;
	public static final int camera_select_normal = 2131230880;
	public static final int camera_select_selected = 2131230881;
	public static final int camera_sticker = 2131230882;
	public static final int camera_subtitle = 2131230883;
	public static final int check_mark_oval = 2131230884;
	public static final int checkbox_password_bg = 2131230885;
	public static final int checkbox_style = 2131230886;
	public static final int clear_button_bg = 2131230887;
	public static final int clear_button_bg_enable = 2131230888;
	public static final int clear_button_bg_selector = 2131230889;
	public static final int clear_button_text_selector = 2131230890;
	public static final int comment_edit_bg = 2131230891;
	public static final int comment_ui_bg = 2131230892;
	public static final int cpb_background = 2131230893;
	/**
	 * Other code reaches a drawable only through its field name, so renaming a field breaks every
	 * reference to it at compile time. Names such as crlcle_gay_bg and
	 * deep_gay_selector_angle_45dp are used exactly as they are spelled.
	 */
	public static final int crlcle_gay_bg = 2131230894;
	public static final int deep_gay_selector_angle_45dp = 2131230895;
	public static final int design_fab_background = 2131230896;
	public static final int design_ic_visibility = 2131230897;
	public static final int design_ic_visibility_off = 2131230898;
	public static final int design_password_eye = 2131230899;
	public static final int design_snackbar_background = 2131230900;
	/**
	 * A name that is a prefix of another sorts first, so dialog_bg at 2131230901 precedes
	 * dialog_bg_bottom and dialog_bg_top. dialog_btn_left_bg comes after those because, where
	 * dialog_bg and dialog_btn first differ, 'g' sorts before 't'.
	 */
	public static final int dialog_bg = 2131230901;
	public static final int dialog_bg_bottom = 2131230902;
	public static final int dialog_bg_top = 2131230903;
	public static final int dialog_btn_left_bg = 2131230904;
	public static final int dialog_btn_left_pre = 2131230905;
	public static final int dialog_btn_left_pre_red = 2131230906;
	public static final int dialog_btn_left_red_bg = 2131230907;
	public static final int dialog_btn_right_bg = 2131230908;
	public static final int dialog_btn_right_pre = 2131230909;
	public static final int dottle_line = 2131230910;
	public static final int edit_border = 2131230911;
	public static final int ensure_button_bg = 2131230912;
	/**
	 * Fields are public, so any class can read them, and final, so nothing can reassign them. Each
	 * value stays exactly what its initializer gives for the whole run.
	 */
	public static final int exo_controls_fastforward = 2131230913;
	public static final int exo_controls_fullscreen_enter = 2131230914;
	public static final int exo_controls_fullscreen_exit = 2131230915;
	public static final int exo_controls_next = 2131230916;
	public static final int exo_controls_pause = 2131230917;
	public static final int exo_controls_play = 2131230918;
	/**
	 * No two fields share a value, since each is one above the one before, so an ID maps back to
	 * exactly one name in this class. Code holding an ID can compare it with these constants using
	 * == to tell which drawable it names.
	 */
	public static final int exo_controls_previous = 2131230919;
	public static final int exo_controls_repeat_all = 2131230920;
	public static final int exo_controls_repeat_off = 2131230921;
	public static final int exo_controls_repeat_one = 2131230922;
	public static final int exo_controls_rewind = 2131230923;
	public static final int exo_controls_shuffle = 2131230924;
	public static final int exo_edit_mode_logo = 2131230925;
	public static final int exo_icon_fastforward = 2131230926;
	public static final int exo_icon_next = 2131230927;
	public static final int exo_icon_pause = 2131230928;
	public static final int exo_icon_play = 2131230929;
	public static final int exo_icon_previous = 2131230930;
	public static final int exo_icon_rewind = 2131230931;
	public static final int exo_icon_stop = 2131230932;
	public static final int exo_notification_fastforward = 2131230933;
	public static final int exo_notification_next = 2131230934;
	public static final int exo_notification_pause = 2131230935;
	public static final int exo_notification_play = 2131230936;
	public static final int exo_notification_previous = 2131230937;
	public static final int exo_notification_rewind = 2131230938;
	public static final int exo_notification_small_icon = 2131230939;
	public static final int exo_notification_stop = 2131230940;
	public static final int footer_progress_color = 2131230941;
	public static final int gay_alpha_round_bg = 2131230942;
	public static final int gay_box_bg = 2131230943;
	public static final int gdt_ad_server_on_button = 2131230944;
	public static final int gdt_arrow_down = 2131230945;
	public static final int gdt_arrow_up = 2131230946;
	public static final int gdt_circle_shape = 2131230947;
	public static final int gdt_ic_back = 2131230948;
	public static final int gdt_ic_browse = 2131230949;
	public static final int gdt_ic_download = 2131230950;
	public static final int gdt_ic_enter_fullscreen = 2131230951;
	public static final int gdt_ic_exit_fullscreen = 2131230952;
	public static final int gdt_ic_express_back_to_port = 2131230953;
	public static final int gdt_ic_express_close = 2131230954;
	public static final int gdt_ic_express_enter_fullscreen = 2131230955;
	public static final int gdt_ic_express_pause = 2131230956;
	public static final int gdt_ic_express_play = 2131230957;
	public static final int gdt_ic_express_volume_off = 2131230958;
	public static final int gdt_ic_express_volume_on = 2131230959;
	public static final int gdt_ic_gesture_arrow_down = 2131230960;
	public static final int gdt_ic_gesture_arrow_right = 2131230961;
	public static final int gdt_ic_gesture_hand = 2131230962;
	public static final int gdt_ic_native_back = 2131230963;
	public static final int gdt_ic_native_download = 2131230964;
	public static final int gdt_ic_native_volume_off = 2131230965;
	public static final int gdt_ic_native_volume_on = 2131230966;
	public static final int gdt_ic_pause = 2131230967;
	public static final int gdt_ic_play = 2131230968;
	public static final int gdt_ic_progress_thumb_normal = 2131230969;
	public static final int gdt_ic_replay = 2131230970;
	public static final int gdt_ic_seekbar_background = 2131230971;
	public static final int gdt_ic_seekbar_progress = 2131230972;
	public static final int gdt_ic_video_detail_close = 2131230973;
	public static final int gdt_ic_volume_off = 2131230974;
	public static final int gdt_ic_volume_on = 2131230975;
	public static final int gdt_item_select = 2131230976;
	public static final int gdt_item_unselect = 2131230977;
	public static final int gdt_logo = 2131230978;
	public static final int gdt_shape_corner = 2131230979;
	/**
	 * The values are dense, with no unused number between neighbours: go at 2131230980 sits
	 * between gdt_shape_corner at 2131230979 and green_left_angle_45dp at 2131230981. A new name
	 * placed in its sorted position would find no free value there. Keeping both the order and the
	 * step of one would mean renumbering every later field.
	 */
	public static final int go = 2131230980;
	public static final int green_left_angle_45dp = 2131230981;
	public static final int green_right_angle_45dp = 2131230982;
	public static final int home_png = 2131230983;
	public static final int ic_action_image = 2131230984;
	public static final int ic_action_other = 2131230985;
	public static final int ic_action_sdk = 2131230986;
	public static final int ic_action_so = 2131230987;
	public static final int ic_action_video = 2131230988;
	public static final int ic_action_web = 2131230989;
	public static final int ic_arrow_back_black_64dp = 2131230990;
	public static final int ic_clock_black_24dp = 2131230991;
	public static final int ic_keyboard_black_24dp = 2131230992;
	/**
	 * ic_launcher is 2131230993. Minus the base 2131230720 that leaves entry 273, which is 0x111,
	 * so the full ID reads 0x7F080111.
	 */
	public static final int ic_launcher = 2131230993;
	public static final int ic_launcher_background = 2131230994;
	public static final int ic_launcher_foreground = 2131230995;
	public static final int ic_mtrl_checked_circle = 2131230996;
	public static final int ic_mtrl_chip_checked_black = 2131230997;
	public static final int ic_mtrl_chip_checked_circle = 2131230998;
	public static final int ic_mtrl_chip_close_circle = 2131230999;
	public static final int ic_video_logo = 2131231000;
	/**
	 * The icon_ names follow all the ic_ names because, at the third character, '_' (0x5F) sorts
	 * before 'o' (0x6F). icon_left_90 therefore takes 2131231001, one past ic_video_logo.
	 */
	public static final int icon_left_90 = 2131231001;
	public static final int icon_ok = 2131231002;
	public static final int icon_page_cheack = 2131231003;
	public static final int icon_page_uncheack = 2131231004;
	public static final int icon_right_90 = 2131231005;
	public static final int image_mask_seekbar_style = 2131231006;
	public static final int indicator_autocrop = 2131231007;
	public static final int item_head = 2131231008;
	public static final int item_select = 2131231009;
	public static final int item_txt_check_bg = 2131231010;
	public static final int item_unselect = 2131231011;
	public static final int j_icon_b_7 = 2131231012;
	public static final int j_icon_b_9 = 2131231013;
	public static final int label_bg = 2131231014;
	public static final int label_text_color = 2131231015;
	public static final int lib_blue_round_5_bg = 2131231016;
	public static final int lib_cacle_btn_bg = 2131231017;
	public static final int lib_npc_checkbox_bg = 2131231018;
	public static final int lib_npc_dialog_gay_bg = 2131231019;
	public static final int lib_npc_dialog_shallowgay_bg = 2131231020;
	public static final int lib_npc_progress_bg = 2131231021;
	public static final int lib_ok_btn_bg = 2131231022;
	public static final int lib_red_round_5_bg = 2131231023;
	/**
	 * list_bg at 2131231024 is entry 304, or 0x130, giving 0x7F080130. Each following field adds
	 * one to both the decimal value and the entry index.
	 */
	public static final int list_bg = 2131231024;
	public static final int load_anim = 2131231025;
	public static final int low_gay_selector_angle_45dp = 2131231026;
	public static final int made_png = 2131231027;
	/**
	 * made_png sorts before the material_ names because 'd' precedes 't' at the third character.
	 * material_cursor_drawable leads the material_ group because its 'c' is below the 'i' in
	 * material_ic_.
	 */
	public static final int material_cursor_drawable = 2131231028;
	public static final int material_ic_calendar_black_24dp = 2131231029;
	public static final int material_ic_clear_black_24dp = 2131231030;
	public static final int material_ic_edit_black_24dp = 2131231031;
	public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231032;
	public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231033;
	public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231034;
	public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231035;
	public static final int material_ic_menu_arrow_down_black_24dp = 2131231036;
	public static final int material_ic_menu_arrow_up_black_24dp = 2131231037;
	public static final int more_png = 2131231038;
	public static final int more_triangle = 2131231039;
	public static final int mtrl_dialog_background = 2131231040;
	public static final int mtrl_dropdown_arrow = 2131231041;
	public static final int mtrl_ic_arrow_drop_down = 2131231042;
	public static final int mtrl_ic_arrow_drop_up = 2131231043;
	public static final int mtrl_ic_cancel = 2131231044;
	public static final int mtrl_ic_error = 2131231045;
	public static final int mtrl_navigation_bar_item_background = 2131231046;
	public static final int mtrl_popupmenu_background = 2131231047;
	public static final int mtrl_popupmenu_background_dark = 2131231048;
	public static final int mtrl_tabs_default_indicator = 2131231049;
	public static final int navigation_empty_icon = 2131231050;
	public static final int nis_captcha_anim_loading = 2131231051;
	public static final int notification_action_background = 2131231052;
	public static final int notification_bg = 2131231053;
	public static final int notification_bg_low = 2131231054;
	public static final int notification_bg_low_normal = 2131231055;
	public static final int notification_bg_low_pressed = 2131231056;
	public static final int notification_bg_normal = 2131231057;
	public static final int notification_bg_normal_pressed = 2131231058;
	public static final int notification_icon_background = 2131231059;
	public static final int notification_template_icon_bg = 2131231060;
	public static final int notification_template_icon_low_bg = 2131231061;
	public static final int notification_tile_bg = 2131231062;
	public static final int notify_panel_notification_icon_bg = 2131231063;
	/**
	 * npc_dialog_bg at 2131231064 is entry 344, 0x158 in hex. It sorts after the notify_ names
	 * because 'p' follows 'o' at the second character.
	 */
	public static final int npc_dialog_bg = 2131231064;
	public static final int ok_bg_btn = 2131231065;
	public static final int onclick_but_bg = 2131231066;
	public static final int photobackground = 2131231067;
	public static final int piont_selecton = 2131231068;
	public static final int point_normal = 2131231069;
	public static final int point_select = 2131231070;
	public static final int preview_dialog_header_bg = 2131231071;
	public static final int progess_dialog_bg = 2131231072;
	/**
	 * progess_dialog_bg sorts before this name because their fifth characters are 'e' and 'r'.
	 * progressbar_indeterminate1 then follows, since '_' (0x5F) is below 'b' (0x62) where
	 * progress_bar and progressbar first differ.
	 */
	public static final int progress_bar = 2131231073;
	public static final int progressbar_indeterminate1 = 2131231074;
	public static final int radio = 2131231075;
	public static final int radio_checked = 2131231076;
	public static final int radio_selector = 2131231077;
	public static final int radio_unchecked = 2131231078;
	public static final int red_box_bg = 2131231079;
	/**
	 * red_box_bg_round_10dp precedes red_box_bg_round_5dp because comparison is by character: '1'
	 * comes before '5', even though 10 is the larger number. Both follow red_box_bg, which is a
	 * prefix of each.
	 */
	public static final int red_box_bg_round_10dp = 2131231080;
	public static final int red_box_bg_round_5dp = 2131231081;
	public static final int red_cercel_bg = 2131231082;
	public static final int red_left_angle_45dp = 2131231083;
	public static final int red_right_angle_45dp = 2131231084;
	public static final int reg_ui_bg = 2131231085;
	public static final int reply_num_bg = 2131231086;
	public static final int rounded_corners_black = 2131231087;
	public static final int rounded_corners_white = 2131231088;
	public static final int sample_footer_loading = 2131231089;
	public static final int sample_footer_loading_progress = 2131231090;
	/**
	 * seekbar_holo_light and seekbar_ratio come before seekbg_icon because, after the shared
	 * seekb, 'a' sorts before 'g'.
	 */
	public static final int seekbar_holo_light = 2131231091;
	public static final int seekbar_ratio = 2131231092;
	public static final int seekbg_icon = 2131231093;
	public static final int set_png = 2131231094;
	public static final int shade_btn_bg = 2131231095;
	public static final int shape_back_bg = 2131231096;
	public static final int shape_dialog_header_bg = 2131231097;
	public static final int share_btn_bg = 2131231098;
	public static final int slide_shadow = 2131231099;
	public static final int submit_btn_bg_red_box = 2131231100;
	public static final int taost_bg = 2131231101;
	public static final int temp_video_bg = 2131231102;
	public static final int test_custom_background = 2131231103;
	public static final int text_gay_bg = 2131231104;
	public static final int text_white_bg = 2131231105;
	public static final int title_txt_bg = 2131231106;
	public static final int tooltip_frame_dark = 2131231107;
	public static final int tooltip_frame_light = 2131231108;
	public static final int tt_appdownloader_action_bg = 2131231109;
	public static final int tt_appdownloader_action_new_bg = 2131231110;
	public static final int tt_appdownloader_ad_detail_download_progress = 2131231111;
	public static final int tt_appdownloader_detail_download_success_bg = 2131231112;
	public static final int tt_appdownloader_download_progress_bar_horizontal = 2131231113;
	public static final int tt_appdownloader_download_progress_bar_horizontal_new = 2131231114;
	public static final int tt_appdownloader_download_progress_bar_horizontal_night = 2131231115;
	/**
	 * All tt_ names come before the ttdownloader_ names because, at the third character, '_'
	 * (0x5F) sorts below 'd' (0x64). So tt_appdownloader_download_progress_bar_horizontal_night
	 * ends at 2131231115 and ttdownloader_bg_appinfo_btn starts at 2131231116.
	 */
	public static final int ttdownloader_bg_appinfo_btn = 2131231116;
	public static final int ttdownloader_bg_appinfo_dialog = 2131231117;
	public static final int ttdownloader_bg_button_blue_corner = 2131231118;
	public static final int ttdownloader_bg_kllk_btn1 = 2131231119;
	public static final int ttdownloader_bg_kllk_btn2 = 2131231120;
	public static final int ttdownloader_bg_transparent = 2131231121;
	public static final int ttdownloader_bg_white_corner = 2131231122;
	public static final int ttdownloader_dash_line = 2131231123;
	public static final int ttdownloader_icon_back_arrow = 2131231124;
	public static final int ttdownloader_icon_download = 2131231125;
	public static final int ttdownloader_icon_yes = 2131231126;
	/**
	 * ucrop_crop at 2131231127 is entry 407, 0x197, so the whole ID is 0x7F080197.
	 */
	public static final int ucrop_crop = 2131231127;
	public static final int ucrop_ic_angle = 2131231128;
	public static final int ucrop_ic_crop = 2131231129;
	public static final int ucrop_ic_crop_unselected = 2131231130;
	public static final int ucrop_ic_cross = 2131231131;
	public static final int ucrop_ic_done = 2131231132;
	public static final int ucrop_ic_next = 2131231133;
	public static final int ucrop_ic_reset = 2131231134;
	public static final int ucrop_ic_rotate = 2131231135;
	public static final int ucrop_ic_rotate_unselected = 2131231136;
	public static final int ucrop_ic_scale = 2131231137;
	public static final int ucrop_ic_scale_unselected = 2131231138;
	public static final int ucrop_rotate = 2131231139;
	public static final int ucrop_scale = 2131231140;
	public static final int ucrop_shadow_upside = 2131231141;
	public static final int ucrop_vector_ic_crop = 2131231142;
	public static final int ucrop_vector_loader = 2131231143;
	public static final int ucrop_vector_loader_animated = 2131231144;
	public static final int ucrop_wrapper_controls_shape = 2131231145;
	public static final int umeng_socialize_qq = 2131231146;
	public static final int umeng_socialize_wechat = 2131231147;
	/**
	 * un_check_mark_oval precedes un_net because, after the shared un_ prefix, 'c' sorts before
	 * 'n'.
	 */
	public static final int un_check_mark_oval = 2131231148;
	public static final int un_net = 2131231149;
	public static final int warm_toast_img = 2131231150;
	/**
	 * As the last field, white_uncoroner_bg holds the highest value, 2131231151, which is entry
	 * 431 or 0x1AF. Values run one apart from 2131230727, so the class declares 2131231151 -
	 * 2131230727 + 1 = 425 fields. Every value is positive and far below Integer.MAX_VALUE, and
	 * the entry index stays well under its 16-bit limit of 65535.
	 */
	public static final int white_uncoroner_bg = 2131231151;
}
