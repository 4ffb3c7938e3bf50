package com.solvetia.ai.vod.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.dialog.BaseViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies one text row per track name string. The constructor keeps the given list, or a new
 * empty list when null, and getView, getCount and getItem read it by position. Either
 * notifyDataSetChanged overload replaces that list by reference and triggers a redraw; the
 * two-argument form also records a selected position. showFocus is stored and returned through its
 * getter and setter.
 */
public class SelectVodTrackAdapter extends BaseViewAdapter<String> {

    private List<String> categories ;
    private boolean showFocus = true; //是否显示获得焦点状态
    private int selectPosition = 0;

    public int getCount() {
        return categories.size() ;
    }

    public SelectVodTrackAdapter(Context context, List<String> list) {
        super(context, list);
        if(list == null){
            this.categories = new ArrayList<String>();
        }else{
            this.categories = list;
        }
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder ;
        // A new row is inflated and its title view cached as the tag only once; recycled rows
        // reuse the cached holder.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.select_vod_track_list_item, null);

            viewHolder.mTitle = (TextView) convertView.findViewById(R.id.tv_trackName);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mTitle.setText(categories.get(position));
        return convertView;
    }

    //是否显示获得焦点状态
    public boolean isShowFocus() {
        return showFocus;
    }

    /**
     * Stores the selected position before swapping the list, so both are set when the redraw runs.
     */
    public void notifyDataSetChanged(int selectPosition, List<String> categories) {
        this.selectPosition = selectPosition;
        this.categories = categories;
        notifyDataSetChanged();
    }

    //是否显示获得焦点状态
    public void setShowFocus(boolean showFocus) {
        this.showFocus = showFocus;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public String getItem(int position) {
        // Only the upper bound is checked: with three names, position 3 returns null, while a
        // negative position reaches get and throws.
        if (position < categories.size()) {
            return categories.get(position);
        }

        return null;
    }

    /**
     * Same as the two-argument form, but leaves selectPosition as it was.
     */
    public void notifyDataSetChanged(List<String> list) {
        this.categories = list ;
        super.notifyDataSetChanged();
    }

    private class ViewHolder{
        private TextView mTitle;  //名称

    }

}
