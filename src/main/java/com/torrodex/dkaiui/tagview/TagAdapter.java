/*
 * Feeds TagFlowLayout. It holds the tag list, a set of positions to check at the next build, and
 * the one listener the layout registers. notifyDataChanged calls that listener synchronously, so
 * the layout has finished rebuilding when it returns.
 */
package com.torrodex.dkaiui.tagview;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Supplies the tags of a TagFlowLayout from a list it keeps a reference to. After the list
 * changes, notifyDataChanged makes the layout rebuild every tag.
 */
public abstract class TagAdapter<T> {

    /**
     * The list is not copied, so changes to it appear at the next rebuild.
     */
    private final List<T> tagDatas;
    /**
     * Only setSelectedList writes this set, and it clears it first, so the set holds one entry.
     * Every rebuild applies it again, so any rebuild puts the check back on this position even
     * after the user has tapped another tag.
     */
    private final Set<Integer> checkedPositions = new HashSet<>();
    private OnDataChangedListener onDataChangedListener;

    public TagAdapter(List<T> datas) {
        tagDatas = datas;
    }

    public int getCount() {
        // A null list gives no tags.
        return tagDatas == null ? 0 : tagDatas.size();
    }

    public T getItem(int position) {
        return tagDatas.get(position);
    }

    /**
     * Makes position the one tag to be checked and rebuilds the layout, so the layout's selected
     * list holds it (when it is inside the list) as soon as this returns.
     */
    public void setSelectedList(int position) {
        checkedPositions.clear();
        checkedPositions.add(position);
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        // With no layout attached this does nothing. The position is still recorded and takes
        // effect when setAdapter builds the tags.
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    Set<Integer> getPreCheckedList() {
        return checkedPositions;
    }

    /**
     * Only one listener is kept, so a second layout given this adapter takes it over from the
     * first.
     */
    void setOnDataChangedListener(OnDataChangedListener listener) {
        onDataChangedListener = listener;
    }

    interface OnDataChangedListener {
        void onChanged();
    }
}
