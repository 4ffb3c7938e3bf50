package com.lanvelor.model;

import java.util.List;

/**
 * data of CateDramaResp: every category of one video type with its first page of dramas.
 */
public class CateDramaInfo {
    private List<VodCateInfo> all_drama_list;
    private String type_dm;

    public List<VodCateInfo> getAll_drama_list() {
        return all_drama_list;
    }

    /**
     * Prepends type_dm to the image of every drama, as AllDramaList.initData does for a section.
     * Not idempotent. Without type_dm the images are left as sent.
     */
    public void initData() {
        if (all_drama_list == null || type_dm == null)
            return;
        for (VodCateInfo cate : all_drama_list) {
            if (cate.getDrama_list() == null)
                continue;
            for (DramaInfo drama : cate.getDrama_list()) {
                drama.setImage(type_dm + drama.getImage());
            }
        }
    }
}
