// Small stand-in for the expandable RecyclerView library, which no reachable registry serves.
// It has only the members the app calls.
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;

import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;

/**
 * Holder of a group header. A tap toggles the group through the RecyclerView's
 * ExpandableRecyclerViewAdapter, then calls expand() or collapse() for the new state.
 */
public class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public GroupViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ViewParent parent = itemView.getParent();
        int position = getAdapterPosition();
        if (!(parent instanceof RecyclerView) || position == RecyclerView.NO_POSITION) return;
        RecyclerView.Adapter adapter = ((RecyclerView) parent).getAdapter();
        if (!(adapter instanceof ExpandableRecyclerViewAdapter)) return;
        if (((ExpandableRecyclerViewAdapter) adapter).onGroupClick(position)) {
            expand();
        } else {
            collapse();
        }
    }

    /** Called after a tap expanded the group; does nothing by default. */
    public void expand() {
    }

    /** Called after a tap collapsed the group; does nothing by default. */
    public void collapse() {
    }
}
