// Small stand-in for the expandable RecyclerView library, which no reachable registry serves.
// It has only the members the app calls.
package com.thoughtbot.expandablerecyclerview.models;

import java.util.List;

/**
 * A titled group of child items. The field names title and items are kept as they are because
 * subclasses are also filled by Gson.
 */
public class ExpandableGroup<T> {

    private String title;
    private List<T> items;

    public ExpandableGroup(String title, List<T> items) {
        this.title = title;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public List<T> getItems() {
        return items;
    }

    /** Number of items, 0 when the list is null. */
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
