/*
 * Renders drama cards from a list of DramaInfo, each showing the drama name, a rating badge and a
 * cover image loaded through GlideUtils. The list is held in mList and replaced by
 * notifyDataSetChanged(List), and rows are reused through a ViewHolder tag. setSelect and
 * setSelectExt only request a redraw; they neither store nor read the position, flag or
 * first-position arguments.
 */
package com.solvetia.ai.vod.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvelor.model.DramaInfo;
import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.dialog.BaseViewAdapter;
import com.solvetia.ai.vod.util.GlideUtils;
import com.solvetia.ai.vod.util.Logger;
import com.solvetia.ai.vod.view.roundimage.EasyRoundImageView;

import java.util.List;

public class DramaInfoAdapter extends BaseViewAdapter<DramaInfo> {
    private Logger logger = Logger.getInstance();
    public DramaInfoAdapter(Context context, List<DramaInfo> list) {
        super(context, list);
        this.mList = list;
    }


    public void setSelect(int selectPosition, boolean focusFlag) {
        notifyDataSetChanged();
    }

    public void setSelectExt(int selectPosition, boolean focusFlag, int firstPos) {
        notifyDataSetChanged();
    }

    private class ViewHolder {
        EasyRoundImageView video_info_iv;
        TextView video_info_score_tv;
        TextView video_info_name;
    }

    /**
     * Rating rules: an empty or null string, zero or a negative value hides the badge and sets
     * "0"; a value of 10 or more shows "10"; any other value shows the text unchanged, so "7.25"
     * shows "7.25" and "12" shows "10". Non-numeric text makes Float.parseFloat throw
     * NumberFormatException.
     */
    private void setRatingValue(TextView tv, String s) {
        if (!TextUtils.isEmpty(s) && !(Float.parseFloat(s) <= 0)) {
            if (Float.parseFloat(s) >= 10)
                tv.setText("10");
            else
                tv.setText(s);

            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setText("0");
            tv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_video_info, null);
            holder.video_info_iv = (EasyRoundImageView) convertView.findViewById(R.id.video_info_iv);
            holder.video_info_score_tv = (TextView) convertView.findViewById(R.id.video_info_score_tv);
            holder.video_info_name = (TextView) convertView.findViewById(R.id.video_info_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Returns without binding when the list is empty or the position is past its end, so a
        // recycled view keeps whatever it last showed.
        if (mList.size() == 0 || mList.size() <= position)
            return convertView;

        DramaInfo dramaInfo = mList.get(position);
        holder.video_info_name.setText(dramaInfo.getDname());
        setRatingValue(holder.video_info_score_tv, dramaInfo.getRtval());
        // Runs on every bind, so a recycled card's image is replaced by this drama's image.
        GlideUtils.loadUrlImage(mContext, holder.video_info_iv, dramaInfo.getImage());
        return convertView;
    }

    public void notifyDataSetChanged(List<DramaInfo> list) {
        this.mList = list;
        super.notifyDataSetChanged();
    }

}
