/*
 * Binds a list of strings to resource_url_item rows, setting each row's single text view to the
 * string at its position. Rows come from getInflaterView on the base class and are reused through
 * a ViewHolder stored as the view's tag, so the id lookup runs only when a row is first inflated.
 */
package com.solvetia.ai.vod.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.dialog.BaseViewAdapter;

import java.util.List;

public class DecodeSelectAdapter extends BaseViewAdapter<String> {
	
	public DecodeSelectAdapter(Context context,List<String> list) {
		super(context,list);
	}
	
	private void initHolder(ViewHolder mViewHolder, View convertView) {
		mViewHolder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
	}
	
    @SuppressLint("NewApi")
	private void initHolderData(ViewHolder mViewHolder, int position) {
    	 // Reads mList from the base class directly, so a position past its end throws from
    	 // List.get.
    	 String info = mList.get(position);
    	 mViewHolder.txt_content.setText(info);
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = getInflaterView(R.layout.resource_url_item);
			initHolder(mViewHolder, convertView);
			// The tag lets a recycled view skip initHolder on later binds.
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		initHolderData(mViewHolder, position);
		return convertView;
	}

	class ViewHolder {
		TextView txt_content;
	}
}
