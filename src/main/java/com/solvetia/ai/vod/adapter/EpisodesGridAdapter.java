/*
 * Shows a grid of episode cells, one per VideoInfo, each labeled with the item's language field.
 * The list sits in a field of this class that shadows the base class's mList; getView reads only
 * this field and notifyDataSetChanged(List) replaces it. Nothing here changes selectPosition, so
 * getSelectPosition always returns 0.
 */
package com.solvetia.ai.vod.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvelor.model.VideoInfo;
import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.dialog.BaseViewAdapter;
import com.solvetia.ai.vod.util.Logger;

import java.util.List;

public class EpisodesGridAdapter extends BaseViewAdapter<VideoInfo> {
    private Logger logger = Logger.getInstance();
    /**
     * notifyDataSetChanged(List) assigns only this field, not the base class's mList.
     */
    private List<VideoInfo> mList;
    private int selectPosition = 0;

    public EpisodesGridAdapter(Context context, List<VideoInfo> list) {
        super(context, list);
        this.mList = list;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    private class ViewHolder {
        TextView name;
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.series_textgrid_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.textgrid_item_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        // A position past the end of the list throws from List.get.
        VideoInfo info = mList.get(position);
        holder.name.setText(info.getLanguage());
		return convertView;
	}

	public void notifyDataSetChanged(List<VideoInfo> list) {
		this.mList = list;
		super.notifyDataSetChanged();
	}
}
