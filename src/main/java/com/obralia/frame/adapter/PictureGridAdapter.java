/*
 * Renders a sectioned grid of photos and videos whose selection lives in the DBManager store
 * rather than in the adapter. Each bind asks the store whether the item is selected, and each
 * toggle inserts or deletes that media there. convert binds an item cell and convertHead binds a
 * section header. Adding is refused once 20 items are stored, or for a video whose duration
 * exceeds 30999. Refusals, selection changes and item taps all go to OnGridActionListener.
 */
package com.obralia.frame.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obralia.frame.R;
import com.obralia.frame.db.DBManager;
import com.obralia.frame.entity.ImageSection;
import com.obralia.frame.entity.LocalMedia;

import java.io.File;
import java.util.List;

import unnamed.CheckMarkUtils;
import unnamed.FrameMerger;
import unnamed.ImageInfoUtils;
import unnamed.ImageLoadUtils;
import unnamed.MediaTypeUtils;
import unnamed.TimeFormatUtils;

public class PictureGridAdapter extends BaseSectionQuickAdapter<ImageSection, BaseViewHolder> {

    public Context context;

    public OnGridActionListener listener;

    /**
     * Attached to every cell at bind, so setTouchListener affects only cells bound after it is
     * called.
     */
    public View.OnTouchListener touchListener;

    public PictureGridAdapter(int layoutResId, int sectionHeadResId, List<ImageSection> data, Context context) {
        super(layoutResId, sectionHeadResId, data);
        this.context = context;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ImageSection item) {
        holder.itemView.setOnTouchListener(touchListener);
        LocalMedia mediaBean = item.t;
        // Records on the media object the adapter position of the cell it was last drawn in.
        mediaBean.position = holder.getAdapterPosition();
        final String imagePath = mediaBean.getRealPath();
        final String mimeType = mediaBean.getMimeType();

        // The selected look comes from the store, not from the recycled view, so a reused cell
        // never keeps another item's check.
        setItemSelected(holder,isInDatabase(mediaBean));
        holder.setBackgroundRes(R.id.tv_check, R.drawable.color_image_main);
        holder.setVisible(R.id.tv_check, true);
        holder.setVisible(R.id.convert_line, true);

        final ImageView imageView = holder.getView(R.id.iv_picture);
        // Videos reuse the tv_isGIF label to show the formatted duration next to a video icon, and
        // load a video frame as the thumbnail. Other media load as images and hide the label.
        if (MediaTypeUtils.isVideo(mimeType)) {

            holder.setVisible(R.id.tv_isGIF, true);
            holder.setText(R.id.tv_isGIF, TimeFormatUtils.formatDuration(mediaBean.getDuration()));
            TextView view = holder.getView(R.id.tv_isGIF);
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_video, 0, 0, 0);

            //draw video thumbnail
            ImageLoadUtils.loadVideoThumbnail(this.context, imagePath, imageView);

        } else {

            //draw image
            ImageLoadUtils.loadImage(this.context, imagePath, imageView);
            holder.setVisible(R.id.tv_isGIF, false);
        }
        // iv_check marks media that reports itself as a cloud item; INVISIBLE keeps its layout
        // space.
        boolean isClound = mediaBean.getIsCloud();
        holder.getView(R.id.iv_check).setVisibility(isClound?View.VISIBLE:View.INVISIBLE);

