// Small stand-in for the Android PDF viewer library, which no reachable registry serves.
// It has only the members the app calls.
package com.github.barteksc.pdfviewer.listener;

/**
 * Told once a document is loaded, with its page count.
 */
public interface OnLoadCompleteListener {

    void loadComplete(int nbPages);
}
