package com.evtetec.khatmya.bottomNavControllers;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evtetec.khatmya.bottomNavControllers.tabhistory.CurrentTabHistoryController;
import com.evtetec.khatmya.bottomNavControllers.tabhistory.FragNavTabHistoryController;
import com.evtetec.khatmya.bottomNavControllers.tabhistory.UniqueTabHistoryController;
import com.evtetec.khatmya.bottomNavControllers.tabhistory.UnlimitedTabHistoryController;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Keeps one fragment stack per bottom-bar tab in a single container. Only the top fragment of the
 * current tab is shown; the others stay added but hidden, so their views survive tab switches.
 * Every change is committed and executed at once. The tab shown by build() is reported to the
 * listener from the main looper, just after build() returns.
 */
public class FragNavController implements FragNavPopController {
    private static final String EXTRA_CURRENT_TAB = "FragNavController:current_tab";
    private static final String EXTRA_TAG_COUNT = "FragNavController:tag_count";
    private static final String EXTRA_STACK = "FragNavController:stack_";

    private final FragmentManager mFragmentManager;
    private final int mContainerId;
    private final RootFragmentListener mRootFragmentListener;
    private final TransactionListener mTransactionListener;
    private final FragNavTabHistoryController mTabHistoryController;
    private final List<Stack<Fragment>> mStacks = new ArrayList<>();
    private int mSelectedTab;
    private int mTagCount;

    public enum TransactionType { PUSH, POP }

    public interface TransactionListener {
        void onTabTransaction(Fragment fragment, int index);

        void onFragmentTransaction(Fragment fragment, TransactionType transactionType);
    }

    public interface RootFragmentListener {
        /** Creates the first fragment of the tab at index. */
        Fragment getRootFragment(int index);
    }

    public static Builder newBuilder(@Nullable Bundle savedInstanceState, FragmentManager fragmentManager,
                                     int containerId) {
        return new Builder(savedInstanceState, fragmentManager, containerId);
    }

    private FragNavController(Builder builder) {
        mFragmentManager = builder.mFragmentManager;
        mContainerId = builder.mContainerId;
        mRootFragmentListener = builder.mRootFragmentListener;
        mTransactionListener = builder.mTransactionListener;
        FragNavSwitchController switchController = builder.mSwitchController != null
                ? builder.mSwitchController : (index, options) -> switchTab(index);
        switch (builder.mPopStrategy) {
            case FragNavTabHistoryController.CURRENT_TAB:
                mTabHistoryController = new CurrentTabHistoryController(this);
                break;
            case FragNavTabHistoryController.UNIQUE_TAB_HISTORY:
                mTabHistoryController = new UniqueTabHistoryController(this, switchController);
                break;
            case FragNavTabHistoryController.UNLIMITED_TAB_HISTORY:
                mTabHistoryController = new UnlimitedTabHistoryController(this, switchController);
                break;
            default:
                throw new IllegalArgumentException("Unknown pop strategy " + builder.mPopStrategy);
        }
        for (int i = 0; i < builder.mTabCount; i++) {
            mStacks.add(new Stack<Fragment>());
        }
        if (!restoreFromBundle(builder.mSavedInstanceState)) {
            startFresh();
        }
        // Posted, so the listener already holds the built controller when it is told.
        new Handler(Looper.getMainLooper()).post(this::notifyTab);
    }

    /** Shows the top fragment of the tab at index, creating its root the first time. */
    public void switchTab(int index) {
        if (index == mSelectedTab) {
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction().hide(getCurrentFrag());
        mSelectedTab = index;
        mTabHistoryController.switchTab(index);
        showTop(transaction);
        notifyTab();
    }

    public void pushFragment(Fragment fragment) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction().hide(getCurrentFrag());
        add(transaction, fragment);
        notifyFragment(TransactionType.PUSH);
    }

    /** Goes back one step as the pop strategy says; false when there is nothing to go back to. */
    public boolean popFragment() {
        return mTabHistoryController.popFragments(1, null);
    }

