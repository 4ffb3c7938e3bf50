/*
 * Converts between DramaInfo and locally kept favorite and history records, and opens the movie or
 * series details screen for a drama. Favorites start at season 1 episode 1, history takes its
 * episode and season from the VideoInfo being played, and both record a seek of 0.
 */
package com.solvetia.ai.vod.util;

import android.content.Context;
import android.content.Intent;

import com.lanvelor.model.DramaInfo;
import com.lanvelor.model.VideoInfo;
import com.solvetia.ai.vod.activity.MovieDetailsActivity;
import com.solvetia.ai.vod.activity.SeriesDetailsActivity;
import com.solvetia.ai.vod.model.DramaFavorite;
import com.solvetia.ai.vod.model.DramaHistory;

public class DramaUtil {

    //转成我的收藏
    public static DramaFavorite changeToDramaFavorite(DramaInfo dramaInfo) {
        DramaFavorite dramaFavorite = new DramaFavorite();
        dramaFavorite.setDramaid(dramaInfo.getDid());
        dramaFavorite.setDramaname(dramaInfo.getDname());
        dramaFavorite.setImage(dramaInfo.getImage());
        dramaFavorite.setRtval(dramaInfo.getRtval());
        // A new favorite always points at season 1 episode 1, position 0, whatever the user was
        // watching.
        dramaFavorite.setNum(1);
        dramaFavorite.setSeason(1);
        dramaFavorite.setSeek(0);
        dramaFavorite.setVideotype(dramaInfo.getMtype());
        return dramaFavorite;
    }

    //转为播放记录
    public static DramaHistory changeToDramaHistory(DramaInfo dramaInfo,VideoInfo videoInfo) {
        DramaHistory dramaHistory = new DramaHistory();
        dramaHistory.setDramaid(dramaInfo.getDid());
        dramaHistory.setDramaname(dramaInfo.getDname());
        dramaHistory.setImage(dramaInfo.getImage());
        dramaHistory.setRtval(dramaInfo.getRtval());
        // Episode and season come from the VideoInfo, but the seek position is reset to 0 and not
        // carried over.
        dramaHistory.setNum(videoInfo.getEpisode());
        dramaHistory.setSeason(videoInfo.getSeason());
        dramaHistory.setSeek(0);
        dramaHistory.setVideotype(dramaInfo.getMtype());
        return dramaHistory;
    }



    //电影详情界面
    public static void showDramaDetails(Context context, DramaInfo dramaInfo, String path, int videoType) {
        Intent intent = new Intent();
        // Only the VOD type opens the movie screen; every other mtype opens the series screen.
        if (dramaInfo.getMtype() == CommonConstant.VideoType.VOD) {
            intent.setClass(context, MovieDetailsActivity.class);
        } else {
            intent.setClass(context, SeriesDetailsActivity.class);
        }
        // The whole DramaInfo goes into the intent along with path as "title" and the drama's
        // mtype as "videoType".
        intent.putExtra("dramaInfo", dramaInfo);
        intent.putExtra("title", path);
        intent.putExtra("videoType", dramaInfo.getMtype());
        context.startActivity(intent);
    }

    //我的收藏/记录————>>>
    public static DramaInfo changeToDramaFavorite(DramaFavorite dramaFavorite) {
        // Only id, name, image, type and rtval are copied; the other DramaInfo fields keep their
        // defaults.
        DramaInfo dramaInfo = new DramaInfo();
        dramaInfo.setDid(dramaFavorite.getDramaid());
        dramaInfo.setDname(dramaFavorite.getDramaname());
        dramaInfo.setImage(dramaFavorite.getImage());
        dramaInfo.setMtype(dramaFavorite.getVideotype());
        dramaInfo.setRtval(dramaFavorite.getRtval());
        return dramaInfo;
    }

    //播放记录--》》》
    public static DramaInfo changeToDramaHistory(DramaHistory dramaHistory,VideoInfo videoInfo) {
        // Copies the same five fields as the favorite conversion, so the history's episode, season
        // and seek are not carried into the result.
        DramaInfo dramaInfo = new DramaInfo();
        dramaInfo.setDid(dramaHistory.getDramaid());
        dramaInfo.setDname(dramaHistory.getDramaname());
        dramaInfo.setImage(dramaHistory.getImage());
        dramaInfo.setRtval(dramaHistory.getRtval());
        dramaInfo.setMtype(dramaHistory.getVideotype());
        return dramaInfo;
    }

}
