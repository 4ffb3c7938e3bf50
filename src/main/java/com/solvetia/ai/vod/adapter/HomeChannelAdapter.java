/*
 * Shows live channels in a RecyclerView, one row per LiveChannelInfo with its name, an icon loaded
 * through GlideUtils, and a playing marker. The caller sets the playing channel's sequence number
 * with setPlayingOrder and then refreshes the list. While rows are bound, the row whose seq
 * matches that number shows the marker and records its position in curPlayPosition, which callers
 * can read back. Row clicks go to the listener set by setOnRecyclerViewItemClickListener, together
 * with the bound position.
 */
package com.solvetia.ai.vod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.listener.OnRecyclerViewItemClickListener;
import com.solvetia.ai.vod.model.LiveChannelInfo;
import com.solvetia.ai.vod.util.GlideUtils;

import java.util.List;

public class HomeChannelAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * -1 means no channel is marked as playing. Any other value is compared with each item's seq
     * after it is parsed as an int.
     */
    private int mPlayingOrder = -1;
    private List<LiveChannelInfo> mDatas;
    /**
     * Changes only when the playing row is bound or when the setter is called, so it keeps its old
     * value until that row is drawn.
     */
    private int curPlayPosition;

    public HomeChannelAdapter(List<LiveChannelInfo> mDatas) {
        this.mDatas = mDatas;
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so with stable ids a row keeps its id only while items
        // are not inserted or moved.
        return position;
    }

    public int getCurPlayPosition() {
        return curPlayPosition;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        MyViewHolder holder = (MyViewHolder) viewHolder;
        LiveChannelInfo item = mDatas.get(position);
        holder.tv_channelName.setText(mDatas.get(position).getDname());

        // The -1 test comes first, so seq is not parsed when nothing is playing. A seq that is not
        // a plain integer makes parseInt throw NumberFormatException. Example: with mPlayingOrder
        // 5, an item whose seq is "5" shows the marker.
        if (mPlayingOrder != -1 && Integer.parseInt(mDatas.get(position).getSeq()) == mPlayingOrder) {
            holder.iv_playing.setVisibility(View.VISIBLE);
            curPlayPosition = position;
        } else {
            // INVISIBLE keeps the marker's space in the row, and setting it here clears the marker
            // from a reused row.
            holder.iv_playing.setVisibility(View.INVISIBLE);
        }

        GlideUtils.loadUrlImage(mContext, holder.iv_icon, item.getIco());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerViewItemClickListener != null) onRecyclerViewItemClickListener.onItemClick(v, position);
            }
        });
    }

    public void setCurPlayPosition(int curPlayPosition) {
        this.curPlayPosition = curPlayPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the parent here, so it stays null until the first holder is
        // created; onBindViewHolder uses it for image loading.
        mContext = parent.getContext();
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_channel_list_item, null));
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_channelName;
        public ImageView iv_playing;
        public ImageView iv_icon;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_channelName = itemView.findViewById(R.id.tv_channelName);
            iv_playing = itemView.findViewById(R.id.iv_playing);
            iv_icon = itemView.findViewById(R.id.iv_icon);
        }
    }

    private OnRecyclerViewItemClickListener   onRecyclerViewItemClickListener;

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    public void setPlayingOrder(int playingOrder) {
        this.mPlayingOrder = playingOrder;
    }
}
