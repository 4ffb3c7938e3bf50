/*
 * String keys that name stored settings. A value saved under one key can only be read back with
 * the same string.
 */
package com.solvetia.ai.vod.constant;

public class SharedPreferencesKey {
		//视频源
		public static final String CHANNEL_NAME = "save_channel_name";
		/**
		 * This key and the next carry a save_ prefix that their constant names lack.
		 */
		public static final String CHANNEL_ID = "save_channel_id";
		public static final String CLASSIFY_ID = "save_classify_id";
		public static final String SUBSCRIBE_MAP_DATA = "subscribe_map_data";
		public static final String LOCK_CLASSIFY_MAP_DATA = "lock_classify_map_data";
		
		public static final String FAV_KINDS = "fav_kinds";
		
		public static final String SPEECH_RECOGNITION_LANGUAGE = "speech_recognition_language"; //语音识别的语言
		
		public static final String HOT_PWD = "hot_pwd";
		
		public static final String ADULT_CATEGORY_PWD = "adult_category_pwd"; //成人类别密码
}
