package com.solvetia.ai.vod.model;

/**
 * 收藏\取消收藏 系列剧时触发
 */
public class FavoriteSeriesEvent {
}
