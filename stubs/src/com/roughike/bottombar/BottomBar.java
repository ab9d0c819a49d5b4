// Small stand-in for the bottom-bar library, which no reachable registry serves.
// It has only the members the app calls.
package com.roughike.bottombar;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A row of tabs: each child view is a tab, identified to the listeners by its id. Tapping a tab
 * selects it; the selected tab is marked with setSelected(true), so selector drawables show it.
 */
public class BottomBar extends LinearLayout {
    private static final String STATE_SUPER = "superState";
    private static final String STATE_POSITION = "selectedPosition";

    private OnTabSelectListener mOnTabSelectListener;
    private OnTabReselectListener mOnTabReselectListener;
    private int mSelectedPosition = -1;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        child.setOnClickListener(v -> selectTabAtPosition(indexOfChild(v)));
    }

    /** Selects the tab at position, telling the select listener, or the reselect one if it already was. */
    public void selectTabAtPosition(int position) {
        View tab = getChildAt(position);
        if (tab == null) {
            throw new IndexOutOfBoundsException("No tab at position " + position);
        }
        if (position == mSelectedPosition) {
            if (mOnTabReselectListener != null) {
                mOnTabReselectListener.onTabReSelected(tab.getId());
            }
            return;
        }
        markSelected(position);
        if (mOnTabSelectListener != null) {
            mOnTabSelectListener.onTabSelected(tab.getId());
        }
    }

    /** When fireForCurrentTab is true and a tab is selected, the listener is told its id at once. */
    public void setOnTabSelectListener(OnTabSelectListener listener, boolean fireForCurrentTab) {
        mOnTabSelectListener = listener;
        if (fireForCurrentTab && listener != null && mSelectedPosition >= 0) {
            listener.onTabSelected(getChildAt(mSelectedPosition).getId());
        }
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        mOnTabReselectListener = listener;
    }

    private void markSelected(int position) {
        mSelectedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable(STATE_SUPER, super.onSaveInstanceState());
        state.putInt(STATE_POSITION, mSelectedPosition);
        return state;
    }

    /** Restores the selected tab without telling the listeners. */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable(STATE_SUPER));
        markSelected(bundle.getInt(STATE_POSITION, -1));
    }
}
