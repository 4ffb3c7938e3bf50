/*
 * Shows EPG date strings in a list and draws the entry at mOrder in yellow.
 * notifyDataSetChanged(int) moves that mark and redraws. Each row's own text colors are read once,
 * when it is inflated, and kept in its holder. That way they can be put back when the row is
 * reused for another position.
 */
package com.solvetia.ai.vod.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.dialog.BaseViewAdapter;

import java.util.List;

public class RightEpgDateAdapter extends BaseViewAdapter<String> {

    /**
     * Starts at 0, so the first date is yellow until notifyDataSetChanged(int) is called.
     */
    private int mOrder;
    private Context mContext;

    public RightEpgDateAdapter(Context mContext, List<String> mList) {
        super(mContext, mList);
        this.mContext = mContext;
    }

    private void initHolder(ViewHolder holder, View convertView) {
        holder.menuName = (TextView) convertView.findViewById(R.id.catgory_item_text);
        // Read right after inflation, before any yellow is applied, so it holds the layout's own
        // colors.
        holder.textColors = holder.menuName.getTextColors();
    }

    @SuppressLint({"NewApi", "ResourceAsColor"})
    private void initHolderData(ViewHolder holder, int position) {

        // A null entry skips the padding and is passed to setText as is. For example, "7" becomes
        // "07", while "12" is left unchanged.
        String item = mList.get(position);

        // pad single-digit day numbers with a leading zero
        if (item != null && item.length() < 2) {
            item = "0" + item;
        }
        holder.menuName.setText(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.catgory_item, null);
            initHolder(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The color is set before initHolderData, which only sets text and does not touch the
        // color. Other rows get the layout's color back, since a reused row may have been yellow.
        if (position == mOrder) {
            holder.menuName.setTextColor(0xFFFFFF00);
        } else {
            holder.menuName.setTextColor(holder.textColors);
        }

        initHolderData(holder, position);
        return convertView;
    }

    public void notifyDataSetChanged(int order) {
        mOrder = order;
        super.notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView menuName;
        ColorStateList textColors;
    }

}
