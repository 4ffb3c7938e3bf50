/*
 * Lays out live channels as grid cells, each showing a zero-padded channel number and the channel
 * name, with at most one cell drawn as selected. setSelect and setSelectExt record the selected
 * position and whether the grid has focus, then redraw. getView applies the selected background
 * and text colour only when both hold, so the selected item in an unfocused grid looks like every
 * other cell. notifyDataSetChanged(List) swaps the channel list.
 */
package com.solvetia.ai.vod.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.dialog.BaseViewAdapter;
import com.solvetia.ai.vod.model.LiveChannelInfo;

import java.util.List;

public class TextgridAdapter extends BaseViewAdapter<LiveChannelInfo> {

    private int selectPosition = 0;
    private List<LiveChannelInfo> mList ;
    private boolean mFocusFlag = false;
    private int mFirstPos = -1;
    private boolean mFlushAll = false;
    private static String tag = "TextgridAdapter";

    public int getSelectPosition() {
        return selectPosition;
    }

    public TextgridAdapter(Context context, List<LiveChannelInfo> list) {
        super(context, list);
        this.mList = list;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.live_textgrid_item, null);
            vh.name = (TextView) convertView.findViewById(R.id.textgrid_item_name);
            vh.bg = (LinearLayout) convertView.findViewById(R.id.appgrid_bg);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        LiveChannelInfo channelInfo = mList.get(position);
        // seq is parsed as an integer and padded to three digits, so "7" with name News gives "007
        // News". A non-numeric seq makes parseInt throw NumberFormatException.
        vh.name.setText(String.format("%03d", Integer.parseInt(channelInfo.getSeq())) + " " + channelInfo.getDname());
        // Both branches set the background and the text colour, so a recycled cell never carries
        // the selected look over to another position.
        if (position == selectPosition && mFocusFlag) {
            vh.bg.setBackgroundResource(R.drawable.bg_selected);
            vh.name.setTextColor(mContext.getResources().getColor(R.color.mediacontroller_bg_pressed));
        } else {
            convertView.setSelected(false);
            vh.bg.setBackgroundResource(R.drawable.bg_unselected);
            vh.name.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        return convertView;
    }

    public void notifyDataSetChanged(List<LiveChannelInfo> seriesInfoList) {
        mList = seriesInfoList;
        super.notifyDataSetChanged();
    }

    /**
     * Passing false for hasF draws every cell unselected, even the one at position.
     */
    public void setSelect(int position, boolean hasF) {
        selectPosition = position;
        mFocusFlag = hasF;
        notifyDataSetChanged();
    }
    /**
     * Behaves like setSelect, and also stores firstPos in mFirstPos.
     */
    public void setSelectExt(int position, boolean hasF, int firstPos) {
        selectPosition = position;
        mFirstPos = firstPos;
        mFocusFlag = hasF;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView name;
        LinearLayout bg;
    }

}
