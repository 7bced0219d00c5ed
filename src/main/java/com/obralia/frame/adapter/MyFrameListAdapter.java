/*
 * Lists the user's frames by nickname, with an icon and a coloured status line chosen from the
 * frame's status, and reports taps on a whole row to OnFrameClickListener. setFrames swaps in a
 * new list and redraws every row, and a null list shows no rows.
 */
package com.obralia.frame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obralia.frame.R;
import com.obralia.frame.db.Frame;

import java.util.List;

public class MyFrameListAdapter extends RecyclerView.Adapter<MyFrameListAdapter.MyFrameViewHolder> {

    public Context context;

    public List<Frame> frames;

    /**
     * Must be set before rows are tapped, since the click handler calls it directly.
     */
    public OnFrameClickListener listener;

    public MyFrameListAdapter(Context context, List<Frame> frames) {
        this.context = context;
        this.frames = frames;
    }

    @Override
    public void onBindViewHolder(@NonNull MyFrameViewHolder holder, int position) {
        Frame frame = frames.get(position);

        holder.title.setText(frame.getNickname());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFrameClick(frame);
            }
        });

        // Only the statuses OK and REQUEST set the icon, colour and status text here; for any
        // other value this bind leaves them as the view already had them.
        switch (frame.getStatus()){
            case "OK"://相框正常
                holder.icon.setImageResource(R.mipmap.ic_saved_frame);
                holder.status.setTextColor(context.getResources().getColor(R.color.color_system));
                // A master frame shows the master label, a bar and the id, such as "<label> | 42";
                // other frames show just the id, made into text by appending an empty string.
                holder.status.setText(frame.getMaster()?context.getString(R.string.title_master) + " | " + frame.getFrameId():frame.getFrameId()+"");
                break;
            case "REQUEST"://邀请中
                holder.icon.setImageResource(R.mipmap.ic_not_get_frame);
                holder.status.setTextColor(context.getResources().getColor(R.color.color_request));
                holder.status.setText(context.getString(R.string.frame_status_request));
                break;
        }
    }


    @NonNull
    @Override
    public MyFrameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.viewholder_my_frame, parent, false);
        return new MyFrameViewHolder(view);
    }

    public void setFrames(List<Frame> frames) {
        this.frames = frames;
        notifyDataSetChanged();
    }

    public void setListener(OnFrameClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return frames==null? 0:frames.size();
    }

    public class MyFrameViewHolder extends RecyclerView.ViewHolder{

        public ImageView icon;
        public TextView title,status;
        /**
         * Holds the row view passed to the constructor, and the click listener is attached to it.
         */
        public View itemView;

        public MyFrameViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            icon = itemView.findViewById(R.id.iv_my_frame);
            title = itemView.findViewById(R.id.tv_my_frame);
            status = itemView.findViewById(R.id.status);
        }
    }

    public interface OnFrameClickListener{
        void onFrameClick(Frame frame);
    }
}
