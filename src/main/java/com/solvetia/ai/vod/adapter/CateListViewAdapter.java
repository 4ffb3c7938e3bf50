/*
 * Shows category names from a list of VodCateInfo and colors the selected row's text by whether
 * focus is shown. getView reads selectPosition and showFocus: the selected row gets color_F1F1F1
 * when showFocus is true and color_7a31f2 when false, and every other row gets color_F1F1F1.
 * focusSet and the two-argument notifyDataSetChanged update that state and redraw. setShowFocus
 * changes the flag without redrawing, so the change appears only on the next refresh.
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

public class CateListViewAdapter extends BaseViewAdapter<VodCateInfo> {

	private boolean showFocus = true;
	private int selectPosition = 0;
	/**
	 * getCount, getView and getItem read this field, so new data must go through the
	 * notifyDataSetChanged overloads that assign it.
	 */
	private List<VodCateInfo> categories;

	public CateListViewAdapter(Context context, List<VodCateInfo> list) {
		super(context, list);
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		if(list == null) {
			this.categories = new ArrayList<VodCateInfo>();
		} else {
			this.categories = list;
		}
	}
	
	public void focusSet(boolean show, int position) {
		this.showFocus = show;
		this.selectPosition = position;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.cate_list_item, null);
			holder.mTitle = (TextView) convertView.findViewById(R.id.item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		VodCateInfo s = categories.get(position);
		
		holder.mTitle.setText(s.getCatename());
		// With selectPosition 2 and showFocus false, row 2 turns color_7a31f2 and the others stay
		// color_F1F1F1; with showFocus true the selected row looks like the rest.
		if (position == selectPosition) {
			if (showFocus) {
				holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.color_F1F1F1));
			} else {
				holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.color_7a31f2));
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

	public boolean isShowFocus() {
		return showFocus;
	}

	public void notifyDataSetChanged(int selectPosition, List<VodCateInfo> mList) {
		this.selectPosition = selectPosition;
		this.categories = mList;
		notifyDataSetChanged();
	}

	public void setShowFocus(boolean showFocus) {
		this.showFocus = showFocus;
	}

	@Override
	public VodCateInfo getItem(int position) {
		// Positions at or past the end return null instead of throwing; negative positions still
		// reach List.get.
		if(position < categories.size()) {
			return categories.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Unlike the constructor, this stores a null list as is.
	 */
	public void notifyDataSetChanged(List<VodCateInfo> mList) {
		this.categories = mList;
		super.notifyDataSetChanged();
	}
}
