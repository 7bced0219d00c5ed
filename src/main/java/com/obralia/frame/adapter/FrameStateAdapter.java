/*
 * Lists frames as selectable tiles, followed by one trailing add tile that opens AddFrameActivity.
 * The caller supplies the frames and any frames already chosen through setFrames, which rebuilds
 * selectedFrames keyed by frame id. Tapping a tile then toggles that frame's entry in the map and
 * reports the whole selection, refusals and long presses through OnFrameActionListener. Every tile
 * is sized from itemWidth, with the icon 80% as tall, and spaced by itemMarginEnd.
 */
package com.obralia.frame.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obralia.frame.R;
import com.obralia.frame.db.Frame;
import com.obralia.frame.ui.frame.AddFrameActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FrameStateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;

    public List<Frame> frames;

    /**
     * Width given to each tile's icon and title. The icon height is derived as itemWidth * 0.8
     * truncated, so 135 gives 108.
     */
    public int itemWidth;

    public final int itemMarginEnd;

    /**
     * Current selection keyed by frame id, so a frame appears at most once. A tile is drawn
     * checked only if its id is present here and the frame passes the online, status and state
     * checks.
     */
    public Map<Long,Frame> selectedFrames = new HashMap<>();
    /**
     * Should be set before tiles can be tapped, because the click and long-press handlers call it
     * directly; only dispatchMessage checks it for null.
     */
    public FrameStateAdapter.OnFrameActionListener listener;

    private final String TAG = "TAG";

    public FrameStateAdapter(Context context, List<Frame> frames, int itemSpacing, int itemW) {
        this.context = context;
        this.frames = frames;
        this.itemMarginEnd = itemSpacing;
        this.itemWidth = itemW;
    }

    /**
     * Joins two HTML font runs into one styled Spanned, the first coloured #FFEE00 and the second
     * white. args must hold at least two values, and onBindViewHolder passes an empty first run,
     * so only the nickname shows.
     */
    public final Spanned buildStateText(String... args) {
        String strT1 = String.format("<font color=\"%s\">%s</font>", "#FFEE00", args[0]);
        String strT2 = String.format("<font color=\"%s\">%s</font>", "#FFFFFF", args[1]);
        return Html.fromHtml(strT1+strT2);
    }

    /**
     * Same as buildStateText, but both runs are white.
     */
    public final Spanned buildText(String... args) {
        String strT1 = String.format("<font color=\"%s\">%s</font>", "#FFFFFF", args[0]);
        String strT2 = String.format("<font color=\"%s\">%s</font>", "#FFFFFF", args[1]);
        return Html.fromHtml(strT1+strT2);
    }

    /**
     * Replaces the list and rebuilds the selection from the given frames by id. A null or empty
     * selection leaves nothing selected, and duplicate ids keep the last frame given. Every row is
     * redrawn because any position may have changed.
     */
    public void setFrames(List<Frame> frames, List<Frame> selectedFrames){
        this.frames = frames;
        this.selectedFrames.clear();
        if(selectedFrames!=null && selectedFrames.size()>0){
            for(Frame f:selectedFrames){
                this.selectedFrames.put(f.getFrameId(),f);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra slot holds the add tile: 3 frames give a count of 4, and no frames give 1 so
        // the add tile still shows.
        if(frames==null||frames.size()==0)
            return 1;
        return frames.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the add tile and is returned for the position just past the last frame, for
        // example position 3 of 3 frames; every frame position is type 1.
        if(frames==null||frames.size()==0 || position>=frames.size()) return 0;
        else return 1;
    }

    public void setListener(FrameStateAdapter.OnFrameActionListener listener){
        this.listener = listener;
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof FrameStateViewHolder){
            FrameStateViewHolder viewHolder = (FrameStateViewHolder)holder;
            // Only type-1 holders reach this branch, and those positions are always below
            // frames.size().
            Frame frame = frames.get(position);

            // 相框异常时只显示昵称
            viewHolder.title.setText(!"OK".equals(frame.getStatus())?frame.getNickname():
                    "OK".equals(frame.getState())?
                    (frame.getIsItAboutToExpire()?buildText("",frame.getNickname()):frame.getNickname()):
                    buildStateText("",frame.getNickname()));

            // 设置Margin end
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams)viewHolder.root.getLayoutParams();
            params.setMarginEnd(itemMarginEnd);
            viewHolder.root.setLayoutParams(params);

            ViewGroup.LayoutParams layParams = viewHolder.icon.getLayoutParams();
            ViewGroup.LayoutParams layConParams = viewHolder.title.getLayoutParams();
            // Title and icon share the tile width, and the icon is 80% as tall, so an itemWidth of
            // 200 gives a 200x160 icon.
            layParams.width = layConParams.width =itemWidth;
            layParams.height = (int)(itemWidth * 0.8);
            viewHolder.title.setGravity(Gravity.CENTER);

            viewHolder.title.setLayoutParams(layConParams);
            viewHolder.icon.setLayoutParams(layParams);

            // Checks run in order and the first failure ends the tap. A status other than OK shows
            // a message, a state other than OK goes to onFrameNotReady, and an offline frame shows
            // a message. Only a frame passing all three toggles its selection.
            viewHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!"OK".equals(frame.getStatus())){ // 相框异常
                        dispatchMessage(context, context.getString(R.string.the_item_is_not_available));
                        return;
                    }
                    if(!"OK".equals(frame.getState())){ // 相框的状态异常/不准备中
                        listener.onFrameNotReady(frame);
                        return;
                    }
                    if(!frame.getOnline()){ // 相框离线
                        dispatchMessage(context, context.getString(R.string.frame_unavailable));
                        return;
                    }
                    // The icon is updated at once instead of rebinding, and the listener then
                    // receives a new list built from the map's values rather than the map itself.
                    if(selectedFrames.get(frame.getFrameId())==null){ // 不存在
                        viewHolder.icon.setImageResource(R.mipmap.ic_item_loading_ok_checked);
                        selectedFrames.put(frame.getFrameId(),frame);
                    }
                    else {
                        selectedFrames.remove(frame.getFrameId());
                        viewHolder.icon.setImageResource(R.mipmap.ic_item_loading_ok);
                    }
                    listener.onSelectionChanged( new ArrayList(selectedFrames.values()) );
                }
            });

            viewHolder.root.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onFrameLongPress(frame);
                    // Returning true consumes the long press, so releasing the finger does not
                    // also run the click listener and toggle the selection.
                    return true;
                }
            });

            // The status label is hidden by default and shown again below only for a frame whose
            // state is not OK.
            viewHolder.status.setVisibility(View.INVISIBLE);
            // Icons are applied in rising priority, each later one overwriting the earlier:
            // checked or unchecked, then offline, then not-ready state, then abnormal status. For
            // example, an offline frame with a bad status ends with ic_frame_error.
            boolean checked = selectedFrames.get(frame.getFrameId())!=null;
            if(frame.getOnline() && "OK".equals(frame.getStatus()) && "OK".equals(frame.getState()) && checked) {
                viewHolder.icon.setImageResource(R.mipmap.ic_item_loading_ok_checked);
            }
            else{
                viewHolder.icon.setImageResource(R.mipmap.ic_item_loading_ok);
            }

            if(!frame.getOnline()){ // 相框离线
                viewHolder.icon.setImageResource(R.mipmap.ic_loading_offline);
            }

            if(!"OK".equals(frame.getState())){ // 相框不在准备中
                viewHolder.icon.setImageResource(R.mipmap.offline_loading);
                viewHolder.status.setVisibility(View.VISIBLE);
            }

            if(!"OK".equals(frame.getStatus())) // 相框异常
                viewHolder.icon.setImageResource(R.mipmap.ic_frame_error);
        }
        else{ // 添加按钮
            // Any holder that is not a FrameStateViewHolder is the add tile, which gets the same
            // sizing and opens AddFrameActivity from the adapter's context.
            AddFrameViewHolder addHolder = (AddFrameViewHolder)holder;

            ViewGroup.LayoutParams layParams = addHolder.icon.getLayoutParams();
            ViewGroup.LayoutParams layConParams = addHolder.title.getLayoutParams();
            layParams.width = layConParams.width =itemWidth;
            layParams.height = (int)(itemWidth * 0.8);
            addHolder.title.setGravity(Gravity.CENTER);

            addHolder.title.setLayoutParams(layConParams);
            addHolder.icon.setLayoutParams(layParams);

            addHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, AddFrameActivity.class));
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.i(TAG, "onCreateViewHolder: "+viewType);
        // Type 0 from getItemViewType maps to the add layout; any other type inflates a frame
        // tile.
        if(viewType ==0) { // 添加按钮
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.viewholder_add, parent, false);
            return new AddFrameViewHolder(view){};
        }

        View view = LayoutInflater.from(context)
                .inflate(R.layout.viewholder_frame_state, parent, false);
        return new FrameStateViewHolder(view);
    }

    /**
     * Forwards the text to the listener only when one is set.
     */
    public final void dispatchMessage(Context context, String message) {
        if (null != listener) {
            listener.onMessage(message);
        }
    }

    /**
     * onSelectionChanged carries the full current selection after each toggle. onFrameNotReady
     * fires for a frame whose status is OK but whose state is not. onMessage carries user-facing
     * text. onFrameLongPress fires on a long press of any frame tile, whatever its status.
     */
    public interface OnFrameActionListener {

        void onSelectionChanged(List<Frame> frames);

        void onFrameNotReady(Frame frame);

        void onMessage(String message);

        void onFrameLongPress(Frame frame);
    }

    /**
     * The inflated root must be a RelativeLayout, and the label with id state is held as status.
     */
    public class FrameStateViewHolder extends RecyclerView.ViewHolder{

        public RelativeLayout root;
        public ImageView icon;
        public TextView title, status;

        public FrameStateViewHolder(@NonNull View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView;
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            status = itemView.findViewById(R.id.state);
        }
    }

    /**
     * The add tile's root must also be a RelativeLayout.
     */
    public class AddFrameViewHolder extends RecyclerView.ViewHolder{

        public RelativeLayout root;
        public ImageView icon;
        public TextView title;

        public AddFrameViewHolder(@NonNull View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView;
            icon = itemView.findViewById(R.id.iv_add);
            title = itemView.findViewById(R.id.tv_add);
        }
    }
}
