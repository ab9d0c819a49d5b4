/*
 * Turns a list of Library entries into book rows. Each row holds a title, a description and an
 * image. Binding writes the entry's name into the description view, applies App's Arabic typeface
 * to both text views, and hands the entry's image reference, the row's ImageView and a placeholder
 * drawable to Utils.loadImage. Holders find all three views once when created, so binds only touch
 * their fields. getValueAt gives callers the entry at a position from the same list.
 */
package com.evtetec.khatmya.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtetec.khatmya.App;
import com.evtetec.khatmya.R;
import com.evtetec.khatmya.Utils.Utils;
import com.evtetec.khatmya.model.Library;

import java.util.List;

public class LibraryRvAdapter extends RecyclerView.Adapter<LibraryRvAdapter.ViewHolder> {

    private Context mContext;
    private List<Library> mLibraryList;

    /**
     * Returns the entry at the given position; out-of-range positions throw from List.get.
     */
    public Library getValueAt(int position) {
        return mLibraryList.get(position);
    }


    public LibraryRvAdapter(Context mContext, List<Library> mLibraryList) {
        this.mContext = mContext;
        this.mLibraryList = mLibraryList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the book row layout; attachToRoot false leaves adding the row to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_item_book, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // One row per list entry; an empty list yields zero rows and no binds.
        return mLibraryList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Library library = mLibraryList.get(position);
        holder.mTitle.setTypeface(App.mArabicFont);
        // The entry's name goes into mDesc; mTitle only receives a typeface in this method.
        holder.mDesc.setText(library.getName());

        holder.mDesc.setTypeface(App.mArabicFont);
        // R.drawable.book_placeholder is passed with the image reference and target view, so the
        // loader has a drawable to use for the row.
        Utils.loadImage(library.getImage(), holder.mImage, R.drawable.book_placeholder);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        public final TextView mTitle;
        public final TextView mDesc;
        public final ImageView mImage;

        public ViewHolder(View view) {
            super(view);
            this.mView = view;
            // All three ids must be present in view_item_book; a missing one leaves its field null
            // and binding throws.
            mTitle = view.findViewById(R.id.Book_Title);
            mDesc = view.findViewById(R.id.Book_Desc);
            mImage = view.findViewById(R.id.Book_Image);

        }
    }
}
