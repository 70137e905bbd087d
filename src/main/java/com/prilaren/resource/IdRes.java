/*
 * Holds a fixed table of named int identifiers, each a public static final field, with no methods
 * or instance state. Most values are written inline, but a subset is declared without a value and
 * assigned in the static initializer at the end. Names sort in code-point order and their values
 * rise strictly in that same order, so no two fields share a value. Every value lies between
 * 2131230727 and 2131232235, a range that does not overlap the values in StringRes2.
 */
package com.prilaren.resource;

/**
 * Declared final so it cannot be subclassed; it has only static fields, so callers read IdRes.name
 * directly and never need an instance.
 */
public final class IdRes
{
    /**
     * Smallest value in the class. action0 comes before action_bar because the code point of '0'
     * (48) is lower than that of '_' (95), and its value 2131230727 is lower than action_bar's
     * 2131230728. Keep that ordering when adding a field.
     */
    public static final int action0 = 2131230727;
    public static final int action_bar = 2131230728;
    public static final int action_bar_activity_content = 2131230729;
    public static final int action_bar_container = 2131230730;
    public static final int action_bar_root = 2131230731;
    public static final int action_bar_spinner = 2131230732;
    public static final int action_bar_subtitle = 2131230733;
    public static final int action_bar_title = 2131230734;
    public static final int action_container = 2131230735;
    public static final int action_context_bar = 2131230736;
    public static final int action_divider = 2131230737;
    public static final int action_image = 2131230738;
    public static final int action_menu_divider = 2131230739;
    public static final int action_menu_presenter = 2131230740;
    public static final int action_mode_bar = 2131230741;
    public static final int action_mode_bar_stub = 2131230742;
    public static final int action_mode_close_button = 2131230743;
    public static final int action_text = 2131230744;
    public static final int actions = 2131230745;
    public static final int activity_chooser_view_content = 2131230746;
    /**
     * Values are not contiguous. The run from action0 to activity_chooser_view_content goes up by
     * one each field, ending at 2131230746, but this field is 2131230748. No field here holds the
     * skipped 2131230747, so a new entry's value must be checked against its neighbours rather
     * than assumed from a step of one.
     */
    public static final int ad_backgroud = 2131230748;
    public static final int ad_layout = 2131230750;
    public static final int add = 2131230752;
    public static final int adjust_height = 2131230755;
    public static final int adjust_width = 2131230756;
    public static final int alertTitle = 2131230757;
    public static final int always = 2131230759;
    public static final int async = 2131230774;
    public static final int auto = 2131230775;
    public static final int banner = 2131230784;
    public static final int beginning = 2131230790;
    public static final int blocking = 2131230797;
    public static final int bottom = 2131230806;
    public static final int browser_actions_header_text = 2131230820;
    public static final int browser_actions_menu_item_icon = 2131230821;
    public static final int browser_actions_menu_item_text = 2131230822;
    public static final int browser_actions_menu_items = 2131230823;
    public static final int browser_actions_menu_view = 2131230824;
    /**
     * First blank final: it gets its value only in the static block. Because of that it is not a
     * constant variable. Code in another class reads it at run time and triggers initialization of
     * IdRes, and it cannot be used as a switch case label or annotation value. Inline fields such
     * as btn_applovin are compile-time constants copied into every class that uses them, so
     * changing an inline value only takes effect in callers after they are recompiled.
     */
    public static final int btn_add_media;
    /**
     * The rising order holds across both styles: btn_add_media gets 2131230971 in the static
     * block, and this inline field follows with 2131230972.
     */
    public static final int btn_applovin = 2131230972;
    public static final int btn_clear;
    public static final int btn_ok;
    public static final int btn_search;
    public static final int btn_send_msg;
    public static final int buttonPanel = 2131230988;
    public static final int cancel_action = 2131230990;
    public static final int cb_resolve;
    public static final int cb_select;
    public static final int chat_item_bubble_frame;
    public static final int chat_item_content_text;
    public static final int chat_item_image;
    public static final int chat_item_layout_content;
    public static final int checkbox = 2131231004;
    public static final int chronometer = 2131231005;
    public static final int close = 2131231014;
    public static final int close_btn;
    public static final int collapseActionView = 2131231016;
    public static final int content = 2131231023;
    public static final int contentPanel = 2131231025;
    public static final int custom = 2131231031;
    public static final int customPanel = 2131231033;
    public static final int dark = 2131231037;
    public static final int decor_content_parent = 2131231040;
    public static final int default_activity_button = 2131231041;
    public static final int disableHome = 2131231046;
    public static final int edit_query = 2131231056;
    public static final int end = 2131231061;
    public static final int end_padder = 2131231062;
    public static final int et_keyword;
    public static final int expand_activities_button = 2131231072;
    public static final int expanded_menu = 2131231073;
    public static final int faq_back = 2131231081;
    public static final int feedback_content = 2131231084;
    public static final int feedback_email = 2131231085;
    public static final int feedback_email_contact = 2131231086;
    public static final int fivestar;
    public static final int fl_frame = 2131231099;
    public static final int fl_root = 2131231100;
    public static final int forever = 2131231101;
    public static final int glide_custom_view_target_tag = 2131231110;
    public static final int gone = 2131231111;
    public static final int group_divider = 2131231117;
    public static final int home = 2131231125;
    /**
     * A name that is a prefix of another sorts first, so home (2131231125) precedes homeAsUp
     * (2131231126).
     */
    public static final int homeAsUp = 2131231126;
    public static final int icon = 2131231136;
    public static final int icon_applovin = 2131231141;
    public static final int icon_group = 2131231142;
    public static final int icon_only = 2131231145;
    public static final int ifRoom = 2131231148;
    public static final int image = 2131231149;
    public static final int image_tips = 2131231153;
    public static final int info = 2131231157;
    public static final int input_bar;
    public static final int invisible = 2131231160;
    public static final int italic = 2131231161;
    public static final int item_touch_helper_previous_elevation = 2131231162;
    public static final int layout_admob_banner_ad;
    public static final int left = 2131231351;
    public static final int light = 2131231352;
    public static final int line1 = 2131231354;
    public static final int line3 = 2131231355;
    public static final int listMode = 2131231361;
    public static final int list_item = 2131231362;
    public static final int ll_bottom_bar = 2131231390;
    public static final int ll_copy;
    public static final int ll_debug_switch = 2131231395;
    public static final int ll_exception_content;
    public static final int ll_version = 2131231415;
    public static final int media_actions = 2131231433;
    public static final int message = 2131231438;
    public static final int middle = 2131231439;
    public static final int multiply = 2131231443;
    public static final int never = 2131231456;
    public static final int none = 2131231458;
    public static final int normal = 2131231460;
    public static final int notification_background = 2131231464;
    public static final int notification_main_column = 2131231465;
    public static final int notification_main_column_container = 2131231466;
    public static final int packed = 2131231485;
    public static final int parent = 2131231492;
    public static final int parentPanel = 2131231493;
    public static final int percent = 2131231495;
    public static final int pop_text;
    public static final int progress_circular = 2131231509;
    public static final int progress_horizontal = 2131231510;
    public static final int radio = 2131231515;
    public static final int recycler_view;
    public static final int right = 2131231548;
    public static final int right_icon = 2131231549;
    public static final int right_side = 2131231550;
    public static final int rl_search = 2131231631;
    public static final int rl_top_bar = 2131231638;
    public static final int rv_events;
    public static final int rv_list;
    public static final int rv_options;
    public static final int rv_versions;
    public static final int screen = 2131231705;
    /**
     * Upper-case letters sort before lower-case letters and '_', so scrollIndicatorDown
     * (2131231706) comes before scrollView (2131231708). For the same reason, textSpacerNoButtons
     * (2131231909) comes before text_input_view (2131231912).
     */
    public static final int scrollIndicatorDown = 2131231706;
    public static final int scrollIndicatorUp = 2131231707;
    public static final int scrollView = 2131231708;
    public static final int search_badge = 2131231709;
    public static final int search_bar = 2131231710;
    public static final int search_button = 2131231711;
    public static final int search_close_btn = 2131231712;
    public static final int search_edit_frame = 2131231713;
    public static final int search_go_btn = 2131231714;
    public static final int search_mag_icon = 2131231715;
    public static final int search_plate = 2131231716;
    public static final int search_src_text = 2131231717;
    public static final int search_voice_btn = 2131231718;
    public static final int select_dialog_listview = 2131231734;
    public static final int shortcut = 2131231766;
    public static final int showCustom = 2131231767;
    public static final int showHome = 2131231768;
    public static final int showTitle = 2131231769;
    public static final int spacer = 2131231786;
    public static final int split_action_bar = 2131231789;
    public static final int spread = 2131231790;
    public static final int spread_inside = 2131231792;
    public static final int src_atop = 2131231793;
    public static final int src_in = 2131231794;
    public static final int src_over = 2131231795;
    public static final int standard = 2131231801;
    /**
     * star is assigned 2131231802 in the static block and sits just below the inline stars at
     * 2131231803. Swapping the two values would break the name-to-value order.
     */
    public static final int star;
    public static final int stars = 2131231803;
    public static final int start = 2131231804;
    public static final int status_bar_latest_event_content = 2131231805;
    public static final int submenuarrow = 2131231820;
    public static final int submit = 2131231821;
    public static final int submit_area = 2131231822;
    public static final int swipe_layout;
    public static final int tabMode = 2131231862;
    public static final int tag_transition_group = 2131231901;
    public static final int tag_unhandled_key_event_manager = 2131231902;
    public static final int tag_unhandled_key_listeners = 2131231903;
    public static final int temp_frame = 2131231905;
    public static final int text = 2131231906;
    public static final int text2 = 2131231907;
    public static final int textSpacerNoButtons = 2131231909;
    public static final int textSpacerNoTitle = 2131231910;
    public static final int text_input_view;
    public static final int text_view;
    public static final int time = 2131231925;
    public static final int time_label;
    public static final int title = 2131231929;
    public static final int titleDividerNoCustom = 2131231930;
    public static final int title_bar = 2131231932;
    public static final int title_label = 2131231933;
    public static final int title_template = 2131231934;
    public static final int top = 2131231937;
    public static final int topPanel = 2131231941;
    public static final int tv_anr_resolved;
    public static final int tv_anr_unresolved;
    public static final int tv_back;
    public static final int tv_close;
    public static final int tv_content;
    /**
     * tv_copy_email is inline with 2131232170, between the block-assigned tv_content (2131232169)
     * and tv_count (2131232171). Inline and block-assigned fields interleave freely as long as the
     * values keep rising.
     */
    public static final int tv_copy_email = 2131232170;
    public static final int tv_count;
    public static final int tv_crash_debug;
    public static final int tv_crash_log;
    public static final int tv_debug_switch = 2131232174;
    public static final int tv_event;
    public static final int tv_event_debug;
    public static final int tv_exception_name;
    public static final int tv_exception_trace;
    public static final int tv_filter;
    public static final int tv_no;
    public static final int tv_resolved;
    public static final int tv_setting;
    public static final int tv_time;
    public static final int tv_top = 2131232194;
    public static final int tv_unresolved;
    public static final int tv_version;
    public static final int tv_yes;
    public static final int txt_applovin = 2131232198;
    public static final int uniform = 2131232204;
    public static final int unlike;
    public static final int up = 2131232206;
    public static final int useLogo = 2131232207;
    /**
     * viewPager (2131232219) precedes view_debug_switch_state (2131232221), again because 'P'
     * sorts before '_'.
     */
    public static final int viewPager = 2131232219;
    public static final int view_debug_switch_state;
    public static final int view_line_bottom;
    public static final int view_newest_event_state;
    public static final int view_select;
    public static final int wide = 2131232232;
    public static final int withText = 2131232233;
    public static final int wrap = 2131232234;
    /**
     * Largest value in the class. The full span 2131230727 to 2131232235 stays below the smallest
     * StringRes2 value, 2131493323, so an int taken from one class never equals one from the
     * other.
     */
    public static final int wrap_content = 2131232235;

