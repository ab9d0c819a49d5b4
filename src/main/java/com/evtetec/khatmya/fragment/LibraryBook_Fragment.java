/*
 * Shows one library book at a time from a list that LibraryFragment passes as JSON, together with
 * the index of the tapped book. onCreate decodes the list and the starting index. onViewCreated
 * wires the left, right and read controls, styles the views and renders the first book through
 * setupBookDetail. mBookList and mCurrentIndex are the shared state: changeBook moves the index
 * only while it stays between 0 and size-1, then renders again. The read button pushes a
 * PdfReaderFragment for the current book.
 */
package com.evtetec.khatmya.fragment;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evtetec.khatmya.App;
import com.evtetec.khatmya.MainActivity;
import com.evtetec.khatmya.R;
import com.evtetec.khatmya.Utils.Utils;
import com.evtetec.khatmya.Utils.justify.JustifiedTextView;
import com.evtetec.khatmya.model.Library;

import java.lang.reflect.Type;
import java.util.List;

public class LibraryBook_Fragment extends RootFragment {

    private TextView mScreenTitle, mBookTitle, mBookRead;
    private JustifiedTextView mBookDesc;
    private ImageView mImage, mBookIv;
    private LinearLayout right, left;

    private MainActivity mMainActivity;

    /**
     * Codes passed to changeBook: RIGHT steps to the previous book (lower index) and LEFT to the
     * next one, which suits right-to-left paging.
     */
    private final int RIGHT = 0, LEFT = 1;

    private List<Library> mBookList;

    /**
     * Position of the displayed book in mBookList; it is set from KEY_CURRENT_INDEX and then
     * changed only by changeBook.
     */
    private int mCurrentIndex;

    public static LibraryBook_Fragment newInstance(int instanceNumber) {
        Bundle args = new Bundle();
        LibraryBook_Fragment fragment = new LibraryBook_Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMainActivity = (MainActivity) getActivity();

        // Decoding errors are swallowed here, so mBookList keeps its previous value (null for a
        // new fragment) and mCurrentIndex stays 0.
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                String jsonBookList = bundle.getString(LibraryFragment.KEY_Book_DATA);
                // The anonymous TypeToken subclass captures the generic type List<Library>, so
                // Gson builds Library objects rather than untyped maps.
                Type type = new TypeToken<List<Library>>() {
                }.getType();
                mBookList = new Gson().fromJson(jsonBookList, type);
                // getInt yields 0 when the key is absent, so the first book is shown by default.
                mCurrentIndex = bundle.getInt(LibraryFragment.KEY_CURRENT_INDEX);
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_library_book, container, false);

        left = view.findViewById(R.id.left_layout);
        right = view.findViewById(R.id.right_layout);

        mImage = view.findViewById(R.id.LibraryIv);
        mScreenTitle = view.findViewById(R.id.Library_title);
        mBookTitle = view.findViewById(R.id.BookTitle);
        mBookDesc = view.findViewById(R.id.BookDesc);
        mBookRead = view.findViewById(R.id.BookRead);

        mBookIv = view.findViewById(R.id.BookIv);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeBook(LEFT);
            }
        });

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeBook(RIGHT);
            }
        });

        // SRC_ATOP paints colorRed only over the image's opaque pixels and keeps its transparent
        // areas.
        mImage.setColorFilter(ContextCompat.getColor(mMainActivity, R.color.colorRed), PorterDuff.Mode.SRC_ATOP);

        mScreenTitle.setTypeface(App.mArabicFont);
        mBookTitle.setTypeface(App.mArabicFont);

        mBookDesc.setLineSpacing(15);
        // getDimensionPixelSize has already converted the dimen to pixels, so the unit must be
        // COMPLEX_UNIT_PX; passing SP would scale the size a second time.
        mBookDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.default_text_normal_size));
        mBookDesc.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorBlack));
        mBookDesc.setTypeFace(App.mArabicFont);

        mBookRead.setTypeface(App.mArabicFont);

        mBookRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a null pdf is filtered here. The book's name, not a separate title, becomes
                // the reader's title.
                if (mBookList.get(mCurrentIndex).getPdf() != null) {
                    PdfReaderFragment pdfReaderFragment = new PdfReaderFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(App.PDF_NAME, mBookList.get(mCurrentIndex).getPdf());
                    bundle.putString(App.PDF_TITLE, mBookList.get(mCurrentIndex).getName());

                    pdfReaderFragment.setArguments(bundle);

                    mFragmentNavigation.pushFragment(pdfReaderFragment);
                }
            }
        });

        setupBookDetail();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    private void setupBookDetail() {
        // Re-rendered on every index change, so each field must be set for every book or it keeps
        // the previous book's value.
        Library data = mBookList.get(mCurrentIndex);

        mBookTitle.setText(data.getName());

        if (data.getDescription() != null && !data.getDescription().isEmpty()) {
            mBookDesc.setText(data.getDescription());
        } else {
            // A run of spaces replaces the previous book's description when the current one has
            // none, instead of leaving stale text showing.
            mBookDesc.setText("     ");
        }

        // The image is loaded only when a URL is present, with book_placeholder as its
        // placeholder; otherwise mBookIv is not touched.
        if (data.getImage() != null && !data.getImage().isEmpty()) {
            Utils.loadImage(data.getImage(), mBookIv, R.drawable.book_placeholder);
        }
    }

    /**
     * Example with 5 books: at index 0, RIGHT does nothing and LEFT moves to 1; at index 4, LEFT
     * does nothing. Only a real move triggers setupBookDetail.
     */
    private void changeBook(int type) {
        switch (type) {
            case RIGHT:
                if (mCurrentIndex != 0) {
                    mCurrentIndex--;
                    setupBookDetail();
                }
                break;
            case LEFT:
                if (mCurrentIndex != mBookList.size() - 1) {
                    mCurrentIndex++;
                    setupBookDetail();
                }
                break;
        }
    }
}
