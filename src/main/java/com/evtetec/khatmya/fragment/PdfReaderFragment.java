/*
 * Shows the PDF named in the fragment arguments, with the title from the same bundle. In
 * onViewCreated the file name is taken from the last path segment; a matching file in
 * App.mAppDirFile is opened at once, otherwise DownloadFile.downloadPdf gets the progress dialog,
 * the API, the name and this fragment. loadPdfFromFile is public and configures the PDFView with
 * this fragment as page-change and load listener. onPageChanged records the current page so a
 * later load starts there, and onDestroy recycles the viewer.
 */
package com.evtetec.khatmya.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.evtetec.khatmya.App;
import com.evtetec.khatmya.R;
import com.evtetec.khatmya.Utils.DownloadFile;
import com.evtetec.khatmya.apihandler.BaseApi;
import com.evtetec.khatmya.apihandler.BaseApiHandler;
import com.shockwave.pdfium.PdfDocument;

import java.io.File;
import java.util.List;

public class PdfReaderFragment extends RootFragment implements OnPageChangeListener, OnLoadCompleteListener {

    /**
     * Zero-based page index passed as defaultPage on each load; 0 opens the first page.
     */
    private Integer mPageNumber = 0;
    private String mTitle, mPdfName;
    private TextView mTitleTv;
    private PDFView mViewer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mTitle and mPdfName stay null; the substring call below then throws,
        // and the catch stops any loading.
        if (getArguments() != null) {
            mTitle = getArguments().getString(App.PDF_TITLE);
            mPdfName = getArguments().getString(App.PDF_NAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pdf_reader, container, false);
        mTitleTv = view.findViewById(R.id.pdf_reader_fragment_title);
        mViewer = view.findViewById(R.id.pdf_reader_fragment_pdfViewer);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mTitleTv.setTypeface(App.mArabicFont);
        mTitleTv.setText(mTitle);

        BaseApi baseApi = BaseApiHandler.setupBaseApi("http://api.example/public/api/").create(BaseApi.class);

        // Configured here and handed to DownloadFile; setCancelable(false) means back presses and
        // outside taps can't dismiss it.
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getResources().getString(R.string.pleaseWaitUntilDowanloadComplete));
        progressDialog.setCancelable(false);

        try {
            // Cached copy is looked up by the last path segment of the PDF URL
            final String fileName = mPdfName.substring(mPdfName.lastIndexOf("/") + 1);
            // Example: a name ending in "books/x.pdf" gives "x.pdf"; a name with no slash gives
            // lastIndexOf -1, so the whole string is used.
            File file = new File(App.mAppDirFile + "/" + fileName);
            // An existing file in the app directory is opened straight away, with no network
            // request.
            if (file.exists()) {
                loadPdfFromFile(file);
            } else {
                DownloadFile.downloadPdf(progressDialog, baseApi, mPdfName, fileName, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public void loadPdfFromFile(File pdfFile) {
        try {
            // Vertical scrolling with swipe enabled and annotations rendered; page changes and
            // load completion are reported to this fragment, and a scroll handle is attached
            // before load() starts rendering.
            mViewer.fromFile(pdfFile)
                    .defaultPage(mPageNumber)
                    .enableSwipe(true)
                    .swipeHorizontal(false)
                    .onPageChange(this)
                    .enableAnnotationRendering(true)
                    .onLoad(this)
                    .scrollHandle(new DefaultScrollHandle(getActivity()))
                    .load();
        } catch (Exception e) {
            Log.e("PdfViewer", "" + e.getMessage());
        }
    }

    @Override
    public void loadComplete(int nbPages) {
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // Kept as the default page, so a recreated view opens where the reader was.
        mPageNumber = page;
        printBookmarksTree(mViewer.getTableOfContents(), "-");
    }

    /**
     * Depth-first walk of the bookmark tree: each child list is visited with one more "-" in sep,
     * and bookmarks without children are not descended into.
     */
    public void printBookmarksTree(List<PdfDocument.Bookmark> tree, String sep) {
        for (PdfDocument.Bookmark b : tree) {
            if (b.hasChildren()) {
                printBookmarksTree(b.getChildren(), sep + "-");
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Any exception from recycle is printed and ignored, so the rest of the fragment's
            // destruction still completes.
            mViewer.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
