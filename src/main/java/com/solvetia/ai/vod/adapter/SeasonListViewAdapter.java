/*
 * Supplies one text row per season, showing each entry's season name. The constructor keeps the
 * given list, or a new empty list when null. getCount, getItem and getView all read that list by
 * position. notifyDataSetChanged(List) swaps in another list and asks the bound view to redraw.
 */
package com.solvetia.ai.vod.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.dialog.BaseViewAdapter;
import com.solvetia.ai.vod.model.SeasonInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"NewApi", "InflateParams"})
public class SeasonListViewAdapter extends BaseViewAdapter<SeasonInfo> {

    private List<SeasonInfo> seasonInfoes ;

    // Reports zero rows when the list field is null, which can only happen after
    // notifyDataSetChanged(List) is passed null.
    public int getCount() {
        if (seasonInfoes == null) {
            return 0;
        }
        return seasonInfoes.size();
    }

    public SeasonListViewAdapter(Context context, List<SeasonInfo> seasonInfo) {
        super(context, seasonInfo);
        if (seasonInfo == null) {
            seasonInfoes = new ArrayList<SeasonInfo>();
        } else {
            this.seasonInfoes = seasonInfo;
        }
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;

        // A new row is inflated and its title view cached in a ViewHolder tag only once; a
        // recycled convertView just reads that tag back instead of calling findViewById again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_season_info, null);

            viewHolder.mTitle = (TextView) convertView.findViewById(R.id.season_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        SeasonInfo info = seasonInfoes.get(position);
        viewHolder.mTitle.setText(info.getSeasonName());

        return convertView;
    }

    // Keeps the caller's list by reference rather than copying it, so the caller's later edits to
    // that list show on the next redraw.
    public void notifyDataSetChanged(List<SeasonInfo> seasonInfo) {
        this.seasonInfoes = seasonInfo;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public SeasonInfo getItem(int position) {
        // Out-of-range positions, such as -1 or a value equal to the size, return null instead of
        // throwing.
        if (position < 0 || position >= seasonInfoes.size()) {
            return null;
        }
        return seasonInfoes.get(position);
    }

    private class ViewHolder {
        private TextView mTitle;  //名称
    }

}
