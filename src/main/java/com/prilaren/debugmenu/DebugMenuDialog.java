/*
 * A dialog with three entries: one opens EventSelectActivity, one opens CrashBrowseActivity and
 * one just closes the dialog. Each entry dismisses the dialog before doing anything else. The
 * layout and view ids come from LayoutRes2 and IdRes and must match the inflated layout, or
 * findViewById returns null and setting a listener throws.
 */
package com.prilaren.debugmenu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.prilaren.crash.acitivity.CrashBrowseActivity;
import com.prilaren.googleanalysis.debug.activity.EventSelectActivity;
import com.prilaren.resource.StyleRes;
import com.prilaren.resource.IdRes;
import com.prilaren.resource.LayoutRes2;

public class DebugMenuDialog extends Dialog {

    public DebugMenuDialog(@NonNull Context context) {
        this(context, 0);
    }

    /**
     * themeResId is ignored; the style is always StyleRes.Dialog.
     */
    public DebugMenuDialog(@NonNull Context context, int themeResId) {
        super(context, StyleRes.Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes2.dialog_debug_menu);
        // Listeners are bound after setContentView, because findViewById finds views only once the
        // layout is set.
        bindMenuClicks();
    }

    private void bindMenuClicks(){
        findViewById(IdRes.tv_event_debug).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() == null)
                    return;
                // Dismissed before the activity starts, so the menu is not left showing behind it.
                dismiss();

                Intent intent = new Intent(getContext(), EventSelectActivity.class);
                getContext().startActivity(intent);
            }
        });
        findViewById(IdRes.tv_crash_debug).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                Intent intent = new Intent(getContext(), CrashBrowseActivity.class);
                getContext().startActivity(intent);
            }
        });
        findViewById(IdRes.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
