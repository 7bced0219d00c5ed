/*
 * Supplies ViewPager pages for a list of LocalMedia items, one page per position, cached in a
 * SparseArray keyed by position. After setMedias hands in the list, instantiateItem inflates a
 * page or reuses the cached one. It then passes the item's real path to a video-thumbnail loader
 * for video MIME types and to an image loader otherwise, and wires the play button and photo tap.
 * getItemPosition returns POSITION_NONE, so notifyDataSetChanged rebuilds every page from the
 * current list.
 */
package com.obralia.frame.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.obralia.frame.R;
import com.obralia.frame.entity.LocalMedia;
import com.obralia.frame.photoview.PhotoView;

import java.util.List;

import unnamed.ViewTapCallback;
import unnamed.ImageLoadUtils;
import unnamed.ImageInfoUtils;
import unnamed.MediaTypeUtils;
import unnamed.FrameMerger;

public class PicturePreviewAdapter extends PagerAdapter {
    public Context context;
    public PhotoTapListener listener;
    public List<LocalMedia> medias;
    /**
     * Page cache keyed by adapter position; destroyItem takes pages out of the container but keeps
     * them here until the cache holds more than 20 entries.
     */
    public SparseArray<View> views;

    public PicturePreviewAdapter(Context context, PhotoTapListener listener) {
        this.context = context;
        this.listener = listener;
        views = new SparseArray<>();
    }

    public void setMedias(List<LocalMedia> medias) {
        this.medias = medias;
    }

    public LocalMedia getMedia(int position) {
        // Returns null rather than throwing when the list is null or empty or the position is at
        // or past its end; with 3 items, position 3 gives null.
        return getMediaCount() > 0 && position < getMediaCount() ? medias.get(position) : null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Drop cached pages once the cache grows past 20 entries
        if (views.size() > 20) {
            // Only this position's entry is dropped, so each destroy call shrinks the cache by at
            // most one.
            views.remove(position);
        }
    }

    public int getMediaCount() {
        return medias == null ? 0 : medias.size();
    }

    @Override
    public int getCount() {
        return medias == null ? 0 : medias.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_picture_preview,container,false);
            // The page is cached before binding, so a later call for this position skips inflation
            // and only rebinds the media data.
            views.put(position,view);
        }
        PhotoView photoView = view.findViewById(R.id.big_photo);
        ImageView playImage = view.findViewById(R.id.bt_play);
        LocalMedia media = getMedia(position);
        if (media != null) {
            final String mimeType = media.getMimeType();
            final String path = media.getRealPath();
            final boolean isGif = MediaTypeUtils.isGif(mimeType);
            boolean isVideo = MediaTypeUtils.isVideo(mimeType);
            if (isVideo) {
                ImageLoadUtils.loadVideoThumbnail(context, path, photoView);
            } else {
                ImageLoadUtils.loadImage(context, path, photoView);
            }
            // The play button is shown only for video types; a click puts the path under
            // "videoPath" in a Bundle and passes it to FrameMerger.openPage.
            playImage.setVisibility(isVideo ? View.VISIBLE : View.GONE);
            playImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("videoPath", path);
                    FrameMerger.openPage(context, bundle, 166);
                }
            });
            // Hidden only when shouldHidePhotoView is true and the item is not a GIF, so a GIF
            // always stays visible.
            photoView.setVisibility(ImageInfoUtils.shouldHidePhotoView(media) && !isGif ? View.GONE : View.VISIBLE);
            photoView.setOnViewTapListener(new ViewTapCallback() {
                @Override
                public void onTap(View view, float x, float y) {
                    if(listener!=null) {
                        listener.onPhotoTap();
                    }
                }
            });
        }
        // The returned view is also the key object that isViewFromObject compares by identity.
        container.addView(view,0);
        return view;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE makes the pager drop and recreate every page on
        // notifyDataSetChanged, so a list swapped in by setMedias is shown at once.
        return POSITION_NONE;
    }

    public interface PhotoTapListener {
        void onPhotoTap();
    }
}
