/*
 * Shows the splash layout, makes sure three permissions are granted, then after a two-second delay
 * opens MainActivity and closes itself. Below Android M, or when all are already granted, the
 * delay starts at once; otherwise only the missing permissions are requested, and
 * onRequestPermissionsResult either starts the delay, shows a dialog that asks again or closes, or
 * closes the splash. The delayed step also creates App's folder if it is still missing.
 */
package com.evtetec.khatmya;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AppCompatActivity {

    /**
     * Matched in onRequestPermissionsResult so results of other requests are ignored.
     */
    private int REQUEST_PERMISSION = 101;
    /**
     * Adding a permission here makes both the check and the request include it.
     */
    private String[] mPermissions = {Manifest.permission.ACCESS_NETWORK_STATE
            , Manifest.permission.READ_EXTERNAL_STORAGE
            , Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Splash delay in milliseconds.
     */
    private int SLEEP = 2000;
    /**
     * Created on the main thread, so the delayed step runs there and onDestroy can remove it.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        checkPermissions();
    }

    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (arePermissionsGranted()) {
                playAnimation();
            } else {
                requestPermissions();
            }
        } else {
            playAnimation();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean arePermissionsGranted() {
        /* check if all needed permission granted*/
        for (String permission : mPermissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void playAnimation() {
        /* after the splash delay, create App folder and open the main screen*/
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Repeats App.onCreate's check after permissions are settled, so the folder is
                // made if it is still missing before MainActivity opens.
                if (!App.mAppDirFile.exists()) {
                    App.mAppDirFile.mkdirs();
                }
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                // finish takes the splash off the back stack, so back from MainActivity does not
                // return here.
                finish();
            }
        }, SLEEP);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestPermissions() {
        /* requesting not granted permissions */
        List<String> permissionsToAsk = new ArrayList<>();

        // Only permissions still missing are asked for; a retry from the dialog rebuilds this
        // list, so any granted meanwhile drop out.
        for (String permission : mPermissions) {
            /* check if permission need to be granted or not ... if not we need to add it to permissions list*/
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsToAsk.add(permission);
            }
        }
        requestPermissions(permissionsToAsk.toArray(new String[permissionsToAsk.size()]), REQUEST_PERMISSION);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {

            // The first denial stops the loop. The dialog appears only when a rationale should be
            // shown; otherwise the user chose not to be asked again, so the splash closes as on
            // Cancel.
            for (int i = 0; i < grantResults.length; i++) {

                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (shouldShowRequestPermissionRationale(permissions[i])) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                        alertDialogBuilder.setMessage(getResources().getString(R.string.permission_denied_msg))
                                .setPositiveButton(getResources().getString(R.string.allow), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Allow asks again, and the new results come back to this
                                        // same method.
                                        requestPermissions();
                                    }
                                })
                                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.cancel();
                                        finish();
                                    }
                                });
                        alertDialogBuilder.create().show();
                    } else {
                        finish();
                    }
                    return;
                }
            }
            // Reached only when no result was a denial, which includes an empty result array.
            playAnimation();
        }
    }

    @Override
    protected void onDestroy() {
        // A splash left during the delay opens nothing; a recreated one starts its own delay.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
