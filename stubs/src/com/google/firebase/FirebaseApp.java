/*
 * Plain stand-in for the push service's app class (no Firebase artifact that the app calls is
 * served here). It only keeps the application context for FirebaseInstanceId.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp sInstance;

    private final Context mContext;

    private FirebaseApp(Context context) {
        mContext = context;
    }

    public static FirebaseApp initializeApp(Context context) {
        sInstance = new FirebaseApp(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        return sInstance;
    }

    public static FirebaseApp getInstance() {
        return sInstance;
    }

    public Context getApplicationContext() {
        return mContext;
    }
}
