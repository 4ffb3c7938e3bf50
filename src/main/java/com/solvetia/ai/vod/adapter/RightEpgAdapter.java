/*
 * Shows EPG entries as rows of time and title, with one entry highlighted by a background and
 * yellow text. The two-argument notifyDataSetChanged replaces the list and sets the highlight. The
 * one-argument form replaces only the list and keeps the highlight already set.
 */
package com.solvetia.ai.vod.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.dialog.BaseViewAdapter;
import com.solvetia.ai.vod.model.EpgItem;

import java.util.List;

public class RightEpgAdapter extends BaseViewAdapter<EpgItem> {
    /**
     * -1 means no entry is highlighted.
     */
    private int highlightPosition = -1;
    public RightEpgAdapter(Context mContext, List<EpgItem> mList) {
        super(mContext, mList);
        this.mContext = mContext;
    }

    private void initHolder(ViewHolder holder,View convertView){
        holder.time = (TextView) convertView.findViewById(R.id.catgory_epg_item_time_text);
        holder.name = (TextView) convertView.findViewById(R.id.catgory_epg_item_name_text);
    }
    @SuppressLint("NewApi")
    private void initHolderData(ViewHolder holder, int position){

        EpgItem item = mList.get(position);

        holder.time.setText(item.getTime());
        holder.name.setText(item.getTitle());
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not used, so no row carries a
        // highlight over from another position.
        ViewHolder holder = new ViewHolder();
        convertView = mInflater.inflate(R.layout.catgory_epg_item, null);
        initHolder(holder,convertView);
        convertView.setTag(holder);

        // Example: after notifyDataSetChanged(list, 3), only row 3 is highlighted. With -1 no row
        // matches, since positions start at 0.
        if (position == highlightPosition && position != -1) {
            convertView.setBackground(mContext.getResources().getDrawable(R.color.decode_bg));
            // 0xFFFFFF00 is opaque yellow in ARGB.
            holder.time.setTextColor(0xFFFFFF00);
            holder.name.setTextColor(0xFFFFFF00);
        }

        initHolderData(holder, position);
        return convertView;
    }

    public void notifyDataSetChanged(List<EpgItem> mList){
        this.mList = mList;
        super.notifyDataSetChanged();
    }

    /**
     * Passing -1 clears the highlight.
     */
    public void notifyDataSetChanged(List<EpgItem> mList, int position){
        this.mList = mList;
        this.highlightPosition = position;
        super.notifyDataSetChanged();
    }


    static class ViewHolder{
        TextView time;
        TextView name;
    }

}
