/*
 * Serializable holder of one channel's name, its id and its list of EpgItem entries; the fixed
 * serialVersionUID keeps saved forms readable as long as the fields stay compatible.
 */
package com.solvetia.ai.vod.model;

import java.io.Serializable;
import java.util.List;

/**
 * EPG信息对象、用于存放EPG描述信息
 */
public class EpgInfo implements Serializable{
	
	private static final long serialVersionUID = 2824141436072014095L;
	private List<EpgItem> epgList;
	private String channelName;
	/**
	 * Integer, so it may be null.
	 */
	private Integer id;
	
	public String getChannelName() {
		return channelName;
	}
	public List<EpgItem> getEpgList() {
		return epgList;
	}
	public Integer getId() {
		return id;
	}
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
	public void setEpgList(List<EpgItem> epgList) {
		this.epgList = epgList;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	
}
