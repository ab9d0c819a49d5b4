/*
 * Walks one long navigation scenario through MainActivity's bottom tabs. It checks that each tab
 * keeps its own fragment stack. It also checks that the up arrow pops, that reselecting a tab
 * clears its stack, and that the stack, selected tab and up arrow survive recreation. Finally it
 * checks that back unwinds the tab history with each tab once before the activity finishes.
 * upShown reads the action bar's home-as-up bit, and openFirstBook taps the first library row and
 * expects the book screen.
 */
package com.evtetec.khatmya;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.evtetec.khatmya.fragment.AwradFragment;
import com.evtetec.khatmya.fragment.HomeFragment;
import com.evtetec.khatmya.fragment.LibraryBook_Fragment;
import com.evtetec.khatmya.fragment.LibraryFragment;
import com.evtetec.khatmya.fragment.SettingFragment;
import com.evtetec.khatmya.fragment.StudioFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

public class NavigationTest extends AppTestBase {

    private static boolean upShown(MainActivity activity) {
        return (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    private static void openFirstBook(MainActivity activity) {
        RecyclerView books = activity.findViewById(R.id.LibraryRv);
        waitUntil(() -> books.getAdapter() != null);
        tapRow(books, 0);
        assertTrue(shown(activity) instanceof LibraryBook_Fragment);
    }

    @Test
    public void tabsKeepTheirStacksAndBackFollowsTheTabHistory() {
        ActivityController<MainActivity> controller = startMain();
        MainActivity activity = controller.get();
        assertTrue(shown(activity) instanceof HomeFragment);
        // The tab visits here set up the history that the back sequence unwinds at the end: home,
        // studio, setting, then lib.
        tap(activity.findViewById(R.id.navigation_studio));
        assertTrue(shown(activity) instanceof StudioFragment);
        tap(activity.findViewById(R.id.navigation_setting));
        assertTrue(shown(activity) instanceof SettingFragment);

        tap(activity.findViewById(R.id.navigation_lib));
        openFirstBook(activity);
        assertTrue(upShown(activity));
        tap(activity.findViewById(R.id.navigation_awrad));
        assertTrue(shown(activity) instanceof AwradFragment);
        // The awrad tab is at its root, so the bar must drop the up arrow that lib's book screen
        // had shown.
        assertFalse(upShown(activity));
        tap(activity.findViewById(R.id.navigation_lib));
        // Returning to lib shows the book again because that tab's stack was kept.
        assertTrue(shown(activity) instanceof LibraryBook_Fragment);

        // The up arrow pops; reselecting the tab clears its stack.
        MenuItem up = new RoboMenuItem(android.R.id.home);
        activity.onOptionsItemSelected(up);
        assertTrue(shown(activity) instanceof LibraryFragment);
        assertFalse(upShown(activity));
        openFirstBook(activity);
        // Tapping the tab that is already selected clears its stack back to the root.
        tap(activity.findViewById(R.id.navigation_lib));
        assertTrue(shown(activity) instanceof LibraryFragment);

        // The stack and the tab survive recreation, and the bar agrees.
        openFirstBook(activity);
        // Recreation goes through the saved state, so the tab history and the stack must be
        // restored from it.
        activity = controller.recreate().get();
        // The condition is already true, so this just lets the main thread run once after
        // recreation.
        waitUntil(() -> true);
        assertTrue(shown(activity) instanceof LibraryBook_Fragment);
        assertTrue(activity.findViewById(R.id.navigation_lib).isSelected());
        assertTrue(upShown(activity));

        // Back: within the tab, then to the tabs used before (each once), then out.
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof LibraryFragment);
        // Lib was visited more than once but appears once in the history, so back goes to awrad,
        // the tab used before it.
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof AwradFragment);
        assertTrue(activity.findViewById(R.id.navigation_awrad).isSelected());
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof SettingFragment);
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof StudioFragment);
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof HomeFragment);
        // Home is the last tab in the history, so this back must not close the activity.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // Once the history holds only one tab, back has nothing left to pop and the activity
        // finishes.
        assertTrue(activity.isFinishing());
    }
}
