/*
 * Lists channel URL sources and shows each ChannelUrlItem's name in one TextView. Rows come from
 * getInflaterView with the resource_url_item layout and are reused through a ViewHolder tag.
 */
package com.solvetia.ai.vod.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.dialog.BaseViewAdapter;
import com.solvetia.ai.vod.model.ChannelUrlItem;

import java.util.List;

public class ResourceSelectAdapter extends BaseViewAdapter<ChannelUrlItem> {

	public ResourceSelectAdapter(Context mContext, List<ChannelUrlItem> mList) {
		super(mContext, mList);
	}
	
	
	private void initHolder(ViewHolder holder,View convertView){
		
		holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
	}
	

	@SuppressLint("NewApi")
	private void initHolderData(ViewHolder holder, int position){
		
		ChannelUrlItem item = mList.get(position);
		holder.txt_content.setText(item.getName());
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = getInflaterView(R.layout.resource_url_item);
			initHolder(holder,convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
			
		// The name is rebound on every call, so a recycled row never shows the previous item's
		// name.
		initHolderData(holder, position);
		return convertView;
	}
	class ViewHolder{
		
		TextView txt_content;
	}

}
