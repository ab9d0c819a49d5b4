/*
 * Drives SplashActivity's permission flow by calling onRequestPermissionsResult directly with
 * request code 101 and chosen results, then checks what the splash started, showed or finished.
 * Granted permissions must open MainActivity after a delay and create App.mAppDirFile. A denial
 * closes the splash, at once when no rationale is due, or after a dialog that can request again or
 * cancel.
 */
package com.evtetec.khatmya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The order of these names matches the positions in each results array below.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void grantedPermissionsOpenMainAfterTheDelayAndMakeTheAppFolder() {
        // Removed first so that the splash is shown to be what creates the folder.
        App.mAppDirFile.delete();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(shadowOf(splash).getLastRequestedPermission());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // Each 0 is PERMISSION_GRANTED.
        splash.onRequestPermissionsResult(101, PERMISSIONS, new int[]{0, 0, 0});
        // The splash must still be open at 1.9 s of main-looper time and must have started
        // MainActivity by 2.1 s, which pins the delay between those two bounds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(App.mAppDirFile.isDirectory());
    }

    @Test
    public void denialWithNoRationaleClosesTheSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.onRequestPermissionsResult(101, PERMISSIONS, new int[]{0, PackageManager.PERMISSION_DENIED, 0});
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void denialWithRationaleAsksAgainOnAllowAndClosesOnCancel() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Only the second permission is marked as needing a rationale, and the results below deny
        // it along with the third.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[1], true);
        int[] results = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

        splash.onRequestPermissionsResult(101, PERMISSIONS, results);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Kept so that the check after the positive button, by identity, shows that a new
        // permission request was made.
        Object firstRequest = shadowOf(splash).getLastRequestedPermission();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(firstRequest, shadowOf(splash).getLastRequestedPermission());

        splash.onRequestPermissionsResult(101, PERMISSIONS, results);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        // Any Intents still queued must have no component, so MainActivity was never started.
        for (Intent started; (started = shadowOf(splash).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());
        }
    }
}
