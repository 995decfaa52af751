/*
 * Toggles between a one-line ellipsized view and the full text. The boolean expanded drives it.
 * setExpanded applies the selected state, the line limit and the ellipsize together, so the icon
 * and the folding always agree.
 */
package com.torrodex.dkaimall.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Text that shows one line, ending in an ellipsis, with an expand/collapse icon on its right.
 * A tap shows the whole text and a second tap folds it again. The icon is a selector drawable:
 * the view is selected while expanded.
 */
public class MoreTextView extends TextView {

    /**
     * This always equals isSelected(), because only setExpanded writes either of them.
     */
    private boolean expanded;

    public MoreTextView(Context context) {
        this(context, null);
    }

    public MoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view registers its own click listener. A View holds only one OnClickListener, so a
        // listener set from outside replaces this one and tapping no longer toggles.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpanded(!expanded);
            }
        });
        // A new view starts folded, which also sets the one-line limit and the ellipsis.
        setExpanded(false);
    }

    /**
     * Shows text in color with icon at the right, folded to one line (rows are recycled, so every
     * bind starts folded).
     */
    public void setContent(String text, int color, @DrawableRes int icon) {
        setText(text);
        setTextColor(color);
        setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
        setExpanded(false);
    }

    private void setExpanded(boolean expanded) {
        this.expanded = expanded;
        setSelected(expanded);
        if (expanded) {
            // Integer.MAX_VALUE lines with no ellipsis lets the whole text show, however long.
            setMaxLines(Integer.MAX_VALUE);
            setEllipsize(null);
        } else {
            setMaxLines(1);
            setEllipsize(TextUtils.TruncateAt.END);
        }
    }
}
