// Small stand-in for the bottom-bar library, which no reachable registry serves.
// It has only the members the app calls.
package com.roughike.bottombar;

import android.support.annotation.IdRes;

/** Told when a tab other than the selected one is selected. */
public interface OnTabSelectListener {
    void onTabSelected(@IdRes int tabId);
}
