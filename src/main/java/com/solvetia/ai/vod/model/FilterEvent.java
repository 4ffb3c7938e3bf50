/*
 * Holds three filter ids and pageNo, all starting at 0; isFilter ignores pageNo and is true when
 * any of the ids is nonzero.
 */
package com.solvetia.ai.vod.model;

public class FilterEvent {
    //筛选过滤
    public int cateid=0;
    public int regionid=0;
    public int rdateid=0;
    public int pageNo = 0;

    public FilterEvent() {
        this.cateid=0;
        this.regionid=0;
        this.rdateid=0;
        this.pageNo = 0;
    }

    public boolean isFilter(){
        return cateid!=0||regionid!=0||rdateid!=0;
    }
}
