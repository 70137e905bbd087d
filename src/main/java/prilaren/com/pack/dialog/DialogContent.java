/*
 * Builds dialog content in code on top of a layout file that holds only its root view. column
 * finds that root and adds a fixed-width white vertical box centred in it. text, button, row and
 * rowButton then append centred lines, accent-coloured tappable lines and equal-width button rows
 * to that box. column must run after setContentView, because it reads the first child of the
 * window's content frame. Sizes are given in dp and turned into pixels by dp.
 */
package prilaren.com.pack.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Builds the content of the dialogs whose layouts hold only their root: a white column centred in
 * that root, with message lines and text buttons.
 */
final class DialogContent {

    /**
     * Text colour of every button, and of the marked item in the sort dialog.
     */
    static final int ACCENT = 0xFF4061FA;

    private DialogContent() {
    }

    /**
     * Converts dp to whole pixels, rounded to the nearest: at density 2.75, 6 dp is 16.5, plus 0.5
     * gives 17 px.
     */
    static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A white vertical box placed in the centre of the dialog's layout root. */
    static LinearLayout column(Dialog dialog) {
        Context context = dialog.getContext();
        // The content frame's first child is the root that setContentView inflated; before that
        // call there is no child here.
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        box.setBackgroundColor(Color.WHITE);
        int pad = dp(context, 16);
        box.setPadding(pad, pad, pad, pad);
        int width = dp(context, 280);
        // How the box is centred depends on the root's type; a root of any other type gets the box
        // with plain size params and no centring.
        if (root instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            root.addView(box, lp);
        } else if (root instanceof FrameLayout) {
            root.addView(box, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        } else {
            // A LinearLayout centres its children through its own gravity, since the plain params
            // below carry no centring rule.
            if (root instanceof LinearLayout) {
                ((LinearLayout) root).setGravity(Gravity.CENTER);
            }
            root.addView(box, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return box;
    }

    static TextView text(ViewGroup parent, CharSequence text) {
        TextView tv = new TextView(parent.getContext());
        tv.setTextColor(Color.BLACK);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        int pad = dp(parent.getContext(), 6);
        tv.setPadding(pad, pad, pad, pad);
        // MATCH_PARENT width lets centred text wrap inside the column's 280 dp, less padding.
        parent.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    static TextView button(ViewGroup parent, CharSequence text, View.OnClickListener listener) {
        TextView tv = text(parent, text);
        tv.setTextColor(ACCENT);
        tv.setOnClickListener(listener);
        return tv;
    }

    /** A horizontal row whose children share the width equally. */
    static LinearLayout row(ViewGroup parent) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        parent.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    static TextView rowButton(LinearLayout row, CharSequence text, View.OnClickListener listener) {
        TextView tv = button(row, text, listener);
        // Width 0 with weight 1 replaces the params that text set, so the row's width is split
        // evenly: two buttons get half each.
        tv.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return tv;
    }
}
