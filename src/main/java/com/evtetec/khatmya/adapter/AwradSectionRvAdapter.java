/*
 * Adapts a list of Wrd sections to RecyclerView rows, each row showing the section's name in App's
 * Arabic typeface. Rows reuse the same section item layout and title id as the awrad list. A
 * holder is created with its title view already found, and binding only sets text and font for a
 * position. Callers read the item behind a row through getValueAt, which indexes the same list the
 * adapter displays.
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

public class AwradSectionRvAdapter extends RecyclerView.Adapter<AwradSectionRvAdapter.ViewHolder> {

    private Context mContext;
    private List<Wrd> mWrdSections;

    /**
     * Indexes the displayed list directly, so it agrees with what onBindViewHolder showed only
     * while the list is unchanged.
     */
    public Wrd getValueAt(int position) {
        return mWrdSections.get(position);
    }


    public AwradSectionRvAdapter(Context mContext, List<Wrd> mWrdSections) {
        this.mContext = mContext;
        this.mWrdSections = mWrdSections;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are built against parent for correct layout params but not attached here;
        // RecyclerView adds them itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_item_section, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mWrdSections.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Recycled holders keep old text, so the name is written again on every bind.
        Wrd wrd = mWrdSections.get(position);
        holder.mTitle.setText(wrd.getName());
        holder.mTitle.setTypeface(App.mArabicFont);

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        public final TextView mTitle;

        public ViewHolder(View view) {
            super(view);
            this.mView = view;
            // R.id.SectionTitle must exist in view_item_section, or mTitle is null and binding
            // fails.
            mTitle = view.findViewById(R.id.SectionTitle);

        }
    }
}
