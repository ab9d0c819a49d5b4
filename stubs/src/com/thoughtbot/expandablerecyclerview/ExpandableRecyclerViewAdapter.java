// Small stand-in for the expandable RecyclerView library, which no reachable registry serves.
// It has only the members the app calls.
package com.thoughtbot.expandablerecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

/**
 * Shows groups and the children of the expanded groups as one flat list: each group's header,
 * followed by its children while it is expanded. All groups start collapsed.
 */
public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_CHILD = 1;
    private static final int TYPE_GROUP = 2;

    private List<? extends ExpandableGroup> mGroups;
    private boolean[] mExpanded;

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        mGroups = groups;
        mExpanded = new boolean[groups.size()];
    }

    public List<? extends ExpandableGroup> getGroups() {
        return mGroups;
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    @Override
    public int getItemCount() {
        int count = 0;
        for (int g = 0; g < mGroups.size(); g++) {
            count += 1 + (mExpanded[g] ? mGroups.get(g).getItemCount() : 0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return unflatten(position)[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_GROUP
                ? onCreateGroupViewHolder(parent, viewType)
                : onCreateChildViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = unflatten(position);
        ExpandableGroup group = mGroups.get(at[0]);
        if (at[1] < 0) {
            onBindGroupViewHolder((GVH) holder, position, group);
        } else {
            onBindChildViewHolder((CVH) holder, position, group, at[1]);
        }
    }

    /** Toggles the group at flatPos; returns true when it is now expanded. */
    public boolean onGroupClick(int flatPos) {
        return toggleGroup(mGroups.get(unflatten(flatPos)[0]));
    }

    /** Whether the group at flatPos is expanded. */
    public boolean isGroupExpanded(int flatPos) {
        return mExpanded[unflatten(flatPos)[0]];
    }

    public boolean isGroupExpanded(ExpandableGroup group) {
        int index = indexOf(group);
        return index >= 0 && mExpanded[index];
    }

    /**
     * Expands a collapsed group or collapses an expanded one, notifying its children as inserted
     * or removed; returns the new expanded state.
     */
    public boolean toggleGroup(ExpandableGroup group) {
        int index = indexOf(group);
        if (index < 0) return false;
        int header = 0;
        for (int g = 0; g < index; g++) {
            header += 1 + (mExpanded[g] ? mGroups.get(g).getItemCount() : 0);
        }
        mExpanded[index] = !mExpanded[index];
        int count = group.getItemCount();
        if (count > 0) {
            if (mExpanded[index]) {
                notifyItemRangeInserted(header + 1, count);
            } else {
                notifyItemRangeRemoved(header + 1, count);
            }
        }
        return mExpanded[index];
    }

    /** Index of the group itself (not an equal one), or -1. */
    private int indexOf(ExpandableGroup group) {
        for (int g = 0; g < mGroups.size(); g++) {
            if (mGroups.get(g) == group) return g;
        }
        return -1;
    }

    /** The group index and child index (-1 for the header) at a flat position. */
    private int[] unflatten(int flatPos) {
        int position = flatPos;
        for (int g = 0; g < mGroups.size(); g++) {
            if (position == 0) return new int[]{g, -1};
            int children = mExpanded[g] ? mGroups.get(g).getItemCount() : 0;
            if (position <= children) return new int[]{g, position - 1};
            position -= 1 + children;
        }
        throw new IndexOutOfBoundsException("Flat position " + flatPos + " of " + getItemCount());
    }
}
