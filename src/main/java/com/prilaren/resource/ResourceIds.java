/*
 * Maps names to fixed int resource identifiers, one static final int per name, with no methods and
 * no other state. Most are compile-time constants that the Java compiler copies into every class
 * reading them; chat_bubble1, chat_bubble2 and shape_event_float_bg are blank finals filled by the
 * static block at the end, so readers fetch those at run time instead. Values rise strictly in the
 * same order as the names, mostly in steps of one with occasional gaps.
 */
package com.prilaren.resource;

/**
 * Resource IDs
 */
public final class ResourceIds {

    /**
     * Opens a run of 84 names, this one to abc_vector_test, whose values climb by exactly one
     * each: 2131165185 here up to 2131165268 there, since 2131165268 - 2131165185 + 1 = 84.
     * Because this constant is compile-time, any class that reads it holds its own copy of
     * 2131165185, so editing the number here reaches that class only when it is recompiled as
     * well.
     */
    public static final int abc_ab_share_pack_mtrl_alpha=2131165185;

    public static final int abc_action_bar_item_background_material=2131165186;

    public static final int abc_btn_borderless_material=2131165187;

    public static final int abc_btn_check_material=2131165188;

    public static final int abc_btn_check_to_on_mtrl_000=2131165189;

    /**
     * Holds 2131165190, one above abc_btn_check_to_on_mtrl_000, so the pair stays adjacent and in
     * name order; a switch may use either as a case label because both are constant expressions.
     */
    public static final int abc_btn_check_to_on_mtrl_015=2131165190;

    public static final int abc_btn_colored_material=2131165191;

    public static final int abc_btn_default_mtrl_shape=2131165192;

    public static final int abc_btn_radio_material=2131165193;

    public static final int abc_btn_radio_to_on_mtrl_000=2131165194;

    public static final int abc_btn_radio_to_on_mtrl_015=2131165195;

    public static final int abc_btn_switch_to_on_mtrl_00001=2131165196;

    public static final int abc_btn_switch_to_on_mtrl_00012=2131165197;

    public static final int abc_cab_background_internal_bg=2131165198;

    public static final int abc_cab_background_top_material=2131165199;

    public static final int abc_cab_background_top_mtrl_alpha=2131165200;

    public static final int abc_control_background_material=2131165201;

    public static final int abc_dialog_material_background=2131165202;

    public static final int abc_edit_text_material=2131165203;

    public static final int abc_ic_ab_back_material=2131165204;

    public static final int abc_ic_arrow_drop_right_black_24dp=2131165205;

    public static final int abc_ic_clear_material=2131165206;

    public static final int abc_ic_commit_search_api_mtrl_alpha=2131165207;

    public static final int abc_ic_go_search_api_material=2131165208;

    public static final int abc_ic_menu_copy_mtrl_am_alpha=2131165209;

    public static final int abc_ic_menu_cut_mtrl_alpha=2131165210;

    public static final int abc_ic_menu_overflow_material=2131165211;

    public static final int abc_ic_menu_paste_mtrl_am_alpha=2131165212;

    public static final int abc_ic_menu_selectall_mtrl_alpha=2131165213;

    public static final int abc_ic_menu_share_mtrl_alpha=2131165214;

    public static final int abc_ic_search_api_material=2131165215;

    public static final int abc_ic_star_black_16dp=2131165216;

    public static final int abc_ic_star_black_36dp=2131165217;

    public static final int abc_ic_star_black_48dp=2131165218;

    public static final int abc_ic_star_half_black_16dp=2131165219;

    public static final int abc_ic_star_half_black_36dp=2131165220;

    public static final int abc_ic_star_half_black_48dp=2131165221;

    public static final int abc_ic_voice_search_api_material=2131165222;

    public static final int abc_item_background_holo_dark=2131165223;

    public static final int abc_item_background_holo_light=2131165224;

    public static final int abc_list_divider_material=2131165225;

    public static final int abc_list_divider_mtrl_alpha=2131165226;

    public static final int abc_list_focused_holo=2131165227;

    public static final int abc_list_longpressed_holo=2131165228;

    public static final int abc_list_pressed_holo_dark=2131165229;

    public static final int abc_list_pressed_holo_light=2131165230;

    public static final int abc_list_selector_background_transition_holo_dark=2131165231;

    public static final int abc_list_selector_background_transition_holo_light=2131165232;

    public static final int abc_list_selector_disabled_holo_dark=2131165233;

    public static final int abc_list_selector_disabled_holo_light=2131165234;

    public static final int abc_list_selector_holo_dark=2131165235;

    public static final int abc_list_selector_holo_light=2131165236;

