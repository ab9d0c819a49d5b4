package com.evtetec.khatmya.bottomNavControllers;

/**
 * Interface for communication with {@link FragNavController}
 */
public interface FragNavPopController {
    /**
     * Attempt to pop the specified number of fragments
     * @param depth the number of fragments to pop
     * @return the number of fragments popped
     */
    int tryPopFragments(int depth, FragNavTransactionOptions transactionOptions) throws UnsupportedOperationException;
}
