/*
 * A FrameLayout that keeps a checked flag. setChecked refreshes the drawable state only on a
 * change, and onCreateDrawableState adds both the checked and the selected states while the flag
 * is set.
 */
package com.torrodex.dkaiui.tagview;

import android.content.Context;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * Holds one tag's view inside a TagFlowLayout. The checked state is drawn as both state_checked
 * and state_selected; the wrapped view duplicates this state, so its selectors follow it.
 */
public class TagView extends FrameLayout implements Checkable {

    /**
     * Both states are added, so a selector keyed on either state matches.
     */
    private static final int[] CHECKED_STATE = {android.R.attr.state_checked, android.R.attr.state_selected};

    private boolean checked;

    public TagView(Context context) {
        super(context);
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same value again triggers no refresh.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // This reserves two extra slots. mergeDrawableStates writes into the empty slots at the
        // end of the array, and without them there would be no room for the two states.
        int[] states = super.onCreateDrawableState(extraSpace + CHECKED_STATE.length);
        if (checked) {
            mergeDrawableStates(states, CHECKED_STATE);
        }
        return states;
    }
}
