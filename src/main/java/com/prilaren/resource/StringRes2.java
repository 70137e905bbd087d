/*
 * Another table of named int identifiers, built the same way as IdRes: public static final fields,
 * most of them inline and six of them set in a static initializer. Fields rise in value in the
 * same code-point order as their names, from 2131493323 to 2131493590, so each value is unique.
 * None of those values falls inside IdRes's range.
 */
package com.prilaren.resource;

/**
 * Final and made only of static fields, so it is used through the class name and never
 * instantiated for its data.
 */
public final class StringRes2
{
    /**
     * The abc_ run is 39 fields with consecutive values, 2131493323 through 2131493361, one per
     * field in name order.
     */
    public static final int abc_action_bar_home_description = 2131493323;
    public static final int abc_action_bar_up_description = 2131493324;
    public static final int abc_action_menu_overflow_description = 2131493325;
    public static final int abc_action_mode_done = 2131493326;
    public static final int abc_activity_chooser_view_see_all = 2131493327;
    public static final int abc_activitychooserview_choose_application = 2131493328;
    public static final int abc_capital_off = 2131493329;
    public static final int abc_capital_on = 2131493330;
    public static final int abc_font_family_body_1_material = 2131493331;
    public static final int abc_font_family_body_2_material = 2131493332;
    public static final int abc_font_family_button_material = 2131493333;
    public static final int abc_font_family_caption_material = 2131493334;
    public static final int abc_font_family_display_1_material = 2131493335;
    public static final int abc_font_family_display_2_material = 2131493336;
    public static final int abc_font_family_display_3_material = 2131493337;
    public static final int abc_font_family_display_4_material = 2131493338;
    public static final int abc_font_family_headline_material = 2131493339;
    public static final int abc_font_family_menu_material = 2131493340;
    public static final int abc_font_family_subhead_material = 2131493341;
    public static final int abc_font_family_title_material = 2131493342;
    public static final int abc_menu_alt_shortcut_label = 2131493343;
    public static final int abc_menu_ctrl_shortcut_label = 2131493344;
    public static final int abc_menu_delete_shortcut_label = 2131493345;
    public static final int abc_menu_enter_shortcut_label = 2131493346;
    public static final int abc_menu_function_shortcut_label = 2131493347;
    public static final int abc_menu_meta_shortcut_label = 2131493348;
    public static final int abc_menu_shift_shortcut_label = 2131493349;
    public static final int abc_menu_space_shortcut_label = 2131493350;
    public static final int abc_menu_sym_shortcut_label = 2131493351;
    public static final int abc_prepend_shortcut_label = 2131493352;
    public static final int abc_search_hint = 2131493353;
    public static final int abc_searchview_description_clear = 2131493354;
    public static final int abc_searchview_description_query = 2131493355;
    public static final int abc_searchview_description_search = 2131493356;
    public static final int abc_searchview_description_submit = 2131493357;
    public static final int abc_searchview_description_voice = 2131493358;
    public static final int abc_shareactionprovider_share_with = 2131493359;
    public static final int abc_shareactionprovider_share_with_application = 2131493360;
    public static final int abc_toolbar_collapse_description = 2131493361;
    /**
     * Blank final set in the static block to 2131493365. That value skips 2131493362 to 2131493364
     * after the abc_ run. As in IdRes, it is read at run time rather than inlined, so it cannot be
     * a switch case label.
     */
    public static final int app_name;
    public static final int ask_solved = 2131493366;
    public static final int can_not_find_app_gallery = 2131493375;
    /**
     * The common_ run is 18 fields with consecutive values, 2131493390 through 2131493407,
     * continuing straight into copy_email at 2131493408.
     */
    public static final int common_google_play_services_enable_button = 2131493390;
    public static final int common_google_play_services_enable_text = 2131493391;
    public static final int common_google_play_services_enable_title = 2131493392;
    public static final int common_google_play_services_install_button = 2131493393;
    public static final int common_google_play_services_install_text = 2131493394;
    public static final int common_google_play_services_install_title = 2131493395;
    public static final int common_google_play_services_notification_channel_name = 2131493396;
    public static final int common_google_play_services_notification_ticker = 2131493397;
    public static final int common_google_play_services_unknown_issue = 2131493398;
    public static final int common_google_play_services_unsupported_text = 2131493399;
    public static final int common_google_play_services_update_button = 2131493400;
    public static final int common_google_play_services_update_text = 2131493401;
    public static final int common_google_play_services_update_title = 2131493402;
    public static final int common_google_play_services_updating_text = 2131493403;
    public static final int common_google_play_services_wear_update_text = 2131493404;
    public static final int common_open_on_phone = 2131493405;
    public static final int common_signin_button_text = 2131493406;
    public static final int common_signin_button_text_long = 2131493407;
    public static final int copy_email = 2131493408;
    /**
     * copy_tip (2131493409) is block-assigned, one above the inline copy_email.
     */
    public static final int copy_tip;
    public static final int default_hello = 2131493414;
    public static final int default_reply = 2131493415;
    public static final int feedback = 2131493439;
    public static final int feedback_content_hint = 2131493440;
    public static final int feedback_email_address = 2131493441;
    public static final int feedback_email_hint = 2131493442;
    /**
     * feedback_resolved and feedback_unresolve are block-assigned 2131493443 and 2131493444. They
     * follow the inline feedback_email_hint at 2131493442 with no gap.
     */
    public static final int feedback_resolved;
    public static final int feedback_unresolve;
    public static final int like_fivestar = 2131493505;
    public static final int like_text_under_star;
    public static final int like_unliker = 2131493507;
    public static final int network_error;
    public static final int no = 2131493517;
    public static final int replay_email = 2131493538;
    public static final int replay_thanks = 2131493539;
    /**
     * s1 to s7 take consecutive values 2131493545 to 2131493551 in name order.
     */
    public static final int s1 = 2131493545;
    public static final int s2 = 2131493546;
    public static final int s3 = 2131493547;
    public static final int s4 = 2131493548;
    public static final int s5 = 2131493549;
    public static final int s6 = 2131493550;
    public static final int s7 = 2131493551;
    public static final int search_menu_title = 2131493553;
    public static final int status_bar_notification_info_overflow = 2131493557;
    /**
     * The same name exists in IdRes with a different value (2131231929 there, 2131493571 here).
     * Statically importing both title fields makes a bare reference to title ambiguous and fails
     * to compile, so qualify it with the class name.
     */
    public static final int title = 2131493571;
    public static final int yes = 2131493590;

    /**
     * Executes once at class initialization. Each of the six blank finals must be assigned exactly
     * once here, and none depends on another, so the order of the lines does not matter.
     */
    static
    {
        app_name = 2131493365;
        copy_tip = 2131493409;
        feedback_resolved = 2131493443;
        feedback_unresolve = 2131493444;
        like_text_under_star = 2131493506;
        // network_error gets 2131493514, between like_unliker (2131493507) and no (2131493517),
        // keeping the rising order.
        network_error = 2131493514;
    }
}