    public static final int abc_menu_hardkey_panel_mtrl_mult=2131165237;

    public static final int abc_popup_background_mtrl_mult=2131165238;

    public static final int abc_ratingbar_indicator_material=2131165239;

    public static final int abc_ratingbar_material=2131165240;

    public static final int abc_ratingbar_small_material=2131165241;

    public static final int abc_scrubber_control_off_mtrl_alpha=2131165242;

    public static final int abc_scrubber_control_to_pressed_mtrl_000=2131165243;

    public static final int abc_scrubber_control_to_pressed_mtrl_005=2131165244;

    public static final int abc_scrubber_primary_mtrl_alpha=2131165245;

    public static final int abc_scrubber_track_mtrl_alpha=2131165246;

    public static final int abc_seekbar_thumb_material=2131165247;

    public static final int abc_seekbar_tick_mark_material=2131165248;

    public static final int abc_seekbar_track_material=2131165249;

    public static final int abc_spinner_mtrl_am_alpha=2131165250;

    public static final int abc_spinner_textfield_background_material=2131165251;

    public static final int abc_switch_thumb_material=2131165252;

    public static final int abc_switch_track_mtrl_alpha=2131165253;

    public static final int abc_tab_indicator_material=2131165254;

    public static final int abc_tab_indicator_mtrl_alpha=2131165255;

    public static final int abc_text_cursor_material=2131165256;

    public static final int abc_text_select_handle_left_mtrl_dark=2131165257;

    public static final int abc_text_select_handle_left_mtrl_light=2131165258;

    public static final int abc_text_select_handle_middle_mtrl_dark=2131165259;

    public static final int abc_text_select_handle_middle_mtrl_light=2131165260;

    public static final int abc_text_select_handle_right_mtrl_dark=2131165261;

    public static final int abc_text_select_handle_right_mtrl_light=2131165262;

    public static final int abc_textfield_activated_mtrl_alpha=2131165263;

    public static final int abc_textfield_default_mtrl_alpha=2131165264;

    public static final int abc_textfield_search_activated_mtrl_alpha=2131165265;

    public static final int abc_textfield_search_default_mtrl_alpha=2131165266;

    public static final int abc_textfield_search_material=2131165267;

    /**
     * Ends the consecutive run at 2131165268; the next value, ad_close, is 2131165271, so
     * 2131165269 and 2131165270 belong to no name in this class.
     */
    public static final int abc_vector_test=2131165268;

    public static final int ad_close=2131165271;

    public static final int badge_number_bg=2131165310;

    public static final int bg_circle_red=2131165312;

    public static final int btn_nav_back=2131165379;

    public static final int btn_send_msg=2131165394;

    public static final int chat_btn_add_circle=2131165410;

    /**
     * A blank final: it has no initializer here and takes 2131165411 from the static block at the
     * end, so readers fetch it at run time rather than holding a copy, and it cannot serve as a
     * switch case label or annotation value.
     */
    public static final int chat_bubble1;

    /**
     * Set to 2131165412 in the static block; with chat_btn_add_circle at 2131165410 and
     * chat_bubble3 at 2131165413 the four values 2131165410 to 2131165413 stay consecutive and
     * rising.
     */
    public static final int chat_bubble2;

    public static final int chat_bubble3=2131165413;

    public static final int chat_bubble4=2131165414;

    public static final int chat_send_default=2131165415;

    public static final int chat_send_pressed=2131165416;

    /**
     * Starts a second run of 20 consecutive values, 2131165441 through corner_rect_solid_image at
     * 2131165460, covering every common_ name in between.
     */
    public static final int common_full_open_on_phone=2131165441;

    public static final int common_google_signin_btn_icon_dark=2131165442;

    public static final int common_google_signin_btn_icon_dark_focused=2131165443;

    public static final int common_google_signin_btn_icon_dark_normal=2131165444;

    public static final int common_google_signin_btn_icon_dark_normal_background=2131165445;

    public static final int common_google_signin_btn_icon_disabled=2131165446;

    public static final int common_google_signin_btn_icon_light=2131165447;

    public static final int common_google_signin_btn_icon_light_focused=2131165448;

    public static final int common_google_signin_btn_icon_light_normal=2131165449;

    public static final int common_google_signin_btn_icon_light_normal_background=2131165450;

    public static final int common_google_signin_btn_text_dark=2131165451;

    public static final int common_google_signin_btn_text_dark_focused=2131165452;

    public static final int common_google_signin_btn_text_dark_normal=2131165453;

    public static final int common_google_signin_btn_text_dark_normal_background=2131165454;

    public static final int common_google_signin_btn_text_disabled=2131165455;

    public static final int common_google_signin_btn_text_light=2131165456;

