/*
 * Feeds a RecyclerView with one row per Wrd in the supplied list, showing each item's name in the
 * shared Arabic typeface held by App. onCreateViewHolder inflates the section row layout and the
 * ViewHolder looks up its title view once. onBindViewHolder then fills that reused holder for
 * whichever position it is given. The list is stored as passed, not copied.
 */
package com.evtetec.khatmya.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtetec.khatmya.App;
import com.evtetec.khatmya.R;
import com.evtetec.khatmya.model.Wrd;

import java.util.List;

public class AwradRvAdapter extends RecyclerView.Adapter<AwradRvAdapter.ViewHolder> {

    private Context mContext;
    private List<Wrd> mWrdList;

    /**
     * Maps a row position back to its Wrd; a position outside 0..size-1 throws
     * IndexOutOfBoundsException from List.get.
     */
    public Wrd getValueAt(int position) {
        return mWrdList.get(position);
    }


    public AwradRvAdapter(Context mContext, List<Wrd> mWrdList) {
        this.mContext = mContext;
        this.mWrdList = mWrdList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_item_section, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return mWrdList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Wrd wrd = mWrdList.get(position);
        holder.mTitle.setText(wrd.getName());
        holder.mTitle.setTypeface(App.mArabicFont);

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        public final TextView mTitle;

        public ViewHolder(View view) {
            super(view);
            this.mView = view;
            // The lookup is done once per holder, so later binds reuse mTitle instead of searching
            // the view tree.
            mTitle = view.findViewById(R.id.SectionTitle);

        }
    }
}
