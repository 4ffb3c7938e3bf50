/*
 * Supplies a list or grid widget with one row per ChannelUrlItem, labeling each row with a
 * localized prefix plus its 1-based index instead of any field of the item. Rows are inflated once
 * and reused through a Holder kept as the view's tag. The row at index pos gets a solid background
 * color and every other row gets the path_sel drawable. Callers swap the list, and optionally the
 * highlighted index, through the doNotifyDataSetChanged overloads, which then redraw.
 */
package com.solvetia.ai.vod.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.model.ChannelUrlItem;

import java.util.List;

public class Adapter_PathItems extends android.widget.BaseAdapter {
    private LayoutInflater mInflater;

    private List<ChannelUrlItem> mlist;

    private Context mContext;

    /**
     * Highlighted row index; it starts at 0, so the first row is marked until a caller passes
     * another index.
     */
    private int pos = 0;

    public Adapter_PathItems(Context context, List<ChannelUrlItem> list) {
        this.mContext = context;
        this.mlist = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.urls_appgrid_item, null);
            holder.pathName = (TextView) convertView.findViewById(R.id.pathName);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The background is set on every bind because a recycled view may still carry the
        // highlight from another position.
        if (position == pos) {
            convertView.setBackgroundColor(Color.parseColor("#500f69bd"));
        } else {
            convertView.setBackground(mContext.getResources().getDrawable(R.drawable.path_sel));
        }
        // The label ignores the item's contents: position 2 renders as the resources string
        // followed by "3".
        holder.pathName.setText(mContext.getResources().getString(R.string.resources) + (position + 1));
        return convertView;
    }

    /**
     * Keeps the current highlight index, so if the new list is shorter, no row may match it.
     */
    public void doNotifyDataSetChanged(List<ChannelUrlItem> mlist) {
        this.mlist = mlist;
        notifyDataSetChanged();
    }

    public void doNotifyDataSetChanged(List<ChannelUrlItem> mlist, int pos) {
        this.pos = pos;
        this.mlist = mlist;
        notifyDataSetChanged();
    }

    class Holder {
        TextView pathName;
    }
}
