// Small stand-in for the bottom-bar library, which no reachable registry serves.
// It has only the members the app calls.
package com.roughike.bottombar;

import android.support.annotation.IdRes;

/** Told when the tab already selected is selected again. */
public interface OnTabReselectListener {
    void onTabReSelected(@IdRes int tabId);
}
