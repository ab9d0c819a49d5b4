package com.evtetec.khatmya.bottomNavControllers.tabhistory;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evtetec.khatmya.bottomNavControllers.FragNavTransactionOptions;

/**
 * Records the tabs the user visits and decides what back does once the current tab is at its root.
 */
public interface FragNavTabHistoryController {
    /** Back pops only within the current tab ({@link CurrentTabHistoryController}). */
    int CURRENT_TAB = 0;
    /** Back returns to earlier tabs, each once ({@link UniqueTabHistoryController}). */
    int UNIQUE_TAB_HISTORY = 1;
    /** Back replays every tab switch ({@link UnlimitedTabHistoryController}). */
    int UNLIMITED_TAB_HISTORY = 2;

    /** Records that the tab at index is now shown. */
    void switchTab(int index);

    /** Pops within the current tab or goes back to an earlier tab; false when neither is possible. */
    boolean popFragments(int popDepth, FragNavTransactionOptions transactionOptions) throws UnsupportedOperationException;

    void onSaveInstanceState(@NonNull Bundle outState);

    void restoreFromBundle(@Nullable Bundle savedInstanceState);
}
