/*
 * Feeds a horizontal strip of VOD category titles and marks one selected position. focusSet and
 * the two-argument notifyDataSetChanged change the selection and redraw. The selected title is set
 * selected, and it gets the selected background and a focus request only while bFocus is true;
 * otherwise every row uses the unselected background.
 */
package com.solvetia.ai.vod.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvelor.model.VodCateInfo;
import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.dialog.BaseViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class HorizontalListViewAdapter extends BaseViewAdapter<VodCateInfo> {

	private List<VodCateInfo> categories;
	private boolean bFocus = false;
	private int selectPosition = 0;
	public HorizontalListViewAdapter(Context context, List<VodCateInfo> categories) {
		super(context, categories);
		// A null list is replaced by an empty one so getCount returns 0. The base class still
		// receives the original argument.
		if (categories == null) {
			this.categories = new ArrayList<>();
		} else {
			this.categories = categories;
		}
	}

	public void focusSet(boolean bFocus, int selectPosition) {
		this.bFocus = bFocus;
		this.selectPosition = selectPosition;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	public int getSelectPosition() {
		return selectPosition;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.horizontal_list_item, null);
			holder.mTitle = (TextView) convertView.findViewById(R.id.text_list_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		VodCateInfo category = categories.get(position);

		holder.mTitle.setText(category.getCatename());
		if (position == selectPosition) {
			holder.mTitle.setSelected(true);
			// Asks for focus on the selected title only while the strip has focus, so a redraw
			// after focus left does not pull it back.
			if (bFocus) {
				holder.mTitle.requestFocus();
				convertView.setBackgroundResource(R.drawable.bg_selected);
			} else {
				convertView.setBackgroundResource(R.drawable.bg_unselected);
			}
		} else {
			// Clears the selected state and background that a reused view may still carry from
			// another position.
			holder.mTitle.setSelected(false);
			convertView.setBackgroundResource(R.drawable.bg_unselected);
		}

		return convertView;
	}

	/**
	 * Unlike the constructor, this does not replace null with an empty list, so the list given
	 * here is used as is.
	 */
	public void notifyDataSetChanged(int selectPosition, List<VodCateInfo> categories) {
		this.selectPosition = selectPosition;
		this.categories = categories;
		super.notifyDataSetChanged();
	}

	private class ViewHolder {
		private TextView mTitle;
	}

	@Override
	public VodCateInfo getItem(int position) {
		// A position at or past the end returns null instead of throwing.
		if (position < categories.size()) {
			return categories.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