    public static final int common_google_signin_btn_text_light_focused=2131165457;

    public static final int common_google_signin_btn_text_light_normal=2131165458;

    public static final int common_google_signin_btn_text_light_normal_background=2131165459;

    public static final int corner_rect_solid_image=2131165460;

    /**
     * The fb_ names and feedback take the ten consecutive values 2131165552 to 2131165561.
     */
    public static final int fb_bg_preference=2131165552;

    public static final int fb_edit_back_selector=2131165553;

    public static final int fb_edit_nav_back_default=2131165554;

    public static final int fb_edit_nav_back_down=2131165555;

    public static final int fb_edit_nav_share_default=2131165556;

    public static final int fb_edit_nav_share_down=2131165557;

    public static final int fb_nav_bg=2131165558;

    public static final int fb_sector_divider_background=2131165559;

    public static final int fb_submit_selector=2131165560;

    public static final int feedback=2131165561;

    /**
     * googleg_disabled_color_18 and googleg_standard_color_18 hold the adjacent values 2131165607
     * and 2131165608.
     */
    public static final int googleg_disabled_color_18=2131165607;

    public static final int googleg_standard_color_18=2131165608;

    /**
     * icon_copy and input_bg sit far apart, at 2131165693 and 2131165811, yet still in name order.
     */
    public static final int icon_copy=2131165693;

    public static final int input_bg=2131165811;

    /**
     * The twelve likepop_ names hold 2131165844 to 2131165855 in steps of one, so likepop_star1 to
     * likepop_star5 run 2131165851 to 2131165855.
     */
    public static final int likepop_btn_x=2131165844;

    public static final int likepop_btn_x_down=2131165845;

    public static final int likepop_close_btn=2131165846;

    public static final int likepop_fivestar_anim=2131165847;

    public static final int likepop_inner_five_btn=2131165848;

    public static final int likepop_inner_unlike_btn=2131165849;

    public static final int likepop_pingxingtu=2131165850;

    public static final int likepop_star1=2131165851;

    public static final int likepop_star2=2131165852;

    public static final int likepop_star3=2131165853;

    public static final int likepop_star4=2131165854;

    public static final int likepop_star5=2131165855;

    /**
     * nav_back_default and nav_back_pressed differ by two, 2131165891 and 2131165893, unlike most
     * neighbouring pairs here.
     */
    public static final int nav_back_default=2131165891;

    public static final int nav_back_pressed=2131165893;

    /**
     * The twelve notification_ and notify_ names fill 2131165929 to 2131165940 without gaps.
     */
    public static final int notification_action_background=2131165929;

    public static final int notification_bg=2131165930;

    public static final int notification_bg_low=2131165931;

    public static final int notification_bg_low_normal=2131165932;

    public static final int notification_bg_low_pressed=2131165933;

    public static final int notification_bg_normal=2131165934;

    public static final int notification_bg_normal_pressed=2131165935;

    public static final int notification_icon_background=2131165936;

    public static final int notification_template_icon_bg=2131165937;

    public static final int notification_template_icon_low_bg=2131165938;

    public static final int notification_tile_bg=2131165939;

    public static final int notify_panel_notification_icon_bg=2131165940;

    /**
     * page_indicator_focused comes one below page_indicator_unfocused, 2131165947 then 2131165948.
     */
    public static final int page_indicator_focused=2131165947;

    public static final int page_indicator_unfocused=2131165948;

    /**
     * From here values pass 2131166000; the shape_ entries keep rising order, and
     * shape_event_float_bg, set later to 2131166171, lands one below shape_event_search_bg.
     */
    public static final int shape_black_top_corner_bg=2131166162;

    /**
     * Blank final like chat_bubble1, so the same run-time read and switch restrictions apply to
     * it.
     */
    public static final int shape_event_float_bg;

    public static final int shape_event_search_bg=2131166172;

    public static final int shape_white_corner_bg=2131166196;

    /**
     * state_event_color, 2131166227, falls between shape_white_corner_bg at 2131166196 and
     * tooltip_frame_dark at 2131166346.
     */
    public static final int state_event_color=2131166227;

    public static final int tooltip_frame_dark=2131166346;

    /**
     * The largest value, 2131166347, still fits in an int, whose limit is 2147483647; because
     * every value is larger than the one before, no two names share a number.
     */
    public static final int tooltip_frame_light=2131166347;

    static {
        // Java requires each blank final above to be assigned exactly once here; dropping or
        // repeating an assignment fails compilation. These run when the class initializes, so a
        // change here reaches readers without recompiling them.
        chat_bubble1=2131165411;
        chat_bubble2=2131165412;
        shape_event_float_bg=2131166171;
    }
}
