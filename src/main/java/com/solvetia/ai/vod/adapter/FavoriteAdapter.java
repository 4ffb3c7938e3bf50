/*
 * Shows favorite dramas as cards and tracks which ones the user has marked for deletion. getView
 * shows delete_view for each row whose getId is in deleteDramaIdSet. updateView toggles one id and
 * flips that row's overlay at once, without a full redraw. Replacing the list with
 * notifyDataSetChanged(List) clears every mark, and clearDeleteState clears them and redraws only
 * when any exist. getDeleteDramaIdSet returns the live set, so callers see later toggles and can
 * change it.
 */
package com.solvetia.ai.vod.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.dialog.BaseViewAdapter;
import com.solvetia.ai.vod.model.DramaFavorite;
import com.solvetia.ai.vod.util.GlideUtils;
import com.solvetia.ai.vod.util.Logger;
import com.solvetia.ai.vod.view.roundimage.EasyRoundImageView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressLint("NewApi")
public class FavoriteAdapter extends BaseViewAdapter<DramaFavorite> {
    private Logger logger = Logger.getInstance();

    public Set<Integer> getDeleteDramaIdSet() {
        return deleteDramaIdSet;
    }

    /**
     * Holds the getId value of each marked favorite.
     */
    private Set<Integer> deleteDramaIdSet = new HashSet<>();

    public FavoriteAdapter(Context context, List<DramaFavorite> list) {
        super(context, list);
        deleteDramaIdSet.clear();
        this.mList = list;
    }

    public void clearDeleteState(){
        // Skips the redraw when nothing is marked.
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
        DramaFavorite dramaFavorite = mList.get(position);
        holder.video_info_name.setText(dramaFavorite.getDramaname());
        // A score of 0 or less hides the badge with INVISIBLE, which, unlike GONE, keeps its space
        // in the layout.
        if (dramaFavorite.getScore() > 0) {
            holder.video_info_score_tv.setText(String.valueOf(dramaFavorite.getScore()));
            holder.video_info_score_tv.setVisibility(View.VISIBLE);
        } else {
            holder.video_info_score_tv.setVisibility(View.INVISIBLE);
        }
        GlideUtils.loadUrlImage(mContext, holder.video_info_iv, dramaFavorite.getImage());
        // Both branches set visibility because a recycled view may still show the overlay of
        // another favorite.
        if(deleteDramaIdSet.contains(dramaFavorite.getId())){
            holder.delete_view.setVisibility(View.VISIBLE);
        }else{
            holder.delete_view.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void notifyDataSetChanged(List<DramaFavorite> list) {
        // Marks are cleared before the swap, because otherwise ids marked in the old list would
        // show overlays on rows of the new one with the same id.
        deleteDramaIdSet.clear();
        this.mList = list;
        super.notifyDataSetChanged();
    }

    /**
     * Toggles one favorite: a marked id is removed and its overlay hidden, and an unmarked id is
     * added and its overlay shown, so two calls for the same id leave the set unchanged. No redraw
     * is requested, so only the passed view changes; it should be the row showing info, and a view
     * without a ViewHolder tag makes the field writes below throw.
     */
    public void updateView(View convertView, DramaFavorite info) {
        if(convertView == null) {
            return;
        }
        ViewHolder holder = (ViewHolder)convertView.getTag();

        // Looks up the child views again on the tagged holder before toggling.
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
