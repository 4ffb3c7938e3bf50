/*
 * Shows the live category menu. Each row's text is the classify value of the matching LiveCateInfo
 * from the inherited list. Rows are inflated once, and their TextView is kept in a ViewHolder tag
 * so recycled views skip the lookup.
 */
package com.solvetia.ai.vod.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.dialog.BaseViewAdapter;
import com.solvetia.ai.vod.model.LiveCateInfo;

import java.util.List;

public class LeftMenuAdapter extends BaseViewAdapter<LiveCateInfo> {

	/**
	 * notifyDataSetChanged(int) stores the selected index here before it redraws.
	 */
	private int mSelected = 1;
	private int mPosition = 1;
	public LeftMenuAdapter(Context mContext, List<LiveCateInfo> mList) {
		super(mContext, mList);
	}
	

	private void initHolder(ViewHolder holder,View convertView){
		holder.menuName = (TextView) convertView.findViewById(R.id.catgory_item_text);
	}
	@SuppressLint("NewApi")
	private void initHolderData(ViewHolder holder, int position){
		
		LiveCateInfo item = mList.get(position);
		holder.menuName.setText(item.getClassify());
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.catgory_item, null);
			initHolder(holder,convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
			
		// The text is set on every call, recycled views included, so a reused row shows its
		// current category.
		initHolderData(holder, position);
		return convertView;
	}

	public void notifyDataSetChanged(int selected){
		mSelected = selected;
		super.notifyDataSetChanged();
	}

	static  class ViewHolder{
		TextView menuName;
	}
}
