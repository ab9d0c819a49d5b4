// Small stand-in for the Android PDF viewer library, which no reachable registry serves.
// It has only the members the app calls.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.shockwave.pdfium.PdfDocument;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens a PDF with PDFBox and keeps it until recycle(). It does not render pages: it draws
 * "page N / M" in its centre. A tap in the lower half shows the next page and in the upper half
 * the previous one, while swiping is enabled.
 */
public class PDFView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PDDocument mDocument;
    private int mPageCount;
    private int mCurrentPage;
    private boolean mSwipeEnabled = true;
    private OnPageChangeListener mOnPageChangeListener;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
    }

    public Configurator fromFile(File file) {
        return new Configurator(file, null);
    }

    /** A file from the context's assets. */
    public Configurator fromAsset(String assetName) {
        return new Configurator(null, assetName);
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public int getPageCount() {
        return mPageCount;
    }

    /** Shows the 0-based page, clamped to the document, and tells the page-change listener. */
    public void jumpTo(int page) {
        if (mPageCount == 0) return;
        mCurrentPage = Math.max(0, Math.min(page, mPageCount - 1));
        invalidate();
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageChanged(mCurrentPage, mPageCount);
        }
    }

    /** Closes the loaded document, if any. */
    public void recycle() {
        if (mDocument != null) {
            try {
                mDocument.close();
            } catch (IOException ignore) {
            }
        }
        mDocument = null;
        mPageCount = 0;
        mCurrentPage = 0;
        invalidate();
    }

    /** The document outline as a bookmark tree; empty when there is none. */
    public List<PdfDocument.Bookmark> getTableOfContents() {
        List<PdfDocument.Bookmark> bookmarks = new ArrayList<>();
        PDDocumentOutline outline = mDocument == null ? null : mDocument.getDocumentCatalog().getDocumentOutline();
        if (outline != null) {
            addBookmarks(outline, bookmarks);
        }
        return bookmarks;
    }

    /** Adds a bookmark per child of node, with the children's own below it. */
    private static void addBookmarks(PDOutlineNode node, List<PdfDocument.Bookmark> out) {
        for (PDOutlineItem item : node.children()) {
            PdfDocument.Bookmark bookmark = new PdfDocument.Bookmark();
            addBookmarks(item, bookmark.getChildren());
            out.add(bookmark);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPageCount == 0) return;
        float y = getHeight() / 2f - (mPaint.descent() + mPaint.ascent()) / 2f;
        canvas.drawText("page " + (mCurrentPage + 1) + " / " + mPageCount, getWidth() / 2f, y, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mSwipeEnabled || mPageCount == 0) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int page = mCurrentPage + (event.getY() > getHeight() / 2f ? 1 : -1);
            if (page >= 0 && page < mPageCount) jumpTo(page);
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Collects the load options; load() opens the document.
     */
    public class Configurator {

        private final File mFile;
        private final String mAssetName;
        private int mDefaultPage;
        private boolean mSwipe = true;
        private OnPageChangeListener mPageChangeListener;
        private OnLoadCompleteListener mLoadListener;

        private Configurator(File file, String assetName) {
            mFile = file;
            mAssetName = assetName;
        }

        public Configurator defaultPage(int page) {
            mDefaultPage = page;
            return this;
        }

        public Configurator enableSwipe(boolean enable) {
            mSwipe = enable;
            return this;
        }

        /** Ignored: pages are not laid out. */
        public Configurator swipeHorizontal(boolean horizontal) {
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            mPageChangeListener = listener;
            return this;
        }

        /** Ignored: pages are not rendered. */
        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            mLoadListener = listener;
            return this;
        }

        /** Ignored: no scroll handle is shown. */
        public Configurator scrollHandle(DefaultScrollHandle handle) {
            return this;
        }

        /**
         * Opens the document, reports its page count to the load listener, then shows the
         * default page. Throws a RuntimeException wrapping the IOException when the source is
         * missing or is not a PDF.
         */
        public void load() {
            recycle();
            PDDocument document;
            try {
                if (mFile != null) {
                    document = PDDocument.load(mFile);
                } else {
                    try (InputStream in = getContext().getAssets().open(mAssetName)) {
                        document = PDDocument.load(in);
                    }
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            mDocument = document;
            mPageCount = document.getNumberOfPages();
            mSwipeEnabled = mSwipe;
            mOnPageChangeListener = mPageChangeListener;
            if (mLoadListener != null) mLoadListener.loadComplete(mPageCount);
            jumpTo(mDefaultPage);
        }
    }
}