    /**
     * Runs once, when IdRes is first initialized and before any blank final can be read from
     * outside. None of the assignments reads another field, so their order does not affect the
     * results. Definite-assignment rules require each blank final above to be assigned exactly
     * once here: a new blank final without an assignment, or assigned twice, will not compile.
     */
    static
    {
        // The assignments follow the same name order as the declarations, from btn_add_media up to
        // view_select, and each value still fits between the inline values on either side of it.
        btn_add_media = 2131230971;
        btn_clear = 2131230975;
        btn_ok = 2131230980;
        btn_search = 2131230985;
        btn_send_msg = 2131230986;
        cb_resolve = 2131230992;
        cb_select = 2131230993;
        chat_item_bubble_frame = 2131231000;
        chat_item_content_text = 2131231001;
        chat_item_image = 2131231002;
        chat_item_layout_content = 2131231003;
        close_btn = 2131231015;
        et_keyword = 2131231071;
        fivestar = 2131231097;
        input_bar = 2131231158;
        layout_admob_banner_ad = 2131231350;
        ll_copy = 2131231394;
        ll_exception_content = 2131231399;
        pop_text = 2131231500;
        recycler_view = 2131231531;
        rv_events = 2131231690;
        rv_list = 2131231692;
        rv_options = 2131231694;
        rv_versions = 2131231695;
        star = 2131231802;
        swipe_layout = 2131231827;
        text_input_view = 2131231912;
        text_view = 2131231913;
        time_label = 2131231926;
        // The tv_ fields assigned here run from 2131232156 to 2131232197. The inline
        // tv_copy_email, tv_debug_switch and tv_top fill slots within that span, so a new tv_
        // value must avoid all of them.
        tv_anr_resolved = 2131232156;
        tv_anr_unresolved = 2131232157;
        tv_back = 2131232158;
        tv_close = 2131232161;
        tv_content = 2131232169;
        tv_count = 2131232171;
        tv_crash_debug = 2131232172;
        tv_crash_log = 2131232173;
        tv_event = 2131232177;
        tv_event_debug = 2131232178;
        tv_exception_name = 2131232179;
        tv_exception_trace = 2131232180;
        tv_filter = 2131232181;
        tv_no = 2131232184;
        tv_resolved = 2131232188;
        tv_setting = 2131232189;
        tv_time = 2131232190;
        tv_unresolved = 2131232195;
        tv_version = 2131232196;
        tv_yes = 2131232197;
        unlike = 2131232205;
        view_debug_switch_state = 2131232221;
        view_line_bottom = 2131232222;
        view_newest_event_state = 2131232223;
        // Last assignment, 2131232224. The next field by name, the inline wide, is 2131232232, so
        // the ordering continues past the block.
        view_select = 2131232224;
    }
}
