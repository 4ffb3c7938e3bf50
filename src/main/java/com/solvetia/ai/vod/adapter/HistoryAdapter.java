/*
 * Shows watch-history dramas as cards and tracks which entries the user has marked for deletion.
 * Each bind sets the name, a score badge, a cover image through GlideUtils and the delete overlay,
 * and logs the name, score, image and drama id. getView and updateView share deleteDramaIdSet,
 * keyed by each entry's getId. updateView toggles one id and flips that row's overlay in place,
 * while notifyDataSetChanged(List) and clearDeleteState clear every mark. getDeleteDramaIdSet
 * hands out the live set, so callers see the marks and can change them.
 */
package com.solvetia.ai.vod.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.dialog.BaseViewAdapter;
import com.solvetia.ai.vod.model.DramaHistory;
import com.solvetia.ai.vod.util.GlideUtils;
import com.solvetia.ai.vod.util.Logger;
import com.solvetia.ai.vod.view.roundimage.EasyRoundImageView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HistoryAdapter extends BaseViewAdapter<DramaHistory> {
    private Logger logger = Logger.getInstance();

    public Set<Integer> getDeleteDramaIdSet() {
        return deleteDramaIdSet;
    }

    /**
     * Holds getId values, which getView compares with each entry's getId; getDramaid is only
     * logged.
     */
    private Set<Integer> deleteDramaIdSet = new HashSet<>();

    public HistoryAdapter(Context context, List<DramaHistory> list) {
        super(context, list);
        deleteDramaIdSet.clear();
        this.mList = list;
    }

    public void clearDeleteState(){
        // Clears and redraws only when at least one entry is marked.
        if(!deleteDramaIdSet.isEmpty()){
            deleteDramaIdSet.clear();
            notifyDataSetChanged();
        }
    }

    private class ViewHolder {
        View delete_view;
        EasyRoundImageView video_info_iv;
        TextView video_info_score_tv;
        TextView video_info_name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_video_info, null);
            holder.delete_view = convertView.findViewById(R.id.delete_view);
            holder.video_info_iv = (EasyRoundImageView) convertView.findViewById(R.id.video_info_iv);
            holder.video_info_score_tv = (TextView) convertView.findViewById(R.id.video_info_score_tv);
            holder.video_info_name = (TextView) convertView.findViewById(R.id.video_info_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A position past the end of the list throws from List.get.
        DramaHistory dramaHistory = mList.get(position);
        logger.i("dramaHistory name=" + dramaHistory.getDramaname());
        holder.video_info_name.setText(dramaHistory.getDramaname());
        logger.i("dramaHistory score=" + dramaHistory.getScore());
        // A score of 0 or less hides the badge with INVISIBLE, which, unlike GONE, keeps its space
        // in the layout.
        if (dramaHistory.getScore() > 0) {
            holder.video_info_score_tv.setText(String.valueOf(dramaHistory.getScore()));
            holder.video_info_score_tv.setVisibility(View.VISIBLE);
        } else {
            holder.video_info_score_tv.setVisibility(View.INVISIBLE);
        }
        logger.i("dramaHistory image=" + dramaHistory.getImage());
        // With an empty image URL, Glide is given no URL, which clears the image view and any load
        // still pending for the drama this row showed before.
        if (!TextUtils.isEmpty(dramaHistory.getImage())) {
            GlideUtils.loadUrlImage(mContext, holder.video_info_iv, dramaHistory.getImage());
        } else {
            GlideUtils.loadUrlImage(mContext, holder.video_info_iv, null);
        }
        logger.i("dramaHistory Dramaid=" + dramaHistory.getDramaid());
        // Both branches set visibility because a recycled card may still show the overlay of the
        // entry it held before.
        if(deleteDramaIdSet.contains(dramaHistory.getId())){
            holder.delete_view.setVisibility(View.VISIBLE);
        }else{
            holder.delete_view.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void notifyDataSetChanged(List<DramaHistory> list) {
        // Marks are cleared before the lists are swapped, so ids marked in the old list show no
        // overlays in the new one.
        deleteDramaIdSet.clear();
        this.mList = list;
        super.notifyDataSetChanged();
    }

    /**
     * Toggles one entry's mark: if its getId is in the set it is removed and the overlay hidden,
     * otherwise it is added and shown. For example, two calls for id 12 leave the set as it was.
     * No redraw is requested, so only the passed view changes, and a view without a ViewHolder tag
     * makes the field writes below throw.
     */
    public void updateView(View convertView, DramaHistory info) {
        if(convertView == null) {
            return;
        }
        ViewHolder holder = (ViewHolder)convertView.getTag();

        // Looks up the holder's child views again from the given view before delete_view is used.
        holder.delete_view = convertView.findViewById(R.id.delete_view);
        holder.video_info_iv = (EasyRoundImageView) convertView.findViewById(R.id.video_info_iv);
        holder.video_info_score_tv = (TextView) convertView.findViewById(R.id.video_info_score_tv);
        holder.video_info_name = (TextView) convertView.findViewById(R.id.video_info_name);
        if(deleteDramaIdSet.contains(info.getId())){
            deleteDramaIdSet.remove(info.getId());
            holder.delete_view.setVisibility(View.GONE);
        }else{
            deleteDramaIdSet.add(info.getId());
            holder.delete_view.setVisibility(View.VISIBLE);
        }
    }
}
