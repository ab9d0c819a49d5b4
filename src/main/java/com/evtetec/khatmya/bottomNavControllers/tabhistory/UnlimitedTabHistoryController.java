/*
 * Tab history that pushes every tab selection onto a Stack, repeats included, so going back
 * retraces each switch. getHistory and setHistory copy the stack from bottom to top.
 */
package com.evtetec.khatmya.bottomNavControllers.tabhistory;

import android.support.annotation.NonNull;

import com.evtetec.khatmya.bottomNavControllers.FragNavPopController;
import com.evtetec.khatmya.bottomNavControllers.FragNavSwitchController;

import java.util.ArrayList;
import java.util.Stack;

/**
 * {@link CollectionFragNavTabHistoryController} which saves every tab
 */
public class UnlimitedTabHistoryController extends CollectionFragNavTabHistoryController {
    private Stack<Integer> tabHistory = new Stack<>();

    public UnlimitedTabHistoryController(FragNavPopController fragNavPopController,
                                         FragNavSwitchController fragNavSwitchController) {
        super(fragNavPopController, fragNavSwitchController);
    }

    @Override
    int getCollectionSize() {
        return tabHistory.size();
    }

    @Override
    int getAndRemoveIndex() {
        // Pops the current tab, then pops and returns the one before it, so at least two entries
        // are needed. Example: [0, 1, 0, 2] returns 0 and leaves [0, 1].
        tabHistory.pop();
        return tabHistory.pop();
    }

    @Override public void switchTab(int number) {
        tabHistory.push(number);
    }

    @NonNull @Override ArrayList<Integer> getHistory() {
        return new ArrayList<>(tabHistory);
    }

    @Override void setHistory(@NonNull ArrayList<Integer> tabHistory) {
        this.tabHistory.clear();
        this.tabHistory.addAll(tabHistory);
    }
}
