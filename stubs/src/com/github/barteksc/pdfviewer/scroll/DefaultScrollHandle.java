// Small stand-in for the Android PDF viewer library, which no reachable registry serves.
// It has only the members the app calls.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

/**
 * Placeholder for the viewer's scroll handle; it shows nothing.
 */
public class DefaultScrollHandle {

    public DefaultScrollHandle(Context context) {
    }
}
