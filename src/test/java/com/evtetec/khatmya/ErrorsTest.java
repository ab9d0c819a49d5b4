/*
 * Checks what every list screen shows when requests fail: with no network, with a 500 answer, with
 * no server listening, and when an answer arrives after the activity was recreated.
 * expectEveryListToShow first waits for the message from the home tab loaded at start. It then
 * taps each other tab, expects the same toast and requires that no waiting dialog is left showing.
 */
package com.evtetec.khatmya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.evtetec.khatmya.apihandler.BaseApiHandler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

public class ErrorsTest extends AppTestBase {

    /**
     * Home is absent because the activity's start already loads it, and the first wait in
     * expectEveryListToShow covers it.
     */
    private static final int[] TABS = {R.id.navigation_lib, R.id.navigation_awrad, R.id.navigation_studio, R.id.navigation_setting};

    private static void expectEveryListToShow(MainActivity activity, String message) {
        waitUntil(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        for (int tab : TABS) {
            // Resetting lets the wait see a toast raised by this tab, not the previous tab's toast
            // with the same text.
            ShadowToast.reset();
            tap(activity.findViewById(tab));
            waitUntil(() -> message.equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void offlineEveryListShowsTheOfflineMessageAndRequestsNothing() {
        answerEveryCallWith(200);
        Context app = RuntimeEnvironment.getApplication();
        // With no active network the app must report offline before making any request.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = startMain().get();
        expectEveryListToShow(activity, activity.getString(R.string.offline_msg));
        for (String path : mPaths) {
            // Only the five list paths are forbidden; other paths recorded by the server are not
            // checked.
            assertFalse(path, path.matches("/public/api/(HomeSlider|Librarie|Awrad|Studio|Setting)"));
        }
    }

    @Test
    public void aServerErrorShowsTheGenericMessageAndClosesTheWaitingDialog() {
        answerEveryCallWith(500);
        MainActivity activity = startMain().get();
        expectEveryListToShow(activity, activity.getString(R.string.something_msg));
        // The Setting path being recorded shows the settings tab really reached the server before
        // failing.
        assertTrue(mPaths.contains("/public/api/Setting"));
    }

    @Test
    public void aRequestEndingAfterTheScreenWasRecreatedDoesNotCrash() {
        answerEveryCallWith(500);
        // A latch of one holds every answer, so the waiting dialog is still showing when the
        // activity is recreated.
        mHold = new CountDownLatch(1);
        ActivityController<MainActivity> controller = startMain();
        for (int tab : new int[]{R.id.navigation_home, R.id.navigation_lib, R.id.navigation_awrad, R.id.navigation_studio, R.id.navigation_setting}) {
            tap(controller.get().findViewById(tab));
            Dialog waiting = ShadowDialog.getLatestDialog();
            assertTrue(waiting.isShowing());
            controller.recreate();
            // Releasing after recreation makes the answer land on the destroyed activity; the test
            // requires no crash and the old dialog closing.
            mHold.countDown();
            waitUntil(() -> !waiting.isShowing());
            // A counted-down latch stays open, so each tab needs a new one to hold its answer
            // again.
            mHold = new CountDownLatch(1);
        }
    }

    @Test
    public void anUnreachableServerShowsTheGenericMessage() {
        // Nothing is expected to listen on port 1 of the loopback address, so every call should
        // fail to connect.
        System.setProperty(BaseApiHandler.SERVER_PROPERTY, "http://127.0.0.1:1");
        MainActivity activity = startMain().get();
        expectEveryListToShow(activity, activity.getString(R.string.something_msg));
        // A count of zero confirms that no call reached the server started for the test.
        assertEquals(0, server.requestCount());
    }
}
