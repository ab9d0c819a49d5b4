package com.evtetec.khatmya.bottomNavControllers.tabhistory;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evtetec.khatmya.bottomNavControllers.FragNavPopController;
import com.evtetec.khatmya.bottomNavControllers.FragNavSwitchController;
import com.evtetec.khatmya.bottomNavControllers.FragNavTransactionOptions;

import java.util.ArrayList;

/**
 * Tab history kept in a collection of tab indexes. Back pops within the current tab first and
 * only then goes back to the tab the subclass picks.
 */
abstract class CollectionFragNavTabHistoryController extends BaseFragNavTabHistoryController {
    private static final String EXTRA_STACK_HISTORY = "CollectionFragNavTabHistoryController:history";

    private final FragNavSwitchController fragNavSwitchController;

    CollectionFragNavTabHistoryController(FragNavPopController fragNavPopController,
                                          FragNavSwitchController fragNavSwitchController) {
        super(fragNavPopController);
        this.fragNavSwitchController = fragNavSwitchController;
    }

    /**
     * The switch controller is expected to end in switchTab here, which records the tab again.
     */
    @Override
    public boolean popFragments(int popDepth, FragNavTransactionOptions transactionOptions) throws UnsupportedOperationException {
        if (fragNavPopController.tryPopFragments(popDepth, transactionOptions) > 0) {
            return true;
        }
        if (getCollectionSize() > 1) {
            fragNavSwitchController.switchTab(getAndRemoveIndex(), transactionOptions);
            return true;
        }
        return false;
    }

    @Override public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putIntegerArrayList(EXTRA_STACK_HISTORY, getHistory());
    }

    @Override public void restoreFromBundle(@Nullable Bundle savedInstanceState) {
        ArrayList<Integer> history = savedInstanceState == null ? null
                : savedInstanceState.getIntegerArrayList(EXTRA_STACK_HISTORY);
        if (history != null) {
            setHistory(history);
        }
    }

    abstract int getCollectionSize();

    /** Removes the current tab (and whatever else the subclass drops) and returns the tab to go back to. */
    abstract int getAndRemoveIndex();

    @NonNull abstract ArrayList<Integer> getHistory();

    abstract void setHistory(@NonNull ArrayList<Integer> history);
}
