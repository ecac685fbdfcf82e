/*
 * Pages through one folder's images in a ViewPager, using the Datacontroller singleton's list for
 * the path, the same list AlbumDetailsAdapter reads. Each page inflates its own layout and loads
 * the file center-cropped with Glide. setPrimaryItem records the current position and file URI for
 * the activity to read. removeView deletes an entry from the shared list, and because
 * getItemPosition returns POSITION_NONE, every page is rebuilt after the change.
 */
package com.dalsafen.photos_manager_slidebox.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalsafen.photos_manager_slidebox.R;
import com.dalsafen.photos_manager_slidebox.activity.AlbumImageDetailActivity;
import com.dalsafen.photos_manager_slidebox.model.AlbumDetailsList;
import com.dalsafen.photos_manager_slidebox.model.Datacontroller;
import com.dalsafen.photos_manager_slidebox.utils.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class AlbumImageDetailsViewPagerAdapter extends PagerAdapter {

    String TAG = getClass().getSimpleName();
    String path;
    /**
     * Holds the map's list itself, so removeView also removes the entry from Datacontroller's list
     * for this path.
     */
    private ArrayList<AlbumDetailsList> imagesList = new ArrayList<>();

    public Uri uri;
    AlbumImageDetailActivity context;
    Datacontroller datacontrollerObj;
    public int positionItem;
    LayoutInflater mLayoutInflater;
    /**
     * Overwritten by each instantiateItem; the ViewPager also builds neighboring pages, so this is
     * the last page created, not necessarily the visible one.
     */
    public ImageView imageView;

    public AlbumImageDetailsViewPagerAdapter(AlbumImageDetailActivity context, String path) {

        this.datacontrollerObj = Datacontroller.getInstance();
        this.context = context;
        this.path = path;
        this.imagesList = datacontrollerObj.imagesInsideFolderHashmap.get(path);
        this.mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        return imagesList.size();
    }

    @Override
    public boolean isViewFromObject(View container, Object object) {
        // The key returned by instantiateItem is the page view itself, so identity comparison
        // matches a page to its key.
        return container == (LinearLayout) object;
    }

    @Override
    public void setPrimaryItem(View container, int position, Object object) {
        // Called by the ViewPager for the current page, keeping positionItem and uri in step with
        // what the user sees.
        positionItem = position;
        uri = Uri.fromFile(new File(imagesList.get(position).getImage()));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (Constant.isDebug) {
            Log.e(TAG, "instantiateItem position : " + position);
        }
        // Stays null if inflation or loading throws, and the ViewPager then receives null as the
        // key for this page.
        View itemView = null;
        try {
            itemView = mLayoutInflater.inflate(R.layout.image_details_view_pager_list, container, false);

            imageView = itemView.findViewById(R.id.imageViewMain);

            Glide.with(context)
                    .load(imagesList.get(position).getImage())
                    .placeholder(R.drawable.thumb_with_bg)
                    .error(R.drawable.ic_no_image)
                    .thumbnail(1.0f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .centerCrop()
                    .into(imageView);

            // The page must be added to the container here; PagerAdapter does not attach the
            // returned view itself.
            Objects.requireNonNull(container).addView(itemView);
        } catch (Exception e) {
            e.printStackTrace();
            if (Constant.isDebug) {
                Log.e(TAG, "instantiateItem Exception : " + e.getMessage());
            }
        }
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (Constant.isDebug) {
            Log.e(TAG, "Inside destroyItem");
        }
        // Removes the same view that instantiateItem added and returned as its key.
        container.removeView((LinearLayout) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager discard and rebuild all pages on notifyDataSetChanged,
        // so pages after a removed image show their shifted images.
        return POSITION_NONE;
    }

    public void removeView(int position) {
        if (Constant.isDebug) {
            Log.e(TAG, "Inside removeView: " + position);
        }
        // Position must be in range; removing index 2 of 5 shifts the later items down by one and
        // leaves a count of 4.
        imagesList.remove(position);
        notifyDataSetChanged();
    }
}