        // The check strip toggles selection only while the file still exists on disk; an empty
        // path skips the existence check and goes straight to toggling.
        holder.setOnClickListener(R.id.convert_line, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String realPath = mediaBean.getRealPath();
                if (!TextUtils.isEmpty(realPath) && !new File(realPath).exists()) {
                    FrameMerger.showToast(context,MediaTypeUtils.getNotFoundMessage(context,mimeType),Toast.LENGTH_SHORT);
                } else {
                    toggleSelection(holder, mediaBean);
                }
            }
        });

        // A tap elsewhere on the cell opens the item through the listener with its current
        // position, after the same missing-file check.
        holder.setOnClickListener(R.id.layout_picture, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String realPath = mediaBean.getRealPath();
                if (!TextUtils.isEmpty(realPath) && !new File(realPath).exists()) {
                    FrameMerger.showToast(context,MediaTypeUtils.getNotFoundMessage(context,mimeType),Toast.LENGTH_SHORT);
                } else {
                    if (null != listener) {
                        listener.onItemClick(mediaBean, holder.getAdapterPosition());
                    }
                }
            }
        });
    }

    @Override
    public void convertHead(BaseViewHolder helper, ImageSection item) {
        helper.setText(R.id.tv_head, item.header);
    }

    @SuppressLint({"StringFormatMatches", "StringFormatInvalid"})
    public final void toggleSelection(BaseViewHolder holder, LocalMedia media) {
        TextView checkView = holder.getView(R.id.tv_check);
        ImageView thumbnail = holder.getView(R.id.iv_picture);
        boolean isChecked = checkView.isSelected();

        // 最多可选20项
        int queryAllLocalMedia =DBManager.getInstance().queryAllLocalMedia().size();
        if (queryAllLocalMedia >= 20) {
            if (!isChecked) {
                notifyMessage(context.getString(R.string.message_max_number, 20));
                return;
            }
        }
        // 视频时长超过上限时不能选择
        if (MediaTypeUtils.isVideo(media.getMimeType()) && !isChecked && media.getDuration() > 30999L) {
            notifyLongVideo(media);
            return;
        }

        // The delete and the hiding of the check mark run only if the store still holds this
        // media; the cell is shown unselected either way.
        if(isChecked){
            if(DBManager.getInstance().queryLocalMedia(media)){
                DBManager.getInstance().deleteLocalMedia(media);
                CheckMarkUtils.hide(thumbnail, true);
            }
        }else{
            // Missing dimensions are measured before storing. Content URIs are read through the
            // context and other paths are read directly, with the video or image reader chosen by
            // MIME type. Orientation is set to -1 whenever this block runs, and a MIME type that
            // is neither video nor image stores 0x0.
            if(media.getWidth()==0 || media.getHeight()==0){
                media.setOrientation(-1);
                int w=0,h=0;
                if(MediaTypeUtils.isContentUri(media.getPath())){
                    if(MediaTypeUtils.isVideo(media.getMimeType())){
                        int[] size = ImageInfoUtils.getVideoSize(context, Uri.parse(media.getPath()));
                        w=size[0];h=size[1];
                    }else if(MediaTypeUtils.isImage(media.getMimeType())){
                        int[] size = ImageInfoUtils.getImageSize(context, Uri.parse(media.getPath()));
                        w=size[0];h=size[1];
                    }
                }else{
                    if(MediaTypeUtils.isVideo(media.getMimeType())){
                        int[] size = ImageInfoUtils.getVideoSizeFromPath(media.getPath());
                        w=size[0];h=size[1];
                    }else if(MediaTypeUtils.isImage(media.getMimeType())){
                        int[] size = ImageInfoUtils.getImageSizeFromPath(media.getPath());
                        w=size[0];h=size[1];
                    }
                }

                media.setWidth(w);
                media.setHeight(h);
            }

            // The check mark and the album_show animation play only when adding.
            DBManager.getInstance().insertOrUpdateLocalMedia(media);
            CheckMarkUtils.show(thumbnail, true);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.album_show);
            checkView.startAnimation(animation);
        }

        setItemSelected(holder, !isChecked);
        if (null != listener) {
            listener.onSelectionChanged();
        }
    }

    /**
     * Toggles by position using the store's state rather than any view, then has RecyclerView
     * rebind that cell so convert redraws it. Unlike toggleSelection, it fills in no missing
     * dimensions and does not call onSelectionChanged. It sends the cap message to the listener
     * directly, so a listener must be set.
     */
    public void toggleItemAt(int position,boolean isLongPress){
        LocalMedia media = getItem(position).t;
        // A row that carries no media, such as a section header, is left alone.
        if(media==null) return;

        if(DBManager.getInstance().queryLocalMedia(media)){
            DBManager.getInstance().deleteLocalMedia(media);
            notifyItemChanged(position);
        }else{
            int queryAllLocalMediaSize = DBManager.getInstance().queryAllLocalMediaSize();
            if (queryAllLocalMediaSize >= 20) { // 是否达到最大值
                listener.onMessage(context.getString(R.string.message_max_number, 20));
                return;
            }
            if (MediaTypeUtils.isVideo(media.getMimeType()) && media.getDuration() > 30999L) {
                notifyLongVideo(media);
                return;
            }
            DBManager.getInstance().insertOrUpdateLocalMedia(media);

            notifyItemChanged(position);
        }
    }

    /**
     * Toggles every media row from start to end inclusive, each by its stored state, so selected
     * rows in the range become unselected. Bounds outside the data make it do nothing. The first
     * add blocked by the cap or a long video ends the loop and leaves earlier rows changed: with
     * 18 stored and four unselected rows, the first two are added and the third stops it.
     */
    public void selectRange(int start, int end,boolean isSelected) {

        if(start<0 || end>=getData().size()) return;

        for (int i = start; i <= end; i++) {
            ImageSection section = getItem(i);
            if(section.t==null) continue;
            if(DBManager.getInstance().queryLocalMedia(section.t)){
                DBManager.getInstance().deleteLocalMedia(section.t);
                notifyItemChanged(i);
            }else{
                int queryAllLocalMediaSize = DBManager.getInstance().queryAllLocalMediaSize();
                if (queryAllLocalMediaSize >= 20) { // 是否达到最大值
                    listener.onMessage(context.getString(R.string.message_max_number, 20));
                    return;
                }
                if (MediaTypeUtils.isVideo(section.t.getMimeType()) && section.t.getDuration() > 30999L) {
                    notifyLongVideo(section.t);
                    return;
                }

                DBManager.getInstance().insertOrUpdateLocalMedia(section.t);
                notifyItemChanged(i);
            }

        }

    }

    public boolean isInDatabase(LocalMedia media){

        return DBManager.getInstance().queryLocalMedia(media);
    }

    /**
     * Keeps the check view's selected flag, which toggleSelection reads, matched with the tint
     * over the thumbnail. SRC_ATOP colours only the image's own pixels.
     */
    public void setItemSelected(BaseViewHolder holder, boolean selected) {
        TextView mCheckView = holder.getView(R.id.tv_check);
        mCheckView.setSelected(selected);
        ImageView iv_picture = holder.getView(R.id.iv_picture);
        if (selected) {
            iv_picture.setColorFilter(ContextCompat.getColor(context, R.color.image_overlay_true), PorterDuff.Mode.SRC_ATOP);
        } else {
            iv_picture.setColorFilter(ContextCompat.getColor(context, R.color.image_overlay_false), PorterDuff.Mode.SRC_ATOP);
        }
    }

    public void setListener(OnGridActionListener listener) {
        this.listener = listener;
    }

    public interface OnGridActionListener {
        void onSelectionChanged();

        void onItemClick(LocalMedia media, int adapterPosition);

        void onMessage(String message);

        void onLongVideo(LocalMedia media);
    }

    public void setTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * Forwards the message only when a listener is set.
     */
    public final void notifyMessage(String message) {
        if (null != this.listener) {
            this.listener.onMessage(message);
        }
    }

    /**
     * Reports the rejected video only when a listener is set.
     */
    public final void notifyLongVideo(LocalMedia localMedia) {
        if (null != this.listener) {
            this.listener.onLongVideo(localMedia);
        }
    }


}
