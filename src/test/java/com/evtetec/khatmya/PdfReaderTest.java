/*
 * Checks the two PDF screens. Each one gets its arguments from open, is pushed onto MainActivity
 * and is read through its PDFView. One test follows a remote PDF from the progress dialog to a
 * three-page viewer with a copy in App.mAppDirFile, then reopens it with the server stopped. One
 * checks that a missing file gives the error toast, a closed dialog, no file and no pages. One
 * opens a home item described by a JSON string.
 */
package com.evtetec.khatmya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.evtetec.khatmya.fragment.HomeDetailsFragment;
import com.evtetec.khatmya.fragment.PdfReaderFragment;
import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class PdfReaderTest extends AppTestBase {

    /**
     * Every call also sets PdfTitle to "Evening", which the first test reads back as the reader's
     * title; the viewer id is picked by fragment type because each screen has its own PDFView id.
     */
    private static PDFView open(MainActivity activity, Fragment fragment, String key, String value) {
        Bundle args = new Bundle();
        args.putString(key, value);
        args.putString("PdfTitle", "Evening");
        fragment.setArguments(args);
        activity.pushFragment(fragment);
        return fragment.getView().findViewById(fragment instanceof PdfReaderFragment
                ? R.id.pdf_reader_fragment_pdfViewer : R.id.home_detail_fragment_pdfViewer);
    }

    @Test
    public void aPdfIsDownloadedOnceIntoTheAppFolderThenOpenedFromIt() {
        MainActivity activity = startMain().get();
        File cached = new File(App.mAppDirFile, "evening-adhkar.pdf");
        // Removed first so that the first open has to download the file instead of finding an
        // earlier copy.
        cached.delete();
        String url = server.baseUrl() + "/files/evening-adhkar.pdf";

        PDFView viewer = open(activity, new PdfReaderFragment(), "PdfName", url);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        // Three pages are the sign that loading has finished, and by then the dialog must be
        // closed.
        waitUntil(() -> viewer.getPageCount() == 3);
        assertFalse(progress.isShowing());
        assertTrue(cached.isFile());
        assertEquals("Evening", ((TextView) activity.findViewById(R.id.pdf_reader_fragment_title)).getText().toString());

        // With the server gone, only the cached file can open it.
        server.stop();
        activity.onBackPressed();
        PDFView again = open(activity, new PdfReaderFragment(), "PdfName", url);
        // Checked without waiting, so a load from the cached file must be complete by the time
        // open returns.
        assertEquals(3, again.getPageCount());
    }

    @Test
    public void aBrokenLinkShowsTheMessageAndLeavesNoFile() {
        MainActivity activity = startMain().get();
        PDFView viewer = open(activity, new PdfReaderFragment(), "PdfName", server.baseUrl() + "/files/missing.pdf");
        waitUntil(() -> activity.getString(R.string.something_msg).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(new File(App.mAppDirFile, "missing.pdf").exists());
        assertEquals(0, viewer.getPageCount());
    }

    @Test
    public void homeDetailsShowsTheItemTitleAndItsBundledPdf() {
        MainActivity activity = startMain().get();
        PDFView viewer = open(activity, new HomeDetailsFragment(), "HomeData",
                "{\"title\":\"Morning Adhkar\",\"pdf\":\"morning-adhkar.pdf\"}");
        assertEquals("Morning Adhkar", ((TextView) activity.findViewById(R.id.home_detail_fragment_title)).getText().toString());
        assertEquals(2, viewer.getPageCount());
    }
}
