/*
 * Plain int constants naming layout resources. As compile-time constants they are inlined into
 * callers, so each value must match the ID the resource table gives that layout name, or the wrong
 * layout is inflated.
 */
package com.prilaren.resource;

/**
 * Holds layout resource IDs as ints, the same scheme as IdRes and StringRes2 with the type byte
 * 0x0A. Each value is pinned to its layout name in res/values/public_service.xml, so the resource
 * table keeps it.
 */
public final class LayoutRes2
{
    /**
     * Values run one apart in the order listed; a new layout needs an ID pinned in the same XML
     * and a constant here with the matching value.
     */
    public static final int activity_crash_browse = 2131361792;
    public static final int activity_event_select = 2131361793;
    public static final int activity_feedback = 2131361794;
    public static final int dialog_debug_menu = 2131361795;
    public static final int dialog_version_filter = 2131361796;
    public static final int item_chat_ask = 2131361797;
    public static final int item_chat_left = 2131361798;
    public static final int item_chat_option = 2131361799;
    public static final int item_chat_right = 2131361800;
    public static final int item_chat_robot = 2131361801;
    public static final int item_crash_log = 2131361802;
    public static final int item_event_option = 2131361803;
    public static final int item_event_record = 2131361804;
    public static final int item_version_filter = 2131361805;
    public static final int item_version_option = 2131361806;
    public static final int view_debug_float = 2131361807;
}
