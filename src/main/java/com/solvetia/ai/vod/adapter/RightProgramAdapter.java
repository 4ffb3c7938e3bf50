/*
 * Lists live channels with an icon, a name, a sequence badge, and markers for favorite and
 * playback. The channel whose seq equals mOrder is drawn as playing: its number is hidden and its
 * badge uses the play background. notifyDataSetChanged(String) moves that mark. Favorites are
 * looked up by name in the shared MyApplication.favoriteSet, so changes there show only once rows
 * are redrawn.
 */
package com.solvetia.ai.vod.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvetia.ai.vod.MyApplication;
import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.dialog.BaseViewAdapter;
import com.solvetia.ai.vod.model.LiveChannelInfo;
import com.solvetia.ai.vod.util.GlideUtils;

import java.util.List;

public class RightProgramAdapter extends BaseViewAdapter<LiveChannelInfo> {

    /**
     * Compared by equals with each item's seq. The constructor overwrites this value with its
     * order argument.
     */
    private String mOrder = "";
    private Context mContext;

    public RightProgramAdapter(Context mContext, List<LiveChannelInfo> mList, String order) {
        super(mContext, mList);
        this.mOrder = order;
        this.mContext = mContext;
    }

    private void initHolder(ViewHolder holder, View convertView) {
        holder.ico = (ImageView) convertView.findViewById(R.id.catgory_program_item_ico);
        holder.orderText = (TextView) convertView.findViewById(R.id.catgory_program_item_order_text);
        holder.programName = (TextView) convertView.findViewById(R.id.catgory_program_item_text);
        holder.favoriteico = (ImageView) convertView.findViewById(R.id.iv_favorite);
        holder.playbackico = (ImageView) convertView.findViewById(R.id.playback_program_item_ico);
    }

    @SuppressLint("NewApi")
    private void initHolderData(ViewHolder holder, int position) {
        // Both markers are hidden first, so a recycled row shows only the markers its current item
        // needs.
        holder.favoriteico.setVisibility(View.INVISIBLE);
        holder.playbackico.setVisibility(View.INVISIBLE);
        LiveChannelInfo item = mList.get(position);

        // equals is called on the item's seq, so that seq must not be null; a null mOrder simply
        // matches no item.
        if (item.getSeq().equals(mOrder)) {
            // The playing row shows the play background with an empty badge in place of its
            // number.
            holder.orderText.setText("");
            holder.orderText.setBackground(mContext.getResources().getDrawable(R.drawable.item_order_bg_play));
        } else {
            holder.orderText.setText(item.getSeq());
            holder.orderText.setBackground(mContext.getResources().getDrawable(R.drawable.item_order_bg));
        }
        // Any pbid above zero shows the playback marker; zero or less leaves it hidden.
        if (item.getPbid() > 0) {
            holder.playbackico.setVisibility(View.VISIBLE);
        }
        // Matching is by display name, so two channels with the same name share favorite status.
        if (MyApplication.favoriteSet.contains(item.getDname())) {
            holder.favoriteico.setVisibility(View.VISIBLE);
        }
        holder.programName.setText(item.getDname());
        GlideUtils.loadUrlImage(mContext, holder.ico, item.getIco());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.catgory_program_item, null);
            initHolder(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        initHolderData(holder, position);
        return convertView;
    }

    public void notifyDataSetChanged(String order) {
        mOrder = order;
        super.notifyDataSetChanged();
    }

    static class ViewHolder {
        ImageView ico;
        TextView orderText;
        TextView programName;
        ImageView favoriteico;
        ImageView playbackico;
    }
}
