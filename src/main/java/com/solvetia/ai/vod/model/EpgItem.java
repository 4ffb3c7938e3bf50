/*
 * Holds one programme's time range, title and description, read through getters. It is
 * Serializable, so instances can go through Java serialization.
 */
package com.solvetia.ai.vod.model;

import java.io.Serializable;

/**
 * One programme of an EpgInfo. time reads "HH:mm:ss--HH:mm:ss".
 */
public class EpgItem implements Serializable {

	/**
	 * Changing this value makes items serialized before the change fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String time;
	private String title;
	private String desc;

	public String getDesc() {
		return desc;
	}
	public String getTime() {
		return time;
	}
	public String getTitle() {
		return title;
	}

}
