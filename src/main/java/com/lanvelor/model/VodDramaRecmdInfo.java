package com.lanvelor.model;

import java.util.List;

/**
 * The dramas recommended on a details page.
 */
public class VodDramaRecmdInfo {
    private List<DramaInfo> drama_list;

    public List<DramaInfo> getDrama_list() {
        return drama_list;
    }
}
