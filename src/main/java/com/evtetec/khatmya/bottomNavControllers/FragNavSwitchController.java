package com.evtetec.khatmya.bottomNavControllers;

/**
 * Interface for Communication with {@link FragNavController}
 */
public interface FragNavSwitchController {
    /**
     * Change FragNavController's current tab index
     * @param index the index to switch to
     */
    void switchTab(int index, FragNavTransactionOptions transactionOptions);
}
