/*
 * Holds a list of DramaInfo items. initData rewrites each item's image by putting in front of it a
 * prefix looked up by the item's mtype in the shared ErrorMessages.imagePrefixByMtype table, so
 * that table must be filled first.
 */
package com.lanvelor.model;

import com.lanvelor.jni.ErrorMessages;

import java.util.List;

public class DramaListResp {
    private List<DramaInfo> drama_list;
    private String type_dm;

    public List<DramaInfo> getDrama_list() {
        return drama_list;
    }

    public String getType_dm() {
        return type_dm;
    }

    /**
     * A null or empty list returns at once. Each call prepends again, so calling twice doubles the
     * prefix. type_dm ends up holding the last item's prefix. A lookup that yields null puts the
     * text "null" in front of the image.
     */
    public void initData() {
        if (drama_list == null || drama_list.size() == 0)
            return;
        for (DramaInfo drama : drama_list) {
            type_dm = ErrorMessages.imagePrefixByMtype.get(drama.getMtype());
            drama.setImage(type_dm + drama.getImage());
        }
    }

    public void setDrama_list(List<DramaInfo> drama_list) {
        this.drama_list = drama_list;
    }

    public void setType_dm(String type_dm) {
        this.type_dm = type_dm;
    }

}
