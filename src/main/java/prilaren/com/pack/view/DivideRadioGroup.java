/*
 * Extends RadioGroup's single choice to buttons nested inside child layouts. When a container is
 * added, every RadioButton already inside it gets childListener. Checking one walks the whole
 * tree, unchecks every other RadioButton, then tells RadioGroup through check.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * RadioGroup whose buttons may sit inside nested layouts (rows, dividers between them): every
 * RadioButton below it belongs to the group, and checking one unchecks the others.
 */
public class DivideRadioGroup extends RadioGroup {

    /**
     * True while uncheckOthers runs, so the listener does not re-enter for the buttons that walk
     * changes.
     */
    private boolean settingChecks;

    private final CompoundButton.OnCheckedChangeListener childListener = (button, isChecked) -> {
        if (!isChecked || settingChecks) {
            return;
        }
        settingChecks = true;
        uncheckOthers(DivideRadioGroup.this, button);
        settingChecks = false;
        // check needs an id, so the group's checked id is only updated for buttons that have one.
        if (button.getId() != View.NO_ID) {
            check(button.getId());
        }
    };

    public DivideRadioGroup(Context context) {
        super(context);
    }

    public DivideRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // RadioGroup handles direct RadioButton children itself. Containers are searched only for
        // the buttons they hold at the moment they are added.
        if (!(child instanceof RadioButton)) {
            wireNested(child);
        }
    }

    private void wireNested(View view) {
        if (view instanceof RadioButton) {
            ((RadioButton) view).setOnCheckedChangeListener(childListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                wireNested(group.getChildAt(i));
            }
        }
    }

    /**
     * Depth-first over the whole subtree, direct children included, leaving only keep checked.
     */
    private void uncheckOthers(View view, CompoundButton keep) {
        if (view instanceof RadioButton) {
            if (view != keep) {
                ((RadioButton) view).setChecked(false);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                uncheckOthers(group.getChildAt(i), keep);
            }
        }
    }
}
