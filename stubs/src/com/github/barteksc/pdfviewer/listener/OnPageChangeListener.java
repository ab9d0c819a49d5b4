// Small stand-in for the Android PDF viewer library, which no reachable registry serves.
// It has only the members the app calls.
package com.github.barteksc.pdfviewer.listener;

/**
 * Told when the shown page changes, with the 0-based page and the page count.
 */
public interface OnPageChangeListener {

    void onPageChanged(int page, int pageCount);
}