    /** Pops up to depth fragments off the current tab, never its root, and returns how many. */
    @Override
    public int tryPopFragments(int depth, FragNavTransactionOptions transactionOptions) {
        Stack<Fragment> stack = mStacks.get(mSelectedTab);
        int count = Math.min(depth, stack.size() - 1);
        if (count <= 0) {
            return 0;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (int i = 0; i < count; i++) {
            transaction.remove(stack.pop());
        }
        commit(transaction.show(stack.peek()));
        notifyFragment(TransactionType.POP);
        return count;
    }

    /** Pops the current tab back to its root fragment. */
    public void clearStack() {
        tryPopFragments(Integer.MAX_VALUE, null);
    }

    public boolean isRootFragment() {
        return mStacks.get(mSelectedTab).size() <= 1;
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt(EXTRA_CURRENT_TAB, mSelectedTab);
        outState.putInt(EXTRA_TAG_COUNT, mTagCount);
        for (int i = 0; i < mStacks.size(); i++) {
            ArrayList<String> tags = new ArrayList<>();
            for (Fragment fragment : mStacks.get(i)) {
                tags.add(fragment.getTag());
            }
            outState.putStringArrayList(EXTRA_STACK + i, tags);
        }
        mTabHistoryController.onSaveInstanceState(outState);
    }

    /** Finds the fragments the FragmentManager restored by their saved tags; false if any is missing. */
    private boolean restoreFromBundle(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return false;
        }
        mSelectedTab = savedInstanceState.getInt(EXTRA_CURRENT_TAB, -1);
        mTagCount = savedInstanceState.getInt(EXTRA_TAG_COUNT);
        for (int i = 0; i < mStacks.size(); i++) {
            ArrayList<String> tags = savedInstanceState.getStringArrayList(EXTRA_STACK + i);
            if (tags == null) {
                return false;
            }
            for (String tag : tags) {
                Fragment fragment = mFragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    return false;
                }
                mStacks.get(i).push(fragment);
            }
        }
        if (mSelectedTab < 0 || mSelectedTab >= mStacks.size() || mStacks.get(mSelectedTab).isEmpty()) {
            return false;
        }
        mTabHistoryController.restoreFromBundle(savedInstanceState);
        return true;
    }

    /** Drops whatever the container holds (from a failed restore) and shows tab 0's root. */
    private void startFresh() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (Fragment fragment : mFragmentManager.getFragments()) {
            if (fragment != null && fragment.getId() == mContainerId) {
                transaction.remove(fragment);
            }
        }
        for (Stack<Fragment> stack : mStacks) {
            stack.clear();
        }
        mSelectedTab = 0;
        mTabHistoryController.switchTab(0);
        showTop(transaction);
    }

    private void showTop(FragmentTransaction transaction) {
        Stack<Fragment> stack = mStacks.get(mSelectedTab);
        if (stack.isEmpty()) {
            add(transaction, mRootFragmentListener.getRootFragment(mSelectedTab));
        } else {
            commit(transaction.show(stack.peek()));
        }
    }

    private void add(FragmentTransaction transaction, Fragment fragment) {
        mStacks.get(mSelectedTab).push(fragment);
        commit(transaction.add(mContainerId, fragment, fragment.getClass().getName() + ++mTagCount));
    }

    private void commit(FragmentTransaction transaction) {
        transaction.commit();
        mFragmentManager.executePendingTransactions();
    }

    private Fragment getCurrentFrag() {
        return mStacks.get(mSelectedTab).peek();
    }

    private void notifyTab() {
        if (mTransactionListener != null) {
            mTransactionListener.onTabTransaction(getCurrentFrag(), mSelectedTab);
        }
    }

    private void notifyFragment(TransactionType transactionType) {
        if (mTransactionListener != null) {
            mTransactionListener.onFragmentTransaction(getCurrentFrag(), transactionType);
        }
    }

    public static final class Builder {
        private final Bundle mSavedInstanceState;
        private final FragmentManager mFragmentManager;
        private final int mContainerId;
        private TransactionListener mTransactionListener;
        private RootFragmentListener mRootFragmentListener;
        private int mTabCount;
        private int mPopStrategy = FragNavTabHistoryController.CURRENT_TAB;
        private FragNavSwitchController mSwitchController;

        private Builder(@Nullable Bundle savedInstanceState, FragmentManager fragmentManager, int containerId) {
            mSavedInstanceState = savedInstanceState;
            mFragmentManager = fragmentManager;
            mContainerId = containerId;
        }

        public Builder transactionListener(TransactionListener transactionListener) {
            mTransactionListener = transactionListener;
            return this;
        }

        /** Required: creates each tab's root fragment; tabCount is the number of tabs. */
        public Builder rootFragmentListener(RootFragmentListener rootFragmentListener, int tabCount) {
            mRootFragmentListener = rootFragmentListener;
            mTabCount = tabCount;
            return this;
        }

        /** One of the strategy constants in {@link FragNavTabHistoryController}; CURRENT_TAB by default. */
        public Builder popStrategy(int popStrategy) {
            mPopStrategy = popStrategy;
            return this;
        }

        /** Called when back goes to an earlier tab; by default the controller's own switchTab. */
        public Builder switchController(FragNavSwitchController switchController) {
            mSwitchController = switchController;
            return this;
        }

        public FragNavController build() {
            if (mRootFragmentListener == null || mTabCount < 1) {
                throw new IllegalStateException("rootFragmentListener with at least one tab is required");
            }
            return new FragNavController(this);
        }
    }
}
