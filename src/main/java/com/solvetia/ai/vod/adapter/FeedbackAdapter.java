/*
 * Lists feedback entries by name in a grid of feedback_grid_item cells. setSelect and setSelectExt
 * store selectPosition, mFocusFlag and, for setSelectExt, mFirstPos, then redraw. getView reads
 * none of these and only sets the name text, while getSelectPosition returns the stored index. The
 * list lives in a field of this class that shadows the base class's mList and is swapped by
 * notifyDataSetChanged(List).
 */
package com.solvetia.ai.vod.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.dialog.BaseViewAdapter;
import com.solvetia.ai.vod.model.FeedbackInfo;

import java.util.List;

public class FeedbackAdapter extends BaseViewAdapter<FeedbackInfo> {
    private static String tag = "TextgridAdapter";
    private int selectPosition = 0;
    private boolean mFocusFlag = false;
    private List<FeedbackInfo> mList;
    /**
     * Stays -1 until setSelectExt stores a first position.
     */
    private int mFirstPos = -1;
    private boolean mFlushAll = false;

    public FeedbackAdapter(Context context, List<FeedbackInfo> list) {
        super(context, list);
        this.mList = list;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Redraws every visible row after storing the index and focus flag.
     */
    public void setSelect(int position, boolean focusFlag) {
        selectPosition = position;
        mFocusFlag = focusFlag;
        this.notifyDataSetChanged();
    }

    public void setSelectExt(int position, boolean focusFlag, int firstpos) {
        selectPosition = position;
        mFirstPos = firstpos;
        mFocusFlag = focusFlag;
        this.notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView name;
        LinearLayout bg;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.feedback_grid_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.textgrid_item_name);

            holder.bg = (LinearLayout) convertView.findViewById(R.id.appgrid_bg);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A position past the end of the list throws from List.get.
        FeedbackInfo info = mList.get(position);
        holder.name.setText(info.getName());

        return convertView;
    }

    public void notifyDataSetChanged(List<FeedbackInfo> list) {
        this.mList = list;
        super.notifyDataSetChanged();
    }
}
