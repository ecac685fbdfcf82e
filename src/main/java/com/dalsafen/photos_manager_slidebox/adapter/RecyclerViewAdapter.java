/*
 * Shows every path in the Datacontroller map entry allImages as a thumbnail strip loaded with
 * Glide. A tap on a thumbnail passes its position and path to the onClickInterface listener,
 * stores the position in row_index and rebinds every row. The constructor's list argument is not
 * stored; the adapter reads the shared map entry, so its rows are whatever that entry holds.
 */
package com.dalsafen.photos_manager_slidebox.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalsafen.photos_manager_slidebox.R;
import com.dalsafen.photos_manager_slidebox.interface_.onClickInterface;
import com.dalsafen.photos_manager_slidebox.model.Datacontroller;
import com.dalsafen.photos_manager_slidebox.utils.Util;

import java.io.File;
import java.util.ArrayList;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.RecyclerViewHolder>{

    private Context mcontext;
    int unsortedImagePosition = 0;
    private ArrayList<String> unsortedImagesList;
    private onClickInterface onClickInterface;
    private int row_index;
    Datacontroller datacontrollerObj = Datacontroller.getInstance();


    public RecyclerViewAdapter(Context mContext, onClickInterface onClickListener, int positionItem, ArrayList<String> unsortedImagesList) {
        this.mcontext = mContext;
        this.unsortedImagesList = datacontrollerObj.dashboardViewPagerImagesMap.get("allImages");
        this.onClickInterface = onClickListener;
        // Starts as the given position but is overwritten with each bound position in
        // onBindViewHolder.
        this.unsortedImagePosition = positionItem;
    }


    public class RecyclerViewHolder extends RecyclerView.ViewHolder{
        private ImageView imageView;
        private CheckBox checkbox;
        RelativeLayout relativeView;
        public RecyclerViewHolder(View itemView){
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            relativeView = itemView.findViewById(R.id.relativeView);
            checkbox =  itemView.findViewById(R.id.checkbox);
            // Hidden for every row when the holder is created; nothing in this adapter shows it
            // again.
            checkbox.setVisibility(View.GONE);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition() is -1 while a layout update or removal is pending, so
                    // such a tap is ignored rather than looked up in the list.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;
                    Util.getImageContentUri_(mcontext, new File(unsortedImagesList.get(getAdapterPosition())));
                    // The position is read again for each use; all reads happen within one click,
                    // so they agree.
                    onClickInterface.onClickImage(getAdapterPosition(), unsortedImagesList.get(getAdapterPosition()));
                    row_index = getAdapterPosition();
                    // notifyDataSetChanged rebinds all rows, not only the previously and newly
                    // tapped ones.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_layout, parent, false);
        return new RecyclerViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder,@SuppressLint("RecyclerView") int position) {

        // Afterwards this holds the last bound position, which follows scrolling rather than taps.
        unsortedImagePosition = position;

        // Glide shows thumb_with_bg while loading and ic_no_image if the path fails to load;
        // results are kept in the disk cache but skip the memory cache, so a rebind reloads from
        // disk rather than memory.
        Glide.with(mcontext)
                .load(unsortedImagesList.get(position))
                .placeholder(R.drawable.thumb_with_bg)
                .error(R.drawable.ic_no_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .into(holder.imageView);

    }

    @Override
    public int getItemCount() {
        // The row count is the size of the shared allImages list at the time RecyclerView asks.
        return unsortedImagesList.size();
    }
}
