/*
 * Shows each episode of a series as a grid cell labelled with its episode number, and colours the
 * cell of the recorded episode differently. setDramaId loads the history record for a drama from
 * HistoryDao into dramaHistory. getView compares that record's season and number with each
 * VideoInfo's season and episode. setDramaId does not redraw by itself, so the highlight appears
 * only on rows drawn after it runs.
 */
package com.solvetia.ai.vod.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvelor.model.VideoInfo;
import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.dialog.BaseViewAdapter;
import com.solvetia.ai.vod.dao.HistoryDao;
import com.solvetia.ai.vod.model.DramaHistory;
import com.solvetia.ai.vod.util.Logger;

import java.util.List;

public class SeriesGridAdapter extends BaseViewAdapter<VideoInfo> {

    private int selectPosition = 0;
    private List<VideoInfo> mList ;
    private DramaHistory dramaHistory;
    private Logger logger = Logger.getInstance();

    public int getSelectPosition() {
        return selectPosition;
    }

    public SeriesGridAdapter(Context context, List<VideoInfo> list) {
        super(context, list);
        this.mList = list;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.series_textgrid_item, null);
            vh.name = (TextView) convertView.findViewById(R.id.textgrid_item_name);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // The highlight needs both season and episode to match. With no history record, every cell
        // gets white text. The colour is set on every bind because a recycled cell still carries
        // the colour of its previous position.
        if(dramaHistory != null && dramaHistory.getSeason() == mList.get(position).getSeason()
        && dramaHistory.getNum() == mList.get(position).getEpisode() ){
            vh.name.setTextColor(parent.getResources().getColor(R.color.main_menu_item_text_color));
        }else{
            vh.name.setTextColor(parent.getResources().getColor(R.color.white));
        }

        VideoInfo videoInfo = mList.get(position);

        // Appending "" turns the episode number into text, for example 7 becomes "7". An int
        // passed directly to setText would be taken as a string resource id.
        vh.name.setText(videoInfo.getEpisode()+"");

        return convertView;
    }

    public void notifyDataSetChanged(List<VideoInfo> seriesInfoList) {
        mList = seriesInfoList;
        super.notifyDataSetChanged();
    }

    private class ViewHolder{
        TextView name;
    }

    /**
     * A null lookup result is only logged, which leaves every cell in the plain white colour.
     */
    public void setDramaId(int id) {
        dramaHistory = HistoryDao.getInstance().getDramaHistoryByDramaId(id);
        logger.e("setDramaId = " + id);
        if(dramaHistory ==null)
            logger.e("setDramaId dramaHistory == null");
    }
}
