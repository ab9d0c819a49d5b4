/*
 * Tab history policy that records nothing. Switching tabs is ignored, and popping goes straight to
 * the pop controller, which reports success when it popped at least one fragment. With no state
 * held, saving and restoring do nothing.
 */
package com.evtetec.khatmya.bottomNavControllers.tabhistory;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evtetec.khatmya.bottomNavControllers.FragNavPopController;
import com.evtetec.khatmya.bottomNavControllers.FragNavTransactionOptions;

/**
 * TabHistoryController which does not have any history.
 */
public class CurrentTabHistoryController extends BaseFragNavTabHistoryController {

    public CurrentTabHistoryController(FragNavPopController fragNavPopController) {
        super(fragNavPopController);
    }

    @Override public void switchTab(int number) {
        // Do nothing
    }

    @Override
    public boolean popFragments(int popDepth, FragNavTransactionOptions transactionOptions) throws UnsupportedOperationException{
        // Any count above zero counts as success; zero means nothing was popped.
        return fragNavPopController.tryPopFragments(popDepth, transactionOptions) > 0;
    }

    @Override public void onSaveInstanceState(@NonNull Bundle outState) {
        //nothing to do
    }

    @Override public void restoreFromBundle(@Nullable Bundle savedInstanceState) {
        //nothing to do
    }
}
