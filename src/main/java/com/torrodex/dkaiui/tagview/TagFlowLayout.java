/*
 * setAdapter registers a change listener and builds the tags. Each rebuild removes every child,
 * wraps each adapter view in a TagView, applies the adapter's pre-checked position and wires the
 * clicks. selectTag moves the single check and reports the tap. Children are added only by the
 * rebuild, one per position in order, so a child's index equals its tag position, and selectTag
 * relies on this.
 */
package com.torrodex.dkaiui.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Set;

/**
 * FlowLayout whose children are the adapter's tags, each wrapped in a TagView. One tag per layout
 * is checked at a time: tapping a tag checks it (unchecking the previous one) and reports it to
 * the OnSelectListener; tapping the checked tag keeps it checked and reports it again.
 */
public class TagFlowLayout extends FlowLayout {

    /**
     * The adapter currently driving the layout. The change listener compares against it.
     */
    private TagAdapter<?> tagAdapter;
    /**
     * Holds at most one position and is cleared at every rebuild, so a tap's selection does not
     * survive one.
     */
    private final ArrayList<Integer> selectedList = new ArrayList<>();
    private OnSelectListener onSelectListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(final TagAdapter<?> adapter) {
        tagAdapter = adapter;
        adapter.setOnDataChangedListener(new TagAdapter.OnDataChangedListener() {
            @Override
            public void onChanged() {
                // A replaced adapter no longer drives this layout.
                if (tagAdapter == adapter) {
                    rebuildTags();
                }
            }
        });
        // The tags are built at once; an empty adapter leaves no children.
        rebuildTags();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Positions of the checked tags (at most one), as a copy.
     */
    public ArrayList<Integer> getSelectedList() {
        return new ArrayList<>(selectedList);
    }

    private void rebuildTags() {
        removeAllViews();
        selectedList.clear();
        Set<Integer> preChecked = tagAdapter.getPreCheckedList();
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            View tagView = createTagView(tagAdapter, i);
            final TagView tagViewContainer = new TagView(getContext());
            // The wrapped view copies the wrapper's drawable state, so its selectors follow the
            // check. Because it is not clickable, it does not take the touch, and the tap reaches
            // the wrapper's listener.
            tagView.setDuplicateParentStateEnabled(true);
            tagView.setClickable(false);
            // The adapter view's params go on the wrapper, so its margins space the wrapper in the
            // flow. Params that are not MarginLayoutParams are converted by addView with zero
            // margins. Without params, the wrapper gets 5dp on every side, which is 10 pixels at
            // density 2.
            if (tagView.getLayoutParams() != null) {
                tagViewContainer.setLayoutParams(tagView.getLayoutParams());
            } else {
                int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                        getResources().getDisplayMetrics());
                MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.setMargins(margin, margin, margin, margin);
                tagViewContainer.setLayoutParams(lp);
            }
            tagViewContainer.addView(tagView, new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(tagViewContainer);
            // The loop runs by position and requires an empty list, so only the lowest pre-checked
            // position is checked.
            if (preChecked.contains(i) && selectedList.isEmpty()) {
                tagViewContainer.setChecked(true);
                selectedList.add(i);
            }
            final int position = i;
            tagViewContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTag(tagViewContainer, position);
                }
            });
        }
    }

    /**
     * The type parameter ties getItem's result to getView's parameter. Called on TagAdapter<?>
     * directly, the two would not match.
     */
    private <T> View createTagView(TagAdapter<T> adapter, int position) {
        return adapter.getView(this, position, adapter.getItem(position));
    }

    private void selectTag(TagView tagView, int position) {
        // Tapping the tag that is already checked changes nothing but is still reported below.
        if (!tagView.isChecked()) {
            // This uses each position as a child index, which holds because rebuildTags adds one
            // wrapper per position in order.
            for (Integer checkedPosition : selectedList) {
                ((TagView) getChildAt(checkedPosition)).setChecked(false);
            }
            selectedList.clear();
            tagView.setChecked(true);
            selectedList.add(position);
        }
        // The listener is called after the state is updated, so getSelectedList already returns
        // the tapped position inside the callback.
        if (onSelectListener != null) {
            onSelectListener.onSelected(this, tagView, position);
        }
    }

    public interface OnSelectListener {
        void onSelected(TagFlowLayout parent, TagView view, int position);
    }
}
