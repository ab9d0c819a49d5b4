/*
 * Tab history that keeps each tab at most once in a LinkedHashSet, ordered by when it was last
 * selected. Selecting a tab moves it to the end. Going back drops both the current and the
 * previous tab and returns the previous one.
 */
package com.evtetec.khatmya.bottomNavControllers.tabhistory;

import android.support.annotation.NonNull;

import com.evtetec.khatmya.bottomNavControllers.FragNavPopController;
import com.evtetec.khatmya.bottomNavControllers.FragNavSwitchController;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class UniqueTabHistoryController extends CollectionFragNavTabHistoryController {
    private Set<Integer> tabHistory = new LinkedHashSet<>();

    public UniqueTabHistoryController(FragNavPopController fragNavPopController,
                                      FragNavSwitchController fragNavSwitchController) {
        super(fragNavPopController, fragNavSwitchController);
    }

    @Override int getCollectionSize() {
        return tabHistory.size();
    }

    @Override
    int getAndRemoveIndex() {
        ArrayList<Integer> history = getHistory();
        // The last entry is the current tab and the one before it is the previous tab, so at least
        // two entries are needed. Example: history [0, 2, 1] gives 1 and 2, leaves [0] and returns
        // 2.
        int firstIndex = history.get(tabHistory.size() - 1);
        int secondIndex = history.get(tabHistory.size() - 2);
        tabHistory.remove(firstIndex);
        tabHistory.remove(secondIndex);
        return secondIndex;
    }

    @Override public void switchTab(int number) {
        // Removing first is what moves the tab to the end, because add on a LinkedHashSet keeps an
        // existing element's place. For example, [0, 1, 2] followed by switchTab(1) becomes [0, 2,
        // 1].
        tabHistory.remove(number);
        tabHistory.add(number);
    }

    @NonNull @Override ArrayList<Integer> getHistory() {
        return new ArrayList<>(tabHistory);
    }

    @Override void setHistory(@NonNull ArrayList<Integer> tabHistory) {
        this.tabHistory.clear();
        this.tabHistory.addAll(tabHistory);
    }

}
