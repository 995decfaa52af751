/*
 * Builds one tab in code as a centred vertical LinearLayout holding the icon image above an 11sp
 * title.
 */
package com.torrodex.dkaiui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.DrawableRes;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One bottom tab: the icon above the title. The icon is a selector drawable, and the selected
 * state set on the tab reaches both children, so setSelected switches icon and title colour.
 */
public class BottomBarTab extends LinearLayout {

    /**
     * These are ARGB values with a full alpha byte, so both colours are opaque.
     */
    private static final int COLOR_SELECTED = 0xFF2B8AF7;
    private static final int COLOR_NORMAL = 0xFF999999;

    public BottomBarTab(Context context, @DrawableRes int icon, String title) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        ImageView iconView = new ImageView(context);
        iconView.setImageResource(icon);
        // The icon changes only if the given resource is a selector with a selected state.
        // ViewGroup.setSelected passes the state down to the ImageView.
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        // A ColorStateList takes the first row that matches. The selected row comes first and the
        // empty row matches everything else, so in the reverse order the title would never change
        // colour.
        titleView.setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[0]},
                new int[]{COLOR_SELECTED, COLOR_NORMAL}));
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
