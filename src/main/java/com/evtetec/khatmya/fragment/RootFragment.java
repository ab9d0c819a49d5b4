package com.evtetec.khatmya.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;

/**
 * Base of every tab fragment. mFragmentNavigation is the host activity, through which a fragment
 * pushes the next screen onto its tab's stack.
 */
public abstract class RootFragment extends Fragment {

    public interface FragmentNavigation {
        void pushFragment(Fragment fragment);
    }

    protected FragmentNavigation mFragmentNavigation;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentNavigation) {
            mFragmentNavigation = (FragmentNavigation) context;
        }
    }

    public abstract boolean onTouchEvent(MotionEvent event);
}
