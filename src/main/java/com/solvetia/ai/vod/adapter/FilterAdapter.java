/*
 * Shows filter option names from a list of FilterInfo and colors the selected row's text. The
 * selected row gets colorPrimary when showFocus is true and color_F1F1F1 when false, and every
 * unselected row gets color_F1F1F1. The constructor sets the starting selection, and focusSet and
 * notifyDataSetChanged(int, List) change it and redraw. getCount, getView and getItem all read
 * filterInfos, which the notifyDataSetChanged overloads replace.
 */
package com.solvetia.ai.vod.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.dialog.BaseViewAdapter;
import com.solvetia.ai.vod.model.FilterInfo;

import java.util.List;

public class FilterAdapter extends BaseViewAdapter<FilterInfo> {

    private boolean showFocus = true;
    /**
     * The default -1 matches no row; the constructor overwrites it with the caller's value.
     */
    private int selectPosition = -1;
    private List<FilterInfo> filterInfos;

    /**
     * Passing -1 as selectPosition starts with no row highlighted. A null list is stored as is.
     */
    public FilterAdapter(Context context, List<FilterInfo> list, int selectPosition) {
        super(context, list);
        this.selectPosition = selectPosition;
        this.filterInfos = list;
    }

    public void focusSet(boolean show, int position) {
        this.showFocus = show;
        this.selectPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return filterInfos.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.filter_list_item, null);
            holder.mTitle = (TextView) convertView.findViewById(R.id.item_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FilterInfo s = filterInfos.get(position);
        holder.mTitle.setText(s.getName());
        // With selectPosition 1 and showFocus true, row 1 turns colorPrimary; with showFocus false
        // it matches the others, so the selection shows only while focus is shown.
        if (position == selectPosition) {
            if (showFocus) {
                holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            } else {
                holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.color_F1F1F1));
            }
        } else {
            holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.color_F1F1F1));
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView mTitle;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Sets the selection and the list together, so one redraw uses both.
     */
    public void notifyDataSetChanged(int selectPosition, List<FilterInfo> mList) {
        this.selectPosition = selectPosition;
        this.filterInfos = mList;
        notifyDataSetChanged();
    }

    @Override
    public FilterInfo getItem(int position) {
        // Indexes at or past the end return null; negative ones still reach List.get.
        if (position < filterInfos.size()) {
            return filterInfos.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps the current selectPosition, which matches no row if it lies past the end of a shorter
     * new list.
     */
    public void notifyDataSetChanged(List<FilterInfo> mList) {
        this.filterInfos = mList;
        super.notifyDataSetChanged();
    }
}
