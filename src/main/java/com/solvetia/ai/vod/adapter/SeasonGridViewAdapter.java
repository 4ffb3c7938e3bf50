/*
 * Shows season names in a grid, coloring the selected season with colorPrimary and the others with
 * color_F1F1F1. notifyDataSetChanged(int, List) replaces the list and the selection together, and
 * the selection starts at 0.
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
public class SeasonGridViewAdapter extends BaseViewAdapter<SeasonInfo> {

	private List<SeasonInfo> seasonInfoes;
	private int selectPosition = 0;

	public SeasonGridViewAdapter(Context context, List<SeasonInfo> seasonInfoes) {
		super(context, seasonInfoes);
		// A null list becomes an empty one, so the first getCount and getItem calls work.
		if (seasonInfoes == null) {
			this.seasonInfoes = new ArrayList<>();
		} else {
			this.seasonInfoes = seasonInfoes;
		}
	}

	@Override
	public int getCount() {
		// This still checks for null because notifyDataSetChanged stores whatever list it is
		// given.
		if (seasonInfoes == null) {
			return 0;
		}
		return seasonInfoes.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_season_info, null);
			holder.mTitle = convertView.findViewById(R.id.season_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SeasonInfo seasonInfo = seasonInfoes.get(position);
		holder.mTitle.setText(seasonInfo.getSeasonName());
		if (position == selectPosition) {
			// Both branches set a color, so a recycled cell never keeps the color of an earlier
			// selection.
			holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
		} else {
			holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.color_F1F1F1));
		}
		return convertView;
	}

	public void notifyDataSetChanged(int selectPosition, List<SeasonInfo> seasonInfoes) {
		this.selectPosition = selectPosition;
		this.seasonInfoes = seasonInfoes;
		super.notifyDataSetChanged();
	}

	private class ViewHolder {
		private TextView mTitle;
	}

	@Override
	public SeasonInfo getItem(int position) {
		// An out-of-range position, negative ones included, returns null instead of throwing.
		if (position >= 0 && position < seasonInfoes.size()) {
			return seasonInfoes.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
