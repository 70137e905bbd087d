/*
 * A single int constant for the Dialog style, inlined by callers wherever that style ID is needed.
 */
package com.prilaren.resource;

/**
 * Holds style resource IDs as ints, the same scheme as IdRes with the type byte 0x0D; each value is
 * pinned to its style name in res/values/public_service.xml.
 */
public final class StyleRes
{
    public static final int Dialog = 2131558400;
}
