/*
 * Holds a home page reply: a return code and a data object whose all_drama_list groups dramas by
 * content type. Once the fields are filled, HomeAllOnePageData.initData walks every group and
 * calls AllDramaList.initData. That call records the group's type_dm in the shared
 * ErrorMessages.imagePrefixByMtype map and prepends a base string to every drama image in the
 * group. Images are rewritten in place, so calling initData twice on the same object prefixes each
 * image twice.
 */
package com.solvetia.ai.vod.model;

import android.util.Log;

import com.lanvelor.jni.ErrorMessages;
import com.lanvelor.model.DramaInfo;
import com.lanvelor.model.VodCateInfo;
import com.solvetia.ai.vod.util.CommonConstant;

import java.util.List;

public class HomeAllOnePageResp {


    private HomeAllOnePageData data;
    /**
     * Stored and returned as given; nothing in this class checks it before initData runs.
     */
    private int ret_code;

    public HomeAllOnePageData getData() {
        return data;
    }

    public int getRet_code() {
        return ret_code;
    }

    public void setData(HomeAllOnePageData data) {
        this.data = data;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }



    /**
     * One content-type group of the home page: its name, its image prefix and its categories, each
     * holding dramas.
     */
    public static class AllDramaList {

        /**
         * Stores type_dm in ErrorMessages.imagePrefixByMtype under key 1 for movies, 2 for series and 4 for animes. Any other
         * type_name, including recommend, stores nothing.
         */
        public void initData() {

            // type_name must be non-null, because equals is called on it directly and a null value
            // throws NullPointerException here.
            if (this.type_name.equals("movies")) {
                Log.e("11111111", "initData movies: " + type_dm);
                ErrorMessages.imagePrefixByMtype.put(CommonConstant.VideoType.VOD, this.type_dm);
            } else if (this.type_name.equals("series")) {
                Log.e("11111111", "initData series: " + type_dm);
                ErrorMessages.imagePrefixByMtype.put(CommonConstant.VideoType.SERIES, this.type_dm);
            }else if(this.type_name.equals("animes")) {
                Log.e("11111111", "initData animes: " + type_dm);
                ErrorMessages.imagePrefixByMtype.put(CommonConstant.VideoType.ANIME, this.type_dm);
            }

            // Prefix each drama image with its base address
            List<VodCateInfo> type_list = getType_cate_list();
            // Returning here still keeps the map entry stored above, so a group with no categories
            // still sets its type's prefix.
            if(type_list == null || type_list.size() == 0) return;
            for(VodCateInfo vodCateInfo : type_list) {
                List<DramaInfo> dramas = vodCateInfo.getDrama_list();
                if(dramas == null || dramas.size() == 0) continue;
                for(DramaInfo dramaInfo : dramas) {
                    // For recommend, the base comes from each category's own image rather than
                    // type_dm; for example, category image "p/" and drama image "x.jpg" give
                    // "p/x.jpg". Other types prepend type_dm the same way.
                    if(this.type_name.equals("recommend")) dramaInfo.setImage(vodCateInfo.getImage()+dramaInfo.getImage());
                    else dramaInfo.setImage(this.type_dm+dramaInfo.getImage());
                }
            }
        }

        private List<VodCateInfo> cate_drama_list;
        private List<VodCateInfo> type_cate_list;
        /**
         * Prefix string that is both stored in the shared map and prepended to drama images for
         * every non-recommend group.
         */
        private String type_dm;
        private int type_dmnum;
        private String type_name;

        public List<VodCateInfo> getCate_drama_list() {
            return cate_drama_list;
        }

        // Falls back to cate_drama_list when type_cate_list is absent
        public List<VodCateInfo> getType_cate_list() {
            return type_cate_list == null ? cate_drama_list : type_cate_list;
        }

        public String getType_dm() {
            return type_dm;
        }

        public int getType_dmnum() {
            return type_dmnum;
        }

        public String getType_name() {
            return type_name;
        }

        public void setCate_drama_list(List<VodCateInfo> cate_drama_list) {
            this.cate_drama_list = cate_drama_list;
        }

        public void setType_cate_list(List<VodCateInfo> type_cate_list) {
            this.type_cate_list = type_cate_list;
        }

        public void setType_dm(String type_dm) {
            this.type_dm = type_dm;
        }

        public void setType_dmnum(int type_dmnum) {
            this.type_dmnum = type_dmnum;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }
    }

    public static class HomeAllOnePageData {
        private List<AllDramaList> all_drama_list;

        public List<AllDramaList> getAll_drama_list() {
            return all_drama_list;
        }

        public void setAll_drama_list(List<AllDramaList> all_drama_list) {
            this.all_drama_list = all_drama_list;
        }


        /**
         * all_drama_list must be non-null, or the loop throws NullPointerException. Groups run in
         * list order, and put overwrites, so when two groups share a type_name the later one's
         * type_dm stays in the map.
         */
        public void initData() {
          for(AllDramaList dramaList : all_drama_list) {
            dramaList.initData();
          }
        }
    }
}
