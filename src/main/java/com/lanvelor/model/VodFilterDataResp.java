package com.lanvelor.model;

import java.util.List;

/**
 * data of VodFilterResp: the genres, regions and release years a list can be filtered by.
 */
public class VodFilterDataResp {
    private List<FilterCategory> category;
    private List<FilterRdate> rdate;
    private List<FilterRegion> region;

    public List<FilterCategory> getCategory() {
        return category;
    }

    public List<FilterRdate> getRdate() {
        return rdate;
    }

    public List<FilterRegion> getRegion() {
        return region;
    }
}
