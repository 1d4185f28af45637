package com.cydelix.mobile.android.en.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cydelix.mobile.android.id.R;
import com.cydelix.mobile.android.en.util.ErrorReporter;

public final class FragmentNavigator {
    /**
     * Replaces the right-hand fragment with a new instance of the given class and adds the
     * transaction to the back stack.
     */
    public static void showRightFragment(FragmentManager fragmentManager, Class<?> cls) {

        new StringBuilder()
                .append("set right activity: ")
                .append(cls)
                .toString();

        try {
            // cls must be a Fragment with a public no-argument constructor. Otherwise the
            // exception is reported and no transaction is made.
            Fragment fr = (Fragment) cls.newInstance();
            fr.setRetainInstance(true);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // Whatever sits in frag_right is replaced, and every fragment shown here shares the
            // tag "MY_FRAGMENT".
            ft.replace(R.id.frag_right, fr, "MY_FRAGMENT");
            ft.addToBackStack(null);

            ft.commit();

        } catch (Exception ex) {
            ErrorReporter.report(ex);
        }

    }
    
    /**
     * Pops all entries of the back stack except the first one
     */
    public static void clearBackStack(FragmentManager fragmentManager) {

        new StringBuilder()
            .append("clear stack: ")
            .append(fragmentManager.getBackStackEntryCount())
            .toString();
        // The count is read once because popBackStack is asynchronous. Starting at 1 keeps one
        // entry: with 4 entries, 3 pops are queued.
        int count = fragmentManager.getBackStackEntryCount();
        for (int i = 1; i < count; ++i) {
            fragmentManager.popBackStack();
        }

    }
    
}
