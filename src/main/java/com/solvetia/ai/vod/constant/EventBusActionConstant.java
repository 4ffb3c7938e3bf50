/*
 * String constants that serve as action identifiers. Each value is its constant name in lower
 * case, so two actions share a value only if their names match. Code compares against the
 * constant, not the literal text.
 */
package com.solvetia.ai.vod.constant;

/**
 * Holds only static final String fields with literal values, so they are compile-time constants
 * copied into each class that reads them; changing a value means rebuilding those classes too.
 */
public class EventBusActionConstant {
	/**切换频道*/
	public static final String ACTION_SWITCH_CHANNEL = "action_switch_channel";
	
	/**显示主菜单页面的播放的频道列表页面*/
	public static final String ACTION_SHOW_MAIN_MENU_FOCUS_CHANNEL_LIST = "action_show_main_menu_focus_channel_list";
	
	/**显示主菜单页面的信息*/
	public static final String ACTION_SHOW_MAIN_MENU_FOCUS_INFO_VIEW = "action_show_main_menu_focus_info_view";
	
	/**显示主菜单页面的锁定页面*/
    public static final String ACTION_SHOW_MAIN_MENU_FOCUS_LOCK_VIEW = "action_show_main_menu_focus_lock_view";
	
	/**显示主菜单页面的预约页面*/
	public static final String ACTION_SHOW_MAIN_MENU_FOCUS_SUBSCRIBE_LIST = "action_show_main_menu_focus_subscribe_list";
	
	/**是否显示主菜单界面*/
	public static final String ACTION_HIDE_MAIN_MENU = "action_hide_main_menu";
	
	/**获取体育节目单信息*/
	public static final String ACTION_GET_SPORT_EPG = "action_get_sport_epg";
	
	/**节目单界面选中指定的item*/
	public static final String ACTION_FOCUS_EPG_DETAIL_ITEM = "action_focus_epg_detail_item";
	
	/**开始播放*/
	public static final String ACTION_STAR_PLAYBACK = "action_star_playback";
	
	/**资源信息改变*/
	public static final String ACTION_RESOURCE_CHANGE = "action_resource_change";
	
	/**显示订阅对话框*/
	public static final String ACTION_SHOW_SUBSCRIBE_DIALOG = "action_show_subscribe_dialog";
	
	/**显示退出对话框*/
	public static final String ACTION_SHOW_EXIT_DIALOG = "action_show_exit_dialog";
	
	/**关闭退出对话框*/
	public static final String ACTION_DISSMISS_EXIT_DIALOG = "action_dissmiss_exit_dialog";
	
	/**首页重启播放器*/
	public static final String ACTION_HOME_RESTART_PLAYER = "action_home_restart_player";
	
}
