/*
 * Shows a list of AlbumFile media in a RecyclerView, giving images one holder type and every other
 * media type a video holder that also shows a duration. The list arrives through
 * notifyDataSetChanged(List), which swaps the reference and refreshes all rows; until then the
 * adapter reports zero items. Both holders draw their thumbnail through the AlbumLoader configured
 * on Album. They forward row taps to the shared OnItemClickListener with the row's adapter
 * position.
 */
package com.dalsafen.photos_manager_slidebox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsafen.photos_manager_slidebox.R;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumLoader;
import com.yanzhenjie.album.impl.OnItemClickListener;
import com.yanzhenjie.album.util.AlbumUtils;

import java.util.List;

/**
 * <p>Function: 图片内容适配器。</p>
 */
public class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null; each holder checks it before forwarding a click, so a null listener just makes
     * rows ignore taps.
     */
    private OnItemClickListener mItemClickListener;

    private LayoutInflater mInflater;

    /**
     * Null until notifyDataSetChanged(List) is first called; getItemCount reports 0 then, so the
     * position-based methods are not reached with a null list.
     */
    private List<AlbumFile> mAlbumFiles;

    public Adapter(Context context, OnItemClickListener itemClickListener) {
        this.mInflater = LayoutInflater.from(context);
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Keeps the caller's list reference as given rather than a copy, so changes the caller makes
     * to that list appear only after another refresh call.
     */
    public void notifyDataSetChanged(List<AlbumFile> albumFiles) {
        this.mAlbumFiles = albumFiles;
        super.notifyDataSetChanged();
    }

    /**
     * Images are AlbumFile.TYPE_IMAGE and every other media type is AlbumFile.TYPE_VIDEO. Both
     * switches below use these same types, so all three must change together.
     */
    @Override
    public int getItemViewType(int position) {
        if (mAlbumFiles.get(position).getMediaType() == AlbumFile.TYPE_IMAGE)
            return AlbumFile.TYPE_IMAGE;
        else
            return AlbumFile.TYPE_VIDEO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Images and other media share the row layout; videos also fill its duration.
        switch (viewType) {
            case AlbumFile.TYPE_IMAGE:
                return new ImageViewHolder(mInflater.inflate(R.layout.item_content_image, parent, false), mItemClickListener);
            case AlbumFile.TYPE_VIDEO:
                return new VideoViewHolder(mInflater.inflate(R.layout.item_content_image, parent, false), mItemClickListener);
            default:
                // Unreachable while getItemViewType returns only the two types handled above.
                throw new AssertionError("This should not be the case.");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Recomputes the view type from the same rule used at creation, so each cast below matches
        // the holder class built for that type.
        switch (getItemViewType(position)) {
            case AlbumFile.TYPE_IMAGE: {
                ((ImageViewHolder) holder).setData(mAlbumFiles.get(position));
                break;
            }
            case AlbumFile.TYPE_VIDEO: {
                ((VideoViewHolder) holder).setData(mAlbumFiles.get(position));
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mAlbumFiles == null ? 0 : mAlbumFiles.size();
    }

    /**
     * Holder for image rows; it finds the image view once and handles its own row clicks.
     */
    private static class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final OnItemClickListener mItemClickListener;

        private ImageView mIvImage;

        ImageViewHolder(View itemView, OnItemClickListener itemClickListener) {
            super(itemView);
            this.mItemClickListener = itemClickListener;
            this.mIvImage = itemView.findViewById(R.id.iv_album_content_image);

            itemView.setOnClickListener(this);
        }

        /**
         * Loading depends on the loader set in Album's global configuration, so Album must be
         * configured with one before any row binds.
         */
        public void setData(AlbumFile item) {
            AlbumConfig albumConfig = Album.getAlbumConfig();
            AlbumLoader loadCreator = albumConfig.getAlbumLoader();
            loadCreator.load(mIvImage, item);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed or rebound, and the listener receives that value unchanged.
            if (mItemClickListener != null)
                mItemClickListener.onItemClick(v, getAdapterPosition());
        }
    }

    /**
     * Same as ImageViewHolder, but also fills the duration label found in the shared row layout.
     */
    private static class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final OnItemClickListener mItemClickListener;

        private ImageView mIvImage;
        private TextView mTvDuration;

        VideoViewHolder(View itemView, OnItemClickListener itemClickListener) {
            super(itemView);
            this.mItemClickListener = itemClickListener;
            this.mIvImage = itemView.findViewById(R.id.iv_album_content_image);
            this.mTvDuration = itemView.findViewById(R.id.tv_duration);

            itemView.setOnClickListener(this);
        }

        void setData(AlbumFile item) {
            AlbumConfig albumConfig = Album.getAlbumConfig();
            AlbumLoader loadCreator = albumConfig.getAlbumLoader();
            loadCreator.load(mIvImage, item);

            // AlbumUtils turns the raw duration into display text; the unit is whatever
            // AlbumFile.getDuration returns.
            mTvDuration.setText(AlbumUtils.convertDuration(item.getDuration()));
        }

        @Override
        public void onClick(View v) {
            // As with images, the position may be NO_POSITION during a layout change.
            if (mItemClickListener != null)
                mItemClickListener.onItemClick(v, getAdapterPosition());
        }
    }

}
