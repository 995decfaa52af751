/*
 * Builds an insertion-ordered map from tab descriptions to the pages they open. addItem and
 * addItems return the builder so calls can be chained, and getItems hands back the result.
 */
package com.torrodex.dkaimall.fragment.function;

import com.torrodex.dkaibase.bean.BottomTabBean;

import java.util.LinkedHashMap;

public final class BottomItemsBuilder {
    private final LinkedHashMap<BottomTabBean, BottomItemDelegate> delegates = new LinkedHashMap<>();

    static BottomItemsBuilder create() {
        return new BottomItemsBuilder();
    }

    public final BottomItemsBuilder addItem(BottomTabBean bottomTabBean, BottomItemDelegate delegate) {
        // If an equal key is already present, its page is replaced but it keeps its original place
        // in the order, as LinkedHashMap does on reinsertion.
        delegates.put(bottomTabBean, delegate);
        return this;
    }

    public final BottomItemsBuilder addItems(LinkedHashMap<BottomTabBean, BottomItemDelegate> items) {
        delegates.putAll(items);
        return this;
    }

    public final LinkedHashMap<BottomTabBean, BottomItemDelegate> getItems() {
        // Returns the builder's own map, not a copy, so later additions show up in it.
        return delegates;
    }
}
