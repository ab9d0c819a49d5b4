/*
 * Exercises the three tab-history controllers with a fake pop controller and a fake switch
 * controller. The fakes track each tab's stack depth in mDepth and the current tab in mTab. The
 * pop fake removes fragments only from the current tab's depth. The switch fake records each index
 * in mSwitches and then selects that tab, just as the app's bottom bar does. assertBack checks the
 * exact order in which back visits tabs and that it finally reports nothing left to pop.
 */
package com.evtetec.khatmya.bottomNavControllers.tabhistory;

import android.os.Bundle;

import com.evtetec.khatmya.bottomNavControllers.FragNavPopController;
import com.evtetec.khatmya.bottomNavControllers.FragNavSwitchController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TabHistoryControllerTest {
    /** Fragments above the root in each tab's stack. */
    private final int[] mDepth = new int[5];
    private final List<Integer> mSwitches = new ArrayList<>();
    private int mTab;
    private FragNavTabHistoryController mController;

    /**
     * Pops at most what the current tab holds and returns the count: a request for 1 at depth 1
     * pops 1 and leaves 0, while the same request at depth 0 returns 0.
     */
    private final FragNavPopController mPopController = (depth, options) -> {
        int popped = Math.min(depth, mDepth[mTab]);
        mDepth[mTab] -= popped;
        return popped;
    };

    /** Like the app's bottom bar: the switch ends in the controller's switchTab. */
    private final FragNavSwitchController mSwitchController = (index, options) -> {
        mSwitches.add(index);
        // Going through select means a switch caused by back also moves mTab and reaches the
        // controller's switchTab.
        select(index);
    };

    /**
     * Unlimited is the default branch, so any value other than the two named strategies builds it.
     */
    private FragNavTabHistoryController create(int strategy) {
        switch (strategy) {
            case FragNavTabHistoryController.CURRENT_TAB:
                return new CurrentTabHistoryController(mPopController);
            case FragNavTabHistoryController.UNIQUE_TAB_HISTORY:
                return new UniqueTabHistoryController(mPopController, mSwitchController);
            default:
                return new UnlimitedTabHistoryController(mPopController, mSwitchController);
        }
    }

    private void select(int... tabs) {
        for (int tab : tabs) {
            mTab = tab;
            mController.switchTab(tab);
        }
    }

    /** Back goes to each tab in turn, then has nowhere left to go. */
    private void assertBack(Integer... tabs) {
        mSwitches.clear();
        for (int tab : tabs) {
            assertTrue(mController.popFragments(1, null));
            assertEquals(tab, mTab);
        }
        assertFalse(mController.popFragments(1, null));
        assertEquals(Arrays.asList(tabs), mSwitches);
    }

    @Test
    public void currentTabPopsOnlyWithinTheTab() {
        mController = create(FragNavTabHistoryController.CURRENT_TAB);
        select(0, 1);
        mDepth[1] = 2;
        assertTrue(mController.popFragments(1, null));
        assertTrue(mController.popFragments(1, null));
        // Called with no tabs, so the only checks are that back now has nothing to pop and that no
        // switch happened.
        assertBack();
        assertEquals(1, mTab);
    }

    @Test
    public void uniqueHistoryReturnsToEachTabOnceAndPrefersPoppingInsideTheTab() {
        mController = create(FragNavTabHistoryController.UNIQUE_TAB_HISTORY);
        // Tab 1 occurs twice in 0, 1, 2, 1 but is kept once. After its one fragment is popped,
        // back visits 2 and then 0.
        select(0, 1, 2, 1);
        mDepth[1] = 1;
        assertTrue(mController.popFragments(1, null));
        assertEquals(1, mTab);
        assertEquals(0, mDepth[1]);
        assertBack(2, 0);
    }

    @Test
    public void unlimitedHistoryReplaysEverySwitch() {
        mController = create(FragNavTabHistoryController.UNLIMITED_TAB_HISTORY);
        // Every switch is kept, so the history 0, 1, 0, 2 backs through 0, 1 and 0.
        select(0, 1, 0, 2);
        assertBack(0, 1, 0);
    }

    @Test
    public void historySurvivesSaveAndRestore() {
        for (int strategy : new int[]{FragNavTabHistoryController.UNIQUE_TAB_HISTORY,
                FragNavTabHistoryController.UNLIMITED_TAB_HISTORY}) {
            mController = create(strategy);
            select(0, 1, 0, 2);
            Bundle state = new Bundle();
            mController.onSaveInstanceState(state);
            // The saved Bundle is all that a fresh controller of the same strategy gets, so the
            // history can only come from it.
            mController = create(strategy);
            mController.restoreFromBundle(state);
            if (strategy == FragNavTabHistoryController.UNIQUE_TAB_HISTORY) {
                // Unique history keeps tab 0 once, at its later place: from 2, back goes to 0 and
                // then 1.
                assertBack(0, 1);
            } else {
                assertBack(0, 1, 0);
            }
        }
    }
}
