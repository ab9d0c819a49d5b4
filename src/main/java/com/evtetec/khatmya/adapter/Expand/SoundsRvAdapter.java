/*
 * Builds an expandable list of studio groups whose children are voice clips, each with a
 * play/pause icon. Binding a child wires its icon to MusicService: a tap starts the service with
 * the clip and its position, switches a running service to the new clip, or stops playback. The
 * service's running header and child indexes are shared state, and on each bind they decide which
 * row shows pause with red text and which header gets the expanded look. Header indexes are
 * 1-based group positions; child indexes are 0-based positions inside the group.
 */
package com.evtetec.khatmya.adapter.Expand;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtetec.khatmya.R;
import com.evtetec.khatmya.Utils.MusicService;
import com.evtetec.khatmya.fragment.StudioFragment;
import com.evtetec.khatmya.model.studio.Studio;
import com.evtetec.khatmya.model.studio.Voice;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class SoundsRvAdapter extends ExpandableRecyclerViewAdapter<SoundsHeaderAdapter, SoundsChildAdapter> {


    private Context mContext;
    private StudioFragment mStudioFragment ;

    public SoundsRvAdapter(Context context, StudioFragment studioFragment,List<? extends ExpandableGroup> groups) {
        super(groups);
        mContext = context ;
        mStudioFragment = studioFragment ;
    }

    @Override
    public SoundsHeaderAdapter onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_sounds_header_item, parent, false);
        return new SoundsHeaderAdapter(mContext, view);
    }

    @Override
    public SoundsChildAdapter onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_sounds_item, parent, false);
        return new SoundsChildAdapter(view);
    }

    @Override
    public void onBindChildViewHolder(final SoundsChildAdapter holder, final int flatPosition, ExpandableGroup group, final int childIndex) {
        // Groups passed to the constructor must be Studio instances, or this cast throws
        // ClassCastException.
        final Studio studio = (Studio) group;

        final Voice voice = studio.getItems().get(childIndex);
        // 1-based group position: it stays the same when groups above open or close.
        final int headerPos = getGroups().indexOf(group) + 1;
        holder.setTitle("-"+voice.getName());
        holder.getPlayIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whether this row is playing is read back from the icon itself: the shown bitmap
                // is compared pixel by pixel with the play drawable's bitmap. Both drawables must
                // be BitmapDrawable, or the casts fail.
                Drawable image = holder.getPlayIv().getDrawable();
                Bitmap bitmap = ((BitmapDrawable) image).getBitmap();

                Drawable drawable = mContext.getResources().getDrawable(R.drawable.play);
                Bitmap playBitmap = ((BitmapDrawable) drawable).getBitmap();
                MusicService musicService=MusicService.getInstance();
                if (bitmap.sameAs(playBitmap)){
                    //change icon to pause
                    holder.getPlayIv().setImageDrawable(mContext.getResources().getDrawable(R.drawable.pause));

                    //handle audio
                    if (musicService == null){
                        //first time audio
                        Intent serviceIntent=new Intent(mContext, MusicService.class);
                        // The extra keys must match the ones MusicService reads. "HeaderPos"
                        // carries the 1-based group position, not the flat position.
                        serviceIntent.putExtra("ImagePath",voice.getVoice());
                        serviceIntent.putExtra("HeaderPos",headerPos);
                        serviceIntent.putExtra("ChildPos",childIndex);
                        mContext.startService(serviceIntent);
                    }
                    else {
                        //change another audio
                        musicService.nextAudio(headerPos,childIndex,voice.getVoice());
                        // Redraws every row, so the previously playing row goes back to the play
                        // icon and the new one is marked from the service's indexes on its next
                        // bind.
                        notifyDataSetChanged();
                    }

                }
                else {
                    //stop the playing audio
                    if (musicService != null)
                        musicService.forceStopAudio(true);
                    //change icon to play
                    holder.getPlayIv().setImageDrawable(mContext.getResources().getDrawable(R.drawable.play));
                    holder.getNameTv().setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack));
                }


            }
        });


        //check music service status
        MusicService musicService=MusicService.getInstance();
        if (musicService != null){
            if (musicService.getHeaderRunningIndex()!=null&&musicService.getChildRunningIndex()!=null){
                // Example: a clip started from the second group's first child is recorded as
                // header 2, child 0. Only the row with headerPos 2 and childIndex 0 shows pause
                // and red; every other row shows play and black.
                if (musicService.getHeaderRunningIndex() == headerPos && musicService.getChildRunningIndex() == childIndex){
                    holder.getPlayIv().setImageDrawable(mContext.getResources().getDrawable(R.drawable.pause));
                    holder.getNameTv().setTextColor(ContextCompat.getColor(mContext, R.color.colorRed));
                }else {
                    holder.getPlayIv().setImageDrawable(mContext.getResources().getDrawable(R.drawable.play));
                    holder.getNameTv().setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack));
                }
            }else {
                holder.getPlayIv().setImageDrawable(mContext.getResources().getDrawable(R.drawable.play));
                holder.getNameTv().setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack));
            }
        }


    }

    @Override
    public boolean onGroupClick(int flatPos) {

        // Delegates to the library, which toggles the group at this flat position open or closed.
        return super.onGroupClick(flatPos);
    }

    @Override
    public void onBindGroupViewHolder(SoundsHeaderAdapter holder, int flatPosition, ExpandableGroup group) {
        holder.setTitle(group);

        //arrow and title colour follow the expanded state
        if (isGroupExpanded(flatPosition)) {
            holder.getArrowIv().setImageResource(R.drawable.down);
            holder.getTitle().setTextColor(ContextCompat.getColor(mContext, R.color.colorRed));
        } else {
            holder.getArrowIv().setImageResource(R.drawable.back);
            holder.getTitle().setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack));
        }

        //expand the group of the audio that is currently playing
        MusicService musicService = MusicService.getInstance();
        if (musicService != null) {
            if (musicService.getHeaderRunningIndex() != null) {
                //header running index is one ahead of the group position
                if (musicService.getHeaderRunningIndex() - 1 == getGroups().indexOf(group) && !isGroupExpanded(group)) {
                    holder.expand();
                }
            }
        }
    }


}
