/*
 * A horizontal LinearLayout of tabs. addItem appends a tab with an equal width share and wires its
 * click to selectTab with the tab's index. selectTab keeps exactly one tab selected and reports
 * each change or re-tap to the single listener.
 */
package com.torrodex.dkaiui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal row of equally wide tabs. A tab's position is the order in which it was added, and
 * the first tab starts selected.
 */
public class BottomBar extends LinearLayout {

    private final List<BottomBarTab> tabs = new ArrayList<>();
    /**
     * Index into tabs. It is 0 before any tab exists, which is why the first tab added starts
     * selected.
     */
    private int currentPosition = 0;
    private OnTabSelectedListener listener;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomBar addItem(final BottomBarTab tab) {
        // The position is fixed at add time. No tab is ever removed here, so it stays the tab's
        // index.
        final int position = tabs.size();
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(position);
            }
        });
        // A width of 0 with weight 1 splits the bar evenly: four tabs on a 1080-pixel bar get 270
        // pixels each.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        tabs.add(tab);
        tab.setSelected(position == currentPosition);
        return this;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    private void selectTab(int position) {
        // Tapping the current tab changes no state and only reports onTabReselected.
        if (position == currentPosition) {
            if (listener != null) {
                listener.onTabReselected(position);
            }
            return;
        }
        int prePosition = currentPosition;
        currentPosition = position;
        // The new tab is selected before the old one is cleared. The listener then hears
        // onTabSelected(new, old) followed by onTabUnselected(old). Without a listener, the states
        // still change.
        tabs.get(position).setSelected(true);
        tabs.get(prePosition).setSelected(false);
        if (listener != null) {
            listener.onTabSelected(position, prePosition);
            listener.onTabUnselected(prePosition);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}
