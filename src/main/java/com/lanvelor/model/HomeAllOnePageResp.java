/*
 * Models a home-page response: a result code, plus data holding a list of AllDramaList sections,
 * each with category lists of dramas. HomeAllOnePageData.initData walks every section. For
 * type_name "movies", "series" or "animes", each section's initData first stores its type_dm in
 * the shared ErrorMessages.imagePrefixByMtype table under the matching video type. It then
 * prefixes every drama image in its categories. DramaListResp.initData reads that same table, so
 * it only finds these prefixes after this pass has run. HBData and HBChildData are plain holders
 * that the init pass never touches.
 */
package com.lanvelor.model;

import android.util.Log;

import com.lanvelor.jni.ErrorMessages;
import com.solvetia.ai.vod.util.CommonConstant;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeAllOnePageResp {

    /**
     * Null until setData runs; callers must check it before calling initData on it.
     */
    private HomeAllOnePageData data;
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

    public static class HomeAllOnePageData {
        private List<AllDramaList> all_drama_list;

        public List<AllDramaList> getAll_drama_list() {
            return all_drama_list;
        }

        /**
         * An empty list does nothing. A null all_drama_list throws NullPointerException here,
         * unlike DramaListResp.initData, which returns early. Calling this twice prefixes every
         * image a second time.
         */
        public void initData() {
            for (AllDramaList dramaList : all_drama_list) {
                dramaList.initData();
            }
        }

        public void setAll_drama_list(List<AllDramaList> all_drama_list) {
            this.all_drama_list = all_drama_list;
        }
    }

    public static class AllDramaList {
        private List<VodCateInfo> cate_drama_list;
        private List<VodCateInfo> type_cate_list;
        private String type_dm;
        private int type_dmnum;
        private String type_name;

        public List<VodCateInfo> getCate_drama_list() {
            return cate_drama_list;
        }

        public List<VodCateInfo> getType_cate_list() {
            // Falls back to cate_drama_list only when type_cate_list is null. An empty
            // type_cate_list is returned as it is, with no fallback, so initData then does no
            // image work for that section.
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

        /**
         * type_name must be non-null, or equals throws. Sections with any other name, "recommend"
         * included, leave the shared table untouched but still prefix their images below.
         */
        public void initData() {
            if (type_name.equals("movies")) {
                Log.e("11111111", "initData movies: "+type_dm);
                ErrorMessages.imagePrefixByMtype.put(CommonConstant.VideoType.VOD, type_dm);
            } else if (type_name.equals("series")) {
                Log.e("11111111", "initData series: "+type_dm);
                ErrorMessages.imagePrefixByMtype.put(CommonConstant.VideoType.SERIES, type_dm);
            } else if(type_name.equals("animes")) {
                Log.e("11111111", "initData animes: "+type_dm);
                ErrorMessages.imagePrefixByMtype.put(CommonConstant.VideoType.ANIME, type_dm);
            }
            // Image prefixing runs after the table update, for every type_name, and stops early
            // when the chosen category list is null or empty.
            List<VodCateInfo> cates = getType_cate_list();
            if (cates == null || cates.size() == 0)
                return;

            for (VodCateInfo cate : cates) {
                List<DramaInfo> dramas = cate.getDrama_list();
                // Categories with no dramas are skipped, not treated as an error.
                if (dramas == null || dramas.size() == 0)
                    continue;
                for (DramaInfo drama : dramas) {
                    // Recommend sections take the prefix from each category's own image, not from
                    // the section's type_dm. For example, category image "a/" and drama image
                    // "b.jpg" give "a/b.jpg".
                    if (type_name.equals("recommend")) {
                        drama.setImage(cate.getImage() + drama.getImage());
                    } else {
                        // Every other section, even one whose name is not among the three mapped
                        // above, uses its type_dm; a null type_dm becomes the text "null" in front
                        // of the image.
                        drama.setImage(type_dm + drama.getImage());
                    }
                }
            }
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

    /**
     * Gson's SerializedName maps these fields to JSON keys P1 to P6. P1 is a list of strings,
     * while P2 to P6 are single strings.
     */
    public static class HBChildData {
        @SerializedName("P1")
        private List<String> p1;
        @SerializedName("P2")
        private String p2;
        @SerializedName("P3")
        private String p3;
        @SerializedName("P4")
        private String p4;
        @SerializedName("P5")
        private String p5;
        @SerializedName("P6")
        private String p6;

        public List<String> getP1() {
            return p1;
        }

        public String getP2() {
            return p2;
        }

        public String getP3() {
            return p3;
        }

        public String getP4() {
            return p4;
        }

        public String getP5() {
            return p5;
        }

        public String getP6() {
            return p6;
        }

        public void setP1(List<String> p1) {
            this.p1 = p1;
        }

        public void setP2(String p2) {
            this.p2 = p2;
        }

        public void setP3(String p3) {
            this.p3 = p3;
        }

        public void setP4(String p4) {
            this.p4 = p4;
        }

        public void setP5(String p5) {
            this.p5 = p5;
        }

        public void setP6(String p6) {
            this.p6 = p6;
        }
    }

    /**
     * Fields start with capitals and carry no SerializedName, so under Gson's default naming they
     * match keys spelled exactly Animes, Movies, Recommend and Series.
     */
    public static class HBData {
        private HBChildData Animes;
        private HBChildData Movies;
        private HBChildData Recommend;
        private HBChildData Series;

        public HBChildData getAnimes() {
            return Animes;
        }

        public HBChildData getMovies() {
            return Movies;
        }

        public HBChildData getRecommend() {
            return Recommend;
        }

        public HBChildData getSeries() {
            return Series;
        }

        public void setAnimes(HBChildData animes) {
            Animes = animes;
        }

        public void setMovies(HBChildData movies) {
            Movies = movies;
        }

        public void setRecommend(HBChildData recommend) {
            Recommend = recommend;
        }

        public void setSeries(HBChildData series) {
            Series = series;
        }
    }
}
