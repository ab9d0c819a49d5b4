/*
 * Shows one HomeData item: its title and a PDF read from the app's assets. onCreate decodes the
 * item from the JSON argument, and onViewCreated sets the title and calls initializePdf. The
 * viewer reports page changes and load completion back to this fragment. The last page seen is
 * kept in a field and used as the starting page when the view is built again.
 */
package com.evtetec.khatmya.fragment;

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
import com.google.gson.Gson;
import com.evtetec.khatmya.App;
import com.evtetec.khatmya.R;
import com.evtetec.khatmya.model.HomeData;
import com.shockwave.pdfium.PdfDocument;

import java.util.List;

public class HomeDetailsFragment extends RootFragment implements OnPageChangeListener, OnLoadCompleteListener {

    private HomeData mData;

    private PDFView mViewer;
    /**
     * Zero-based page index; 0 opens the first page.
     */
    private Integer mPageNumber = 0;

    private TextView mTitleTv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null){
            String homeData = getArguments().getString(App.HOME_DATA_KEY);
            mData = new Gson().fromJson(homeData, HomeData.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_detail,container,false);
        mTitleTv = view.findViewById(R.id.home_detail_fragment_title);
        mViewer = view.findViewById(R.id.home_detail_fragment_pdfViewer);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mTitleTv.setTypeface(App.mArabicFont);
        mTitleTv.setText(mData.getTitle());

        initializePdf();
    }
    public void initializePdf(){
        try{
            // fromAsset looks up the PDF name inside the app's assets. A failure while setting up
            // loading is only logged, which leaves the viewer empty.
            mViewer.fromAsset(mData.getPdf())
                    .defaultPage(mPageNumber)
                    .enableSwipe(true)
                    .swipeHorizontal(false)
                    .onPageChange(this)
                    .enableAnnotationRendering(true)
                    .onLoad(this)
                    .scrollHandle(new DefaultScrollHandle(getActivity()))
                    .load();
        }catch (Exception e){
            Log.e("PdfViewer",""+e.getMessage());
        }
    }

    @Override
    public void loadComplete(int nbPages) {
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // Kept as the default page, so a recreated view opens where the reader was.
        mPageNumber = page;
        // Walks the table of contents on every page change.
        printBookmarksTree(mViewer.getTableOfContents(), "-");
    }

    /**
     * Visits bookmarks depth first, adding one dash to sep for each level down. Only bookmarks
     * with children are descended into.
     */
    public void printBookmarksTree(List<PdfDocument.Bookmark> tree, String sep) {
        for (PdfDocument.Bookmark b : tree) {

            if (b.hasChildren()) {
                printBookmarksTree(b.getChildren(), sep + "-");
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Frees the viewer's document. Any exception is only printed, so destruction goes on.
            mViewer.recycle();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
