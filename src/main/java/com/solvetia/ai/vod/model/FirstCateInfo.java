/*
 * Pairs a type id with a category name. With no no-arg constructor, callers must supply both
 * values, and setters can change either one later.
 */
package com.solvetia.ai.vod.model;

public class FirstCateInfo {
    private int typeId;
    private String cateName;

    public FirstCateInfo(int typeId, String cateName) {
        this.typeId = typeId;
        this.cateName = cateName;
    }

    public String getCateName() {
        return cateName;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }


}
