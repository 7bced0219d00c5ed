/*
 * Shows the selected photos and videos as thumbnails. Each thumbnail carries a check mark when the
 * media reports itself checked and a play icon when its MIME type is a video. Taps go to
 * OnPreviewItemClickListener with the holder's current position. setNewData replaces the list and
 * turns null into an empty list, so the count stays at zero.
 */
package com.obralia.frame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obralia.frame.R;
import com.obralia.frame.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoadUtils;
import unnamed.MediaTypeUtils;

/**
 * 描    述: preview the selected videos and photos
 */
public class PicPreviewSelectedAdapter extends RecyclerView.Adapter<PicPreviewSelectedAdapter.PreviewViewHolder> {

    public Context context;
    public List<LocalMedia> mediaList;
    public OnPreviewItemClickListener listener;

    public PicPreviewSelectedAdapter(Context context, List<LocalMedia> mediaList) {
        this.context = context;
        this.mediaList = mediaList;
    }

    @Override
    public PreviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tc_item_preview_picture, parent, false);
        return new PreviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PreviewViewHolder holder, int position) {
        // getItem yields null for an empty list, and then nothing is bound or made clickable.
        LocalMedia mLocalMedia = getItem(position);
        if (mLocalMedia != null) {
            holder.checkIcon.setVisibility(mLocalMedia.isChecked() ? View.VISIBLE : View.GONE);
            ImageLoadUtils.loadImage(context, mLocalMedia.getRealPath(), holder.thumbnail);
            // show the play icon only for videos
            holder.playIcon.setVisibility(MediaTypeUtils.isVideo(mLocalMedia.getMimeType()) ? View.VISIBLE : View.GONE);
            // The lambda captures the position at bind time; handleItemClick also reads the
            // holder's live position.
            holder.itemView.setOnClickListener(v -> handleItemClick(holder, position, v));
        }
    }

    /**
     * Taps are ignored when no listener is set or when the holder has no adapter position, which
     * getAdapterPosition reports as -1. The position passed on is the live one, while the media is
     * looked up by the position captured at bind.
     */
    private void handleItemClick(@NonNull PreviewViewHolder holder, int position, View itemView) {
        if (listener != null && holder.getAdapterPosition()>=0) {
            listener.onItemClick(holder.getAdapterPosition(), getItem(position), itemView);
        }
    }

    public void setListener(OnPreviewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return mediaList != null ? mediaList.size() : 0;
    }

    public class PreviewViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView playIcon;
        public View checkIcon;
        public PreviewViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.ivPreview);
            playIcon = view.findViewById(R.id.ivPlayVideo);
            checkIcon = view.findViewById(R.id.v_check);
        }
    }

    /**
     * Returns null for a null or empty list; otherwise it defers to List.get, so an out-of-range
     * position still throws.
     */
    public LocalMedia getItem(int position) {
        return mediaList != null && mediaList.size() > 0 ? mediaList.get(position) : null;
    }

    public boolean isEmpty() {
        return mediaList == null || mediaList.size() == 0;
    }

    public interface OnPreviewItemClickListener {
        void onItemClick(int position, LocalMedia localMedia, View view);
    }

    public void setNewData(List<LocalMedia> selectedMediaList) {
        this.mediaList = selectedMediaList == null ? new ArrayList<>() : selectedMediaList;
        notifyDataSetChanged();
    }
}
